package com.veltetro.libs.sqlite;

/**
 * A custom SQLite commit listener for JDBC.
 */
public interface SQLiteCommitListener {

	/**
	 * Called before transaction commit.
	 */
	void onCommit();

	/**
	 * Called before transaction rollback.
	 */
	void onRollback();
}
