package com.selnotia.image;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The image settings, kept across restarts.
 */
public class ImageConfig {
    private final SharedPreferences prefs;

    public ImageConfig(Context ctx) {
        prefs = ctx.getSharedPreferences("image_config", Context.MODE_PRIVATE);
    }

    /** Whether images are downloaded over the mobile network (always over others); on by default. */
    public boolean isPhoneDownImg() {
        return prefs.getBoolean("phone_down_img", true);
    }

    public void setPhoneDownImg(boolean down) {
        prefs.edit().putBoolean("phone_down_img", down).commit();
    }
}
