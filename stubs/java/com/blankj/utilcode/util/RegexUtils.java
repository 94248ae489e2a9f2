// Stand-in for AndroidUtilCode (com.blankj.utilcode.util); not the library itself.
package com.blankj.utilcode.util;

import java.util.regex.Pattern;

/** Checks the form of Chinese resident ID numbers (area code, birth date, sequence; no check digit test). */
public final class RegexUtils {
    private static final String DAY = "(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])";
    /** 6-digit area, yyMMdd, 3-digit sequence. */
    private static final String ID_CARD15 = "^[1-9]\\d{5}\\d{2}" + DAY + "\\d{3}$";
    /** 6-digit area, yyyyMMdd, 3-digit sequence, check character. */
    private static final String ID_CARD18 = "^[1-9]\\d{5}(18|19|20)\\d{2}" + DAY + "\\d{3}[0-9Xx]$";

    private RegexUtils() {
    }

    public static boolean isIDCard15(CharSequence input) {
        return input != null && Pattern.matches(ID_CARD15, input);
    }

    public static boolean isIDCard18(CharSequence input) {
        return input != null && Pattern.matches(ID_CARD18, input);
    }
}
