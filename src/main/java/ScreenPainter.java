import javax.microedition.lcdui.Graphics;

// Paints the title, the play and the pause screens, and is the splash view.
// The game's own scenes are not in the project: play shows a blank placeholder scene.
public final class ScreenPainter implements CustomView
{
	public static final ScreenPainter instance = new ScreenPainter();

	// the splash: the JAD's MIDlet-Name and the version, across the whole width
	public int getWidth()
	{
		return GameEngine.bufferWidth;
	}

	public int getHeight()
	{
		// Two lines, the 2-pixel gap between them, and 2 more pixels.
		return 2 * TextMenu.metrics.getHeight() + 4;
	}

	public void paint(Graphics g, int x, int y)
	{
		paintLines(g, GameEngine.appVersion, y);
	}

	// the game's name, and below it the second line
	private void paintLines(Graphics g, String second, int y)
	{
		g.setColor(0xFFFFFF);
		Screens.drawCentred(g, GameEngine.midlet.getProperty("MIDlet-Name", "").toCharArray(), GameEngine.halfBufferWidth, y);
		Screens.drawCentred(g, second.toCharArray(), GameEngine.halfBufferWidth, y + TextMenu.metrics.getHeight() + 2);
	}

	// the title until a key, then the main menu
	public void paintMenu(Graphics g)
	{
		// Once a key has ended the wait, the menu text is painted instead.
		if (!Screens.waitingForKey)
		{
			Screens.paintText(g);
			return;
		}
		Background.reset(g);
		Background.fill(g, 0);
		// The first line sits one line above the centre, so the pair straddles the middle.
		paintLines(g, Localization.get(4), GameEngine.halfBufferHeight - TextMenu.metrics.getHeight());
	}

	// the placeholder scene
	public void paintPlay(Graphics g)
	{
		Background.reset(g);
		Background.fill(g, 0x204020);
	}

	// the Paused message over the scene
	public void paintPaused(Graphics g)
	{
		// paintText skips its black fill only in mode 3, so the scene shows only then.
		paintPlay(g);
		Screens.paintText(g);
	}
}
