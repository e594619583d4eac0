/*
 * Plays a short tone for a note when sound is on, and ignores any playback failure.
 */
import javax.microedition.media.Manager;

public final class Media
{
	public static boolean interrupted;

	public static void play(int note)
	{
		if (Settings.soundEnabled)
		{
			try
			{
				Manager.playTone(note, 100, 80);
			}
			catch (Exception e) { /*ignore*/ }
		}
	}
}
