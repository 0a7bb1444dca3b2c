// Stand-in for the app's base library (not served): a failed remote call with its message.
package com.android.base.net.exception;

public class ApiException extends Exception {
    public ApiException(String message, Throwable cause) {
        super(message, cause);
    }

    public String errorMessage() {
        return getMessage();
    }
}
