/*
 * Holds one integer quota per weekday in a seven-slot array indexed by Day.index(). Equality and
 * hashing are based on the array contents.
 */
package app.schedule;

import java.util.Arrays;

public class Quotas {
    /**
     * Shared instance whose seven counts are all zero.
     */
    public static final Quotas EMPTY = new Quotas();

    protected final int[] counts;

	public Quotas() {
        this.counts = new int[7];
    }

	public int countFor(Day day) {
        return this.counts[day.index()];
    }

	@Override
	public boolean equals(Object obj) {
        if (this == obj) return true;
		if (!(obj instanceof Quotas)) return false;
        Quotas other = (Quotas) obj;
		return Arrays.equals(this.counts, other.counts);
    }

	@Override
	public int hashCode() {
        return Arrays.hashCode(this.counts);
    }

	@Override
    public String toString()
    {
        StringBuilder sb = new StringBuilder("Quotas: {\n");
		for (int count : this.counts) {
            sb.append(count);
            sb.append(", ");
        }
        sb.append("}\n");
        return sb.toString();
    }

	/**
	 * Copies the other instance's counts into a fresh array, so a later setQuota on either
	 * instance does not change the other.
	 */
	protected Quotas(Quotas other) {
        this.counts = new int[7];
		System.arraycopy(other.counts, 0, counts, 0, other.counts.length);
    }
}
