package melledor.gesture.detector;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import melledor.gesture.callback.MelledorGestureSystemCallBack;
import melledor.gesture.listener.MelledorTouchGestureListener;

public class MelledorGestureTouchDetector extends GestureDetector {

    MelledorTouchGestureListener mListener;

    public MelledorGestureTouchDetector(Context context, MelledorTouchGestureListener listener) {
        super(context, listener);
        mListener = listener;
    }

    public MelledorTouchGestureListener getMelledorTouchGestureListener() {

        return mListener;
    }

    /**
     * The listener sees each event first. If it returns true, the || short-circuits and the base
     * detector never sees the event, so onDown, onScroll and onFling are not driven by it.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        boolean touchResult = false;
        if(mListener != null) {
            touchResult = mListener.onTouchEvent(ev);
        }
        return touchResult || super.onTouchEvent(ev);
    }

    /**
     * Use the SimpleGestureListener to listen full range of gestures
     */
    public static class SimpleGestureListener {
        protected OnTouchListener mOnTouchListener;
        protected OnSwipeListener mOnSwipeListener;
        protected OnTapListener mOnTapListener;
        protected OnLongPressListener mOnLongPressListener;
        protected OnScrollListener mOnScrollListener;
        protected View mView;

        public SimpleGestureListener(final View view) {
            mView = view;
        }

        public void setOnSwipeListener(OnSwipeListener onSwipeListener) {
            mOnSwipeListener = onSwipeListener;
        }

        public void setOnTapListener(OnTapListener onTapListener) {
            mOnTapListener = onTapListener;
        }

        public void setOnLongPressListener(OnLongPressListener onLongPressListener) {
            mOnLongPressListener = onLongPressListener;
        }

        public void setOnScrollListener(OnScrollListener onScrollListener) {
            mOnScrollListener = onScrollListener;
        }

        public OnSwipeListener getOnSwipeListener() {
            return mOnSwipeListener;
        }

        public OnTapListener getOnTapListener() {
            return mOnTapListener;
        }

        public OnLongPressListener getOnLongPressListener() {
            return mOnLongPressListener;
        }

        public OnTouchListener getOnTouchListener() {
            return mOnTouchListener;
        }

        public void setOnTouchListener(OnTouchListener touchListener) {
            mOnTouchListener = touchListener;
        }

        public OnScrollListener getOnScrollListener() {
            return mOnScrollListener;
        }
    }

    /**
     *  Simple gesture listener for Melledor gesture system
     */
    public static class SystemGestureListener extends SimpleGestureListener {
        private View mainView;
        private MelledorGestureSystemCallBack mSystemCallBack;
        private OnLongPressListener mSystemOnLongPressListener;
        private OnTapListener mSystemOnTapListener;

        public SystemGestureListener(final View view, final MelledorGestureSystemCallBack systemCallBack) {
            super(view);
            mainView = view;
            mSystemCallBack = systemCallBack;
            // The system listeners are assigned first, because the wrappers installed next call
            // them without a null check.
            attachSystemListener();
            attachListener();
        }

        /**
         * The callback is read at event time, so it can be swapped or set to null at any moment.
         * Null disables system gestures.
         */
        public void setSystemCallBack(MelledorGestureSystemCallBack systemCallBack) {
            mSystemCallBack = systemCallBack;
        }

        private void attachListener() {
            // Installs wrappers with no caller listener, so system gestures work even if
            // setOnTapListener or setOnLongPressListener is never called.
            setOnTapListener(null);
            setOnLongPressListener(null);
        }

