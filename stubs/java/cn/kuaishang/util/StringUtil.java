/*
 * Stand-in for the KuaiShang customer-service SDK's string helper (cn.kuaishang.util, not
 * served): isEmpty is true for null, "" and text of only blanks.
 */
package cn.kuaishang.util;

public class StringUtil {
    public static boolean isEmpty(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }
}
