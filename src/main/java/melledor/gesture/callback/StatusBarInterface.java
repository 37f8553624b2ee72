/*
 * Describes a status bar view: layout id, size, RelativeLayout params and a typed holder.
 */
package melledor.gesture.callback;

import android.widget.RelativeLayout;

public interface StatusBarInterface<T> {
    int getLayoutId();

    void setHeight(int height);

    int getHeight();

    int getWidth();

    void setLayoutParams(RelativeLayout.LayoutParams params);

    T getHolder();

}
