/**
 * Counts down millisecond timers by id, and id 0 is the only one. tick subtracts the elapsed time
 * and reports expiry, and isActive tells whether any time remains.
 */
public final class Timers
{
	private static final int[] remaining = new int[1];

	public static void start(int id, int millis)
	{
		remaining[id] = millis;
	}

	public static boolean tick(int id, int dt)
	{
		return (remaining[id] -= dt) <= 0;
	}

	public static boolean isActive()
	{
		for (int i = 0; i < remaining.length; i++)
		{
			if (remaining[i] > 0) return true;
		}
		return false;
	}
}
