/*
 * Checks the start screen, the main menu, the level select and pause through Phone, setting
 * GameCanvas2.game to the screen under test and feeding it keys and frames. Progress goes through
 * the emulator's in-memory record store, so what saveProgress writes is what a later loadProgress
 * reads.
 */
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

/** Jobs 1-5: the start screen, the main menu, the level select, saved progress and pause. */
public class MenuTest {

	@Before
	public void setUp() throws Exception {
		Phone.start();
	}

	@Test
	public void startShowsWorldThenMainMenuAfterTwoSeconds() {
		assertTrue(Phone.firstScreen instanceof World);
		assertTrue(Phone.msToMenu >= 1500 && Phone.msToMenu < 10000);
		GameCanvas2.game = new World();
		Phone.render();
		Phone.keys(-5);
		// World adds frameInterval to its timer on each update, so 39 frames stay short of 2000
		// and the 40th reaches it.
		Phone.step(39);
		assertTrue(Phone.game() instanceof World);
		Phone.step(1);
		assertTrue(Phone.game() instanceof GameFlags);
		assertEquals(3, GameFlags.state);
	}

	@Test
	public void mainMenuStartsStoryFreePlayOrQuits() throws Exception {
		GameCanvas2.game = new GameFlags(3);
		Phone.keys(-2, -1, -5);
		assertEquals(700, GameFlags.state);
		assertTrue(GameFlags.storyMode);

		GameCanvas2.game = new GameFlags(3);
		Phone.keys(-2, -5);
		assertTrue(Phone.game() instanceof CardGame);
		assertFalse(GameFlags.storyMode);
		assertEquals(0, CardGame.mode);

		GameCanvas2.game = new GameFlags(3);
		// From the first of three entries, -1 wraps to index (0 + 3 - 1) % 3 = 2, which quits.
		assertTrue(Phone.quits(() -> Phone.keys(-1, -5)));
	}

	@Test
	public void levelSelectOffersUnlockedLevelsAndGoesBack() throws Exception {
		GameCanvas.unlockedLevel = 1;
		GameCanvas.saveProgress();
		GameCanvas2.game = new GameFlags(700);
		Phone.render();
		// With unlockedLevel 1 there are two entries: -2 twice goes 0, 1, 0 and -1 wraps to 1, so
		// level 1 starts.
		Phone.keys(-2, -2, -1, -5);
		assertTrue(Phone.game() instanceof CardGame);
		assertEquals(1, (int) Phone.get(Phone.game(), "level"));
		assertEquals(5, CardGame.mode);

		GameCanvas2.game = new GameFlags(700);
		Phone.keys(-7);
		assertEquals(3, GameFlags.state);
	}

	@Test
	public void clearingAStoryLevelUnlocksTheNextAfterARestart() throws Exception {
		GameCanvas.unlockedLevel = 0;
		GameCanvas.saveProgress();
		GameFlags.storyMode = true;
		CardGame game = new CardGame(true, 0);
		GameCanvas2.game = game;
		Phone.set(game, "point", 1990);
		Phone.set(game, "playerWon", true);
		CardGame.mode = 2;
		Phone.step(40);
		assertEquals(700, GameFlags.state);

		// Clearing the in-memory value shows that the level comes from the saved record: the story
		// entry reloads it, and -2 can reach level 1 only if 1 was stored.
		GameCanvas.unlockedLevel = 0;
		GameCanvas2.game = new GameFlags(3);
		Phone.keys(-5, -2, -5);
		assertEquals(1, (int) Phone.get(Phone.game(), "level"));
	}

	@Test
	public void interruptPausesTheMenuAndTheNextKeyOnlyClearsIt() {
		GameCanvas2.game = new GameFlags(3);
		Phone.keys(-2, -5);
		Phone.step(99);
		Phone.midlet.pauseApp();
		// The game is paused into its menu, then takes the keys that lead back to the main menu.
		Phone.keys(-1, -1, -5, -6);
		Phone.step(1);
		assertTrue(Phone.game() instanceof GameFlags);
		Phone.midlet.pauseApp();
		assertTrue(GameFlags.paused);
		Phone.render();
		Phone.keys(-5);
		// The first key only clears the pause and leaves the menu as it was; the next fire starts
		// story mode.
		assertFalse(GameFlags.paused);
		assertEquals(3, GameFlags.state);
		Phone.keys(-5);
		assertEquals(700, GameFlags.state);
	}
}
