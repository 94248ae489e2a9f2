package app.util;

/**
 * String helpers.
 */
public class StringUtils {

    /** True for null and "". */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** An ordinal label of two or more digits: 1 -> "01", 12 -> "12". */
    public static String formatIndex(int index) {
        return index < 10 && index >= 0 ? "0" + index : String.valueOf(index);
    }
}
