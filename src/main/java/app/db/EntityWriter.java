package app.db;

import androidx.room.h_2;

import sqlite.SqlStatement;

// Write record to DB (abstract, must extend and implement bind())
public abstract class EntityWriter<T> extends SharedStatement{
	
	public EntityWriter(h_2 exDb) {
		super(exDb);
	}
	
	// Write to DB
	public final void write(T obj)
	{
		// Acquire the shared statement for object T
		SqlStatement stmt = acquire();
		
		// Bind data to statement and execute it
		try
		{
			// bind() must fill every parameter before execute(); if either throws, the finally
			// block still hands the statement back.
			bind(stmt, obj);
			stmt.execute();
		}
		finally
		{
			// Release the statement
			release(stmt);
		}
	}
	
	// Implement binding data of object T to ouput statement
	protected abstract void bind(SqlStatement stmt, T obj);
	
}
