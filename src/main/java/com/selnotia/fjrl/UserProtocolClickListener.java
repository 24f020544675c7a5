/*
 * Shows the user protocol text in a TextContentDialog, passing the tips string, then "0", then the
 * protocol string, in the order showContent takes them.
 */
package com.selnotia.fjrl;

import android.view.View;

import selnotia.fjrl.R;
import selnotia.widget.TextContentDialog;

class UserProtocolClickListener implements View.OnClickListener {
    final HuashuoSettingActivity activity;

    UserProtocolClickListener(HuashuoSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TextContentDialog.with(activity).showContent(activity.getString(R.string.huashuo_user_protocol_tips), "0", activity.getString(R.string.huashuo_user_protocol));
    }
}
