package com.eltevio.dgc.activity;

import android.app.Activity;

/**
 * A screen that the app opens by class; no part of the app gives its content.
 */
public class LoginActivity extends Activity {
}
