/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: a reply's body. */
package com.waychel.tools.http;

public class ResponseInfo<T> {
    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
