package app.core;

/**
 * A set of the constants of one enum, packed in an int: bit n stands for the constant of ordinal n.
 */
public class EnumBitSet<E extends Enum<E>> {
    private final int bits;

    public EnumBitSet(Class<E> type) {
        this(type, 0);
    }

    public EnumBitSet(Class<E> type, int bits) {
        this.bits = bits;
    }
}
