/*
 * Unchecked exception holding only a message, thrown without declaration.
 */
package com.api.BetStrat.exception;

public class NoNextMatchException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NoNextMatchException(final String message) {
		super(message);
	}

}
