import javax.microedition.lcdui.Graphics;

public final class TextMenu
{
	public static BitmapFont metrics;
	private static CustomView customPainter;
	
	private static Object[] items;
	static int[] itemSizes;
	private static int[] itemValues;
	private static int timeout;
	
	public static int mode;
	private static int elapsed;
	static char[] topText;
	static char[] bottomText;

	static int originX;
	static int originY;
	static int width;
	private static int height;
	private static int flags;

	public static boolean ready;
	private static int[] layoutOut = new int[2];

	public static int selectedIndex;
	static char[][] wrappedLines;

	static int visibleLines;
	private static int maxScroll;
	static int scrollTop;

	public static boolean needsRedraw = true;
	
	public static void setMode(int newMode)
	{
		mode = newMode;
		ready = false;

		originX = 0;
		originY = 0;
		width = GameEngine.bufferWidth;
		height = GameEngine.bufferHeight;
		flags = 0;

		customPainter = null;
		items = null;
		wrappedLines = null;

		setTexts(null, null);
	}
	
	public static void show(String[] list, int padding, String topText, String bottomText)
	{
		setMode(1);
		Object[] itemsAndSizes = ListBuilder.build(list, padding);
		items = (Object[])itemsAndSizes[0];
		itemSizes = (int[])itemsAndSizes[1];
		
		selectedIndex = 0;
		setTexts(topText, bottomText);
		layout();
	}
	
	private static void setTexts(String topText, String bottomText)
	{
		TextMenu.topText = null;
		TextMenu.bottomText = null;
		if (topText != null) TextMenu.topText = topText.toCharArray();
		if (bottomText != null) TextMenu.bottomText = bottomText.toCharArray();
	}
	
	public static void showText(String text)
	{
		setMode(2);
		items = new String[]{text};
		setTexts(null, null);
		layout();
	}
	
	public static void showMessage(String message)
	{
		setMode(3);
		
		timeout = 0;
		
		setTexts(message, null);
		layout();
	}
	
	public static void showCustom(CustomView painter)
	{
		setMode(4);
		customPainter = painter;
		
		timeout = 3000;
		layout();
	}
	
	public static void showList(String[] items, int[] values)
	{
		setMode(5);
		TextMenu.items = items;
		itemValues = values;
		setTexts(null, null);
		layout();
	}
	
	private static void layout()
	{
		String wrapSource = null;
		switch (mode) {
		case 1:
			StringBuffer sb = new StringBuffer(500);
			for (int i = 0; i < items.length; i++)
			{
				sb.append('\u000b').append(items[i]).append('\n');
			}
			wrapSource = sb.toString();
			break;
		case 2:
			wrapSource = (String)items[0];
			break;
		case 5:
			wrapSource = buildNumberedList();
			break;
		case 3:
			layoutAxes(width, height);
			break;
		case 4:
			layoutAxes(customPainter.getWidth(), customPainter.getHeight());
			break;
		}
		
		if (wrapSource != null) layoutText(wrapSource);
		
		ready = true;
	}
	
	private static String buildNumberedList()
	{
		int spaceWidth = metrics.charWidth(' ');
		StringBuffer result = new StringBuffer(500);

		String[] ordinals = new String[itemValues.length];
		int maxOrdinalWidth = 0;
		for (int i = 0; i < itemValues.length; i++)
		{
			ordinals[i] = String.valueOf(i + 1);
			maxOrdinalWidth = Math.max(maxOrdinalWidth, metrics.stringWidth(ordinals[i]));
		}

		final String ORDINAL_SEPARATOR = ". ";
		int indentWidth = maxOrdinalWidth + metrics.stringWidth(ORDINAL_SEPARATOR);

		for (int i = 0; i < itemValues.length; i++)
		{
			String value = String.valueOf(itemValues[i]);
			int padWidth = width - 4 - 4 - 1
									- indentWidth - metrics.stringWidth((String)items[i]) - metrics.stringWidth(value);
			int ordinalIndent = maxOrdinalWidth - metrics.stringWidth(ordinals[i]);

			for (; --ordinalIndent >= 0; ) result.append('\u0002');
			result.append(ordinals[i]).append(ORDINAL_SEPARATOR).append(items[i]);

			// pad with whole spaces first, then with narrow filler characters
			int j = padWidth / spaceWidth, leftOver = padWidth - (j * spaceWidth);
			for (; --j >= 0; ) result.append(' ');
			for (; --leftOver >= 0; ) result.append('\u0002');
			result.append(value).append('\n');
		}
		return result.toString();
	}
	
