/*
 * Holds the high-score table as parallel name and score arrays. reset parses defaultScores. load
 * and save use a count byte followed by each name and score.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

// the high-score table
public final class SaveData
{
	// "name,score,name,score,..."
	public static String defaultScores;
	public static String[] names;
	public static int[] scores;

	public static void reset()
	{
		Vector parts = new Vector();
		// Splits on commas. The test start <= length makes the last part count. Example:
		// "ANN,5000" gives "ANN" at 0–3 and then "5000" after start 4 finds no comma.
		for (int start = 0, end; start <= defaultScores.length(); start = end + 1)
		{
			end = defaultScores.indexOf(',', start);
			if (end < 0) end = defaultScores.length();
			parts.addElement(defaultScores.substring(start, end));
		}
		// Halving drops an odd trailing part, and a score that is not a number throws.
		names = new String[parts.size() / 2];
		scores = new int[names.length];
		for (int i = 0; i < names.length; i++)
		{
			names[i] = (String)parts.elementAt(2 * i);
			scores[i] = Integer.parseInt((String)parts.elementAt(2 * i + 1));
		}
	}

	public static void load(DataInputStream io) throws IOException
	{
		String[] loadedNames = new String[io.readUnsignedByte()];
		int[] loadedScores = new int[loadedNames.length];
		for (int i = 0; i < loadedNames.length; i++)
		{
			loadedNames[i] = io.readUTF();
			loadedScores[i] = io.readInt();
		}
		// The arrays are replaced only after the whole table has been read, so a failed read
		// leaves the old table.
		names = loadedNames;
		scores = loadedScores;
	}

	public static void save(DataOutputStream io) throws IOException
	{
		// The count goes out as a single byte and is read back unsigned, so 0 to 255 entries
		// round-trip.
		io.writeByte(names.length);
		for (int i = 0; i < names.length; i++)
		{
			io.writeUTF(names[i]);
			io.writeInt(scores[i]);
		}
	}
}
