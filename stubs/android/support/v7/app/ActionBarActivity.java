/*
 * Stand-in for appcompat's ActionBarActivity, which is not served here: a plain Activity, whose
 * platform action bar the home screen uses.
 */
package android.support.v7.app;

import android.app.Activity;

/**
 * Lacks appcompat's getSupportActionBar().
 */
public class ActionBarActivity extends Activity {
}
