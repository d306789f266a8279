package com.garlavo.smartphone.nhl.android.service.exception;

/**
 * Thrown for any failure to reach a server or an HTTP status other than 404 of 300 or more.
 */
public class ConnectionException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConnectionException(Throwable cause) {
		super(cause);
	}
}
