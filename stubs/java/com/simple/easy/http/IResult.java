/*
 * Stand-in for the app's outside HTTP helper (com.simple.easy.http), written from its callers:
 * what a request hands back. parsedBean turns the reply body into the result, onSuccess takes it
 * on the main thread, fail takes the HTTP status (or -1) and the exception.
 */
package com.simple.easy.http;

public interface IResult<T> {

	T parsedBean(String body) throws Exception;

	void onSuccess(T result);

	void fail(int statusCode, Exception e);
}
