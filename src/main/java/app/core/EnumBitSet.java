package app.core;

/**
 * A set of the constants of one enum, packed in an int: bit n stands for the constant of ordinal n.
 */
public class EnumBitSet<E extends Enum<E>> {
    private final Class<E> type;
    private final int bits;

    public EnumBitSet(Class<E> type) {
        this(type, 0);
    }

    public EnumBitSet(Class<E> type, int bits) {
        this.type = type;
        this.bits = bits;
    }

    /** Whether every set bit stands for a constant of the enum; the empty set is valid. */
    public boolean isValid() {
        return ((bits & 0xFFFFFFFFL) >>> type.getEnumConstants().length) == 0;
    }
}
