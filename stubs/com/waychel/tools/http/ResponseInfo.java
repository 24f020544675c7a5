/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: a reply's body. */
package com.waychel.tools.http;

public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
