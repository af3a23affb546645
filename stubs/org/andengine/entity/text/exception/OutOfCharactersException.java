package org.andengine.entity.text.exception;

/** Stand-in for AndEngine GLES2's OutOfCharactersException: a text set longer than its buffer. */
public class OutOfCharactersException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OutOfCharactersException(final String pMessage) {
		super(pMessage);
	}
}
