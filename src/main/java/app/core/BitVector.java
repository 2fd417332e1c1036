package app.core;

import java.util.Arrays;
import java.util.BitSet;

/**
 * A bit set of a fixed size. Unlike {@link BitSet}, the searches return -1 when they reach the
 * end of the vector.
 */
public final class BitVector implements Cloneable {
    private final int size;
    private BitSet bits;

    public BitVector(int size) {
        this(size, new BitSet(size));
    }

    private BitVector(int size, BitSet bits) {
        this.size = size;
        this.bits = bits;
    }

    public static BitVector fromLongs(long[] words) {
        return new BitVector(words.length * 64, BitSet.valueOf(words));
    }

    public static BitVector fromBytes(byte[] bytes) {
        return new BitVector(bytes.length * 8, BitSet.valueOf(bytes));
    }

    public int size() {
        return size;
    }

    public boolean get(int index) {
        return bits.get(index);
    }

    public void set(int index) {
        bits.set(index);
    }

    public void set(int from, int to, boolean value) {
        bits.set(from, to, value);
    }

    public void clear() {
        bits.clear();
    }

    public void or(BitVector other) {
        bits.or(other.bits);
    }

    public int nextSetBit(int from) {
        int next = bits.nextSetBit(from);
        return next < size ? next : -1;
    }

    public int nextClearBit(int from) {
        int next = bits.nextClearBit(from);
        return next < size ? next : -1;
    }

    /** One word per 64 bits of the size, the low bits first. */
    public long[] toLongArray() {
        return Arrays.copyOf(bits.toLongArray(), (size + 63) / 64);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        BitVector copy = (BitVector) super.clone();
        copy.bits = (BitSet) bits.clone();
        return copy;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof BitVector && ((BitVector) obj).bits.equals(bits);
    }

    @Override
    public int hashCode() {
        return bits.hashCode();
    }
}
