import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

// The game's font. Its glyph pictures are not in the project, so it measures and draws with a device font.
public final class BitmapFont
{
	private final Font font;

	public BitmapFont(Font font)
	{
		this.font = font;
	}

	public int getHeight()
	{
		return font.getHeight();
	}

	// '\u0002' is the 1-pixel filler; the item mark '\u000b' and '\n' take no room
	public int charWidth(char c)
	{
		return c == '\u0002' ? 1 : c == '\u000b' || c == '\n' ? 0 : font.charWidth(c);
	}

	public int charsWidth(char[] chars)
	{
		int width = 0;
		for (int i = 0; i < chars.length; i++)
		{
			width += charWidth(chars[i]);
		}
		return width;
	}

	public int stringWidth(String text)
	{
		return charsWidth(text.toCharArray());
	}

	// {text, line starts, line lengths, line widths}: lines break at '\n' and at the last space that fits in width
	public char[][] wrap(String text, int width)
	{
		char[] chars = text.toCharArray();
		char[][] lines = {chars, new char[chars.length], new char[chars.length], new char[chars.length]};
		int count = 0;
		for (int start = 0; start < chars.length; count++)
		{
			int end = start, lineWidth = 0, space = -1, spaceWidth = 0;
			for (; end < chars.length && chars[end] != '\n'; end++)
			{
				if (chars[end] == ' ')
				{
					space = end;
					spaceWidth = lineWidth;
				}
				lineWidth += charWidth(chars[end]);
				if (lineWidth > width && space >= 0)
				{
					end = space;
					lineWidth = spaceWidth;
					break;
				}
			}
			lines[1][count] = (char)start;
			lines[2][count] = (char)(end - start);
			lines[3][count] = (char)lineWidth;
			start = end + 1;
		}
		for (int i = 1; i < 4; i++)
		{
			char[] trimmed = new char[count];
			System.arraycopy(lines[i], 0, trimmed, 0, count);
			lines[i] = trimmed;
		}
		return lines;
	}

	public void drawChars(Graphics g, char[] chars, int offset, int length, int x, int y)
	{
		g.setFont(font);
		for (int end = offset + length; offset < end; offset++)
		{
			if (chars[offset] > ' ') g.drawChar(chars[offset], x, y, Graphics.TOP | Graphics.LEFT);
			x += charWidth(chars[offset]);
		}
	}
}
