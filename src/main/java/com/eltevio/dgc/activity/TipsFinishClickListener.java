/*
 * Holds the TipsActivity it was built with and finishes it when clicked.
 */
package com.eltevio.dgc.activity;

import android.view.View;

/** The tip's finish row: closes the tip. */
class TipsFinishClickListener implements View.OnClickListener {
    private final TipsActivity activity;

    TipsFinishClickListener(TipsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
