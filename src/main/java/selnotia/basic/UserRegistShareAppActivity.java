package selnotia.basic;

import android.app.Activity;

/**
 * A screen that the app opens by class; no part of the app gives its content.
 */
public class UserRegistShareAppActivity extends Activity {
}
