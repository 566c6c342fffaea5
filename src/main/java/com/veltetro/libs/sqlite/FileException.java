package com.veltetro.libs.sqlite;

/**
 * This exception is thrown when SQLite encounters a file error.
 */
public class FileException extends Exception {
	/**
	 * Carries only a message. No cause is chained.
	 */
	public FileException(String msg) {
		super(msg);
	}
}
