/*
 * Starts the game through the emulator harness and checks JAD reading, the frame loop, pausing on
 * hide or idle, full-frame painting and the mapping of keys to bits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class StartTest extends EmulatorHarness
{
	@Test
	public void startReadsTheJadAndRunsTheFrameLoop() throws Exception
	{
		// With a demo duration and demo levels both given, the test expects the levels kept and
		// the duration read back as -1.
		start("Glu-Canvas-Variance: 10", "Glu-Demo-Enabled: true", "Glu-Demo-URL: http://localhost/buy",
				"ms-demoLevels: 3", "ms-demoDuration: 5000");
		// The variance setting adds 10 rows to the buffer height.
		assertEquals(GameEngine.canvas.getHeight() + 10, GameEngine.bufferHeight);
		assertEquals(3, GameEngine.demoLevels);
		assertEquals(-1, GameEngine.demoDuration);
		waitFor(1);
		assertSame(GameEngine.canvas, GameEngine.display.getCurrent());

		start("Glu-Demo-Enabled: true", "Glu-Demo-URL: http://localhost/buy");
		// With no levels setting the demo gets 2 levels; without a demo URL, featureEnabled[2]
		// stays off.
		assertEquals(2, GameEngine.demoLevels);
		start("Glu-Demo-Enabled: true");
		assertFalse(GameEngine.featureEnabled[2]);
	}

	@Test
	public void hidingOrAnIdleGapPausesAndShowingResumes() throws Exception
	{
		startAt(26, "Glu-Idle-Threshold: 500");
		// While the canvas is hidden, keys still collect in pendingKeys; showing it again lands on
		// the paused state, and the keys are cleared.
		GameEngine.canvas.hideNotify();
		press(UP);
		assertEquals(256, Input.pendingKeys);
		GameEngine.canvas.showNotify();
		waitFor(39);
		assertEquals(0, Input.pendingKeys);

		Renderer.enterState(26);
		// Holding the MIDlet's lock for 700 ms blocks frames for longer than the 500 ms idle
		// threshold, so the game pauses.
		synchronized (GameEngine.midlet)
		{
			Thread.sleep(700);
		}
		waitFor(39);

		// With notifications ignored, hiding does not pause, and the running frames take the key.
		startAt(26, "Glu-Ignore-Notify: true");
		GameEngine.canvas.hideNotify();
		press(UP);
		assertEquals(0, Input.pendingKeys);
	}

	@Test
	public void framesArePaintedStretchedTo480x512() throws Exception
	{
		startAt(26);
		int[] pixels = frame();
		assertEquals(0xFF204020, pixels[0]);
		assertEquals(0xFF204020, pixels[480 * 512 - 1]);
	}

	@Test
	public void keysReachTheGameAsBits() throws Exception
	{
		start("Glu-Softkey-Reverse: true", "Glu-Right-Key-Code: -9");
		waitFor(1);
		GameEngine.canvas.hideNotify();
		// Soft keys are reversed and the right key code is set to -9. So -9 gives the 65536 bit,
		// while the emulator's left soft key and back give 131072.
		int[][] keys = {{UP, 256}, {DOWN, 128}, {-3, 64}, {-4, 32}, {FIRE, 4194304}, {-9, 65536}, {LEFT_SOFT, 131072}, {BACK, 131072}};
		for (int[] key : keys)
		{
			Input.pendingKeys = 0;
			GameEngine.canvas.keyPressed(key[0]);
			assertEquals(key[1], Input.pendingKeys);
		}
	}
}
