package com.dx168.framework.dxrpc;

/**
 * The raw content of a response, handed on unparsed.
 */
public class Response<T> {
    private final String content;

    public Response(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
