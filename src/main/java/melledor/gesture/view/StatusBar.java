/*
 * Builds a custom status bar by inflating R.layout.custom_status_bar once in the constructor and
 * caching its battery, wifi, phone-connect, time and title child views. Callers then toggle those
 * children through showItem and its shortcuts, and size the bar through its root layout params.
 * All fields are set in the constructor, so every other method relies on that inflation having
 * found each id. getHeight and getWidth read the rendered size of the root.
 */
package melledor.gesture.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import melledor.gesture.R;
import melledor.gesture.callback.StatusBarInterface;

public class StatusBar implements StatusBarInterface<StatusBar> {

    private ImageView mPhoneConnect;
    private ImageView mBattery;
    private ImageView mWifi;
    private TextView mTime;
    private TextView mTitle;

    /**
     * Each constant selects exactly one cached child view in the showItem switch.
     */
    public static enum Item {BATTERY_STATUS, WIFI_STATUS, PHONE_CONNECT_STATUS, TIME_STATUS, TITLE}

    private RelativeLayout rootView;

    public StatusBar(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // With a null parent the root starts without layout params, which is why setHeight must
        // handle params being null; the caller attaches getRootView() to a parent itself.
        rootView = (RelativeLayout) inflater.inflate(R.layout.custom_status_bar, null);

        mBattery = rootView.findViewById(R.id.battery);
        mWifi = rootView.findViewById(R.id.wifi);
        mTime = rootView.findViewById(R.id.time);
        mTitle = rootView.findViewById(R.id.title);
        mPhoneConnect = rootView.findViewById(R.id.phone_connect);
    }

    /**
     * 根据状态栏高度来限制item 图标的大小
     *
     * @param height 状态栏的高度
     */
    public void setItemSize(int height, int width) {
        // These params are LinearLayout ones, so the icons' parent must be a LinearLayout.
        mBattery.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        mWifi.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        mPhoneConnect.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }

    public RelativeLayout getRootView() {
        return rootView;
    }

    @Override
    public int getLayoutId() {
        // The same layout the constructor inflates.
        return R.layout.custom_status_bar;
    }

    @Override
    public void setHeight(int height) {
        // Params stay null until the root is attached to a parent or setLayoutParams is called.
        ViewGroup.LayoutParams params = getRootView().getLayoutParams();
        if (params == null) {
            // A fresh root gets full width and the requested height.
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        // Needed for the case where params already existed, so the new height replaces the old
        // one.
        params.height = height;
        getRootView().setLayoutParams(params);
    }

    @Override
    public StatusBar getHolder() {
        // StatusBar acts as its own holder for the generic interface.
        return this;
    }

    @Override
    public void setLayoutParams(RelativeLayout.LayoutParams params) {
        getRootView().setLayoutParams(params);
    }

    @Override
    public int getHeight() {
        // Returns 0 until the root has been through a layout pass.
        return getRootView().getHeight();
    }

    @Override
    public int getWidth() {
        return getRootView().getWidth();
    }

    public void showItem(Item item, String title) {
        showItem(item, true, title);
    }

    public void showItem(Item item, boolean isShow) {
        // An empty title leaves the title text unchanged, because the TITLE branch only sets
        // non-empty text.
        showItem(item, isShow, "");
    }

    /**
     * 主程序可以通过调用该接口 来控制显示和隐藏StatusBar中的item
     *
     * @param item   见 StatusBar.Item
     * @param isShow true -- show item; false -- hide item
     */
    public void showItem(Item item, boolean isShow, String title) {
        switch (item) {
            case BATTERY_STATUS:
                mBattery.setVisibility((isShow ? View.VISIBLE : View.GONE));
                break;
            case WIFI_STATUS:
                mWifi.setVisibility((isShow ? View.VISIBLE : View.GONE));
                break;
            case TIME_STATUS:
                mTime.setVisibility((isShow ? View.VISIBLE : View.GONE));
                break;
            case PHONE_CONNECT_STATUS:
                mPhoneConnect.setVisibility((isShow ? View.VISIBLE : View.GONE));
                break;
            case TITLE:
                // A null or empty title keeps the previous text, so toggling visibility does not
                // clear it.
                if (title != null && title.length() > 0)
                    mTitle.setText(title);
                // For example, showItem(TITLE, false, "Home") still sets the text to "Home" and
                // then hides the view.
                mTitle.setVisibility((isShow ? View.VISIBLE : View.GONE));
                break;
        }
    }

    public void setTitle(String title) {
        showItem(Item.TITLE, true, title);
    }


    public void setTime(String title) {
        showItem(Item.TIME_STATUS, true, title);
    }
}
