/*
 * Subclass of WheelViewRecyclerView that adds no behaviour of its own; each of the three
 * constructors passes its arguments straight to the matching superclass constructor.
 */
package melledor.gesture.view;

import android.content.Context;
import android.util.AttributeSet;

public class MelledorWheelViewListGroup extends WheelViewRecyclerView {

  public MelledorWheelViewListGroup(Context context) {
    super(context);
  }

  public MelledorWheelViewListGroup(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MelledorWheelViewListGroup(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
