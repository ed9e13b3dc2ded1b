/*
 * A growable list of objects backed by an array that starts with ten slots. size counts the slots
 * in use. add grows the array through ensureCapacity before it stores a value, and lookups scan
 * only the first size entries, matching null by identity and other values by equals.
 */
package unnamed;

public final class ObjectList {
    public Object[] elements = new Object[10];
    public int capacityIncrement = 0;
    public int size;

    private int indexOfFrom(Object value, int index) {
        int idx;
        if (value == null) {
            idx = index;
            while (idx < this.size) {
                if (this.elements[idx] == null) {
                    return idx;
                }
                idx++;
            }
        } else {
            idx = index;
            while (idx < this.size) {
                if (value.equals(this.elements[idx])) {
                    return idx;
                }
                idx++;
            }
        }
        return -1;
    }

    private static Object[] copyArray(Object[] source, int newLength) {
        Object[] output = new Object[newLength];
        System.arraycopy(source, 0, output, 0, Math.min(source.length, newLength));
        return output;
    }

    /**
     * The array grows only when needed. A positive capacityIncrement adds that many slots;
     * otherwise the length doubles, and minCapacity wins if it is larger. From length 10, needing
     * 11 gives 20, or 15 with an increment of 5, while needing 25 gives 25.
     */
    private void ensureCapacity(int minCapacity) {
        int oldLength;
        int newLength;
        int currentLength = this.elements.length;
        if (minCapacity > currentLength) {
            if (capacityIncrement > 0) {
                oldLength = currentLength + capacityIncrement;
            } else {
                oldLength = currentLength * 2;
            }
            if (oldLength >= minCapacity) {
                newLength = oldLength;
            } else {
                newLength = minCapacity;
            }
            this.elements = ObjectList.copyArray(this.elements, newLength);
        }
    }

    public final Object get(int index) {
        if (index < this.size) {
            return this.elements[index];
        }
        // A negative index passes this check and fails on the array access instead.
        throw new ArrayIndexOutOfBoundsException(new StringBuffer(String.valueOf(index)).append(" >= ").append(this.size).toString());
    }

    public final void clear() {
        for (int index = 0; index < this.size; ++index) {
            // Nulling the used slots drops their references, while the array keeps its length.
            this.elements[index] = null;
        }
        this.size = 0;
    }

    public final int indexOf(Object value) {
        return this.indexOfFrom(value, 0);
    }

    @Override
    public final String toString() {
        return super.toString();
    }

    public final void add(Object value) {
        this.ensureCapacity(this.size + 1);
        this.elements[this.size++] = value;
    }

    @Override
    public final int hashCode() {
        return super.hashCode();
    }
}
