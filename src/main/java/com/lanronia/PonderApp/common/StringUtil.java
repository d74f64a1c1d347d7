package com.lanronia.PonderApp.common;

public class StringUtil {

    /**
     * Whitespace counts as content; callers trim first where blanks must count as empty.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * "a/b.jpg" gives ".jpg"; a name without a dot gives "".
     */
    public static String getExtentionIncludeDot(String fileName) {
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot);
    }
}
