/*
 * Drives CardGame through Phone by writing CardGame's private fields with reflection, then feeding
 * key codes, update frames and renders, and asserting on fields and CardGame.mode. table must run
 * first: it builds every seat's cards, counts, seat 0's hand and the seat to move, and onTable,
 * fire, lead, follow and turns all work on the game it made. The codes -1 to -5 are up, down,
 * left, right and fire, which gameKey passes through unchanged. fire, lead and follow report the
 * combination type seat 0 played, or 16 when the play was refused.
 */
import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

/** Jobs 6-15: the card table, then the rules those jobs rest on. */
public class CardGameTest {
	/**
	 * Replaced by each table call, which also makes it GameCanvas2.game so that Phone's keys and
	 * steps reach it.
	 */
	private CardGame g;

	@Before
	public void setUp() throws Exception {
		// Starts the MIDlet only once per JVM, so static state such as CardGame.mode and
		// GameFlags.storyMode carries over between tests and is set again here or in table.
		Phone.start();
		GameFlags.storyMode = false;
	}

	/**
	 * Cards run 0-51 as suit * 13 + rank, so card % 13 is the rank the asserts compare; card(4, 1)
	 * is 17.
	 */
	private static int card(int rank, int suit) {
		return suit * 13 + rank;
	}

	private int field(String name) throws Exception {
		return Phone.<Integer>get(g, name);
	}

	/* A table in play: seat s holds hands[s], seat 0's hand in the given order; lead moves first. */
	private void table(int lead, int[]... hands) throws Exception {
		g = new CardGame(false, 0);
		GameCanvas2.game = g;
		byte[][] cards = new byte[4][13];
		int[] remain = new int[4];
		Vector<String> mine = new Vector<String>();
		for (int s = 0; s < 4; s++) {
			// Rows stay 13 long, with 99 in the slots after a seat's given cards; remain[s]
			// carries the real count.
			Arrays.fill(cards[s], (byte) 99);
			for (int i = 0; i < hands[s].length; i++) {
				cards[s][i] = (byte) hands[s][i];
			}
			remain[s] = hands[s].length;
		}
		// Seat 0's hand holds decimal strings in the given order, the order fire walks from the
		// left.
		for (int c : hands[0]) {
			mine.addElement(String.valueOf(c));
		}
		Phone.set(g, "cardArray", cards);
		Phone.set(g, "remain", remain);
		Phone.set(g, "hand", mine);
		Phone.set(g, "nextPlayer", lead);
		CardGame.mode = 1;
	}

	/**
	 * Sets the combination to beat and its type code.
	 */
	private void onTable(int type, int... cards) throws Exception {
		Vector<String> played = new Vector<String>();
		for (int c : cards) {
			played.addElement(String.valueOf(c));
		}
		Phone.set(g, "m_arrayCardPlayedBefore", played);
		Phone.set(g, "tableType", type);
	}

	/* Seat 0 raises its first n cards and fires: the type played, or 16 when refused. */
	private int fire(int n) throws Exception {
		// -1 raises the card under the cursor, and each -4 moves one right before the next -1, so
		// fire(3) sends -1, -4, -1, -4, -1, -5.
		Phone.keys(-1);
		for (int i = 1; i < n; i++) {
			Phone.keys(-4, -1);
		}
		Phone.keys(-5);
		// After a refused play seat 0 still moves and the notice is up.
		if (field("nextPlayer") == 0) {
			assertTrue(Phone.<Boolean>get(g, "showNotice"));
			return 16;
		}
		return field("tableType");
	}

