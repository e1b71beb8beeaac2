/*
 * Checked error for a failed response conversion, carrying either a message or a cause.
 */
package com.dx168.framework.dxrpc;

public class ConvertException extends Exception {

    public ConvertException(String message) {
        super(message);
    }

    public ConvertException(Throwable cause) {
        super(cause);
    }
}
