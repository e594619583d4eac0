/*
 * Update and paint routines for each state. updateMenu waits for a first key on the title, then
 * turns select on the highlighted item into a state change. updatePlay and updatePaused map back,
 * pause and resume keys to states. The paint methods clear the screen and draw TextMenu's labels,
 * wrapped lines and list highlight.
 */
import javax.microedition.lcdui.Graphics;

// the states that TextMenu hands over, and the text painter
public final class Screens
{
	/**
	 * Starts true, so the title shows until a frame sees any key.
	 */
	public static boolean waitingForKey = true;
	public static boolean keysArmed;
	/**
	 * Set by the first accepted select, so one press enters only one item; entering the menu
	 * clears it again.
	 */
	public static boolean selectionLocked;

	public static void onSelectionMoved()
	{
		Media.play(72);
	}

	// the title waits for a key; then select (fire or the left soft key) enters the menu item
	public static void updateMenu(int dt)
	{
		if (waitingForKey)
		{
			// Any key only dismisses the title, even select; it cannot also pick an item in that
			// frame.
			waitingForKey = Input.frameKeys == 0;
		}
		else if (keysArmed && !selectionLocked && Input.isKeyDown(4259840))
		{
			selectionLocked = true;
			switch (TextMenu.selectedIndex)
			{
			case 0:
				// The first item goes to the demo when featureEnabled[2] is on, otherwise to play.
				Renderer.enterState(GameEngine.featureEnabled[2] ? 30 : 26);
				break;
			case 1:
				Renderer.enterState(2);
				break;
			case 2:
				Renderer.enterState(5);
				break;
			case 3:
				Renderer.enterState(24);
				break;
			case 4:
				// Exit saves first, then enters state 38 without setting a URL.
				GameEngine.saveState();
				Renderer.enterState(38);
				break;
			// Any index past the exit item opens the upsell URL.
			default:
				GameEngine.launchUrl = GameEngine.upsellUrl;
				Renderer.enterState(38);
			}
		}
	}

	public static void updatePlay()
	{
		// Back wins over pause when both arrive in one frame, and an interruption pauses without a
		// key.
		if (Input.isKeyDown(131072))
		{
			Renderer.enterState(18);
		}
		else if (Input.isKeyDown(65536) || Media.interrupted)
		{
			Renderer.enterState(39);
		}
	}

	public static void updatePaused()
	{
		if (Input.isKeyDown(131072))
		{
			Renderer.enterState(18);
		}
		else if (Input.isKeyDown(4259840))
		{
			Renderer.enterState(26);
		}
	}

	public static void paintLoading(Graphics g)
	{
		Background.reset(g);
		Background.fill(g, 0);
		g.setColor(0xFFFFFF);
		drawCentred(g, Localization.get(0).toCharArray(), GameEngine.halfBufferWidth, GameEngine.halfBufferHeight);
	}

	public static void paintSoundPrompt(Graphics g)
	{
		paintText(g);
	}

	public static void paintAbout(Graphics g)
	{
		paintText(g);
	}

	public static void paintHelp(Graphics g)
	{
		paintText(g);
	}

	public static void paintHighScores(Graphics g)
	{
		paintText(g);
	}

	public static void paintDemoPlay(Graphics g)
	{
		ScreenPainter.instance.paintPlay(g);
	}

	public static void paintExpired(Graphics g)
	{
		paintText(g);
	}

	// the background, the labels above the box, the visible lines from scrollTop, and a list's highlight bar
	public static void paintText(Graphics g)
	{
		BitmapFont font = TextMenu.metrics;
		int lineHeight = font.getHeight();
		int centreX = TextMenu.originX + TextMenu.width / 2;
		int labelTop = TextMenu.originY;
		Background.reset(g);
		// Mode 3 draws over what is already there, without clearing.
		if (TextMenu.mode != 3) Background.fill(g, 0);
		g.setColor(0xFFFFFF);
		// Each label moves up one line plus 2 pixels, so topText sits above bottomText. Example:
		// originY 100 and line height 20 put bottomText at 78 and topText at 56.
		if (TextMenu.bottomText != null) drawCentred(g, TextMenu.bottomText, centreX, labelTop -= lineHeight + 2);
		if (TextMenu.topText != null) drawCentred(g, TextMenu.topText, centreX, labelTop -= lineHeight + 2);

		char[][] lines = TextMenu.wrappedLines;
		// Stops at visibleLines or at the last wrapped line, whichever comes first; lines[1] holds
		// line starts and lines[2] lengths.
		for (int i = 0; lines != null && i < TextMenu.visibleLines && TextMenu.scrollTop + i < lines[1].length; i++)
		{
			int line = TextMenu.scrollTop + i;
			int y = TextMenu.originY + 2 + i * lineHeight;
			// In list mode the selected line gets a bar as wide as its item size.
			if (TextMenu.mode == 1 && line == TextMenu.selectedIndex)
			{
				g.setColor(0x3060C0);
				g.fillRect(TextMenu.originX + 2, y, TextMenu.itemSizes[line], lineHeight);
				g.setColor(0xFFFFFF);
			}
			font.drawChars(g, lines[0], lines[1][line], lines[2][line], TextMenu.originX + 4, y);
		}
	}

	static void drawCentred(Graphics g, char[] text, int centreX, int y)
	{
		// Starts half the text width left of the centre and draws one pixel lower than y.
		TextMenu.metrics.drawChars(g, text, 0, text.length, centreX - TextMenu.metrics.charsWidth(text) / 2, y + 1);
	}
}
