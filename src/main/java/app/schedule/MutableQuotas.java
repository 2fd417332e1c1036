/*
 * Quotas with a per-day setter, plus a copy constructor that copies another instance's counts.
 */
package app.schedule;

public final class MutableQuotas extends Quotas
{
	public MutableQuotas()
	{
	}

	public void setQuota(Day day, int quota)
	{
		counts[day.index()] = quota;
	}

	public MutableQuotas(Quotas other)
	{
        super(other);
    }

}
