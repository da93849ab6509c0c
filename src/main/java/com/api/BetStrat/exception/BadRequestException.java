/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.api.BetStrat.exception;

public class BadRequestException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BadRequestException(final String message) {
		super(message);
	}

}
