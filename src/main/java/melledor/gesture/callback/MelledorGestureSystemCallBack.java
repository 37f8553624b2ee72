/*
 * Receives the back, menu and home actions raised by recognized gestures.
 */
package melledor.gesture.callback;

public interface MelledorGestureSystemCallBack {
    public void onBackPress();
    public void onMenuPress();
    public void onHomePress();
}
