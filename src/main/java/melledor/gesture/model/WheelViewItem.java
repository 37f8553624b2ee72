/*
 * Row container that wraps a given TextView in a RelativeLayout spanning the parent's width. Its
 * height wraps the content or, with the three-argument constructor, is fixed at itemHeight pixels.
 * The attribute constructor adds no child.
 */
package melledor.gesture.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class WheelViewItem extends RelativeLayout {

	public WheelViewItem(Context context, TextView tv) {
	    super(context,null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(lp);
		this.addView(tv);
	}

	public WheelViewItem(Context context, TextView tv, int itemHeight) {
	    super(context,null);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
				itemHeight);
		this.setLayoutParams(lp);
		this.addView(tv);
	}

	public WheelViewItem(Context context, AttributeSet attrs) {
	    super(context,attrs);
	}

}
