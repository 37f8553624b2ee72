/*
 * Subclasses RecyclerView without adding behaviour: each of its three constructors only passes the
 * context, attributes and default style on to the matching superclass constructor.
 */
package melledor.gesture.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * The RecyclerView that wheel lists build on.
 */
public class WheelViewRecyclerView extends RecyclerView {

  public WheelViewRecyclerView(Context context) {
    super(context);
  }

  public WheelViewRecyclerView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public WheelViewRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }
}
