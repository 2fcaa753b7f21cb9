/*
 * Argument checks: checkNotNull throws NullPointerException on null, checkTrue throws
 * IllegalArgumentException when the condition is false; both carry the given message.
 */
package unnamed;

public final class Checks {

    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void checkTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
