package melledor.gesture;

/**
 * Library-wide switches.
 */
public class Util {
    /** Turns on the gesture and wheel logging. */
    public static boolean DEBUG = false;
}
