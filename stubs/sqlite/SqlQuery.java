// Stand-in for the outside SQLite library's query interface (SQL text with its bind values).
package sqlite;

public interface SqlQuery {
	String getSql();

	void bindTo(SqlProgram program);
}
