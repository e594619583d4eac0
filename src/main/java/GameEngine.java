/*
 * Reads descriptor settings, sizes the drawing buffer, keeps sound and score data in storage
 * record 0, and runs the frame loop. readAppProperties and initCanvas configure the engine, and
 * loadState restores saved data. startGame then launches a thread whose runLoop latches input and
 * calls Renderer.update. Each updated frame requests a repaint, and paintFrame renders Renderer
 * output offscreen and stretches it to a fixed 480x512 picture. Locking on midlet keeps update and
 * paint apart, while gameThread and runningThread decide which thread keeps looping.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameEngine
{
	// [0]: the upsell (More games), [2]: the demo
	public static final boolean[] featureEnabled = new boolean[3];
	public static GameCanvas canvas;
	public static Game_TST_2P midlet;
	/**
	 * Zero turns idle detection off; otherwise a frame gap longer than this many milliseconds
	 * calls pauseGame(false).
	 */
	private static int idleThreshold = 0;
	
	public static Thread[] threads = new Thread[4];
	public static int threadSlot;
	/**
	 * Set by runLoop after each update and cleared once a frame is presented, so paintFrame only
	 * draws frames that follow an update.
	 */
	private static boolean repaintPending = true;
	
	private static boolean paused = true; 
	private static boolean stopRequested = false; 
	
	public static Display display;
	public static int bufferHeight;
	public static int bufferWidth;
	public static int halfBufferHeight;
	public static int halfBufferWidth;
	
	private static boolean doubleBuffer;
	private static Image backBuffer = null;
	public static String launchUrl = null;
	private static long lastTickMillis; 
	private static long frameMillis; 
	private static long totalMillis; 
	private static int gcCounter;
	
	public static int frameRateMode = 0; 
	
	private static Thread gameThread;
	private static Thread runningThread;
	public static String demoUrl;
	public static int demoLevels;
	public static int demoLevel;
	public static int demoDuration;
	
	public static String defaultScores;
	public static String upsellFlag;
	public static String upsellUrl;
	public static boolean ignoreNotify = true;
	private static int bufferPadding;
	public static String appVersion;
	
	public static boolean needsFullRedraw = true;
	
	private static Image      offscreenImage    = null;
	private static Graphics   offscreenGraphics = null;
	
	public static GameCanvas initCanvas()
	{
		canvas = new GameCanvas();
		display = Display.getDisplay(midlet);
		
		// The variance is added to every height given to setBufferSize, so a value of 20 turns a
		// 320-high canvas into a 340-high buffer.
		bufferPadding = Integer.parseInt(midlet.getProperty("Glu-Canvas-Variance", "0"));
		
		setBufferSize(canvas.getWidth(), canvas.getHeight());
		
		return canvas;
	}
	
	public static void readAppProperties(boolean unused)
	{
		appVersion = midlet.getProperty("MIDlet-Version", "0.0.0");

		Input.leftSoftKeyCode = Integer.parseInt(midlet.getProperty("Glu-Left-Key-Code", String.valueOf(-6)));
		Input.rightSoftKeyCode = Integer.parseInt(midlet.getProperty("Glu-Right-Key-Code", String.valueOf(-7)));
		Input.backKeyCode = Integer.parseInt(midlet.getProperty("Glu-Back-Key-Code", String.valueOf(-11)));
		Input.setSoftkeysReversed(Config.isEnabled(midlet.getProperty("Glu-Softkey-Reverse", null)));
		
		ignoreNotify = Config.isEnabled(midlet.getProperty("Glu-Ignore-Notify", null));
		
		upsellFlag = midlet.getProperty("Glu-Upsell", "0");
		upsellUrl = midlet.getProperty("Glu-Upsell-URL", null);
		
		featureEnabled[0] = !"0".equals(upsellFlag);
		
		Config.isEnabled(midlet.getProperty("Glu-No-Vibration", null)); 
		doubleBuffer = Config.isEnabled(midlet.getProperty("Glu-Use-Double-Buffer", null));
		Config.isEnabled(midlet.getProperty("Glu-Cheats-Enable", null));
		Localization.testMode = Config.isEnabled(midlet.getProperty("Glu-Test-Localisation", null));
		
		idleThreshold = Integer.parseInt(midlet.getProperty("Glu-Idle-Threshold", "0"));
		
		Localization.setLocale(midlet.getProperty("Glu-Locale", null));
		
		final String KEY_DEMO_ENABLED = "Glu-Demo-Enabled";
		final String KEY_DEMO_URL = "Glu-Demo-URL";
		final String KEY_DEMO_DURATION = "ms-demoDuration";
		final String KEY_DEMO_LEVELS = "ms-demoLevels";
		final String KEY_UPSELL_ENABLED = "Glu-Upsell-Enabled";
		final String KEY_UPSELL_URL = "Glu-Upsell-URL";
		
		String wapType = midlet.getProperty("Glu-Wap-Type", null);
		
		// Upsell and demo are only possible when the wap type is "2"; any other value switches
		// both off, and an enabled upsell without a URL is switched off again.
		if ("2".equals(wapType))
		{
			featureEnabled[0] = Config.isEnabled(midlet.getProperty(KEY_UPSELL_ENABLED, null));
			if (featureEnabled[0])
			{
				upsellUrl = midlet.getProperty(KEY_UPSELL_URL, null);
				upsellFlag = "1";
				if (upsellUrl == null)
				{
					featureEnabled[0] = false;
				}
			}
			
			featureEnabled[2] = Config.isEnabled(midlet.getProperty(KEY_DEMO_ENABLED, null));
			if (featureEnabled[2])
			{
				demoUrl = midlet.getProperty(KEY_DEMO_URL, null);
				// Without a demo URL the demo is disabled and the level and duration settings are
				// never read.
				if (demoUrl == null)
				{
					featureEnabled[2] = false;
					return;
				}
				
				String l = midlet.getProperty(KEY_DEMO_LEVELS, null);
				demoLevels = (l == null) ? -1 : Integer.parseInt(l); 
				demoDuration = (l = midlet.getProperty(KEY_DEMO_DURATION, null)) == null ? -1 : Integer.parseInt(l);
				
				// When both are missing the demo falls back to two levels; when both are positive
				// the duration is dropped, e.g. levels 3 and duration 60000 become levels 3 and
				// duration -1.
				if (demoLevels == -1 && demoDuration == -1)
				{
					demoLevels = 2;
				}
				else if (demoLevels > 0 && demoDuration > 0)
				{
					demoDuration = -1;
				}
			}
		}
		else
		{
			featureEnabled[2] = false;
			featureEnabled[0] = false;
		}
	}
	
	public static void loadState()
	{
		boolean stateLoaded = false;
		if (Storage.exists(0))
		{
			try
			{
				// The record holds one sound flag followed by whatever SaveData.load reads, the
				// same order saveState writes.
				byte[] data = Storage.read(0, 1);
				DataInputStream io = new DataInputStream(new ByteArrayInputStream(data));
				Settings.soundEnabled = io.readBoolean();
				SaveData.load(io);
				stateLoaded = true;
			}
			catch (IOException e)
			{
				// A record that fails to parse is deleted, and the defaults below are used
				// instead.
				Storage.delete(0);
			}
		}
		if (!stateLoaded)
		{
			Settings.soundEnabled = false;
			SaveData.defaultScores = defaultScores;
			SaveData.reset();
		}

		if (featureEnabled[2])
		{
			if (Storage.exists(2))
			{
				// Record 2 holds the remaining demo level count as one byte; without it the full
				// demoLevels count applies.
				demoLevel = Storage.read(2, 1)[0];
			}
			else
			{
				demoLevel = demoLevels;
			}
		}
	}

	public static void saveState()
	{
		try
		{
			final int DEFAULT_BUFFER_SIZE = 512;
			ByteArrayOutputStream ba = new ByteArrayOutputStream(DEFAULT_BUFFER_SIZE);
			DataOutputStream io = new DataOutputStream(ba);
			io.writeBoolean(Settings.soundEnabled);
			// In demo mode only the sound flag is stored, so demo scores are not kept.
			if (!featureEnabled[2])
			{
				SaveData.save(io);
			}
			// Pads the record with zero bytes up to 512, so a 40-byte save gains 472 zeros; a save
			// already past 512 bytes is written unpadded.
			for (int i = DEFAULT_BUFFER_SIZE - ba.size(); i-- > 0;)
			{
				ba.write(0);
			}
			ba.close();
			Storage.write(0, 1, ba.toByteArray());
		}
		catch (IOException e) { /*ignore*/ }
	}
	
	public static void setBufferSize(int width, int height)
	{
		height += bufferPadding;
		// The back buffer is rebuilt only when absent or too small, so shrinking keeps the larger
		// image; dropping the old reference first lets it be released before the new allocation.
		if (doubleBuffer && (backBuffer == null || height > bufferHeight || width > bufferWidth))
		{
			backBuffer = null;
			backBuffer = Image.createImage(width, height);
		}
		GameEngine.bufferWidth = width;
		halfBufferWidth = width >> 1;
		GameEngine.bufferHeight = height;
		halfBufferHeight = height >> 1;
	}
	
	public static void runLoop()
	{
		Thread currentThread = Thread.currentThread();

		// Only one thread may run the loop: a newcomer waits in 50 ms steps while another runs,
		// and returns once it is no longer the current gameThread.
		synchronized (canvas)
		{
			while (runningThread != null)
			{
				if (gameThread != currentThread) return; 
				Timing.sleep(50);
			}
			runningThread = currentThread;
		}

		long now; 
		do
		{
			stopRequested = false;
			
			// Spins until at least 10 ms have passed, so frameMillis is never below 10.
			do { now = System.currentTimeMillis(); } while ((now - lastTickMillis) < 10);
			
			long frameMillis = now - lastTickMillis;
			lastTickMillis = now;

			if (idleThreshold > 0 && frameMillis > idleThreshold)
			{
				pauseGame(false);
			}

			// A gap over one second reuses the previous frame time, so a stall does not make the
			// game jump ahead.
			if (frameMillis > 1000) frameMillis = GameEngine.frameMillis;
			GameEngine.frameMillis = frameMillis;
			
			if (paused)
			{
				Timing.sleep(50); 
			}
			else
			{
				synchronized (midlet)
				{
					// Keys gathered since the last frame are latched for this update and the
					// pending set is cleared, under the same lock paintFrame holds around
					// Renderer.paint.
					Input.frameKeys = Input.pendingKeys;
					Input.pendingKeys = 0;
					Renderer.update((int) frameMillis);
				} 
				
				// Clearing gameThread ends the loop after this pass; the midlet then opens
				// launchUrl if set, otherwise it is destroyed.
				if (Renderer.state == 38)
				{
					gameThread = null;
					if (launchUrl != null)
					{
						GameCanvas.openUrl(midlet, launchUrl);
					}
					else
					{
						midlet.notifyDestroyed();
					}
				}
			}
			
			if (!paused)
			{
				repaintPending = true;
				canvas.repaint();
				canvas.serviceRepaints();
			}
			
			long pause;
			// A nonzero frameRateMode sleeps a fixed 100 ms; otherwise, because frameMillis is at
			// least 10, the max picks 60.
			if (frameRateMode != 0)
				pause = 100; 
			else
				pause = Math.max((0 - frameMillis), 60);
			
			totalMillis += frameMillis;
			if (pause > 0)
			{
				Timing.sleep(pause);
			}
			// Requests garbage collection once every 50 frames.
			if (++gcCounter >= 50)
			{
				gcCounter = 0;
				System.gc();
			}
		}
		while (gameThread == runningThread);
		
		// Frees the loop so a thread started later by startGame can take it over.
		runningThread = null;
	}

	public static void paintFrame(Graphics target)
	{
		if(!repaintPending)
			return; 
		try
		{
			Graphics g;
			if(offscreenImage==null)
			{
				offscreenImage = Image.createImage( canvas.getWidth(), canvas.getHeight() );
				offscreenGraphics = offscreenImage.getGraphics();
			}
			if (doubleBuffer && backBuffer != null)
			{
				g = backBuffer.getGraphics(); 
			}
			else
			{
				g = target; 
			}
			// Once the offscreen image exists its graphics are set, so drawing goes offscreen here
			// and is scaled onto target below.
			if(offscreenGraphics!=null)
			{
				g=offscreenGraphics;
			}

			if (needsFullRedraw)
			{
				Background.reset(g);
				Background.fill(g,0);
				needsFullRedraw = false;
			}
			synchronized (midlet)
			{
				Renderer.paint(g);
			}
			// After pauseGame the frame is cleared to background and not presented.
			if (stopRequested)
			{
				Background.reset(g);
				Background.fill(g,0);
			}
			else if (doubleBuffer && backBuffer != null)
			{
				target.drawImage(backBuffer, 0, 0, 0);
			}

			// scale the offscreen frame to a fixed 480x512 output
			int w=offscreenImage.getWidth();
			int h=offscreenImage.getHeight();
			int[] pixels=new int[w*h];
			offscreenImage.getRGB(pixels,0,w,0,0,w,h);
			int sourceRow[]=new int[512]; //table used to resize Rows
			int sourceColumn[]=new int[480]; //table used to resize Columns
			int from=0;
			int to=0;
			int fromSum=0;
			int toSum=0;
			// Each table walks the larger of source and output size in equal steps, advancing
			// source and output indices at their own rates; for a 256-row image every source row
			// fills two output rows: 0, 0, 1, 1, 2 and so on.
			int rowSteps = (h>512)?h : 512;

			for (int n = 0; n <= rowSteps; n++)
			{
				sourceRow[to] = from;

				fromSum += h;
				toSum += 512;

				if (fromSum > rowSteps) {fromSum -= rowSteps; from++;}
				if (toSum > rowSteps) {toSum -= rowSteps; to++;}
			}

			from = 0;
			to = 0;
			fromSum = 0;
			toSum = 0;
			int columnSteps = (w>480)?w : 480;

			for (int n = 0; n <= columnSteps; n++)
			{
				sourceColumn[to] = from;

				fromSum += w;
				toSum += 480;

				if (fromSum > columnSteps) {fromSum -= columnSteps; from++;}
				if (toSum > columnSteps) {toSum -= columnSteps; to++;}
			}

			int[] scaled = new int[480*512];
			int scaledOffset=0;
			int pixelsOffset=0;
			int lastRow = -1;
			for (int row = 0;row < 512; row++)
			{		
				// An output row mapped to the same source row as the one above copies that
				// finished row instead of sampling again.
				if (lastRow == sourceRow[row])
				{
					System.arraycopy(scaled,scaledOffset - 480,scaled,scaledOffset,480); // repeat the previous row
				}
				else
				{
					for (int column=0;column < 480;column++)
					{
						scaled[scaledOffset + column] = pixels[pixelsOffset + sourceColumn[column]];
					}
					pixelsOffset += (sourceRow[row] - lastRow) * w;
				}
				lastRow = sourceRow[row];
				scaledOffset = scaledOffset + 480;
			}
			target.drawImage(Image.createRGBImage(scaled, 480, 512, false), 0, 0, 0);
			repaintPending = false; 
		}
		catch(Exception e)
		{
			// Any drawing failure clears gameThread, which stops runLoop after its current pass.
			gameThread = null;
		}
	}
	
	protected static void pauseGame(boolean shutdown)
	{
		// Only a running game is affected: shutdown also ends the loop and marks the game paused,
		// and either way keys are released and a full redraw is forced.
		if (!paused)
		{
			if (shutdown)
			{
				gameThread = null;
				paused = true;
				Localization.suspended = true;
			}
			Media.interrupted = true;
			Input.releaseKeys(-1);
			needsFullRedraw = true;
			TextMenu.needsRedraw = true;
		}
		// Set even when already paused; runLoop clears it at the start of each frame, and until
		// then paintFrame clears the frame instead of presenting it.
		stopRequested = true;
	}

	protected static void startGame()
	{
		TextMenu.needsRedraw = true;
		// Calling this on a running game only flags a menu redraw; seeding frameMillis with 1000
		// gives runLoop's one-second cap a fallback value.
		if (paused)
		{
			paused = false;
			Localization.suspended = false;
			lastTickMillis = System.currentTimeMillis();
			frameMillis = 1000;
			gameThread = new Thread(canvas);
			gameThread.start();
		}
	}

	public static void startThread(int slot)
	{
		// threadSlot records the slot used last, and starting into a slot replaces the Thread
		// reference stored there.
		threadSlot = slot;
		threads[threadSlot] = new Thread(midlet);
		threads[threadSlot].start();
	}
}
