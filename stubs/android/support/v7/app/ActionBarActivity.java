/*
 * Stand-in for AppCompat's ActionBarActivity, which is not served here. support-v4's
 * FragmentActivity has every member the app calls; the action bar comes from the theme.
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

public class ActionBarActivity extends FragmentActivity {
}
