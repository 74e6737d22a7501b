/*
 * Records, per user id, that the butler dialog was shown, in the private SharedPreferences file
 * "yy_preferences". Each key is butler_dialog_show_ followed by the uid. hasButlerDialogShow stays
 * false until setButlerDialogShow has run for that same uid.
 */
package com.app.util.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.YYApplication;

/**
 * Values kept across runs, in the application's SharedPreferences.
 */
public class YYPreferences {
    private static final String KEY_BUTLER_DIALOG_SHOW = "butler_dialog_show_";
    private static YYPreferences instance;

    public static YYPreferences getInstance() {
        if (instance == null) {
            instance = new YYPreferences();
        }
        return instance;
    }

    private SharedPreferences getPreferences() {
        return YYApplication.getInstance().getSharedPreferences("yy_preferences", Context.MODE_PRIVATE);
    }

    public void setButlerDialogShow(String uid) {
        // apply writes to disk later, but hasButlerDialogShow sees the new value at once.
        getPreferences().edit().putBoolean(KEY_BUTLER_DIALOG_SHOW + uid, true).apply();
    }

    public boolean hasButlerDialogShow(String uid) {
        return getPreferences().getBoolean(KEY_BUTLER_DIALOG_SHOW + uid, false);
    }
}
