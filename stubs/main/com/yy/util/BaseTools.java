// Stand-in for the maker's util library com.yy.util (not served): called members only.
package com.yy.util;

import android.content.res.Resources;

public class BaseTools {
    /** dp to pixels for the screen's density, rounded. */
    public static int dp2px(float dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
