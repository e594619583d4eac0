/*
 * Keeps byte records in record stores named "store" followed by a number. Each call opens the
 * store, does its work and closes it again.
 */
import javax.microedition.rms.RecordStore;

public final class Storage
{
	public static boolean exists(int store)
	{
		String[] names = RecordStore.listRecordStores();
		for (int i = 0; names != null && i < names.length; i++)
		{
			if (names[i].equals("store" + store)) return true;
		}
		return false;
	}

	public static byte[] read(int store, int record)
	{
		// Starts empty, so a missing store or record, or any failure, returns an empty array
		// rather than null.
		byte[] data = new byte[0];
		try
		{
			RecordStore rs = RecordStore.openRecordStore("store" + store, false);
			data = rs.getRecord(record);
			rs.closeRecordStore();
		}
		catch (Exception e) { /*ignore*/ }
		return data;
	}

	public static void write(int store, int record, byte[] data)
	{
		try
		{
			RecordStore rs = RecordStore.openRecordStore("store" + store, true);
			// A record number above the store's record count is appended instead of set.
			if (rs.getNumRecords() < record)
			{
				rs.addRecord(data, 0, data.length);
			}
			else
			{
				rs.setRecord(record, data, 0, data.length);
			}
			rs.closeRecordStore();
		}
		catch (Exception e) { /*ignore*/ }
	}

	public static void delete(int store)
	{
		try
		{
			RecordStore.deleteRecordStore("store" + store);
		}
		catch (Exception e) { /*ignore*/ }
	}
}