	private static void layoutText(String text)
	{
		if (text != null)
		{
			wrappedLines = metrics.wrap(text, width - 4 - 4);
			visibleLines = wrappedLines[1].length;

			int availableHeight = height - 4;
			int labelHeight = (metrics.getHeight() + 2);
			if (topText != null) availableHeight -= labelHeight;
			if (bottomText != null) availableHeight -= labelHeight;
			
			visibleLines = Math.min(visibleLines, availableHeight / metrics.getHeight());
			maxScroll = wrappedLines[1].length - visibleLines + 1;
			scrollTop = 0;
			
			int snugWidth = 0;
			if ((flags & 0x40) != 0)
			{
				for (int i = 0; i < wrappedLines[3].length; i++)
				{
					snugWidth = Math.max(wrappedLines[3][i], snugWidth);
				}
			}
			else
			{
				snugWidth = width;
			}
			layoutAxes(snugWidth + 4 + 4,
					   visibleLines * metrics.getHeight() + 4);
		}
	}
	
	public static void moveSelection(int direction)
	{
		if (mode == 1)
		{
			selectedIndex = (direction + items.length) % items.length;
			
			if (selectedIndex < scrollTop)
				scrollTop = selectedIndex;
			else if (selectedIndex >= scrollTop + visibleLines)
				scrollTop = selectedIndex - visibleLines + 1;
		}
	}
	
	public static void handleKeys(int dt)
	{	
		if (!ready) return;
		
		boolean anyKeyDown = Input.frameKeys != 0;
		boolean upPressed = Input.isKeyDown(256);
		boolean downPressed = Input.isKeyDown(128);
		elapsed += dt;
		
		if (Renderer.screenInfo != null)
		{
			int[] screenParams = (int[]) Renderer.screenInfo[1];

			if (Renderer.state == 26)
			{
				Screens.updatePlay();
				return;
			}
			if (Renderer.state == 39)
			{
				Screens.updatePaused();
				return;
			}
			if (Renderer.state != 30 && Renderer.state != 8 && Renderer.state != 7)
			{
				if (Renderer.state == 18)
				{
					Screens.updateMenu(dt);
				}
			}
			else if (Renderer.demoLeft > 0 && screenParams[2] == -6)
			{
			}
		}
		
		switch (mode)
		{
			case 2:
			case 5:
			{
				if (upPressed)
				{
					scrollTop = Math.max(0, scrollTop - 1);
					return;
				}
				else if (downPressed)
				{
					scrollTop = Math.min(scrollTop + 1, maxScroll - 1);
					return;
				}
			}
			break;
			case 1:
			{
				switch (Renderer.state) {
				case 18:
					if (!Screens.waitingForKey)
					{
						if (Screens.keysArmed)
						{
							if (Screens.waitingForKey)
							{
								if (Input.isKeyDown(256) || Input.isKeyDown(128) || Input.isKeyDown(64) || Input.isKeyDown(32) || Input.isKeyDown(4194304))
								{
									Screens.waitingForKey = false;
									return;
								}
							}
							else if (!Screens.selectionLocked)
							{
								if (upPressed)
								{
									moveSelection(selectedIndex - 1);
									Screens.onSelectionMoved();
									return;
								}
								else if (downPressed)
								{
									moveSelection(selectedIndex + 1);
									Screens.onSelectionMoved();
									return;
								}
							}
						}
						else
						{
							Screens.keysArmed = true;
							return;
						}
					}
					return;
				default:
					if (upPressed)
					{
						moveSelection(selectedIndex - 1);
						return;
					}
					else if (downPressed)
					{
						moveSelection(selectedIndex + 1);
						return;
					}
				}
			}
			break;
			case 4:
			{
				if (!Timers.isActive())
				{
					Timers.start(0, timeout);
				}
				else if (Timers.tick(0, dt) || anyKeyDown)
				{
					mode = 6;
				}
			}
			break;
		}
	}
	
