public final class Settings
{
	// sound on or off
	public static boolean soundEnabled;

	// while the sound prompt is up, the setting follows the highlighted answer (Yes is the first)
	public static void prepare()
	{
		// Any index but 0 turns sound off.
		soundEnabled = TextMenu.selectedIndex == 0;
	}
}
