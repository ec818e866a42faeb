/*
 * Outcome of a request: a success flag with data, or an error code and message.
 */
package net.rentarex;

/**
 * 接口返回结果通用类
 */
public final class Result<T> {
	public String message;
	public T data;
    public boolean success;
	public int code;

	/**
	 * Leaves data untouched and returns this for chaining.
	 */
	public final Result<T> setError(int errorCode, String errorMsg) {
        success = false;
        code = errorCode;
        message = errorMsg;
        return this;
	}
}
