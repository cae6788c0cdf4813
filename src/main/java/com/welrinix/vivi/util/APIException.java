package com.welrinix.vivi.util;

/**
 * A reply of the server whose code is not 0, with the server's message.
 */
public class APIException extends RuntimeException {
    public int code;
    public String message;

    public APIException(int code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }
}
