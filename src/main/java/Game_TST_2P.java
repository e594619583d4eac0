/*
 * The MIDlet entry point. The first start wires up the engine, the font, the loading state and the
 * thread, then shows the canvas. Every start, resumes included, then restarts the game.
 */
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;

public class Game_TST_2P extends MIDlet implements Runnable
{
	protected void startApp()
	{
		// The null check lets a resume skip this setup, so the canvas and thread are built once.
		if (GameEngine.midlet == null)
		{
			GameEngine.midlet = this;
			GameEngine.readAppProperties(false);
			GameEngine.defaultScores = "ANN,5000,BOB,4000,CAT,3000,DAN,2000,EVE,1000";
			TextMenu.metrics = new BitmapFont(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_LARGE));
			GameEngine.initCanvas();
			Renderer.enterState(110);
			GameEngine.startThread(0);
			GameEngine.display.setCurrent(GameEngine.canvas);
		}
		GameEngine.startGame();
	}

	protected void pauseApp()
	{
		GameEngine.pauseGame(true);
	}

	protected void destroyApp(boolean unconditional)
	{
		GameEngine.saveState();
	}

	/**
	 * Gives the default when the application properties have no such key.
	 */
	public String getProperty(String key, String defaultValue)
	{
		String value = getAppProperty(key);
		return value == null ? defaultValue : value;
	}

	// the loader thread
	public void run()
	{
		GameEngine.loadState();
	}
}
