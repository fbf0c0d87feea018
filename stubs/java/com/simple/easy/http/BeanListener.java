/*
 * Stand-in for the app's outside HTTP helper (com.simple.easy.http): the listener the screens
 * subclass for each request.
 */
package com.simple.easy.http;

public abstract class BeanListener<T> implements IResult<T> {
}
