/*
 * Stand-in for the support library's AppCompatActivity (not served in the form this code calls):
 * a plain platform Activity, which is all the screens use of it.
 */
package android.support.v7.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
