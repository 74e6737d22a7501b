// Stand-in for the maker's util library com.yy.util (not served): called members only.
package com.yy.util.string;

public class StringUtils {
    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
