/*
 * Declares, inside an otherwise empty wrapper class, a holder contract for a status-bar item:
 * reset its layout, toggle visibility, expose title and clock views, and configure their text and
 * format.
 */
package melledor.gesture.statusbar;

import android.widget.TextClock;
import android.widget.TextView;

public class IStatusBarApp {
    public interface AppHolderInterface {
        public void defaultLayout();
        public void displayItem(boolean visibility);
        public TextView getTitle();
        public TextClock getTimeClock();
        public void setTitleText(String titleText);
        public void setTimeClockFormat(boolean formatTime);
    }
}
