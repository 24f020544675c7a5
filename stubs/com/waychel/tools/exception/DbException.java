/* Stand-in for the outside toolkit (com.waychel.tools), which no registry serves: a database failure. */
package com.waychel.tools.exception;

public class DbException extends Exception {
    public DbException(Throwable cause) {
        super(cause.getMessage(), cause);
    }
}
