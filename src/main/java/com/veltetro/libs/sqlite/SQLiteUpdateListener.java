package com.veltetro.libs.sqlite;

/**
 * A custom SQLite update listener for JDBC.
 */
public interface SQLiteUpdateListener {

	/**
	 * Represents an update on a row from insert, delete, and update operations.
	 */
	enum Type {
		/**
		 * SQL statement is an insert.
		 */
		INSERT,
		/**
		 * SQL statement is a delete.
		 */
		DELETE,
		/**
		 * SQL statement is an update.
		 */
		UPDATE
	}

	/**
	 * Called from insert, update, and delete operations on a table.
	 *
	 * @param type The type of update performed.
	 * @param database The database that was updated.
	 * @param table The name of the table that was updated.
	 * @param rowId The ID of the affected row.
	 */
	void onUpdate(
		final Type type,
		final String database,
		final String table,
		final long rowId
	);
}
