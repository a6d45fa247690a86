package vn.welrivel.modules.OkHttpClient;

public class Utils {

    /**
     * Throws AssertionError carrying the message when the condition is false; does nothing
     * otherwise.
     */
    public static void asserts(final boolean expression, final String failedMessage) {
        if (!expression) {
            throw new AssertionError(failedMessage);
        }
    }
}
