package com.veltetro.libs.sqlite;

/**
 * This exception is thrown when the library cannot load the appropriate binary
 * for the system.
 */
public class NativeLibraryNotFoundException extends Exception {
	/**
	 * The cause text becomes the message. No Throwable cause is chained.
	 */
	public NativeLibraryNotFoundException(String cause) {
		super(cause);
	}
}
