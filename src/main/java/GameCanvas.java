/*
 * A full-screen canvas that passes each platform callback to the engine. Its thread runs the
 * engine loop, and paints draw the engine frame. Keys go to Input with their game action, and hide
 * and show pause and resume unless notifications are ignored.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class GameCanvas extends Canvas implements Runnable
{
	public GameCanvas()
	{
		setFullScreenMode(true);
	}

	public void run()
	{
		GameEngine.runLoop();
	}

	protected void paint(Graphics g)
	{
		GameEngine.paintFrame(g);
	}

	protected void keyPressed(int keyCode)
	{
		Input.keyPressed(keyCode, getGameAction(keyCode));
	}

	protected void sizeChanged(int width, int height)
	{
		GameEngine.setBufferSize(width, height);
	}

	protected void hideNotify()
	{
		if (!GameEngine.ignoreNotify) GameEngine.pauseGame(true);
	}

	protected void showNotify()
	{
		if (!GameEngine.ignoreNotify) GameEngine.startGame();
	}

	/**
	 * Asks the platform to open the URL and ignores any failure, then ends the MIDlet in either
	 * case.
	 */
	public static void openUrl(MIDlet midlet, String url)
	{
		try
		{
			midlet.platformRequest(url);
		}
		catch (Exception e) { /*ignore*/ }
		midlet.notifyDestroyed();
	}
}
