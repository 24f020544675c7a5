/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: a failed request. */
package com.waychel.tools.error;

public class RequestError extends Exception {
    public RequestError(String message, Throwable cause) {
        super(message, cause);
    }
}
