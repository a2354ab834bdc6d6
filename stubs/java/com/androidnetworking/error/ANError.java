// Stand-in for Fast Android Networking's request error: every request ends with one, since nothing is sent.
package com.androidnetworking.error;

public class ANError extends Exception {
    private final int errorCode;
    private final String errorBody;

    public ANError(String errorDetail) {
        super(errorDetail);
        this.errorCode = 0;
        this.errorBody = null;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorBody() {
        return errorBody;
    }
}
