/*
 * Turns raw touch events into taps, double and triple taps, long presses, scrolls, pinches and
 * swipes, and reports them through the tap, long-press, scroll and swipe listeners inherited from
 * SystemGestureListener. MelledorGestureTouchDetector hands each event to onTouchEvent first and
 * passes it to the platform detector's callbacks here (onDown, onScroll, onFling) only when
 * onTouchEvent returns false. Tap counts and long presses do not come from the platform detector:
 * onTouchEvent and actionUp post delayed messages to a GestureHandler, which later calls the
 * confirmed methods with the stored down event. Start coordinates, stored events and flags are
 * shared between these two paths.
 */
package melledor.gesture.listener;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.concurrent.atomic.AtomicBoolean;

import melledor.gesture.Util;
import melledor.gesture.callback.MelledorGestureSystemCallBack;
import melledor.gesture.detector.MelledorGestureTouchDetector;

public class MelledorTouchGestureListener extends MelledorGestureTouchDetector.SystemGestureListener implements
        GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    public final String TAG = MelledorTouchGestureListener.class.getSimpleName();

    /**
     * Message what codes posted to mHandler; handleMessage dispatches each to its confirmed method
     * and throws for any other code.
     */
    public static final int TAP = 0;
    public static final int DOUBLE_TAP = 1;
    public static final int PRESS = 2;
    public static final int TRIPLE_TAP = 3;

    /**
     * Platform double-tap timeout, used as the delay before a pending TAP or DOUBLE_TAP fires, so
     * another tap within it raises the count.
     */
    public final static long DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();
    /**
     * A long press fires after one second of holding, from the PRESS message rather than the
     * platform detector.
     */
    public static final long LONG_PRESS_TIMEOUT = 1000L;
    /**
     * Pixel distance and pixels-per-second velocity a fling must exceed on its dominant axis to
     * count as a swipe.
     */
    public static final int SWIPE_THRESHOLD = 200;
    public static final int SWIPE_VELOCITY_THRESHOLD = 500;
    public static final float SCROLL_THRESHOLD = 50;
    /**
     * A first tap counts only if the up lies within 50 px horizontally and 25 px vertically of the
     * down: down (100,200) with up (130,215) passes, up (100,230) fails.
     */
    public static final int SINGLE_TAPX_THRESHOLD = 50;
    public static final int SINGLE_TAPY_THRESHOLD = 25;

    /**
     * Static, so every instance shares the slop set by the most recently constructed listener;
     * isScrollGesture and isPinchGesture compare against it.
     */
    public static float mViewScaledTouchSlop;

    /**
     * Incremented on each down and pointer down, decremented in actionUp; it only chooses log
     * messages.
     */
    private int mPtrCount = 0;

    /**
     * Start positions of the first and second pointers and their initial separation, compared with
     * later moves; actionUp resets the first pair to -1.
     */
    private float mPrimStartTouchEventX = 0;
    private float mPrimStartTouchEventY = 0;
    private float mSecStartTouchEventX = 0;
    private float mSecStartTouchEventY = 0;
    private float mPrimSecStartTouchDistance = 0;

    /**
     * Lets actionUp ignore, for tap counting, an up arriving within 50 ms of the previous one.
     */
    private long lastUpTimestamp = System.currentTimeMillis();
    /**
     * Set when a long press fires and cleared by the next up, so the lift that ends a long press
     * is not also counted as a tap.
     */
    private AtomicBoolean mIsLongPress = new AtomicBoolean();
    /**
     * Set by onScroll for a scroll gesture; it blocks tap counting on the next up, which then
     * clears it.
     */
    private boolean mIsScrolling = false;
    /**
     * True from ACTION_DOWN until a second pointer lands; ACTION_UP runs actionUp only while it is
     * true, so a two-finger gesture is handled at its ACTION_POINTER_UP.
     */
    private boolean isSingleTouch = false;

    // -- Member variables

    private MotionEvent mCurrentDownEvent, mRealEvent;

    //-- Private

    GestureHandler mHandler = new GestureHandler();

    /**
     * The no-argument constructor binds to the creating thread's Looper, so the listener has to be
     * built on a thread that has one, normally the main thread.
     */
    private class GestureHandler extends Handler {
        /**
         * Instance initializer
         */

        GestureHandler() {
            super();
        }

        GestureHandler(final Handler handler) {
            super(handler.getLooper());
        }

        /*
         * Dispatches the delayed tap, double tap, triple tap and long press messages.
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(final Message msg) {
            // Each case reports mCurrentDownEvent, the copy saved by onDown or
            // ACTION_POINTER_DOWN, so the finger count is that of the latest down, for example 2
            // after a two-finger tap.
            switch (msg.what) {
                case TAP: {
                    Log("TAP Finger Count " + mCurrentDownEvent.getPointerCount());
                    onSingleTapConfirmed(mCurrentDownEvent);
                    break;
                }
                case DOUBLE_TAP: {
                    Log("Double Tap " + mCurrentDownEvent.getPointerCount());
                    onDoubleTapConfirmed(mCurrentDownEvent);
                    break;
                }
                case TRIPLE_TAP: {
                    Log("Triple Tap " + mCurrentDownEvent.getPointerCount());
                    onTripleTapConfirmed(mCurrentDownEvent);
                    break;
                }
                case PRESS:
                    Log("PRESS " + mCurrentDownEvent.getPointerCount());
                    onMelledorLongPress(mCurrentDownEvent);
                    break;
                default:
                    throw new RuntimeException("Unknown message " + msg); //never
            }
        }
    }

    public MelledorTouchGestureListener(View view, MelledorGestureSystemCallBack systemCallBack) {
        super(view, systemCallBack);

        // Reads the touch slop scaled for this view's display density into the shared static
        // field.
        ViewConfiguration vc = ViewConfiguration.get(view.getContext());
        mViewScaledTouchSlop = vc.getScaledTouchSlop();
    }
    /*-------------------------------------------------------------------*/
    /* Touch Events */
    /*-------------------------------------------------------------------*/

    public boolean onTouchEvent(MotionEvent ev) {

        // A caller-supplied touch listener sees the event first; returning true here also keeps it
        // from the platform detector, because MelledorGestureTouchDetector skips that step when
        // this method returns true.
        if (null != mOnTouchListener) {
            if (mOnTouchListener.onTouchEvent(ev)) {
                return true;
            }
        }
        // Masking strips the pointer index bits, so pointer down and up events for any finger
        // match the cases below.
        int action = ev.getAction() & MotionEvent.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                isSingleTouch = true;
                Log("onTouchEvent ACTION_DOWN");
                mPtrCount++;
                if (null != getOnScrollListener()) {
                    getOnScrollListener().onStart(ev);
                }
                // Restarts the one-second long-press timer for each new gesture; the platform
                // detector's onDown runs after this method and updates the stored down event
                // before PRESS can fire.
                if (mHandler.hasMessages(PRESS)) {
                    mHandler.removeMessages(PRESS);

                }
                mHandler.sendEmptyMessageDelayed(PRESS, LONG_PRESS_TIMEOUT);
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                isSingleTouch = false;
                Log("onTouchEvent ACTION_POINTER_DOWN");
                mPtrCount++;
                // Records the second pointer's start and the initial finger distance for the pinch
                // and scroll tests, and replaces the stored events so a later tap or long press
                // reports two fingers.
                if (ev.getPointerCount() > 1) {
                    mSecStartTouchEventX = ev.getX(1);
                    mSecStartTouchEventY = ev.getY(1);
                    mPrimSecStartTouchDistance = distance(ev, 0, 1);
                    if (mCurrentDownEvent != null) {
                        mCurrentDownEvent.recycle();
                    }
                    mCurrentDownEvent = MotionEvent.obtain(ev);
                    if (mRealEvent != null) {
                        mRealEvent.recycle();
                    }
                    mRealEvent = MotionEvent.obtain(ev);
                    if (mHandler.hasMessages(PRESS)) {
                        mHandler.removeMessages(PRESS);

                    }
                    mHandler.sendEmptyMessageDelayed(PRESS, LONG_PRESS_TIMEOUT);
                    // Returning true keeps this event from the platform detector.
                    return true;
                }
            }
            case MotionEvent.ACTION_UP:
                if (isSingleTouch) {
                    actionUp(ev);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                Log("onTouchEvent ACTION_POINTER_UP");
                actionUp(ev);
                break;
            }
            case MotionEvent.ACTION_MOVE:
                if (mHandler.hasMessages(PRESS)) {

                    // Moving pointer 0 more than 50 px from its down position cancels a pending
                    // long press.
                    if (isMove(mPrimStartTouchEventX, mPrimStartTouchEventY, ev)) {
                        mHandler.removeMessages(PRESS);
                        mIsLongPress.set(false);
                    }
                }
                break;
        }

        return false;
    }

    /**
     * Handles a lift: advances the tap count, ends any scroll, notifies onMoveEnd and cancels a
     * pending long press.
     */
    private void actionUp(MotionEvent ev) {
        Log("onTouchEvent ACTION_UP");
        Log("ACTION_UP ev.getActionIndex()=  "+ev.getActionIndex());
        mPtrCount--;

        mPrimStartTouchEventX = -1f;
        mPrimStartTouchEventY = -1f;

        // Taps count only when the up doesn't end a long press or scroll and comes more than 50 ms
        // after the previous up. With a 300 ms timeout, ups at 0, 200 and 380 ms post TAP for 300,
        // then replace it with DOUBLE_TAP for 500, then replace that with an immediate TRIPLE_TAP;
        // without the third up, DOUBLE_TAP fires at 500.
        if ((!mIsLongPress.getAndSet(false)) && (!mIsScrolling) && ((System.currentTimeMillis() - lastUpTimestamp) > 50)) {
            if (mHandler.hasMessages(DOUBLE_TAP)) {
                mHandler.removeMessages(DOUBLE_TAP);
                mHandler.sendEmptyMessageDelayed(TRIPLE_TAP, 0);
            } else if (!mHandler.hasMessages(TAP)) {
                Log("ACTION_UP: not contain TAP mRealEvent X = "+mRealEvent.getX(ev.getActionIndex())
                        +" ev.getX() = "+ev.getX(ev.getActionIndex())+" ev.getActionIndex()=  "+ev.getActionIndex());

                Log("ACTION_UP: not contain TAP X distance = "+Math.abs(mRealEvent.getX(ev.getActionIndex())-ev.getX(ev.getActionIndex()))+" SINGLE_TAPX_THRESHOLD = "+SINGLE_TAPX_THRESHOLD);
                Log("ACTION_UP: not contain TAP Y distance = "+Math.abs(mRealEvent.getY(ev.getActionIndex())-ev.getY(ev.getActionIndex()))+" SINGLE_TAPY_THRESHOLD = "+SINGLE_TAPY_THRESHOLD);

                // Only the first tap is held to the position thresholds, comparing the stored down
                // event with this up at the lifting pointer's index.
                if((mRealEvent != null)&& Math.abs(mRealEvent.getX(ev.getActionIndex())-ev.getX(ev.getActionIndex()))<SINGLE_TAPX_THRESHOLD
                        && Math.abs(mRealEvent.getY(ev.getActionIndex())-ev.getY(ev.getActionIndex()))<SINGLE_TAPY_THRESHOLD){
                    Log("ACTION_UP: not contain send TAP");
                    mHandler.sendEmptyMessageDelayed(TAP, DOUBLE_TAP_TIMEOUT);
                }
            } else {
                mHandler.removeMessages(TAP);
                mHandler.sendEmptyMessageDelayed(DOUBLE_TAP, DOUBLE_TAP_TIMEOUT);
            }
        }
        lastUpTimestamp = System.currentTimeMillis();
        // A finished scroll also drops any pending single tap.
        if (mIsScrolling) {
            cancelAll();
            mIsScrolling = false;
        }

        if (null != getOnScrollListener()) {
            getOnScrollListener().onMoveEnd(ev);
        }
        // Lifting before the second has passed prevents the long press.
        if (mHandler.hasMessages(PRESS)) {
            mHandler.removeMessages(PRESS);
        }

    }

    /*-------------------------------------------------------------------*/
    /* Implementation */
    /*-------------------------------------------------------------------*/
    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTap(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        // The platform double-tap callbacks do nothing; actionUp counts multi-taps instead.
        return true;
    }
    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnDoubleTapListener#onDoubleTapEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        Log("onDoubleTapEvent() ptrs:" + e.getPointerCount());
        return true;
    }
    /**
     * Called for TRIPLE_TAP; passes the stored event's finger count to the tap listener, whose
     * SystemGestureListener wrapper runs the system mapping before any user listener.
     */
    public boolean onTripleTapConfirmed(MotionEvent e) {
        Log("onTripleTapConfirmed() ptrs:" + e.getPointerCount());

        final int finger = e.getPointerCount();
        if (null != getOnTapListener()) {
            getOnTapListener().onTripleTap(finger, e);
        }

        if (mPtrCount == 1) {
            Log("onDoubleTapConfirmed(): tap and a half");
        }

        return true;

    }
    /**
     * Called for DOUBLE_TAP and reports in the same way as onTripleTapConfirmed.
     */
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        Log("onDoubleTapConfirmed() ptrs:" + e.getPointerCount());

        final int finger = e.getPointerCount();
        if (null != getOnTapListener()) {
            getOnTapListener().onDoubleTap(finger, e);
        }

        if (mPtrCount == 1) {
            Log("onDoubleTapConfirmed(): tap and a half");
        }

        return true;

    }
    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnDoubleTapListener#onSingleTapConfirmed(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {

        // The handler passes mCurrentDownEvent itself, while the platform detector passes its own
        // event object, so the identity test lets only the handler's TAP through; the pending
        // check skips it when a newer TAP is queued.
        if (!mHandler.hasMessages(TAP) && mCurrentDownEvent == e) {
            Log("onSingleTapConfirmed() ptrs:" + e.getPointerCount());

            final int finger = e.getPointerCount();
            if (null != getOnTapListener()) {
                getOnTapListener().onTapEvent(finger, e);
            }

        }

        if ((mPtrCount == 1) && (mCurrentDownEvent.getPointerCount() == 2)) {
            Log("onSingleTapConfirmed(): One finger down, one finger tap");
        }

        return true;
    }
    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onDown(android.view.MotionEvent)
     */
    @Override
    public boolean onDown(MotionEvent e) {

        Log("onDown() ptrs:" + e.getPointerCount() + " e.getX(): " + e.getX() + " e.getY(): " + e.getY());
        // Recycles the previous copies back to the pool, then stores fresh copies, because the
        // event passed in belongs to the caller.
        if (mCurrentDownEvent != null) {
            mCurrentDownEvent.recycle();
        }
        mCurrentDownEvent = MotionEvent.obtain(e);
        if(mRealEvent != null){
            mRealEvent.recycle();
        }
        mRealEvent = MotionEvent.obtain(e);
        // Start position of the first pointer, which isMove and the scroll and pinch tests measure
        // from.
        mPrimStartTouchEventX = e.getX();
        mPrimStartTouchEventY = e.getY();

        return true;
    }
    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onFling(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Measures with pointer 0 of the first and latest events. For diffX -260, diffY 40 and
        // velocityX -900, the horizontal axis dominates, 260 > 200 and 900 > 500, so onSwipeLeft
        // fires. The scroll listener's onFling is called first whether or not a swipe follows.
        float diffX = e2.getX() - e1.getX();
        float diffY = e2.getY() - e1.getY();
        Log("onFling() ptrs: e1 =" + e1.getPointerCount() + " e2 = " + e2.getPointerCount() + ", diffX=" + diffX + ", diffY = "
                + diffY);

        if (null != getOnScrollListener()) {
            getOnScrollListener().onFling(e1, e2, velocityX, velocityY);
        }

        if (Math.abs(diffX) > Math.abs(diffY)) {
            if ((Math.abs(diffX) > SWIPE_THRESHOLD) && (Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)) {
                // onSwipeRight || onSwipeLeft

                if (diffX > 0) {
                    if (null != getOnSwipeListener()) {
                        getOnSwipeListener().onSwipeRight();
                    }
                } else {
                    if (null != getOnSwipeListener()) {
                        getOnSwipeListener().onSwipeLeft();
                    }
                }
            }
        } else {
            // Screen Y grows downward, so a positive diffY is a swipe down.
            if ((Math.abs(diffY) > SWIPE_THRESHOLD) && (Math.abs(velocityY) > SWIPE_VELOCITY_THRESHOLD)) {
                // onSwipeDown || onSwipeUp
                if (diffY > 0) {
                    if (null != getOnSwipeListener()) {
                        getOnSwipeListener().onSwipeDown();
                    }
                } else {
                    if (null != getOnSwipeListener()) {
                        getOnSwipeListener().onSwipeUp();
                    }
                }
            }
        }

        return true;
    }
    /*
     * Long press triggered by the delayed PRESS message; ignored if the finger count changed.
     */
    public void onMelledorLongPress(MotionEvent e) {
        if ((mCurrentDownEvent != null) && (e.getPointerCount()!=mCurrentDownEvent.getPointerCount())){
            return;
        }
        Log("onLongPress() ptrs: = " + e.getPointerCount());
        // Marks the long press so the following up skips tap counting.
        mIsLongPress.set(true);
        final int finger = e.getPointerCount();
        if (null != getOnLongPressListener()) {
            getOnLongPressListener().onLongPress(finger, e);
        }
    }
    /**
     * The platform long press is ignored, because the PRESS message gives long presses their own
     * one-second timeout.
     */
    @Override
    public void onLongPress(MotionEvent e) {

    }
    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onScroll(android.view.MotionEvent, android.view.MotionEvent, float, float)
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

        Log("onScroll() ptrs:" + "e1:" + e1.getPointerCount() + " e2:"
                + e2.getPointerCount() + " ptrCnt: " + mPtrCount);

        // Either result cancels a pending single tap.
        boolean scroll = isScrollGesture(e2);
        boolean pinch = isPinchGesture(e2);

        Log("onScroll() scroll = " + scroll + " pinch = " + pinch);
        if (scroll || pinch) {
            cancelAll();
        }

        // scroll gesture beyond the touch slop
        if (!pinch && scroll) {
            // A scroll that is not a pinch reports onMove with isScroll true; smaller movement
            // reports isScroll false; a pinch reports nothing.
            mIsScrolling = true;
            if (null != getOnScrollListener()) {
                getOnScrollListener().onMove(e1, e2, distanceX, distanceY, true);
            }
            return true;
        }

        // normal scroll
        if (!pinch) {
            if (null != getOnScrollListener()) {
                getOnScrollListener().onMove(e1, e2, distanceX, distanceY, false);
            }
            return false;
        }
        return false;
    }
    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onShowPress(android.view.MotionEvent)
     */
    @Override
    public void onShowPress(MotionEvent e) {
        Log("onShowPress() ptrs:" + e.getPointerCount());
    }
    /*
     * (non-Javadoc)
     * @see android.view.GestureDetector.OnGestureListener#onSingleTapUp(android.view.MotionEvent)
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Log("onSingleTapUp() ptrs:" + e.getPointerCount());
        return true;
    }

    // ************ Private ******************** //
    private void cancelAll() {
        // Removes only a pending TAP; DOUBLE_TAP and PRESS messages stay queued.
        if (mHandler.hasMessages(TAP)) {
            mHandler.removeMessages(TAP);
        }
    }
    private boolean isPinchGesture(MotionEvent event) {
        // two finger pinch
        if (event.getPointerCount() == 2) {
            // Pinch means the finger distance changed by more than the slop while the two fingers
            // moved in opposite or zero directions on both axes. With a slop of 20, starts
            // (100,100) and (300,300) moving to (80,80) and (320,320) change the distance from
            // 282.8 to 339.4, and both axis products are -400, so it is a pinch.
            float currentDis = distance(event, 0, 1);
            float distdiffX1 = mPrimStartTouchEventX - event.getX(0);
            float distdiffY1 = mPrimStartTouchEventY - event.getY(0);
            float distdiffX2 = mSecStartTouchEventX - event.getX(1);
            float distdiffY2 = mSecStartTouchEventY - event.getY(1);
            if ((Math.abs(currentDis - mPrimSecStartTouchDistance) > mViewScaledTouchSlop)
                    && ((distdiffY1 * distdiffY2) <= 0f) && ((distdiffX1 * distdiffX2) <= 0f)) {
                return true;
            }
        }
        return false;
    }
    /** calculate distance function for two fingers */
    private float distance(MotionEvent event, int first, int second) {
        // Returns 0 when there are fewer than two pointers.
        if (event.getPointerCount() >= 2) {
            float x = event.getX(first) - event.getX(second);
            float y = event.getY(first) - event.getY(second);
            return (float) Math.sqrt(x * x + y * y);
        } else {
            return 0f;
        }
    }

    private boolean isScrollGesture(MotionEvent event) {
        // two finger scroll
        if (event.getPointerCount() == 2) {
            // Only vertical movement counts. With a slop of 20, two fingers starting at Y 500 and
            // 510 and now at 450 and 455 moved 50 and 55 in the same direction, so this is a
            // scroll; opposite directions give a negative product and no scroll.
            float distanceY1 = mPrimStartTouchEventY - event.getY(0);
            float distanceY2 = mSecStartTouchEventY - event.getY(1);

            if (((distanceY1 * distanceY2) > 0f)
                    && (Math.abs(distanceY1) > mViewScaledTouchSlop)
                    && (Math.abs(distanceY2) > mViewScaledTouchSlop)) {

                return true;
            }
        } else if (event.getPointerCount() == 1) {
            // One finger counts as scrolling once it moves vertically beyond the slop.
            float distanceY = mPrimStartTouchEventY - event.getY(0);
            if (Math.abs(distanceY) > mViewScaledTouchSlop) {
                return true;
            }
        }

        return false;

    }

    private boolean isMove(float prevX, float prevY, MotionEvent event){
        // Only pointer 0 is tested, against SCROLL_THRESHOLD rather than the scaled slop.
        if(Math.abs(prevX-event.getX())>SCROLL_THRESHOLD||Math.abs(prevY-event.getY())>SCROLL_THRESHOLD){
            return true;
        }

        return false;
    }

    private void Log(String log) {
       // Writes at error level, only when Util.DEBUG is true.
       if(Util.DEBUG){
           Log.e(TAG, log);
       }
    }
}
