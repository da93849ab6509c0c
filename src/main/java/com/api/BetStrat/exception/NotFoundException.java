/*
 * Unchecked exception holding only a message, thrown without declaration.
 */
package com.api.BetStrat.exception;

public class NotFoundException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public NotFoundException(final String message) {
		super(message);
	}

}
