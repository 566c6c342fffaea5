/*
 * Abstract pooled connection whose listener add and remove methods do nothing, so statement event
 * listeners passed in are not kept.
 */
package com.veltetro.libs.sqlite.jdbc4;

import javax.sql.PooledConnection;
import javax.sql.StatementEventListener;

/**
 * JDBC 4 Pooled SQLiteConnection.
 */
public abstract class JDBC4PooledConnection implements PooledConnection
{
    @Override
    public void addStatementEventListener(StatementEventListener listener) { }

    @Override
    public void removeStatementEventListener(StatementEventListener listener) { }
}
