/*
 * Unchecked exception that carries only a message and needs no throws clause.
 */
package com.api.BetStrat.exception;

public class InternalServerErrorException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public InternalServerErrorException(final String message) {
		super(message);
	}

}
