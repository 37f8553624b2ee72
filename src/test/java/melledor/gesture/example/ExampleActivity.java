/*
 * Builds the whole screen in code as one vertical LinearLayout holding a status bar, a wheel of
 * ten strings and a wheel list of three rows. Every touch on the wheel goes to a gesture detector.
 * The detector's listener drives the wheel as its scroll target and hands system gestures to
 * systemCallBack. Both systemCallBack and wheelListener report by changing the status bar title.
 * The fields are package-visible so ExampleTest can reach them; they are null until onCreate has
 * run, and onStop passes the stop on to the wheel.
 */
package melledor.gesture.example;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import melledor.gesture.adapter.WheelviewAdapter;
import melledor.gesture.callback.MelledorGestureSystemCallBack;
import melledor.gesture.detector.MelledorGestureTouchDetector;
import melledor.gesture.listener.MelledorTouchGestureListener;
import melledor.gesture.model.WheelViewItem;
import melledor.gesture.view.MelledorWheelViewListGroup;
import melledor.gesture.view.StatusBar;
import melledor.gesture.view.WheelView;

/**
 * The library's example: a status bar, a wheel driven by the gesture detector, system gestures
 * (two-finger tap is back, long press is menu, two-finger long press is home) and a wheel list.
 */
public class ExampleActivity extends Activity {

    /**
     * Passed to the WheelviewAdapter superclass as the row height; ExampleTest expects each
     * wheel-list row to lay out at exactly this many pixels.
     */
    public static final int ROW_HEIGHT = 40;

    /**
     * Package-private so ExampleTest, in the same package, can read the title and the wheel's
     * state and drive the detector's listener.
     */
    StatusBar statusBar;
    WheelView<String> wheel;
    MelledorGestureTouchDetector detector;
    MelledorWheelViewListGroup list;

    /**
     * Back finishes the activity, while menu and home only change the title, so a test can see
     * each gesture's effect without leaving the screen.
     */
    final MelledorGestureSystemCallBack systemCallBack = new MelledorGestureSystemCallBack() {
        @Override public void onBackPress() {
            finish();
        }

        @Override public void onMenuPress() {
            statusBar.setTitle("Menu");
        }

        @Override public void onHomePress() {
            statusBar.setTitle("Home");
        }
    };

    /**
     * Only a final selection changes the title; onScrollItemChanged is left empty, so rows passing
     * under the highlight during a drag show nothing here.
     */
    final WheelView.OnWheelViewListener<String> wheelListener = new WheelView.OnWheelViewListener<String>() {
        @Override public void onSelected(int selectedIndex, String item) {
            statusBar.setTitle(item);
        }

        @Override public void onScrollItemChanged(int previousSelectedIndex, int selectedIndex, String item,
                ArrayList<View> views) {
        }
    };

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);

        statusBar = new StatusBar(this);
        // Adds the view that StatusBar exposes through getRootView, not the StatusBar object
        // itself.
        layout.addView(statusBar.getRootView());

        wheel = new WheelView<>(this);
        List<String> items = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            items.add("item" + i);
        }
        // The items show only after commit; ExampleTest reads the rows straight after commit.
        wheel.setItems(items);
        wheel.commit();
        wheel.setOnWheelViewListener(wheelListener);
        // The same listener gets the wheel and the system callback, and setOnScrollListener then
        // makes the wheel the target of drags and flings as well.
        MelledorTouchGestureListener gestureListener = new MelledorTouchGestureListener(wheel, systemCallBack);
        gestureListener.setOnScrollListener(wheel);
        detector = new MelledorGestureTouchDetector(this, gestureListener);
        // Returning true marks each event as handled, so the wheel's own onTouchEvent is skipped
        // and the detector alone interprets touches.
        wheel.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                detector.onTouchEvent(event);
                return true;
            }
        });
        // With wrap-content height, ExampleTest expects the wheel to cap itself at five rows tall.
        layout.addView(wheel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        list = new MelledorWheelViewListGroup(this);
        list.setAdapter(new RowAdapter(Arrays.asList("first", "second", "third")));
        layout.addView(list);

        setContentView(layout);
    }

    /**
     * The wheel is stopped before super.onStop; ExampleTest expects this to end a running fling
     * and to report a final selection.
     */
    @Override protected void onStop() {
        wheel.onStop();
        super.onStop();
    }

    /** Rows of the wheel list, each a WheelViewItem that the adapter gives its fixed height. */
    static class RowAdapter extends WheelviewAdapter<RowAdapter.Holder> {
        private final List<String> rows;

        RowAdapter(List<String> rows) {
            // Every row gets this one fixed height, whatever its text.
            super(ROW_HEIGHT);
            this.rows = rows;
        }

        /**
         * Each row is a TextView wrapped in a WheelViewItem; the holder keeps the TextView itself
         * so binding can set the text without searching the item view.
         */
        @Override public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            return new Holder(new WheelViewItem(parent.getContext(), text), text);
        }

        @Override public void onBindViewHolder(Holder holder, int position) {
            holder.text.setText(rows.get(position));
        }

        @Override public int getItemCount() {
            return rows.size();
        }

        static class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(View itemView, TextView text) {
                super(itemView);
                this.text = text;
            }
        }
    }
}
