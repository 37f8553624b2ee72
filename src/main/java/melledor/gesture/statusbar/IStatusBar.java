/*
 * Groups the status bar contracts as nested interfaces. LifeCycle carries resume, pause and
 * destroy callbacks, and AppView adds title, clock and layout control. LauncherView extends
 * AppView with item sizing, per-item visibility and access to the battery, wifi and
 * phone-disconnect views.
 */
package melledor.gesture.statusbar;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextClock;
import android.widget.TextView;

public class IStatusBar {

    /**
     * 生命周期
     */
    public interface LifeCycle{
        void onResume();
        void onPause();
        void onDestory();
    }

    /**
     * 父View 的API 提供
     */
    public interface AppView extends LifeCycle {
        /**
         * true selects a 24-hour clock format.
         */
        void setTimeClockFormat(boolean is24Hour);
        TextView getTitle();
        void setTitleText(String title);
        TextClock getTimeClock();
        void defaultLayout();
        void displayItem(boolean show);
    }

    /**
     *
     * 具体UI 组件的API
     *
     */
    public interface LauncherView extends  AppView {
        void setItemSize(int itemWidth,int itemHeight);
        void showItem(StatusBarLauncher.LauncherHolder.Item item, boolean show);
        ProgressBar getBatteryProgressBar();
        ImageView getWifi();
        ImageView getPhoneDisConnect();
    }



}