	public static void paint(Graphics g)
	{
		if (Renderer.state == 110) 
		{
			Screens.paintLoading(g);
			return;
		}

		if (!ready)
		{
			return;
		}
		
		if (Renderer.state == 42)
		{
			Settings.prepare();
			Screens.paintSoundPrompt(g);
		}
		else if (Renderer.state != 27 && Renderer.state != 100)
		{
			if (Renderer.screenInfo != null)
			{
				int[] screenParams = (int[]) Renderer.screenInfo[1];

				switch (Renderer.state) {
				case 26:
					ScreenPainter.instance.paintPlay(g);
					return;
				case 39:
					ScreenPainter.instance.paintPaused(g);
					return;
				case 105:
					return;
				case 24:
					Screens.paintAbout(g);
					return;
				case 18:
					ScreenPainter.instance.paintMenu(g);
					return;
				case 14:
					return;
				}

				if (screenParams[2] == -1)
				{
					Screens.paintText(g);
					return;
				}
				if (Renderer.state == 108 || Renderer.state == 107)
				{
					return;
				}
				if (Renderer.state != 30 && Renderer.state != 8 && Renderer.state != 7)
				{
					if (screenParams[2] == -3)
					{
						Screens.paintHelp(g);
						return;
					}
					if (screenParams[2] == -5)
					{
						Screens.paintHighScores(g);
						return;
					}
				}
				else
				{
					if (Renderer.demoLeft <= 0)
					{
						Screens.paintExpired(g);
						return;
					}
					if (screenParams[2] == -6)
					{
						Screens.paintDemoPlay(g);
						return;
					}
				}
			}

			if (!needsRedraw) { Timing.sleep(85); return; }

			int titleTop = originY;
			int bottomTop = originY;
			int labelHeight = (metrics.getHeight() + 2);
			int enclosureWidth = width;
			int enclosureHeight = 0;
			if (bottomText != null)
			{
				bottomTop -= labelHeight;
				enclosureWidth = Math.max(enclosureWidth, metrics.charsWidth(bottomText));
				enclosureHeight += labelHeight;
			}
			if (topText != null)
			{
				titleTop = bottomTop - labelHeight;
				enclosureWidth = Math.max(enclosureWidth, metrics.charsWidth(topText));
				enclosureHeight += labelHeight;
			}
			final int extraWidth = enclosureWidth - width;

			g.setClip(originX - extraWidth / 2, titleTop, width + extraWidth, height + enclosureHeight);
			
			if (mode != 3)
			{
				Background.fill(g, 0);
			}
			
			switch (mode) {
			case 5:
			case 1:
			case 2:
				break;
			case 3:
				needsRedraw = true;
				break;
			case 4:
				customPainter.paint(g, originX, originY);
				break;
			}
			return;
		}
	}
	
	public static void setBounds(int x, int y, int w, int h, int flags)
	{
		originX = x;
		originY = y;
		width = w;
		height = h;
		TextMenu.flags = flags;
		
		layoutAxis(originX, width, GameEngine.bufferWidth,
						(flags & 0x10) != 0, (flags & 2) != 0, (flags & 0x100) != 0, (flags & 0x40) != 0);
		originX = layoutOut[0];
		width = layoutOut[1];
		
		layoutAxis(originY, height, GameEngine.bufferHeight,
						(flags & 0x20) != 0, (flags & 8) != 0, (flags & 0x200) != 0, (flags & 0x80) != 0);
		originY = layoutOut[0];
		height = layoutOut[1];
		
		layout();
	}
	
	private static void layoutAxes(int contentWidth, int contentHeight)
	{
		layoutAxisFixed(originX, width, contentWidth,
				(flags & 0x10) != 0, (flags & 2) != 0, (flags & 0x40) != 0); 
		originX = layoutOut[0];
		width = layoutOut[1];
		
		layoutAxisFixed(originY, height, contentHeight,
				(flags & 0x20) != 0, (flags & 8) != 0, (flags & 0x80) != 0); 
		originY = layoutOut[0];
		height = layoutOut[1];
		
		flags = 0;
	}
	
	private static void layoutAxis(int axis, int axisWidth, int workAreaSize, boolean centre, boolean right, boolean stretch, boolean stretchW)
	{
		if (stretch || stretchW)
		{
			if (centre)
			{
				axisWidth = workAreaSize;
			}
			else if (right)
			{
				axisWidth = axis;
			}
			else
			{
				axisWidth = workAreaSize - axis; 
			}
		}
		
		if (centre)
		{
			axis -= axisWidth / 2;
		}
		else if (right)
		{
			axis -= axisWidth;
		}
		
		layoutOut[0] = axis;
		layoutOut[1] = axisWidth;
	}
	
	private static void layoutAxisFixed(int axis, int axisWidth, int contentSize, boolean centre, boolean right, boolean stretched)
	{
		if (stretched)
		{
			if (centre)
			{
				axis += (axisWidth - contentSize) / 2;
			}
			else if (right)
			{
				axis = axisWidth - contentSize;
			}
			axisWidth = contentSize;
		}
		
		layoutOut[0] = axis;
		layoutOut[1] = axisWidth;
	}
}
