/*
 * A RelativeLayout subclass that adds no behaviour of its own; its four constructors pass their
 * arguments straight to the matching RelativeLayout constructors.
 */
package melledor.gesture.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The two-argument constructor is the one LayoutInflater calls, so this view can be declared in
 * XML layouts.
 */
public class SBBatteryView extends RelativeLayout {

    public SBBatteryView(Context context) {
        super(context);
    }

    public SBBatteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SBBatteryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SBBatteryView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

}