        private void attachSystemListener() {
            mSystemOnTapListener = new OnTapListener() {
                @Override
                public void onTapEvent(int fingerCount, MotionEvent event) {
                    // Only a single tap with exactly two fingers is mapped to onBackPress. Other
                    // finger counts do nothing.
                    if (null != mSystemCallBack) {

                        switch (fingerCount) {
                            case 2:
                                mSystemCallBack.onBackPress();
                            default:
                                break;
                        }
                    }
                }

                @Override
                public void onDoubleTap(int fingerCount, MotionEvent event) {

                }

                @Override
                public void onTripleTap(int fingerCount, MotionEvent event) {

                }
            };

            mSystemOnLongPressListener = new OnLongPressListener() {

                @Override
                public void onLongPress(int fingerCount, MotionEvent event) {
                    if (null != mSystemCallBack) {
                        // One finger maps to onMenuPress and two fingers to onHomePress. Any other
                        // count is ignored.
                        switch (fingerCount) {
                            case 1:
                                mSystemCallBack.onMenuPress();
                                break;
                            case 2:
                                mSystemCallBack.onHomePress();
                            default:
                                break;
                        }
                    }
                }
            };
        }

        @Override
        public void setOnTapListener(final OnTapListener tapListener) {
            mOnTapListener = new OnTapListener() {

                @Override
                public void onTapEvent(int fingerCount, MotionEvent event) {
                    mSystemOnTapListener.onTapEvent(fingerCount, event);
                    if (null != tapListener){
                        tapListener.onTapEvent(fingerCount, event);
                    }
                }

                @Override
                public void onDoubleTap(int fingerCount, MotionEvent event) {
                    mSystemOnTapListener.onDoubleTap(fingerCount, event);
                    if (null != tapListener){
                        tapListener.onDoubleTap(fingerCount, event);
                    }
                }

                @Override
                public void onTripleTap(int fingerCount, MotionEvent event) {
                    mSystemOnTapListener.onTripleTap(fingerCount, event);
                    if (null != tapListener){
                        tapListener.onTripleTap(fingerCount, event);
                    }
                }
            };
        }

        @Override
        public void setOnLongPressListener(final OnLongPressListener longPressListener) {
            mOnLongPressListener = new OnLongPressListener() {

                @Override
                public void onLongPress(int fingerCount, MotionEvent event) {
                    mSystemOnLongPressListener.onLongPress(fingerCount, event);
                    if (null != longPressListener) {
                        longPressListener.onLongPress(fingerCount, event);
                    }
                }
            };
        }
    }

    /** Interface definition for callbacks to be invoked when a touch motion is detected. */
    public interface OnTouchListener {
        /** Occurs when a motion event is received; returning true consumes it. */
        boolean onTouchEvent(MotionEvent event);
    }

    /** Interface definition for callbacks to be invoked when a scroll motion is detected */
    public interface OnScrollListener {
        /** Occurs when an new scroll motion event take place. */
        void onStart(MotionEvent event);
        /** Occurs when an on going scroll motion event take place. */
        void onMove(MotionEvent event1, MotionEvent event2, float distanceX, float distanceY, boolean isScroll);
        /** Occurs when the motion event take end. */
        void onMoveEnd(MotionEvent event);
        /** Occurs when an fling motion take place*/
        void onFling(MotionEvent event1, MotionEvent event2, float velocityX, float velocityY);
    }

    /** Interface definition for callbacks to be invoked when a swipe motion is detected */
    public interface OnSwipeListener {
        /** Occurs when a left to right swipe motion happens. */
        void onSwipeRight();
        /** Occurs when a right to left swipe motion happens. */
        void onSwipeLeft();
        /** Occurs when a bottom to top swipe motion happens. */
        void onSwipeUp();
        /** Occurs when a top to bottom swipe motion happens. */
        void onSwipeDown();
    }

    /** Interface definition for callbacks to be invoked when a tap motion is detected */
    public interface OnTapListener {
        /** Occurs when a single tap motion is detected. */
        void onTapEvent(int fingerCount, MotionEvent event);
        /** Occurs when a double tap motion is detected. */
        void onDoubleTap(int fingerCount, MotionEvent event);
        /** Occurs when a triple tap motion is detected. */
        void onTripleTap(int fingerCount, MotionEvent event);
    }

    /** Interface definition for callbacks to be invoked when a long press motion is detected */
    public interface OnLongPressListener {
        /** Occurs when a long press motion is detected */
        void onLongPress(int fingerCount, MotionEvent event);
    }
}
