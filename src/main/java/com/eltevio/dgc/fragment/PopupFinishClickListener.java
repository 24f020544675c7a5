package com.eltevio.dgc.fragment;

import android.view.View;

import com.eltevio.dgc.entity.ScrollTabsEntity;
import com.waychel.tools.exception.DbException;
import com.waychel.tools.util.LogUtils;

/**
 * Ends the reorder popup: stores the tabs in their new order, closes the popup and rebuilds the
 * strip.
 */
class PopupFinishClickListener implements View.OnClickListener {
    final HomeFragment owner;

    PopupFinishClickListener(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        try {
            owner.tabDb.deleteAll(ScrollTabsEntity.class);
            for (ScrollTabsEntity entity : owner.dragTabEntities) {
                owner.tabDb.saveOrUpdate(entity);
            }
        } catch (DbException e) {
            LogUtils.error(e.getMessage(), e);
        }
        owner.hidePopup();
        owner.initTabs();
    }
}
