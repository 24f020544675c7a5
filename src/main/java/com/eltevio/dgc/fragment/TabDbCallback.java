package com.eltevio.dgc.fragment;

import com.eltevio.dgc.entity.ScrollTabsEntity;
import com.waychel.tools.db.DbManager;
import com.waychel.tools.exception.DbException;
import com.waychel.tools.util.LogUtils;

/**
 * Upgrades the tab database by dropping the stored tabs, so that the built-in tabs and the
 * server's navigation fill it again.
 */
class TabDbCallback implements DbManager.DbUpgradeListener {
    final HomeFragment owner;

    TabDbCallback(HomeFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
        try {
            db.deleteAll(ScrollTabsEntity.class);
        } catch (DbException e) {
            LogUtils.error(e.getMessage(), e);
        }
    }
}
