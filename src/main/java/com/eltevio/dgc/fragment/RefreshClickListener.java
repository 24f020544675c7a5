/*
 * Background click handler on MeFragment that posts a pin_dao_refresh channel event and a plain
 * LoginStatusEvent, so MeFragment and other subscribers redraw from the current session.
 */
package com.eltevio.dgc.fragment;

import android.view.View;

import com.eltevio.dgc.entity.event.LoginStatusEvent;
import com.eltevio.dgc.entity.event.PindaoListEvent;

import de.greenrobot.event.EventBus;

class RefreshClickListener implements View.OnClickListener {
    final MeFragment fragment;

    RefreshClickListener(MeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new PindaoListEvent("pin_dao_refresh"));
        EventBus.getDefault().post(new LoginStatusEvent());
    }
}