	/* The type seat 0 leads with these cards (an unplayed card kept in hand). */
	private int lead(int... cards) throws Exception {
		// The extra card 51 keeps seat 0 from emptying its hand and ending the round; the other
		// seats hold one card each.
		int[] hand = Arrays.copyOf(cards, cards.length + 1);
		hand[cards.length] = 51;
		table(0, hand, new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		return fire(cards.length);
	}

	/* The type seat 0 plays with these cards over the given table. */
	private int follow(int type, int[] tableCards, int... cards) throws Exception {
		// copyOf pads the hand with card 0, which again stays unplayed.
		table(0, Arrays.copyOf(cards, cards.length + 1), new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		onTable(type, tableCards);
		return fire(cards.length);
	}

	/* Steps computer turns until the seat to move has changed n times. */
	private void turns(int n) throws Exception {
		for (int k = 0; k < n; k++) {
			int seat = field("nextPlayer");
			// Caps the wait at 10 updates per seat change, so a seat that never moves cannot hang
			// the test.
			for (int i = 0; i < 10 && field("nextPlayer") == seat; i++) {
				g.update();
			}
		}
	}

	/**
	 * Gives each card the next suit in turn, so up to four equal ranks are distinct cards:
	 * ranks(0, 2, 2, 2, 7, 7) is 2, 15, 28, 46, 7.
	 */
	private int[] ranks(int suit, int... ranks) {
		int[] cards = new int[ranks.length];
		for (int i = 0; i < ranks.length; i++) {
			cards[i] = card(ranks[i], (suit + i) % 4);
		}
		return cards;
	}

	@Test
	public void levelIntroScrollsThenWaitsTwoSecondsThenDeals() {
		g = new CardGame(true, 2);
		GameCanvas2.game = g;
		int frames = 0;
		// textState is only set by drawText during render, so every frame must be rendered for the
		// intro text to finish scrolling.
		for (Phone.render(); g.textState != 2; Phone.render()) {
			g.update();
			frames++;
		}
		assertTrue(frames > 10);
		// 39 more frames keep the intro (mode 5), and the 40th starts the deal (mode 0).
		Phone.step(39);
		assertEquals(5, CardGame.mode);
		Phone.step(1);
		assertEquals(0, CardGame.mode);
	}

	@Test
	public void dealSortsSeatZerosHandThenTalksThenCard13Leads() throws Exception {
		g = new CardGame(false, 0);
		GameCanvas2.game = g;
		Phone.step(38);
		Phone.render();
		assertEquals(12, field("dealtCount"));
		Phone.step(1);
		assertEquals(10, CardGame.mode);
		Vector<?> hand = Phone.get(g, "hand");
		assertEquals(13, hand.size());
		// Ranks never rise along the hand, so seat 0's hand is sorted from high rank to low.
		for (int i = 1; i < 13; i++) {
			assertTrue(Integer.parseInt((String) hand.get(i - 1)) % 13 >= Integer.parseInt((String) hand.get(i)) % 13);
		}
		Phone.render();
		Phone.step(30);
		assertFalse(Phone.<Boolean>get(g, "speaking"));
		Phone.step(30);
		assertEquals(1, CardGame.mode);
		byte[][] cards = Phone.get(g, "cardArray");
		int lead = field("nextPlayer");
		// The first seat to move holds card 13, matched as a whole number in the row's text.
		assertTrue(Arrays.toString(cards[lead]).matches(".*\\b13\\b.*"));
	}

	@Test
	public void seatZeroMovesRaisesLowersAndPlays() throws Exception {
		table(0, new int[] { card(9, 0), card(9, 1), card(4, 0) }, new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		Phone.keys(-3, -1, -2, -4, -1, -4, -1, -5);
		Phone.render();
		assertEquals(11, field("tableType"));
		assertEquals(1, field("nextPlayer"));
		assertEquals(1, Phone.<Vector<?>>get(g, "hand").size());
		assertEquals(1, Phone.<int[]>get(g, "remain")[0]);
	}

	@Test
	public void computerSeatsFollowBombPassClearTheTableAndLead() throws Exception {
		// Seat 0's pair of threes is followed by seat 1's fives and bombed by seat 2's four
		// eights, and seat 3 passes with nothing played.
		table(0, new int[] { card(3, 0), card(3, 1), card(11, 0) }, new int[] { card(5, 0), card(5, 1), card(9, 0) },
				new int[] { card(2, 0), card(2, 1), card(8, 0), card(8, 1), card(8, 2), card(8, 3) }, new int[] { card(1, 0) });
		assertEquals(11, fire(2));
		turns(3);
		assertEquals(14, field("tableType"));
		assertEquals(4, Phone.<Vector<?>>get(g, "m_arrayCardPlayedBefore").size());
		assertEquals(0, Phone.<Vector<?>[]>get(g, "playerPlayed")[3].size());
		// When following, -5 with nothing raised passes. The next turn clears the table, and seat
		// 2 leads its pair of twos.
		Phone.keys(-5);
		turns(1);
		assertEquals(0, Phone.<Vector<?>>get(g, "m_arrayCardPlayedBefore").size());
		turns(1);
		assertEquals(11, field("tableType"));
		assertEquals(card(2, 0), Integer.parseInt((String) Phone.<Vector<?>>get(g, "m_arrayCardPlayedBefore").get(0)));
	}

	@Test
	public void freePlayRoundEndPaysTheWinnerAndDealsAgain() throws Exception {
		table(0, new int[] { card(7, 0) }, new int[] { 0 }, new int[] { 1, 2 }, ranks(0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12));
		fire(1);
		assertEquals(2, CardGame.mode);
		Phone.render();
		Phone.step(39);
		assertEquals(2, CardGame.mode);
		Phone.step(1);
		// The sum is 500 plus 10, 20 and 260 for the 1, 2 and 13 cards the other seats kept;
		// roundPointsOnALoss shows the same 260 for a full hand.
		assertEquals(500 + 10 + 20 + 260, field("point"));
		assertEquals(0, CardGame.mode);
		assertEquals(13, Phone.<int[]>get(g, "remain")[0]);
	}

	@Test
	public void itemShopSwapsLowestCardForTheSmallestHandsHighest() throws Exception {
		table(0, new int[] { card(9, 0), card(2, 0) }, new int[] { card(4, 1), card(11, 1) }, new int[] { card(12, 2) },
				new int[] { card(0, 3) });
		// Seat 2 now has the fewest cards, one.
		Phone.set(g, "remain", new int[] { 2, 2, 1, 13 });
		Phone.keys(-7);
		assertEquals(6, CardGame.mode);
		Phone.render();
		// -2 then -1 brings the cursor back to the first shop entry before firing.
		Phone.keys(-2, -1, -5);
		assertEquals(1, CardGame.mode);
		assertEquals(0, field("point"));
		// Seat 0's lowest card, the 2, goes to seat 2, and seat 2's rank-12 card joins seat 0's
		// hand ahead of the 9.
		assertEquals("[" + card(12, 2) + ", " + card(9, 0) + "]", Phone.get(g, "hand").toString());
		assertEquals(card(2, 0), Phone.<byte[][]>get(g, "cardArray")[2][0]);
		Phone.keys(-7, -7);
		assertEquals(1, CardGame.mode);
	}

	@Test
	public void inGameMenuContinuesSetsSoundShowsHelpAndLeaves() throws Exception {
		table(0, new int[] { card(9, 0), card(2, 0) }, new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		Phone.keys(-1, -6);
		assertEquals(3, CardGame.mode);
		Phone.render();
		Phone.keys(-5);
		assertEquals(1, CardGame.mode);
		assertEquals(0, field("nextPlayer"));

		GameCanvas.setSoundOn(true);
		// The menu keeps its cursor. From the first entry, each -2 -5 opens the next one: sound
		// (mode 8), help (1010), 901 and the exit dialog (500).
		Phone.keys(-6, -2, -5);
		assertEquals(8, CardGame.mode);
		Phone.render();
		// On the sound screen -1 turns sound off, -2 turns it back on, and -7 leaves.
		Phone.keys(-1);
		assertFalse(GameCanvas.isSoundOn());
		Phone.keys(-2, -7);
		assertTrue(GameCanvas.isSoundOn());

		Phone.keys(-2, -5);
		assertEquals(1010, CardGame.mode);
		Phone.keys(-6);
		Phone.render();
		Phone.keys(-7);
		assertEquals(3, CardGame.mode);

		Phone.keys(-2, -5);
		assertEquals(901, CardGame.mode);
		Phone.render();
		Phone.keys(-7);
		assertEquals(3, CardGame.mode);
		Phone.keys(-2, -5);
		assertEquals(500, CardGame.mode);
		Phone.render();

		table(0, new int[] { card(9, 0) }, new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		// From the first entry, -1 twice wraps to the fourth entry (901), where -6 reaches the
		// main menu one frame later.
		Phone.keys(-6, -1, -1, -5, -6);
		Phone.step(1);
		assertTrue(Phone.game() instanceof GameFlags);
		assertEquals(3, GameFlags.state);
	}

	private void openExitDialog() throws Exception {
		table(0, new int[] { card(9, 0) }, new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		// -1 from the first menu entry wraps to the last, the exit dialog.
		Phone.keys(-6, -1, -5);
		assertEquals(500, CardGame.mode);
	}

	@Test
	public void exitDialogReturnsToMenuOrQuits() throws Exception {
		openExitDialog();
		Phone.render();
		Phone.keys(-7);
		Phone.step(1);
		assertEquals(3, CardGame.mode);
		for (int key : new int[] { -6, -7 }) {
			openExitDialog();
			Phone.keys(-6, key);
			Phone.render();
			// -6 followed by -6 or -7 quits, and quits launches the MIDlet again for the next
			// pass.
			assertTrue(Phone.quits(() -> Phone.step(1)));
		}
	}

	@Test
	public void interruptsSendALiveGameToItsMenu() throws Exception {
		table(0, new int[] { card(9, 0) }, new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		GameCanvas2 canvas = Phone.get(Phone.midlet, "canvas");
		Runnable[] interrupts = { () -> Phone.midlet.pauseApp(), () -> Phone.midlet.startApp(), () -> canvas.hideNotify(),
				() -> canvas.showNotify() };
		for (Runnable interrupt : interrupts) {
			// Mode is set back to play before each of pause, resume, hide and show.
			CardGame.mode = 1;
			interrupt.run();
			assertEquals(3, CardGame.mode);
		}
	}

	@Test
	public void tapsInTheBottomCornersActAsSoftKeys() throws Exception {
		table(0, new int[] { card(9, 0) }, new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		GameCanvas2 canvas = Phone.get(Phone.midlet, "canvas");
		// On the 240x320 screen a tap at (230, 300) acts as -7, a bottom-middle tap does nothing,
		// and once the shop is closed a tap at (10, 300) acts as -6.
		canvas.pointerPressed(230, 300);
		assertEquals(6, CardGame.mode);
		canvas.pointerPressed(120, 300);
		assertEquals(6, CardGame.mode);
		canvas.pointerPressed(230, 300);
		canvas.pointerPressed(10, 300);
		assertEquals(3, CardGame.mode);
	}

	@Test
	public void combinationTypes() throws Exception {
		// Expected codes: 12 single, 11 pair, 9 triple, 14 four of a kind, 10 two consecutive
		// pairs, 5 triple with pair, 8 five in a row, 15 three consecutive pairs, 6 and 7 two and
		// three consecutive triples, 18 two consecutive triples with two pairs, 13 four
		// consecutive triples.
		assertEquals(12, lead(card(4, 0)));
		assertEquals(11, lead(card(4, 0), card(4, 1)));
		assertEquals(9, lead(ranks(0, 4, 4, 4)));
		assertEquals(14, lead(ranks(0, 4, 4, 4, 4)));
		assertEquals(10, lead(ranks(0, 4, 4, 5, 5)));
		assertEquals(5, lead(ranks(0, 4, 4, 4, 9, 9)));
		assertEquals(8, lead(ranks(0, 2, 3, 4, 5, 6)));
		assertEquals(15, lead(ranks(0, 4, 4, 5, 5, 6, 6)));
		assertEquals(6, lead(ranks(0, 4, 4, 4, 5, 5, 5)));
		assertEquals(7, lead(ranks(0, 4, 4, 4, 5, 5, 5, 6, 6, 6)));
		assertEquals(18, lead(ranks(0, 3, 3, 3, 4, 4, 4, 6, 6, 8, 8)));
		assertEquals(13, lead(ranks(0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4)));
		assertEquals(16, lead(card(3, 0), card(9, 0)));
	}

	@Test
	public void twoTriplesFarApartAreNoTripleRun() throws Exception {
		// Triples of 3 and 8 are not consecutive, so these six cards form no combination.
		assertEquals(16, lead(ranks(0, 3, 3, 3, 8, 8, 8)));
	}

	@Test
	public void beatingTheTable() throws Exception {
		int[] pairOf5 = ranks(0, 5, 5);
		// Over a pair of fives, sixes win, an equal pair loses and a pair cannot answer a single,
		// but four of rank 1 beat it as a bomb.
		assertEquals(11, follow(11, pairOf5, ranks(0, 6, 6)));
		assertEquals(16, follow(11, pairOf5, ranks(2, 5, 5)));
		assertEquals(16, follow(12, new int[] { card(5, 0) }, ranks(0, 6, 6)));
		assertEquals(14, follow(11, pairOf5, ranks(0, 1, 1, 1, 1)));
		assertEquals(14, follow(14, ranks(0, 5, 5, 5, 5), ranks(0, 6, 6, 6, 6)));
		// Between bombs rank still decides, so four of rank 1 lose to four fives.
		assertEquals(16, follow(14, ranks(0, 5, 5, 5, 5), ranks(0, 1, 1, 1, 1)));
		int[] triples5And6 = ranks(0, 5, 5, 5, 6, 6, 6, 2, 2, 9, 9);
		// With the same pairs of 10 and 11, triples of 7 and 8 beat 5 and 6, while 3 and 4 do not.
		assertEquals(18, follow(18, triples5And6, ranks(0, 7, 7, 7, 8, 8, 8, 10, 10, 11, 11)));
		assertEquals(16, follow(18, triples5And6, ranks(0, 3, 3, 3, 4, 4, 4, 10, 10, 11, 11)));
	}

	@Test
	public void fireWithNothingRaisedDoesNotPassWhenLeading() throws Exception {
		table(0, new int[] { card(9, 0) }, new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		Phone.keys(-5);
		assertEquals(0, field("nextPlayer"));
	}

	@Test
	public void computerLeadChoice() throws Exception {
		// Seat 1 leads its triple of 2s with the pair of 7s (type 5), playing cards 2, 15, 28, 46
		// and 7 and keeping the 10.
		table(1, new int[] { 0 }, ranks(0, 2, 2, 2, 7, 7, 10), new int[] { 1 }, new int[] { 2 });
		turns(1);
		assertEquals(5, field("tableType"));
		assertEquals(Arrays.asList("2", "15", "28", "46", "7"), Phone.get(g, "m_arrayCardPlayedBefore"));

		// With only the unrelated ranks 9, 3 and 11, it leads the lowest, 3.
		table(1, new int[] { 0 }, ranks(0, 9, 3, 11), new int[] { 1 }, new int[] { 2 });
		turns(1);
		assertEquals(12, field("tableType"));
		assertEquals(Arrays.asList("" + card(3, 1)), Phone.get(g, "m_arrayCardPlayedBefore"));

		assertEquals("[2, 2, 3, 3, 4, 4]", seatOnePlays(ranks(0, 2, 2, 3, 3, 4, 4, 9), 0));
		assertEquals(15, field("tableType"));
	}

	/* Seat 1 moves with this hand over the given table (none: it leads); the ranks it played, sorted. */
	private String seatOnePlays(int[] hand, int type, int... tableCards) throws Exception {
		table(1, new int[] { 0 }, hand, new int[] { 1 }, new int[] { 2 });
		if (tableCards.length > 0) {
			onTable(type, tableCards);
		}
		turns(1);
		Vector<?> played = Phone.<Vector<?>[]>get(g, "playerPlayed")[1];
		int[] r = new int[played.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = Integer.parseInt((String) played.get(i)) % 13;
		}
		Arrays.sort(r);
		return Arrays.toString(r);
	}

	@Test
	public void computerSeatsFollowWithTheLowestHigherRun() throws Exception {
		int[] tripleOf2 = ranks(0, 2, 2, 2);
		// Over a triple of 2s, seat 1 plays the lowest higher triple: 5s rather than 6s, and 12s
		// when those are all it has above.
		assertEquals("[5, 5, 5]", seatOnePlays(ranks(0, 0, 0, 0, 5, 5, 5, 6, 6, 6), 9, tripleOf2));
		assertEquals("[12, 12, 12]", seatOnePlays(ranks(0, 0, 0, 0, 12, 12, 12), 9, tripleOf2));
		int[] pairsOf5And6 = ranks(0, 5, 5, 6, 6);
		// Over pairs of 5 and 6, the lowest higher run of pairs is 8-9, not 9-10.
		assertEquals("[8, 8, 9, 9]", seatOnePlays(ranks(0, 0, 0, 1, 1, 8, 8, 9, 9, 10, 10), 10, pairsOf5And6));
		assertEquals("[11, 11, 12, 12]", seatOnePlays(ranks(0, 0, 0, 1, 1, 11, 11, 12, 12), 10, pairsOf5And6));
	}

	@Test
	public void computerSeatLeftWithAFourOfAKindLeadsIt() throws Exception {
		table(0, new int[] { card(5, 0), card(3, 0) }, ranks(0, 0, 0, 0, 0, 12), new int[] { card(1, 0) },
				new int[] { card(2, 0) });
		// Seat 1 beats the 5 with its 12, and after seat 0 passes it leads its four 0s, ending the
		// round lost for seat 0.
		assertEquals(12, fire(1));
		turns(3);
		Phone.keys(-5);
		turns(1);
		assertEquals(2, CardGame.mode);
		assertFalse(Phone.<Boolean>get(g, "playerWon"));
	}

	/* Ends a round lost with the given cards left in seat 0's hand. */
	private void loseRound(boolean story, int point, int left) throws Exception {
		GameFlags.storyMode = story;
		table(1, ranks(0, 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12), new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		// Seat 1 has no cards left, so the round end in mode 2 is a loss for seat 0; 40 frames
		// reach the payout.
		Phone.set(g, "remain", new int[] { left, 0, 1, 1 });
		Phone.set(g, "point", point);
		CardGame.mode = 2;
		Phone.step(40);
	}

	@Test
	public void roundPointsOnALoss() throws Exception {
		loseRound(false, 500, 4);
		// Four cards left cost 40 and a full 13 cost 260, so 500 falls to 460 and then to 240.
		assertEquals(460, field("point"));
		loseRound(false, 500, 13);
		assertEquals(240, field("point"));
		assertEquals(0, CardGame.mode);
		// From 100 points a full-hand loss ends the game: free play goes back to the main menu and
		// story play to the level select. With 1000 points and one card left, the same game deals
		// again.
		loseRound(false, 100, 13);
		Phone.step(1);
		assertEquals(3, GameFlags.state);
		loseRound(true, 100, 13);
		assertEquals(700, GameFlags.state);
		loseRound(true, 1000, 1);
		assertSame(g, Phone.game());
		assertEquals(0, CardGame.mode);
	}

	@Test
	public void itemRulesAndRefusals() throws Exception {
		table(0, new int[] { card(9, 0), card(2, 0) }, new int[] { card(4, 1) }, new int[] { card(12, 2) }, new int[] { 0 });
		Phone.set(g, "remain", new int[] { 2, 13, 1, 13 });
		// The second entry gives seat 0's lowest card, the 2, to seat 2, which holds the fewest
		// cards, and moves one count in remain from seat 0 to seat 2.
		Phone.keys(-7, -2, -5);
		assertEquals(0, field("point"));
		assertEquals("[" + card(9, 0) + "]", Phone.get(g, "hand").toString());
		assertEquals(card(2, 0), Phone.<byte[][]>get(g, "cardArray")[2][1]);
		assertArrayEquals(new int[] { 1, 13, 2, 13 }, Phone.<int[]>get(g, "remain"));
		Phone.keys(-7, -5);
		// A second buy at 0 points sets lessmoney.
		assertTrue(Phone.<Boolean>get(g, "lessmoney"));

		Phone.set(g, "point", 500);
		Phone.keys(-7, -5);
		assertTrue(Phone.<Boolean>get(g, "itemRefused"));
		table(0, new int[] { card(9, 0), card(2, 0) }, new int[] { 0 }, new int[] { 1 }, new int[] { 2 });
		Phone.set(g, "remain", new int[] { 2, 13, 13, 13 });
		Phone.keys(-7, -2, -5);
		// With every other seat at 13, giving a card is refused and the 500 points stay.
		assertTrue(Phone.<Boolean>get(g, "itemRefused"));
		assertEquals(500, field("point"));

		table(0, new int[] { card(9, 0), card(2, 0) }, new int[] { card(4, 1), card(11, 1) }, new int[] { 1 }, new int[] { 2 });
		Phone.set(g, "remain", new int[] { 2, 13, 13, 13 });
		Phone.keys(-7, -5);
		// With seats 1-3 tied at 13, the swap takes seat 1's highest card.
		assertEquals("[" + card(11, 1) + ", " + card(9, 0) + "]", Phone.get(g, "hand").toString());
		assertEquals(card(2, 0), Phone.<byte[][]>get(g, "cardArray")[1][1]);
	}
}
