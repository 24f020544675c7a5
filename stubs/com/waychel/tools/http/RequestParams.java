/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: request parameters, kept in order. */
package com.waychel.tools.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {
    private final List<String[]> params = new ArrayList<String[]>();

    /** Alternating keys and values; a value is sent as its text. */
    public RequestParams add(Object... keysAndValues) {
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.add(new String[]{"" + keysAndValues[i], "" + keysAndValues[i + 1]});
        }
        return this;
    }

    /** The form-encoded body, key=value pairs joined by '&'. */
    public String toQuery() {
        StringBuilder sb = new StringBuilder();
        try {
            for (String[] p : params) {
                if (sb.length() > 0) sb.append('&');
                sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=').append(URLEncoder.encode(p[1], "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }
}
