/*
 * Fixed-size, lossy interning table: each value hashes to a single slot, and an unequal value
 * simply overwrites whatever the slot held.
 */
package BririTra;

public class HashedObjectCache<T> {

    private final T[] table;

    public HashedObjectCache() {
        this(10);
    }

    public HashedObjectCache(int numBits) {
        // 2 << numBits gives 2^(numBits+1) slots, a power of two, so the mask in intern always
        // yields a valid index; the default 10 gives 2048 slots.
        table = (T[]) new Object[2 << numBits];
    }

    /**
     * @param value the value to intern.
     * @return the interned value.
     */
    public T intern(T value) {
        // Masking with length - 1 keeps negative hash codes in range as well.
        int index = value.hashCode() & (table.length - 1);
        Object interned = table[index];
        if (value.equals(interned)) {
            return (T) interned;
        }
        table[index] = value;
        return value;
    }

}
