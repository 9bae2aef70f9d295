package com.mivorio.dev784524.app956044;

import java.util.Arrays;

/**
 * Keeps pooled objects in an array. In dense mode, a position is its own array index. In sparse
 * mode, where positions is not null, a position is stored at position modulo capacity, and
 * positions records which position occupies each slot (-1 means the slot is empty).
 */
public abstract class SparseObjectPool<E> {
  private final int minCapacity = 8;
  private final int denseThreshold = 32;

  private E[] elements;

  private int[] positions;

  private int size;

  private void resize(int newCapacity)
  {
    // In sparse mode, each entry is placed again at pos % newCapacity. Objects in slots marked -1
    // are released. When two positions land on the same slot, the later one overwrites the
    // earlier, which is released.
    if (positions != null) {
      if (elements == null || elements.length < positions.length) {
        throw new IllegalStateException("positions.length > elements.length");
      }
      E[] newElements = newArray(newCapacity);
      int[] newPositions = new int[newCapacity];
      Arrays.fill(newPositions, -1);
      int pos;
      int index;
      for (int i = 0; i < positions.length; i++) {
        pos = positions[i];
        if (pos != -1) {
          // Example: with a new capacity of 16, position 40 lands at index 8.
          index = pos % newCapacity;
          if (newElements[index] != null) {
            release(newElements[index]);
          }
          newElements[index] = elements[i];
          newPositions[index] = pos;
        } else if (elements[i] != null) {
          release(elements[i]);
        }
      }

      elements = newElements;
      positions = newPositions;
    } else if (elements != null) {
      // In dense mode, existing elements keep their indices; the new array must be at least as
      // long as the old one.
      E[] newElements = newArray(newCapacity);
      System.arraycopy(elements, 0, newElements, 0, elements.length);
      elements = newElements;
    }
  }

  protected abstract E create();

  public final void reserve(int preferSize, int newSize)
  {
    if (elements != null && preferSize > elements.length) {
      // Capacity is rounded up to the next multiple of 8 strictly above the request. For example,
      // a request of 20 gives 24, and a request of 16 gives 24.
      resize(minCapacity * (preferSize / minCapacity + 1));
    }

    if (elements == null) {
      // Dense mode is chosen when the size fits within max(preferSize, 32). Otherwise a sparse
      // array of at least 8 slots is created.
      if (newSize <= Math.max(preferSize, denseThreshold)) {
        elements = newArray(Math.max(newSize, preferSize));
        positions = null;
      } else {
        preferSize = Math.max(preferSize, minCapacity);
        elements = newArray(preferSize);
        positions = new int[preferSize];
        Arrays.fill(positions, -1);
      }
    }
    size = newSize;
  }

  protected abstract void release(E object);

  protected abstract E[] newArray(int size);

  public final void clear()
  {
    // Objects are released and dropped, so get creates new ones and nothing is released twice.
    for (E o : elements) {
      if (o != null) {
        release(o);
      }
    }
    Arrays.fill(elements, null);
    if (positions != null) {
      Arrays.fill(positions, -1);
    }
  }

  public final void ensureCapacity(int capacity)
  {
    // Same growth and first-allocation rules as reserve, using the current size.
    if (elements != null && capacity > elements.length) {
      resize(minCapacity * (capacity / minCapacity + 1));
    }

    if (elements == null) {
      if (size <= Math.max(capacity, denseThreshold)) {
        elements = newArray(Math.max(size, capacity));
        positions = null;
      } else {
        capacity = Math.max(capacity, minCapacity);
        elements = newArray(capacity);
        positions = new int[capacity];
        Arrays.fill(positions, -1);
      }
    }
  }

  public final void removeRange(int position, int count)
  {
    if (positions != null) {
      int end = position + count;
      for (int i = 0; i < elements.length; i++) {
        int pos = positions[i];
        // The range runs from position itself up to, but not including, end.
        if (pos >= position && pos < end) {
          if (elements[i] != null) {
            release(elements[i]);
          }
          elements[i] = null;
          positions[i] = -1;
        }
      }
    } else if (elements.length >= count || position > 0) {
      // Dense mode releases indices from position up to the end of the range, capped at the array
      // length; a range from 0 that covers the whole array clears it.
      int end = Math.min(position + count, elements.length);
      for (int i = position; i < end; i++)
        if (elements[i] != null) {
          release(elements[i]);
          elements[i] = null;
        }
    }
    else {
      clear();
    }
  }

  public final E get(int position)
  {
    // Allocates backing storage on first use; when the array already exists, this only refreshes
    // the size.
    reserve(elements != null ? elements.length : minCapacity, size);

    if (elements != null) {
      if (elements.length >= size) {
        // Dense mode creates objects lazily at the exact index. Sparse mode creates them at index
        // position modulo the array length.
        if (elements[position] == null)
          elements[position] = create();
      }
      else {
        int index = position % elements.length;
        if (elements[index] == null) {
          elements[index] = create();
        } else if (positions == null || positions[index] != position) {
          release(elements[index]);
        }
        if (positions != null) {
          positions[index] = position;
        }
      }
      // Both paths return the pooled object; in dense mode position % length is position.
      return elements[position % elements.length];
    }
    return null;
  }

  public final void truncate(int size)
  {
    if (elements != null)
      removeRange(size, elements.length - size);
  }
}
