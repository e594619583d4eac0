import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Vector;
import java.util.function.IntPredicate;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.log.Logger;

// Starts the game in MicroEmulator's headless runtime and plays it through the canvas, as a phone would.
abstract class EmulatorHarness
{
	// MicroEmulator's key codes; -8 is the JAD's back key
	static final int UP = -1, DOWN = -2, FIRE = -5, LEFT_SOFT = -6, BACK = -8;
	// the URLs the runtime was asked to open
	static final Vector<String> messages = new Vector<String>();

	static
	{
		// Runtime logging off; messages are kept so tests can check which URL was asked for.
		Logger.removeAllAppenders();
		Message.addListener((level, title, text, error) -> messages.add(text));
	}

	// a new start of the runtime, with the JAD's settings replaced or added by "Key: value" lines
	static void start(String... settings) throws Exception
	{
		String jad = new String(Files.readAllBytes(Paths.get("Game_TST_2P.jad")), "UTF-8");
		for (String setting : settings)
		{
			// Drops every line starting with the key, then appends the new setting; the key is
			// read as a regex.
			jad = jad.replaceAll("(?m)^" + setting.substring(0, setting.indexOf(':') + 1) + ".*\n", "") + setting + "\n";
		}
		File file = File.createTempFile("Game_TST_2P", ".jad");
		file.deleteOnExit();
		FileOutputStream out = new FileOutputStream(file);
		out.write(jad.getBytes("UTF-8"));
		out.close();
		// An earlier run is paused and ended before the new start.
		if (GameEngine.midlet != null)
		{
			GameEngine.pauseGame(true);
			Thread.sleep(200);
			GameEngine.midlet.notifyDestroyed();
		}
		// what a new process has: a loop that ended by itself after the MIDlet did is left behind
		setField("runningThread", null);
		GameEngine.midlet = null;
		// Statics outlive a start in this JVM, so the first-start state is set by hand.
		Screens.waitingForKey = true;
		Headless.main(new String[]{"--usesystemclassloader", "Game_TST_2P", "--propertiesjad", file.getPath()});
	}

	// a new start, through the splash to the sound prompt (42), then into the state
	static void startAt(int state, String... settings) throws Exception
	{
		start(settings);
		waitFor(1);
		press(FIRE);
		waitFor(42);
		// Holding the MIDlet's lock keeps a frame from running while the state changes.
		synchronized (GameEngine.midlet)
		{
			Renderer.enterState(state);
		}
	}

	static void waitFor(int state) throws InterruptedException
	{
		// Up to 100 polls 50 ms apart, about 5 seconds, then asserts.
		for (int i = 0; i < 100 && Renderer.state != state; i++)
		{
			Thread.sleep(50);
		}
		assertEquals(state, Renderer.state);
	}

	// a key, and the frames that take it
	static void press(int keyCode) throws InterruptedException
	{
		GameEngine.canvas.keyPressed(keyCode);
		// 200 ms gives the loop frames to take the key.
		Thread.sleep(200);
	}

	// the frame as the canvas paints it, 480x512, whether or not the runtime has painted it already
	static int[] frame() throws Exception
	{
		// Marks a repaint pending so paint draws a full frame.
		setField("repaintPending", Boolean.TRUE);
		Image image = Image.createImage(480, 512);
		GameEngine.canvas.paint(image.getGraphics());
		int[] pixels = new int[480 * 512];
		image.getRGB(pixels, 0, 480, 0, 0, 480, 512);
		return pixels;
	}

	static void setField(String name, Object value) throws Exception
	{
		Field field = GameEngine.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	// the first row of the frame with such a pixel, or -1
	static int firstRow(int[] pixels, IntPredicate test)
	{
		for (int i = 0; i < pixels.length; i++)
		{
			// The index divided by the row width is the row: pixel 960 is row 2.
			if (test.test(pixels[i])) return i / 480;
		}
		return -1;
	}

	// the runtime was asked to open the URL (none: nothing asked), and the MIDlet has ended
	static void assertEnded(String url)
	{
		// Only the end of the last message is compared.
		assertTrue(url == null || messages.lastElement().endsWith(url));
		// Ours is no longer the current MIDlet once it has ended.
		assertNotSame(GameEngine.midlet, MIDletBridge.getCurrentMIDlet());
	}

	static String text()
	{
		return new String(TextMenu.wrappedLines[0]);
	}
}
