import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StatesTest extends EmulatorHarness
{
	static final String DEMO_ON = "Glu-Demo-Enabled: true", DEMO_URL = "Glu-Demo-URL: http://localhost/buy";

	@Test
	public void startGoesThroughSplashSoundPromptAndTitleToTheMenu() throws Exception
	{
		start();
		waitFor(1);
		press(FIRE);
		waitFor(42);
		press(FIRE);
		waitFor(18);
		assertTrue(Screens.waitingForKey);
		press(DOWN);
		assertFalse(Screens.waitingForKey);
		assertTrue(text().startsWith("\u000bPlay\n"));
	}

	@Test
	public void menuEntersEachItemAndBackReturns() throws Exception
	{
		startAt(18, "Glu-Upsell-Enabled: false");
		assertEquals(5, TextMenu.wrappedLines[1].length);
		press(FIRE);
		int[] states = {26, 2, 5, 24};
		for (int item = 0; item < states.length; item++)
		{
			for (int i = 0; i < item; i++)
			{
				press(DOWN);
			}
			press(FIRE);
			waitFor(states[item]);
			press(BACK);
			waitFor(18);
		}
	}

	@Test
	public void playPausesAndResumes() throws Exception
	{
		startAt(26);
		press(LEFT_SOFT);
		waitFor(39);
		press(FIRE);
		waitFor(26);
		Media.interrupted = true;
		waitFor(39);
		press(BACK);
		waitFor(18);
	}

	@Test
	public void scoresListTheTableAboutShowsTheVersion() throws Exception
	{
		startAt(18);
		SaveData.names[0] = "ZED";
		Renderer.enterState(5);
		assertTrue(text().startsWith("1. ZED"));
		Renderer.enterState(24);
		assertEquals("Game_TST_2P\nVersion 1.0.0", text());
	}

	@Test
	public void moreGamesOpensTheUpsellUrlAndEnds() throws Exception
	{
		startAt(18);
		press(FIRE);
		press(UP);
		press(FIRE);
		assertEnded("http://localhost/more-games");
	}

	@Test
	public void demoLevelsRunOutThenSelectOpensTheDemoUrl() throws Exception
	{
		startAt(30, DEMO_ON, DEMO_URL, "ms-demoLevels: 1");
		assertEquals(1, Renderer.demoLeft);
		assertEquals(0xFF204020, frame()[0]);
		press(FIRE);
		assertEquals(30, Renderer.state);
		GameEngine.demoLevel = 1;
		GameEngine.loadState();
		assertEquals(0, GameEngine.demoLevel);
		press(BACK);
		waitFor(18);
		press(FIRE);
		press(FIRE);
		waitFor(30);
		assertEquals(0, Renderer.demoLeft);
		assertEquals(0xFF000000, frame()[0]);
		press(FIRE);
		assertEnded("http://localhost/buy");
	}

	@Test
	public void demoPlayLastsItsDuration() throws Exception
	{
		startAt(30, DEMO_ON, DEMO_URL, "ms-demoDuration: 500");
		assertTrue(Renderer.demoLeft > 0);
		Thread.sleep(800);
		assertTrue(Renderer.demoLeft <= 0);
		press(BACK);
		press(FIRE);
		press(FIRE);
		waitFor(30);
		assertTrue(Renderer.demoLeft > 0);
	}
}
