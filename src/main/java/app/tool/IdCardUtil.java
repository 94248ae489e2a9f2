package app.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Format checks for Chinese resident ID numbers. The 15-digit form is digits with a yyMMdd birth
 * date (19xx); the 18-digit form is 17 digits with a yyyyMMdd birth date and a check character
 * (0-9 or X) computed from the first 17 digits (ISO 7064 MOD 11-2).
 */
public class IdCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean isIdCard15(String idCard) {
        if (idCard == null || !idCard.matches("[1-9]\\d{14}")) {
            return false;
        }
        return isValidDate("19" + idCard.substring(6, 12));
    }

    public static boolean isIdCard18(String idCard) {
        if (idCard == null || !idCard.matches("[1-9]\\d{16}[0-9Xx]")) {
            return false;
        }
        String birth = idCard.substring(6, 14);
        if (!isValidDate(birth)) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK_CODES[sum % 11];
    }

    private static boolean isValidDate(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
            return year >= 1900 && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }
}
