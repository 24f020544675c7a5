/*
 * Confirm action of the logout dialog: it clears the user name, phone, session key and uid in
 * UserSession, posts a LoginStatusEvent and a pin_dao_refresh channel event so subscribers redraw,
 * and then dismisses the dialog.
 */
package com.eltevio.dgc.fragment;

import android.view.View;

import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.entity.event.PindaoListEvent;
import com.eltevio.dgc.util.session.UserSession;
import com.eltevio.dgc.widget.custom.ConfirmDialog;

import de.greenrobot.event.EventBus;

class LogoutClickListener implements View.OnClickListener {
    final MeFragment fragment;
    final ConfirmDialog dialog;

    LogoutClickListener(MeFragment fragment, ConfirmDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //清除
        UserSession.getInstance().setUserName(null);
        UserSession.getInstance().setPhone(null);
        UserSession.getInstance().setSessionKey(null);
        UserSession.getInstance().setUid(null);
        UserSession.getInstance().setSession(UserSession.getInstance().getSession());

        // The session is cleared before posting, so MeFragment's LoginStatusEvent handler reads
        // the cleared values and shows the logged-out view.
        EventBus.getDefault().post(new LoginStatusEvent());
        EventBus.getDefault().post(new PindaoListEvent("pin_dao_refresh"));
        dialog.getDialog().dismiss();
    }
}
