package com.eltevio.dgc.util.language;

import java.util.Locale;

/**
 * The languages the app can switch to; id is what UserSession stores, code is matched against
 * the oc_custom_language list, and the name is what the language spinner shows.
 */
public enum LanguageType {
    SIMPLIFIED_CHINESE(0, "zh", Locale.SIMPLIFIED_CHINESE, "简体中文"),
    ENGLISH(1, "en", Locale.ENGLISH, "English");

    private final int id;
    private final String code;
    private final Locale locale;
    private final String name;

    LanguageType(int id, String code, Locale locale, String name) {
        this.id = id;
        this.code = code;
        this.locale = locale;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public String toString() {
        return name;
    }
}
