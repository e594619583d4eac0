public final class ListBuilder
{
	// {the items without the null entries, each one's width with padding}
	public static Object[] build(String[] list, int padding)
	{
		// The first pass counts, so null entries leave no gaps in the arrays.
		int count = 0;
		for (int i = 0; i < list.length; i++)
		{
			if (list[i] != null) count++;
		}
		String[] items = new String[count];
		int[] sizes = new int[count];
		count = 0;
		for (int i = 0; i < list.length; i++)
		{
			if (list[i] != null)
			{
				items[count] = list[i];
				sizes[count++] = TextMenu.metrics.stringWidth(list[i]) + padding;
			}
		}
		return new Object[]{items, sizes};
	}
}
