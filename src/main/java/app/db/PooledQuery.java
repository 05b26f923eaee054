/*
 * Reusable holder of an SQL string and its bound argument values, lent from a static pool keyed by
 * capacity. obtain takes the smallest pooled object whose capacity is at least the requested one,
 * or builds a new one, then sets its SQL and argument count. The bind methods record each value
 * and its type by 1-based index, and bindTo replays the first argCount recorded values onto
 * another SqlProgram. release puts the object back in the pool. Pool access is synchronized on
 * POOL, but an object's own arrays are not.
 */
package app.db;

import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import sqlite.SqlProgram;
import sqlite.SqlQuery;

/**
 * 可循環使用的query物件，其內部包含Sql敘述以及Binding的values<br/>
 * 使用完畢後以release()放回物件池
 */
public class PooledQuery implements SqlQuery, SqlProgram {
	// Bind參數的型態
	private static final int Ql_PreparedStatNullTypeID = 1;
	private static final int Ql_PreparedStatLongTypeID = 2;
	private static final int Ql_PreparedStatDoubleTypeID = 3;
	private static final int Ql_PreparedStatTextTypeID = 4;
	private static final int Ql_PreparedStatRawTypeID = 5;
	
	/**
	 * Keyed by capacity, so the pool holds at most one object per capacity; a put with an equal
	 * key replaces the stored object.
	 */
	static final TreeMap<Integer, PooledQuery> POOL = new TreeMap<Integer, PooledQuery>();
	private volatile String sql;
	// 每一個Bind參數的型態，index從1開始(0不使用)
	private final int[] argTypes;
	// 目前要Binding的參數數目
	int argCount;
	/**
	 * Value slots, one array per type; a slot is read only when argTypes at that index names its
	 * type.
	 */
	final long[] longArgs;
	final double[] doubleArgs;
	final String[] stringArgs;
	final byte[][] blobArgs;
	// 物件配置的參數容量
	final int capacity;
	
	// 參數值配置多一個之原因為index是從1開始，所以0不使用
	private PooledQuery(int capacity) {
		this.capacity = capacity;
		this.argTypes = new int[capacity + 1];
		this.longArgs = new long[capacity + 1];
		this.doubleArgs = new double[capacity + 1];
		this.stringArgs = new String[capacity + 1];
		this.blobArgs = new byte[capacity + 1][];
	}
	/**
	 * 請求從物件池取得一PooledQuery物件(沒有就new一個)<p/>
	 * @param capacity 所需目標capacity
	 */
	public static PooledQuery obtain(String sql, int capacity) {
		synchronized (POOL) {// 不能允許兩邊同時使用
			// ceilingEntry picks the smallest capacity not below the request: with pooled
			// capacities 4 and 8, a request for 5 gets the 8 object, whose argCount becomes 5.
			Map.Entry<Integer, PooledQuery> entry = POOL.ceilingEntry(capacity);
			if (entry != null) {
				// Removed while the lock is held, so no other caller can take the same object.
				POOL.remove(entry.getKey());
				PooledQuery add = entry.getValue();
				add.init(sql, capacity);
				return add;
			}
		}
		// 代表不能用舊有記憶體，只能再去作成物件
		PooledQuery add = new PooledQuery(capacity);
		add.init(sql, capacity);
		return add;
	}
	
	/**
	 * 物件池超過15個時，移除capacity最大的物件，只保留10個
	 */
	private static void trimPool()
	{
		if(POOL.size() > 15)
		{
			// Example: 16 entries gives rm = 6, so the six largest capacities are dropped through
			// the descending key view, leaving 10.
			int rm = POOL.size()- 10;
			Iterator<Integer> keyIt = POOL.descendingKeySet().iterator();
			while (rm-- > 0) {
				keyIt.next();
				keyIt.remove();
			}
		}
	}
	
	/**
	 * Initializes internal data structures
	 * 
	 * @param query
	 *            The SQLite query
	 * @param columnCount
	 *            The number of arguments to bind
	 */
	void init(String query, int columnCount) {
		sql = query;
		// argCount, not capacity, bounds the loop in bindTo.
		argCount = columnCount;
	}
	@Override
	public void bindLong(int index, long value) {
		argTypes[index] = Ql_PreparedStatLongTypeID;
		longArgs[index] = value;
	}
	@Override
	public void bindBlob(int index, byte[] value) {
		argTypes[index] = Ql_PreparedStatRawTypeID;
		blobArgs[index] = value;
	}
	@Override
	public void bindTo(SqlProgram binder) {
		// Index 0 is skipped; a slot whose type is 0 (never bound) matches no case, and nothing is
		// bound for it.
		for (int i = 1; i <= argCount; ++i){
			switch (argTypes[i]){
			case Ql_PreparedStatDoubleTypeID : binder.bindDouble(i, doubleArgs[i]); break;
			case Ql_PreparedStatLongTypeID : binder.bindLong(i, longArgs[i]); break;
			case Ql_PreparedStatTextTypeID : binder.bindString(i, stringArgs[i]); break;
			case Ql_PreparedStatRawTypeID : binder.bindBlob(i, blobArgs[i]); break;
			case Ql_PreparedStatNullTypeID : binder.bindNull(i); break;
			}
		}
		
	}
	@Override
	public String getSql() {
		return sql;
	}
	@Override
	public void close() {
		// do nothing
	}
	@Override
	public void bindString(int index, String value) {
		argTypes[index] = Ql_PreparedStatTextTypeID;
		stringArgs[index] = value;
	}
	/**
	 * After this the object must not be used, since a later obtain may hand it to another caller.
	 */
	public void release() {
		synchronized (POOL) {// 不能允許兩邊同時使用
			// 取現用元件capacity大小為key, value同時加入
			POOL.put(capacity, this);
			// Trimming runs under the same lock as the put.
			trimPool();
		}
	}
	@Override
	public void bindDouble(int index, double value) {
		argTypes[index] = Ql_PreparedStatDoubleTypeID;
		doubleArgs[index] = value;
	}
	@Override
	public void bindNull(int index) {
		// Only the type changes; the old value stays in its slot, but bindTo ignores it.
		argTypes[index] = Ql_PreparedStatNullTypeID;
	}
}
