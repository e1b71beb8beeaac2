/*
 * Turns a response's raw content string into an object of the given reflected type.
 */
package com.dx168.framework.dxrpc;

import java.lang.reflect.Type;

public interface ResponseConverter {
    Object convert(Type type, String content) throws ConvertException;
}
