/*
 * Holds app-wide state in one instance. onCreate stores the application in a static field, and
 * getInstance returns it, or null before onCreate has run. Other code reads the current user, the
 * cached config and the int show flag through it. These fields are plain and unsynchronized, and
 * they live only in memory, so each run starts with them null or 0.
 */
package com.app;

import android.app.Application;

import com.app.model.User;
import com.app.model.response.GetConfigInfoResponse;

/**
 * The application: holds the logged-in user, the cached config and the show-butler flag.
 */
public class YYApplication extends Application {
    private static YYApplication instance;
    private User currentUser;
    private GetConfigInfoResponse configInfo;
    private int showButlerDialog;

    public static YYApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    public GetConfigInfoResponse getConfigInfo() {
        return configInfo;
    }

    public void setConfigInfo(GetConfigInfoResponse configInfo) {
        this.configInfo = configInfo;
    }

    public int getShowButlerDialog() {
        return showButlerDialog;
    }

    public void setShowButlerDialog(int showButlerDialog) {
        this.showButlerDialog = showButlerDialog;
    }
}
