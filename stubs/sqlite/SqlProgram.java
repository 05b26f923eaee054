// Stand-in for the outside SQLite library's program interface (a statement that takes bind values).
package sqlite;

public interface SqlProgram {
	void bindNull(int index);

	void bindLong(int index, long value);

	void bindDouble(int index, double value);

	void bindString(int index, String value);

	void bindBlob(int index, byte[] value);

	void close();
}
