/*
 * Exercises SparseObjectPool through a counting subclass in both of its modes. In dense mode each
 * position has its own slot. In sparse mode positions share slots by position modulo the capacity,
 * and a newcomer releases the slot's old object. Each test checks, through the create count and
 * the recorded release order, what get, removeRange, truncate, clear and growing create and
 * release.
 */
package com.mivorio.dev784524.app956044;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class SparseObjectPoolTest {
  /** Creates plain objects, counting them, and records every released object in order. */
  private static final class Pool extends SparseObjectPool<Object> {
    /**
     * Counts create calls, so a test can prove that a second get for a position reused the pooled
     * object.
     */
    int created;
    /**
     * Kept in call order, because the assertions compare whole lists.
     */
    final List<Object> released = new ArrayList<>();

    @Override
    protected Object create() {
      created++;
      return new Object();
    }

    @Override
    protected void release(Object object) {
      released.add(object);
    }

    @Override
    protected Object[] newArray(int size) {
      // Supplies the typed backing array, since a generic T[] cannot be created directly in Java.
      return new Object[size];
    }
  }

  /** Dense mode: size 16 fits within max(16, 32); capacity 16. */
  private static Pool dense() {
    Pool pool = new Pool();
    pool.reserve(16, 16);
    return pool;
  }

  /** Sparse mode: size 100 is above max(8, 32); capacity 8. */
  private static Pool sparse() {
    Pool pool = new Pool();
    pool.reserve(8, 100);
    return pool;
  }

  @Test
  public void getReturnsThePooledObjectAndTheSameOneForTheSamePosition() {
    Pool dense = dense();
    Object a = dense.get(3);
    assertSame(a, dense.get(3));
    assertEquals(1, dense.created);

    Pool sparse = sparse();
    Object b = sparse.get(42);
    assertSame(b, sparse.get(42));
    assertEquals(1, sparse.created);
    assertTrue(sparse.released.isEmpty());

    sparse.get(50); // 50 % 8 == 42 % 8: same slot, other position
    // Both positions map to slot 2, so only b is released; the new object for 50 stays pooled.
    assertEquals(Arrays.asList(b), sparse.released);
  }

  @Test
  public void removeRangeReleasesExactlyPositionUpToPositionPlusCount() {
    Pool dense = dense();
    Object[] d = new Object[8];
    for (int i = 0; i < 8; i++) d[i] = dense.get(i);
    // Releases positions 2, 3 and 4: count entries starting at position.
    dense.removeRange(2, 3);
    assertEquals(Arrays.asList(d[2], d[3], d[4]), dense.released);

    Pool sparse = sparse();
    Object[] s = new Object[6];
    for (int i = 0; i < 6; i++) s[i] = sparse.get(40 + i); // slots 0..5
    // Positions 41, 42 and 43 sit in slots 1 to 3, so 40, 44 and 45 stay pooled.
    sparse.removeRange(41, 3);
    assertEquals(Arrays.asList(s[1], s[2], s[3]), sparse.released);

    Pool past = dense();
    past.get(0);
    Object p5 = past.get(5);
    past.removeRange(2, 20); // runs past the array's end
    // Position 0 lies below the range and positions 2 to 4 and 6 to 15 are empty, so the call
    // releases only p5 and does not throw.
    assertEquals(Arrays.asList(p5), past.released);
  }

  @Test
  public void releasedObjectsAreNotHandedOutOrReleasedAgain() {
    Pool pool = dense();
    Object a = pool.get(3);
    // Releases a, so the next get must create a new object.
    pool.clear();
    Object b = pool.get(3);
    assertNotSame(a, b);
    pool.clear();
    // The second clear releases only b, so a is never released twice.
    assertEquals(Arrays.asList(a, b), pool.released);
  }

  @Test
  public void truncateReleasesTheEntriesFromTheNewSizeOn() {
    Pool dense = dense();
    Object d2 = dense.get(2);
    Object d5 = dense.get(5);
    Object d9 = dense.get(9);
    // Positions 5 and 9 are at or above the new size and are released; position 2 stays.
    dense.truncate(5);
    assertEquals(Arrays.asList(d5, d9), dense.released);

    Pool sparse = sparse();
    Object s2 = sparse.get(2);
    Object s5 = sparse.get(5);
    Object s6 = sparse.get(6);
    // With capacity 8, positions 2, 5 and 6 occupy slots 2, 5 and 6; 5 and 6 are released.
    sparse.truncate(5);
    assertEquals(Arrays.asList(s5, s6), sparse.released);
  }

  @Test
  public void growingKeepsTheEntries() {
    Pool dense = dense();
    Object d1 = dense.get(1);
    Object d7 = dense.get(7);
    dense.ensureCapacity(20); // grows to 24
    // Position 19 needs the grown capacity; before the growth the pool held only 16.
    dense.get(19);
    assertSame(d1, dense.get(1));
    assertSame(d7, dense.get(7));

    Pool sparse = sparse();
    Object s3 = sparse.get(3);
    Object s13 = sparse.get(13); // slot 5 of 8
    sparse.reserve(20, 100); // grows to 24; 13 moves to slot 13
    sparse.get(21); // slot 5 of 8 before, its own slot now
    assertSame(s3, sparse.get(3));
    assertSame(s13, sparse.get(13));
    // Nothing was released, so growing moved 13 instead of dropping it, and 21 did not evict 13
    // from slot 5.
    assertTrue(sparse.released.isEmpty());
  }
}
