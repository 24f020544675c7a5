/*
 * Toggles WebViewFragment's menu: it hides the menu when showing and otherwise shows it with
 * argument 0.
 */
package com.eltevio.dgc.fragment;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {
    final WebViewFragment owner;

    ToggleClickListener(WebViewFragment webViewFragment) {
        super();
        this.owner = webViewFragment;
    }

    public void onClick(View view) {
        if(owner.isMenuShowing())
            owner.hideMenu();
        else
            owner.showMenu(0);
    }
}
