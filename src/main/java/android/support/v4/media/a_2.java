package android.support.v4.media;

/**
 * String helper: h joins two strings.
 */
public final class a_2 {
    public static String h(String first, String second) {
        return first + second;
    }
}
