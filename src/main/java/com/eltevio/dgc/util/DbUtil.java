package com.eltevio.dgc.util;

import android.content.Context;

import com.waychel.tools.db.DbManager;

/**
 * The per-user databases: each uid (null when signed out) has its own.
 */
public class DbUtil {

    public static DbManager getDbHelper(Context ctx, String uid) {
        return DbManager.create(ctx, "user_" + uid + ".db", 1, null);
    }
}
