/*
 * Small string helpers: a blank test, left padding and digit extraction.
 */
package cydafen.com.library.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isNull(String s) {
        // True for null, for an empty string and for a string of only whitespace.
        return (s == null || s.trim().length() == 0);
    }

    /**
     * Prepends charac until the length reaches lenght, so lpad("7", "0", 3) gives "007". A
     * multi-character charac can overshoot that length.
     */
    public static String lpad(String value, String charac, int lenght) {

        String result = value;

        while (result.length() < lenght) {
            result = charac + result;
        }

        return result;
    }

    /**
     * Removes every non-digit, so "(11) 9-87" becomes "11987".
     */
    public static String getOnlyNumbers(String str) {
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(str);
        String number = matcher.replaceAll("");
        return number;
    }

}
