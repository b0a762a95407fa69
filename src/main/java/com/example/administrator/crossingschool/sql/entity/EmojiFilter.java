/*
 * Drops every code point that isEmoji flags, which includes any character above U+FFFF. The string
 * is walked by code point so surrogate pairs are kept or dropped whole; null gives null.
 */
package com.example.administrator.crossingschool.sql.entity;

/**
 * Removes emoji (characters outside the Basic Multilingual Plane and the symbol ranges) from text.
 */
public class EmojiFilter {

    public static String filterEmoji(String source) {
        if (source == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(source.length());
        for (int i = 0; i < source.length(); ) {
            int cp = source.codePointAt(i);
            if (!isEmoji(cp)) {
                sb.appendCodePoint(cp);
            }
            // A character above U+FFFF, such as U+1F600, takes two chars. i moves by 2 so its
            // second half is never read as a separate char.
            i += Character.charCount(cp);
        }
        return sb.toString();
    }

    private static boolean isEmoji(int cp) {
        return cp > 0xFFFF
                || (cp >= 0x2600 && cp <= 0x27BF)
                || (cp >= 0x2B00 && cp <= 0x2BFF)
                || (cp >= 0xFE00 && cp <= 0xFE0F)
                || cp == 0x200D;
    }
}
