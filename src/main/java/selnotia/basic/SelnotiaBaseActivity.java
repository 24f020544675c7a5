package selnotia.basic;

import android.app.Activity;
import android.os.Bundle;

import selnotia.cache.LocalStore;

/**
 * The base of the selnotia screens: the device's local store, and a udid field that subclasses fill from it.
 */
public class SelnotiaBaseActivity extends Activity {
    protected LocalStore localStore;
    protected String udid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localStore = new LocalStore(this);
    }
}
