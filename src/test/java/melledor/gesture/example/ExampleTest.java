/*
 * Drives ExampleActivity under Robolectric by building MotionEvents, dispatching them to the wheel
 * and then advancing the main looper so that timed callbacks fire. setUp replaces the tap,
 * long-press and swipe listeners with a Recorder that appends a short string to events for each
 * callback, so most tests compare lists of strings. Timing rests on two clocks: idle moves the
 * looper's clock, which SystemClock follows, while lift sleeps in real time. The tests cover
 * gestures, system gestures, wheel layout, dragging, flinging, selection, the wheel list and the
 * status bar.
 */
package melledor.gesture.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import melledor.gesture.R;
import melledor.gesture.detector.MelledorGestureTouchDetector;
import melledor.gesture.listener.MelledorTouchGestureListener;
import melledor.gesture.view.StatusBar;
import melledor.gesture.view.WheelView;

/** Each job of the library, run through the example as a caller joins it. */
@RunWith(RobolectricTestRunner.class)
public class ExampleTest {

    /**
     * Read from the listener so the waits follow its timeouts; waiting TAP_WAIT after the last tap
     * lets a pending tap, double tap or triple tap be reported.
     */
    private static final long TAP_WAIT = MelledorTouchGestureListener.DOUBLE_TAP_TIMEOUT;
    private static final long PRESS_WAIT = MelledorTouchGestureListener.LONG_PRESS_TIMEOUT;
    /**
     * A second finger going down: ACTION_POINTER_DOWN (5) with pointer index 1 shifted left by
     * ACTION_POINTER_INDEX_SHIFT (8), so 5 | 256 = 261; SECOND_UP works the same way, 6 | 256 =
     * 262.
     */
    private static final int SECOND_DOWN = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    private static final int SECOND_UP = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);

    private ActivityController<ExampleActivity> controller;
    private ExampleActivity activity;
    private MelledorTouchGestureListener gestures;
    /**
     * Shared by the Recorder and the assertions; tests clear it between phases so that each
     * assertion sees only its own phase.
     */
    private final List<String> events = new ArrayList<>();
    private final Recorder recorder = new Recorder();
    /**
     * Set on each ACTION_DOWN and reused as the down time of every later event in that gesture, as
     * MotionEvent.obtain expects.
     */
    private long downTime;

    /** Writes down every callback it gets; the wheel's selection still reaches the example. */
    private class Recorder implements MelledorGestureTouchDetector.OnTapListener,
            MelledorGestureTouchDetector.OnLongPressListener, MelledorGestureTouchDetector.OnSwipeListener,
            MelledorGestureTouchDetector.OnScrollListener, WheelView.OnWheelViewListener<String> {
        @Override public void onTapEvent(int fingerCount, MotionEvent event) { events.add("tap" + fingerCount); }
        @Override public void onDoubleTap(int fingerCount, MotionEvent event) { events.add("double" + fingerCount); }
        @Override public void onTripleTap(int fingerCount, MotionEvent event) { events.add("triple" + fingerCount); }
        @Override public void onLongPress(int fingerCount, MotionEvent event) { events.add("long" + fingerCount); }
        @Override public void onSwipeRight() { events.add("right"); }
        @Override public void onSwipeLeft() { events.add("left"); }
        @Override public void onSwipeUp() { events.add("up"); }
        @Override public void onSwipeDown() { events.add("down"); }
        @Override public void onStart(MotionEvent event) { events.add("start"); }
        /**
         * Records only isScroll, as "movetrue" or "movefalse"; the coordinates and deltas are
         * dropped.
         */
        @Override public void onMove(MotionEvent e1, MotionEvent e2, float dx, float dy, boolean isScroll) {
            events.add("move" + isScroll);
        }
        @Override public void onMoveEnd(MotionEvent event) { events.add("end"); }
        @Override public void onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) { events.add("fling"); }
        /**
         * Forwards to the example's own listener, so the status bar title still updates after a
         * test swaps the Recorder in as the wheel's listener.
         */
        @Override public void onSelected(int selectedIndex, String item) {
            events.add("selected " + selectedIndex + " " + item);
            activity.wheelListener.onSelected(selectedIndex, item);
        }
        /**
         * Written as "previous>selected item", for example "0>1 item1" when a drag moves the
         * highlight from row 0 to row 1.
         */
        @Override public void onScrollItemChanged(int previous, int selected, String item, ArrayList<View> views) {
            events.add(previous + ">" + selected + " " + item);
        }
    }

    @Before public void setUp() {
        // setup() runs the activity through create, start, resume and visible, so onCreate has
        // built every field before the test begins.
        controller = Robolectric.buildActivity(ExampleActivity.class).setup();
        activity = controller.get();
        // Takes the listener from the activity's own detector, so the listeners set here are the
        // ones the real touch path calls.
        gestures = activity.detector.getMelledorTouchGestureListener();
        gestures.setOnTapListener(recorder);
        gestures.setOnLongPressListener(recorder);
        // The scroll listener is left alone, so the wheel stays the scroll target; tests that want
        // scroll events set the Recorder themselves.
        gestures.setOnSwipeListener(recorder);
    }

    // ----- helpers -----

    private static void idle(long millis) {
        // Advances the paused main looper's clock by millis and runs every task that falls due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private List<String> after(long millis) {
        idle(millis);
        // Returns the live list, not a copy, so a later clear also empties what an earlier call
        // returned.
        return events;
    }

    /** Sends one event to the wheel; xy holds x and y of each finger. */
    private void send(int action, float... xy) {
        // Taken from SystemClock, which moves only when idle advances the looper, so the event
        // times match the looper's timeouts.
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // Two floats per finger: (100, 100, 200, 100) gives two pointers, ids 0 and 1, at (100,
        // 100) and (200, 100).
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Goes through the OnTouchListener that the activity set on the wheel, which passes the
        // event to the detector.
        activity.wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Lifts after 60 ms: the listener drops an up within 50 ms of wall-clock time of the last. */
    private void lift(float... xy) {
        try {
            // Real sleep rather than idle, because idling the looper does not move wall-clock
            // time.
            Thread.sleep(60);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // More than one pointer means the second finger lifts; otherwise the last finger goes up.
        send(xy.length > 2 ? SECOND_UP : MotionEvent.ACTION_UP, xy);
    }

    private void down(int fingers) {
        // Every scripted press starts at (100, 100), and a second finger lands 100 px to its
        // right.
        send(MotionEvent.ACTION_DOWN, 100, 100);
        if (fingers == 2) {
            send(SECOND_DOWN, 100, 100, 200, 100);
        }
    }

    /**
     * The second finger lifts before the first, matching the order in which pointers leave the
     * screen.
     */
    private void up(int fingers) {
        if (fingers == 2) {
            lift(100, 100, 200, 100);
        }
        lift(100, 100);
    }

    private void tap(int fingers) {
        down(fingers);
        up(fingers);
    }

    /** One finger from (x, y) by (dx, dy) in steps of 10 ms, then lifted. */
    private void drag(float x, float y, float dx, float dy, int steps) {
        // For example, drag(300, 100, -250, 40, 5) moves by (-50, 8) every 10 ms and lifts at (50,
        // 140).
        send(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= steps; i++) {
            idle(10);
            send(MotionEvent.ACTION_MOVE, x + dx * i / steps, y + dy * i / steps);
        }
        lift(x + dx, y + dy);
    }

    private String title() {
        return ((TextView) activity.statusBar.getRootView().findViewById(R.id.title)).getText().toString();
    }

    private ViewGroup content() {
        // Relies on the wheel's first child holding the highlight at index 0 and the row container
        // at index 1.
        return (ViewGroup) activity.wheel.getChildAt(0);
    }

    private View highlight() {
        return content().getChildAt(0);
    }

    private ViewGroup rows() {
        return (ViewGroup) content().getChildAt(1);
    }

    private int rowHeight() {
        // Measured from the first row, so this fails when the wheel has no rows.
        return rows().getChildAt(0).getHeight();
    }

    /** The wheel caps its height while measuring; the cap shows from the next layout pass. */
    private void relayout() {
        activity.wheel.requestLayout();
        idle(20);
    }

    // ----- gestures -----

    @Test public void singleTapWithOneAndTwoFingers() {
        // No tap is expected halfway through the timeout, because a second tap could still turn it
        // into a double tap.
        tap(1);
        assertTrue("no tap before the double-tap timeout", after(TAP_WAIT / 2).isEmpty());
        assertEquals(List.of("tap1"), after(TAP_WAIT));
        events.clear();
        tap(2);
        assertEquals(List.of("tap2"), after(TAP_WAIT));
    }

    @Test public void doubleAndTripleTap() {
        // Taps inside the timeout collapse into one report, so two taps give only "double1" and
        // three give only "triple1".
        tap(1);
        tap(1);
        assertEquals(List.of("double1"), after(TAP_WAIT));
        events.clear();
        tap(1);
        tap(1);
        tap(1);
        assertEquals(List.of("triple1"), after(TAP_WAIT));
    }

    @Test public void longPressWithOneAndTwoFingersIsNoTap() {
        // Each press is held for the long-press timeout; the expected list has the long presses
        // and no taps after the lifts.
        down(1);
        idle(PRESS_WAIT);
        up(1);
        down(2);
        idle(PRESS_WAIT);
        up(2);
        assertEquals(List.of("long1", "long2"), after(TAP_WAIT));
    }

    @Test public void fastFlingsSwipeByTheirDominantAxis() {
        // Each drag covers 250 px on one axis and 40 px on the other in 50 ms, and the larger axis
        // is expected to pick the direction: -250 in x is left, -250 in y is up.
        drag(300, 100, -250, 40, 5);
        drag(50, 100, 250, -40, 5);
        drag(100, 300, 40, -250, 5);
        drag(100, 50, -40, 250, 5);
        assertEquals(List.of("left", "right", "up", "down"), events);
    }

    @Test public void scrollStartsMovesPastTheSlopEndsAndFlings() {
        // Two drags of 60 px in two 30 px steps; the vertical one is expected to report isScroll
        // true and the horizontal one false, each framed by start, end and fling.
        gestures.setOnScrollListener(recorder);
        drag(100, 100, 0, 60, 2);
        drag(100, 100, 60, 0, 2);
        assertEquals(List.of("start", "movetrue", "movetrue", "end", "fling",
                "start", "movefalse", "movefalse", "end", "fling"), events);
    }

    @Test public void consumingTouchListenerTakesTheEvent() {
        // A touch listener that returns true is expected to take the event before any gesture
        // detection, so nothing is recorded.
        gestures.setOnTouchListener(event -> true);
        tap(1);
        assertTrue(after(TAP_WAIT).isEmpty());
    }

    /** One-finger and two-finger long presses, then a two-finger tap: the title after each press, and back. */
    private List<String> systemGestureEffects() {
        // The title is read while the finger is still down after the long-press timeout; the
        // two-finger tap comes last because back may finish the activity.
        List<String> effects = new ArrayList<>();
        for (int fingers = 1; fingers <= 2; fingers++) {
            down(fingers);
            idle(PRESS_WAIT);
            effects.add(title());
            up(fingers);
        }
        tap(2);
        idle(TAP_WAIT);
        effects.add("finishing " + activity.isFinishing());
        return effects;
    }

    @Test public void systemGesturesAreBackMenuAndHomeWhileACallBackIsSet() {
        gestures.setSystemCallBack(null);
        // Without a callback, neither Menu nor Home is expected in the title and the activity
        // keeps running.
        assertEquals(List.of("", "item0", "finishing false"), systemGestureEffects());
        gestures.setSystemCallBack(activity.systemCallBack);
        assertEquals(List.of("Menu", "Home", "finishing true"), systemGestureEffects());
    }

    // ----- wheel -----

    @Test public void wheelShowsOneRowPerItemAtMostDisplayCountTall() {
        relayout();
        // Ten items give ten rows; the highlight is one row tall at y 0, and the wheel stops at
        // five rows tall.
        assertEquals(10, rows().getChildCount());
        assertEquals("item3", ((TextView) rows().getChildAt(3)).getText().toString());
        assertEquals(rowHeight(), highlight().getHeight());
        assertEquals(0f, highlight().getY(), 0f);
        assertEquals(5 * rowHeight(), activity.wheel.getHeight());

        WheelView<String> custom = new WheelView<>(activity);
        // A custom row factory builds each row from its item and position, so row 1 of ["a", "b"]
        // reads "1:b".
        custom.setOnWheelViewInterface((item, position) -> {
            TextView row = new TextView(activity);
            row.setText(position + ":" + item);
            row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            return row;
        });
        custom.setItems(List.of("a", "b"));
        custom.commit();
        ViewGroup customRows = (ViewGroup) ((ViewGroup) custom.getChildAt(0)).getChildAt(1);
        assertEquals(2, customRows.getChildCount());
        assertEquals("1:b", ((TextView) customRows.getChildAt(1)).getText().toString());
        assertTrue("a wrap-content row gives the highlight a real height",
                ((ViewGroup) custom.getChildAt(0)).getChildAt(0).getLayoutParams().height > 0);
    }

    @Test public void draggingMovesRowByRowAndLiftingSelects() {
        relayout();
        activity.wheel.setOnWheelViewListener(recorder);
        int row = rowHeight();
        // Starting at y 10, each move goes one row height further, and one onScrollItemChanged is
        // expected for each row crossed.
        send(MotionEvent.ACTION_DOWN, 100, 10);
        for (int i = 1; i <= 3; i++) {
            idle(10);
            send(MotionEvent.ACTION_MOVE, 100, 10 + row * i);
        }
        assertEquals(List.of("0>1 item1", "1>2 item2", "2>3 item3"), events);
        // The 300 ms pause and a move to the same point come before the lift; the test then
        // expects selection 3, the highlight 3 rows down and the title item3.
        idle(300);
        send(MotionEvent.ACTION_MOVE, 100, 10 + row * 3);
        lift(100, 10 + row * 3);
        idle(100);
        assertEquals("selected 3 item3", events.get(events.size() - 1));
        assertEquals(3 * row, highlight().getY(), 0f);
        assertEquals("item3", title());
    }

    @Test public void flingRunsOnStopsAndSelects() {
        relayout();
        activity.wheel.setOnWheelViewListener(recorder);
        // 60 px in three 10 ms steps; after 3 s the wheel is expected to have run on past the row
        // it had at release, report that stop and line up the highlight with it.
        drag(100, 10, 0, 60, 3);
        int afterDrag = activity.wheel.getSelectedIndex();
        idle(3000);
        int stop = activity.wheel.getSelectedIndex();
        assertTrue(stop > afterDrag);
        assertEquals("selected " + stop + " item" + stop, events.get(events.size() - 1));
        assertEquals(stop * rowHeight(), highlight().getY(), 0f);

        // Resets to row 0 before two short drags in a row, to check that a second fling still runs
        // on by itself.
        activity.wheel.selectItem(0);
        idle(20);
        drag(100, 10, 0, 30, 3);
        idle(2); // the second fling starts 32 ms after the first, so two loops would tick together
        drag(100, 10, 0, 30, 3);
        int afterDrags = activity.wheel.getSelectedIndex();
        idle(3000);
        assertTrue("a second fling runs on alone", activity.wheel.getSelectedIndex() > afterDrags);
    }

    @Test public void stoppingTheActivityEndsARunningFling() {
        relayout();
        activity.wheel.setOnWheelViewListener(recorder);
        drag(100, 10, 0, 60, 3);
        idle(100);
        events.clear();
        // Stopping runs the activity's onStop, which stops the wheel 100 ms into the fling; the
        // last event must be a selection of the row where it halted.
        controller.pause().stop();
        int stop = activity.wheel.getSelectedIndex();
        assertEquals("selected " + stop + " item" + stop, events.get(events.size() - 1));
        idle(3000);
        // After 3 s more, the index is expected not to have moved, so no fling kept running past
        // the stop.
        assertEquals(stop, activity.wheel.getSelectedIndex());
    }

    @Test public void selectionCalls() {
        relayout();
        // Each call is followed by a 20 ms idle before the index is read.
        activity.wheel.selectItem(4);
        idle(20);
        assertEquals(4, activity.wheel.getSelectedIndex());
        assertEquals("item4", activity.wheel.getSeletedItem());
        activity.wheel.scrollToBottom();
        idle(20);
        assertEquals("item9", activity.wheel.getSeletedItem());
        activity.wheel.scrollToTop();
        idle(20);
        assertEquals(0, activity.wheel.getSelectedIndex());
    }

    @Test public void committingNewItemsShowsTheNewItemsOnly() {
        // A new commit is expected to replace every old row and reset the selection to the first
        // new item, "x".
        activity.wheel.setItems(List.of("x", "y", "z"));
        activity.wheel.commit();
        assertEquals(3, rows().getChildCount());
        assertEquals("z", ((TextView) rows().getChildAt(2)).getText().toString());
        assertEquals("x", activity.wheel.getSeletedItem());

        // With no items, a drag and a 3 s wait are expected to leave zero rows.
        activity.wheel.setItems(List.of());
        activity.wheel.commit();
        drag(100, 10, 0, 60, 3);
        idle(3000);
        assertEquals(0, rows().getChildCount());
    }

    // ----- wheel list and status bar -----

    @Test public void wheelListShowsOneRowPerItemAtTheItemHeight() {
        relayout();
        assertEquals(3, activity.list.getChildCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(ExampleActivity.ROW_HEIGHT, activity.list.getChildAt(i).getHeight());
        }
    }

    @Test public void statusBarShowsHidesSizesAndPlacesItsItems() {
        StatusBar bar = activity.statusBar;
        View root = bar.getRootView();
        ImageView battery = root.findViewById(R.id.battery);
        View[] items = {battery, root.findViewById(R.id.wifi), root.findViewById(R.id.phone_connect),
                root.findViewById(R.id.time), root.findViewById(R.id.title)};
        // Relies on Item.values() listing battery, wifi, phone connect, time and title in the same
        // order as the items array.
        StatusBar.Item[] kinds = StatusBar.Item.values();
        for (int i = 0; i < items.length; i++) {
            bar.showItem(kinds[i], false);
            assertEquals(View.GONE, items[i].getVisibility());
            bar.showItem(kinds[i], true);
            assertEquals(View.VISIBLE, items[i].getVisibility());
        }
        assertTrue(battery.getDrawable() != null && battery.getWidth() > 0);

        // After the title is hidden, setTitle("") is expected to keep "Hello" and leave the title
        // view visible; setTime on a hidden time view likewise leaves it visible.
        bar.setTitle("Hello");
        bar.showItem(StatusBar.Item.TITLE, false);
        bar.setTitle("");
        assertEquals("Hello", title());
        assertEquals(View.VISIBLE, items[4].getVisibility());
        bar.showItem(StatusBar.Item.TIME_STATUS, false);
        bar.setTime("ignored");
        assertEquals(View.VISIBLE, items[3].getVisibility());

        // The first argument sets the height and the second the width: (20, 40) gives 40 wide and
        // 20 tall.
        bar.setItemSize(20, 40);
        assertEquals(40, battery.getLayoutParams().width);
        assertEquals(20, battery.getLayoutParams().height);

        StatusBar placed = new StatusBar(activity);
        placed.setHeight(30);
        RelativeLayout host = new RelativeLayout(activity);
        host.addView(placed.getRootView());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, placed.getRootView().getLayoutParams().height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // Aligned to the bottom of a 200 px host, a bar 30 px tall is expected to start at 200 -
        // 30 = 170.
        placed.setLayoutParams(params);
        host.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        host.layout(0, 0, 100, 200);
        assertEquals(30, placed.getHeight());
        assertEquals(170, placed.getRootView().getTop());
    }

    // ----- rules the jobs rest on -----

    @Test public void tapAndLongPressRules() {
        // The finger moves 50 px between down and up in the first press and 25 px in the second;
        // neither is expected to count as a tap.
        send(MotionEvent.ACTION_DOWN, 100, 100);
        lift(150, 100);
        send(MotionEvent.ACTION_DOWN, 100, 100);
        lift(100, 125);
        assertTrue("a tap that moved is no tap", after(TAP_WAIT).isEmpty());

        tap(1);
        // This down and up are sent with no sleep, so the up falls within 50 ms of the previous
        // one and only the first "tap1" is expected.
        send(MotionEvent.ACTION_DOWN, 100, 100);
        send(MotionEvent.ACTION_UP, 100, 100);
        assertEquals("an up within 50 ms is dropped", List.of("tap1"), after(TAP_WAIT));

        events.clear();
        // A 40 px move is expected to keep the long press and a 60 px move to cancel it, so
        // "long1" appears once.
        send(MotionEvent.ACTION_DOWN, 100, 100);
        send(MotionEvent.ACTION_MOVE, 140, 100);
        idle(PRESS_WAIT);
        lift(140, 100);
        send(MotionEvent.ACTION_DOWN, 100, 100);
        send(MotionEvent.ACTION_MOVE, 160, 100);
        idle(PRESS_WAIT);
        lift(160, 100);
        assertEquals("only a move over 50 px cancels a long press", List.of("long1"), after(TAP_WAIT));
    }

    @Test public void shortOrSlowFlingsAreNoSwipeAndSpreadingFingersIsAPinch() {
        // 150 px in 30 ms is too short and 250 px over 630 ms too slow; neither is expected to
        // swipe.
        drag(100, 100, 150, 0, 3);
        drag(100, 100, 250, 0, 63);
        assertTrue(events.isEmpty());

        gestures.setOnScrollListener(recorder);
        down(2);
        // The fingers spread from 100 px apart to 200 px apart, a pinch; the next pair moves 40 px
        // together and is expected to give the only move.
        send(MotionEvent.ACTION_MOVE, 50, 100, 250, 100);
        up(2);
        down(2);
        send(MotionEvent.ACTION_MOVE, 100, 140, 200, 140);
        up(2);
        assertEquals("a pinch is no move", List.of("movetrue"),
                events.stream().filter(e -> e.startsWith("move")).collect(Collectors.toList()));
    }

    @Test public void wheelClampsAtBothEnds() {
        relayout();
        // 600 px is far past the ten rows, so the wheel is expected to clamp at row 9 going down
        // and at row 0 going back up.
        drag(100, 10, 0, 600, 3);
        idle(3000);
        assertEquals(9, activity.wheel.getSelectedIndex());
        assertEquals(9 * rowHeight(), highlight().getY(), 0f);
        drag(100, 300, 0, -600, 3);
        idle(3000);
        assertEquals(0, activity.wheel.getSelectedIndex());
        assertEquals(0f, highlight().getY(), 0f);
    }
}
