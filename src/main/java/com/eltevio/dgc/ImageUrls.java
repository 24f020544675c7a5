package com.eltevio.dgc;

import android.content.Context;

import selnotia.fjrl.R;

/**
 * Builds server URLs: the server address, the path held by a string resource, then each part as a
 * path segment. The address is the "server_url" setting when set, else R.string.server_url.
 */
public class ImageUrls {

    public static String getUrl(Context ctx, int resId, Object... parts) {
        String server = ctx.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("server_url", ctx.getString(R.string.server_url));
        StringBuilder url = new StringBuilder(server).append(ctx.getString(resId));
        for (Object part : parts) {
            url.append('/').append(part);
        }
        return url.toString();
    }
}
