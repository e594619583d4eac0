/**
 * Reads a setting as on only for exactly "1" or "true"; null counts as off.
 */
public final class Config
{
	public static boolean isEnabled(String value)
	{
		return "1".equals(value) || "true".equals(value);
	}
}
