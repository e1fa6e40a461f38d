/*
 * A request whose execute runs it and returns its result of type A.
 */
package com.fendelia.lib.api.base;

/**
 * 一个可执行的请求
 */
public interface Api<A> {
    A execute();
}
