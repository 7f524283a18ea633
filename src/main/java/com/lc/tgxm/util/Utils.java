package com.lc.tgxm.util;

/**
 * Small checks on user input.
 */
public class Utils {

    /**
     * True when the text is made only of ASCII letters and digits and holds at least one of each,
     * e.g. "abc123" passes while "abcdef", "123456" and "abc_123" fail. Null gives false.
     */
    public static boolean isLetterDigit(String str) {
        if (str == null) {
            return false;
        }
        boolean isLetter = false;
        boolean isDigit = false;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c >= '0' && c <= '9') {
                isDigit = true;
            } else if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                isLetter = true;
            } else {
                return false;
            }
        }
        return isLetter && isDigit;
    }
}
