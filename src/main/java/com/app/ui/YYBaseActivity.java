package com.app.ui;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's activities, and its launcher.
 */
public class YYBaseActivity extends FragmentActivity {
}
