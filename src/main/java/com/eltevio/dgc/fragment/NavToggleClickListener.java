/*
 * Toggles the home tab popup. Opening switches the arrow drawable and shows the hint layer before
 * calling showPopup; closing goes through hidePopup, which restores both.
 */
package com.eltevio.dgc.fragment;

import android.view.View;

import selnotia.fjrl.R;

class NavToggleClickListener implements View.OnClickListener {
    final HomeFragment owner;

    NavToggleClickListener(HomeFragment homeFragment) {
        super();
        this.owner = homeFragment;
    }

    public void onClick(View view) {
        if(owner.isPopupShowing())
            owner.hidePopup();
        else {
            owner.navArrowView.setBackgroundResource(R.drawable.home_tab_pop_jt_);
            owner.popupHintLayout.setVisibility(View.VISIBLE);
            owner.showPopup();
        }
    }
}
