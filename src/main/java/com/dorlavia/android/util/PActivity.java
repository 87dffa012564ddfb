package com.dorlavia.android.util;

import android.app.Activity;

/**
 * The activity the applications extend.
 */
public class PActivity extends Activity {
}
