import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public final class Localization
{
	// shows "#id" in place of each text, so that untranslated places show
	public static boolean testMode;
	public static boolean suspended;
	private static String[] texts;

	// reads /strings_<locale>.txt, one text a line, or the English texts when there is no such file
	public static void setLocale(String locale)
	{
		// Falls back to the English file when the locale has none.
		InputStream in = Localization.class.getResourceAsStream("/strings_" + locale + ".txt");
		if (in == null) in = Localization.class.getResourceAsStream("/strings_en.txt");
		Vector lines = new Vector();
		try
		{
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			StringBuffer line = new StringBuffer();
			for (int c; (c = reader.read()) >= 0;)
			{
				// Only text ending in '\n' becomes a line, so a last line needs its newline; a
				// '\r' stays in the text.
				if (c == '\n')
				{
					lines.addElement(line.toString());
					line.setLength(0);
				}
				else
				{
					line.append((char)c);
				}
			}
			reader.close();
		}
		catch (IOException e) { /*ignore*/ }
		texts = new String[lines.size()];
		lines.copyInto(texts);
	}

	public static String get(int id)
	{
		// In test mode the table is not read, so any id works.
		return testMode ? "#" + id : texts[id];
	}
}
