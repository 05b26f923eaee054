/*
 * Tests for PooledQuery's static pool, keyed by capacity. A released query is handed back for a
 * later request it can hold, and after sixteen releases only the ten smallest capacities remain.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Before;
import org.junit.Test;

public class PooledQueryTest {
	@Before
	public void emptyPool() {
		// The pool is static and shared by every test, so it is emptied first to keep each test
		// independent.
		PooledQuery.POOL.clear();
	}

	@Test
	public void releasedQueryIsReusedForARequestItCanHold() {
		PooledQuery five = PooledQuery.obtain("select 1", 5);
		five.release();
		PooledQuery.obtain("select 2", 8).release();
		// With capacities 5 and 8 pooled, a request for 3 gets the 5 entry back, now carrying the
		// new SQL and argument count.
		PooledQuery again = PooledQuery.obtain("select ?, ?, ?", 3);
		assertSame(five, again);
		assertEquals("select ?, ?, ?", again.getSql());
		assertEquals(3, again.argCount);
	}

	@Test
	public void poolTrimsItsLargestEntriesPastFifteen() {
		for (int capacity = 1; capacity <= 16; capacity++) {
			PooledQuery.obtain("q", capacity).release();
		}
		// Capacities 1 to 16 go in and keys 1 to 10 stay, so the six largest were dropped.
		assertEquals(10, PooledQuery.POOL.size());
		assertEquals(Integer.valueOf(10), PooledQuery.POOL.lastKey());
	}
}
