package com.garlavo.smartphone.nhl.android.service.exception;

/**
 * Thrown for an HTTP 404: the data asked for does not exist.
 */
public class NotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public NotFoundException(Throwable cause) {
		super(cause);
	}
}
