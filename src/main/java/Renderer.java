/*
 * Drives the screen states. enterState records the new state, asks for a full redraw, sets up
 * TextMenu content for that state, keeps its title and kind in screenInfo and centres the box.
 * update runs each frame, lets TextMenu handle keys and moves on for select or back. paint draws
 * through TextMenu.
 */
import javax.microedition.lcdui.Graphics;

public final class Renderer
{
	// the current state
	public static int state;
	// {title, int[] params}; params[2] is the screen's kind
	public static Object[] screenInfo;
	// what is left of the demo
	public static int demoLeft;

	public static void enterState(int state)
	{
		Renderer.state = state;
		Media.interrupted = false;
		GameEngine.needsFullRedraw = true;
		// Box placement flags passed to setBounds; the pause message uses its own set.
		int flags = 0xF0;
		// the screen's title and kind; no title: no screenInfo
		String title = null;
		int kind = -1;
		// The MIDlet name is both the menu title and the first line of the about text.
		String name = GameEngine.midlet.getProperty("MIDlet-Name", "");
		switch (state)
		{
		case 1:
			TextMenu.showCustom(ScreenPainter.instance);
			break;
		case 42:
			TextMenu.show(new String[]{Localization.get(2), Localization.get(3)}, 4, Localization.get(1), null);
			// The prompt opens on the saved answer: Yes when sound is on, otherwise No.
			TextMenu.selectedIndex = Settings.soundEnabled ? 0 : 1;
			break;
		case 18:
			Screens.keysArmed = false;
			Screens.selectionLocked = false;
			TextMenu.show(new String[]{Localization.get(5), Localization.get(6), Localization.get(7), Localization.get(8),
					Localization.get(9), GameEngine.featureEnabled[0] ? Localization.get(10) : null}, 4, name, null);
			title = name;
			break;
		case 26:
			TextMenu.setMode(0);
			title = Localization.get(5);
			break;
		case 39:
			TextMenu.showMessage(Localization.get(12));
			flags = 0x30;
			title = Localization.get(12);
			break;
		case 2:
			TextMenu.showText(Localization.get(11));
			title = Localization.get(6);
			kind = -3;
			break;
		case 5:
			TextMenu.showList(SaveData.names, SaveData.scores);
			title = Localization.get(7);
			kind = -5;
			break;
		case 24:
			TextMenu.showText(name + "\n" + Localization.get(15) + " " + GameEngine.appVersion);
			title = Localization.get(8);
			break;
		case 30:
			// A positive duration makes the demo timed. Otherwise it counts levels: it uses one up
			// and stores the lowered count in record 1 of store 2. Example: demoLevel 1 gives
			// demoLeft 1 and stores 0.
			if (GameEngine.demoDuration > 0)
			{
				demoLeft = GameEngine.demoDuration;
			}
			else
			{
				demoLeft = GameEngine.demoLevel;
				if (demoLeft > 0)
				{
					Storage.write(2, 1, new byte[]{(byte)--GameEngine.demoLevel});
				}
			}
			// shown when nothing is left
			TextMenu.showText(Localization.get(13) + "\n" + Localization.get(14));
			title = Localization.get(5);
			kind = -6;
			break;
		}
		screenInfo = title == null ? null : new Object[]{title, new int[]{0, 0, kind}};
		TextMenu.setBounds(GameEngine.halfBufferWidth, GameEngine.halfBufferHeight, 0, 0, flags);
	}

	public static void update(int dt)
	{
		// the moves of the state the frame began in: a key that changed the state is spent
		int frameState = state;
		TextMenu.handleKeys(dt);
		boolean select = Input.isKeyDown(4259840); // fire or the left soft key
		switch (frameState)
		{
		case 110:
			// Leaves the loading state once thread 0 has ended.
			if (!GameEngine.threads[0].isAlive()) enterState(1);
			break;
		case 1:
			if (TextMenu.mode == 6) enterState(42);
			break;
		case 42:
			if (select)
			{
				GameEngine.saveState();
				enterState(18);
			}
			break;
		case 30:
			// Only a timed demo counts down, and a level demo keeps its count. Select once nothing
			// is left sets the demo URL and enters state 38. Otherwise back is checked as for the
			// text screens.
			if (GameEngine.demoDuration > 0) demoLeft -= dt;
			if (demoLeft <= 0 && select)
			{
				GameEngine.launchUrl = GameEngine.demoUrl;
				enterState(38);
				break;
			}
			// fall through: back
		case 2:
		case 5:
		case 24:
			if (Input.isKeyDown(131072)) enterState(18);
		}
	}

	public static void paint(Graphics g)
	{
		TextMenu.paint(g);
	}
}
