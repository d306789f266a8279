package com.garlavo.smartphone.nhl.android.service.exception;

/**
 * Thrown for a document that was fetched but could not be parsed.
 */
public class ParserException extends Exception {
	private static final long serialVersionUID = 1L;

	public ParserException(Throwable cause) {
		super(cause);
	}
}
