/*
 * Gives fragments two contexts. getAppContext reads the application's static context, set in
 * MainApplication.onCreate. getFragmentContext and showToast use the hosting activity, which is
 * null while the fragment is not attached.
 */
package com.eltevio.dgc.activity.basic;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.eltevio.dgc.MainApplication;

/**
 * The base of the app's fragments: contexts and toasts.
 */
public class AppBaseFragment extends Fragment {

    public Context getAppContext() {
        return MainApplication.getContext();
    }

    public Context getFragmentContext() {
        return getActivity();
    }

    public void showToast(String msg) {
        BaseFragmentActivity.showToast(getActivity(), msg);
    }
}
