package com.eltevio.superlink;

/**
 * Turns what the user or a page gives as an address into a loadable URL.
 */
public class UrlHelper {

    /** The url as is when it names a scheme, else as an http address. */
    public static String resolveUrl(String url) {
        url = url.trim();
        return url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*") ? url : "http://" + url;
    }
}
