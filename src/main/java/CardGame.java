/*
 * Runs a four-seat climbing card game on a Java ME canvas: seat 0 is driven by keys and seats 1 to
 * 3 by rules that count ranks. The constructor loads images and calls initRound, which shuffles
 * and deals 52 card ids. After that, update steps through the int mode (deal 0, talk 10, play 1,
 * result 2, plus menus and dialogs), render draws the current mode, and handleKey edits the
 * selection or the menus. During play each seat puts its cards into playerPlayed[seat]. nextTurn
 * then moves that play onto the table (m_arrayCardPlayedBefore), counts passes and remaining
 * cards, and gives the turn to the next seat.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class CardGame extends GameCanvas {
	
	/**
	 * Created when the in-game menu picks its last entry; update reads its result while mode is
	 * 500.
	 */
	private ExitDialog exitDialog = null;

	/*permission*/
	private boolean playable = true;

	/* 纸牌的数据 */
	private byte[] cardData = new byte[52];
	/**
	 * cardArray[seat][slot] holds the dealt card ids, copied from cardData by deal. A played or
	 * given-away slot becomes 99, which rankOf and suitOf treat as empty. Each id encodes its suit
	 * as id / 13 and its rank as id % 13, so ranks 0..12 compare directly by value.
	 */
	private byte[][] cardArray = new byte[4][13];

	/* 记录每个玩家 出的牌 */
	private Vector[] playerPlayed = new Vector[4];

	/**
	 * selectLabel is indexed in parallel with hand and marks which of seat
	 * 0's cards are raised for play.
	 */
	private boolean[] selectLabel = new boolean[13];

	/**
	 * rankCounts counts cards per rank (index 0..12). For a computer seat it counts the whole
	 * hand; for seat 0 it counts only the selected cards. nextTurn zeroes it at every turn.
	 */
	private byte[] rankCounts = new byte[13];

	/* 玩家手上的牌 */
	private Vector hand;

	/* images */
	private Image cardsImage, imgTable, smallback1, smallback2, headImage,
			arrowImage, passImage, errorImage, opponentHeads, menuChoose = null,
			resultImage, bubbleBorder, nameImage, menuImage, levelback, digits, pointsLabel,
			midiImage, imgItem, itemtip, yes, no;
	
	/* flags */
	private boolean lessmoney, itemRefused;

	/**
	 * Sheet of talk lines; mode 10 draws the frames chosen by firstTalk and secondTalk.
	 */
	private Image talkImage;

	/* data */
	private int cursor, nextPlayer;

	/**
	 * Static, so every instance shares one value. Values used here: 0 deal animation, 1 play, 2
	 * round result, 3 in-game menu, 5 level text, 6 item menu, 8 sound setting, 10 opening talk,
	 * 200 after quitting, 500 exit dialog, 900 external request, 901 return-to-menu prompt, 1010
	 * help.
	 */
	public static int mode;

	/**
	 * Type code that evaluateHand gives seat 0's current selection, using the same codes as
	 * tableType; 16 means the selection could not be classified.
	 */
	private int selectedType;

	/**
	 * Type of the play on the table: 12 single, 11 pair, 9 triple, 14 four of a kind, 5 triple
	 * with a pair, 8 run of single ranks, 10/15/17/19/20 runs of 2 to 6 adjacent pairs, 6/7/13
	 * runs of 2 to 4 adjacent triples, 18 two triples with two pairs.
	 */
	private int tableType;

	/**
	 * The cards that must be beaten. It is the same Vector object the last non-passing seat
	 * played. When it is empty, the next seat leads and may play any type.
	 */
	private Vector m_arrayCardPlayedBefore;

	/**
	 * Progress of a computer seat's turn across update calls. Step 0 counts ranks; a leading seat
	 * then scores one play shape per step up to 6, while a following seat answers at step 1.
	 * nextTurn sets it back to 0.
	 */
	private int step;

	/**
	 * Number of cards still held by the computer seat on turn, counted by countRanks. Step 1
	 * compares it with 4 to spot a hand that is nothing but a four of a kind.
	 */
	private int cardCount;

	/**
	 * Scores of a leading computer seat, one slot per shape. Slot 0 is 13 for a final four of a
	 * kind, 10 for two triples with two pairs, 5 for a triple with a pair. Slot 1 is the length of
	 * a run of singles, slot 2 the cards in a pair run, slot 3 the cards in a triple run.
	 */
	private int[] autoChoose = new int[4];

	/**
	 * Set once a seat has acted, so drawTable shows its play, or the pass image when its play is
	 * empty; nextTurn clears it for the seat about to act.
	 */
	private boolean[] tookTurn = new boolean[4];

	/**
	 * Passes in a row since the last play; the third one clears the table.
	 */
	private int passCount;

	/**
	 * Cards shown so far by the deal animation in mode 0, counting up to 13.
	 */
	private int dealtCount;

	/**
	 * Shared counter for the timed modes. Modes 2 and 5 add frameInterval to it; modes 0, 9 and 10
	 * and the notices count update calls.
	 */
	private int timer;

	/**
	 * Cards left per seat, 13 at the start of a round. nextTurn subtracts each play, the give item
	 * moves one card from seat 0 to an opponent, and drawTable draws that many backs for seats 1
	 * to 3.
	 */
	private int[] remain;
	
	/**
	 * Set by nextTurn when a seat runs out of cards; true only if that seat is seat 0.
	 */
	private boolean playerWon;

	/**
	 * Shows errorImage after a rejected play; update clears it after 10 ticks.
	 */
	private boolean showNotice;
	
	/**
	 * Three distinct values drawn in initRound, one per opponent drawn at left, right and top.
	 * Each value selects a name frame and, split by % 4 and / 4, a portrait frame.
	 */
	private int[] players;
	
	/**
	 * Indexes talks in mode 5 and also picks the head frame, the table image and the story points
	 * target.
	 */
	private int level;

	/**
	 * menuIndex is the in-game menu entry, wrapping over five entries. frame cycles 0..10 in modes
	 * 3, 6 and 8 to animate the menuChoose cursor.
	 */
	private int menuIndex, frame;
	
	/**
	 * Also set when points drop below zero outside story mode.
	 */
	private boolean backToMenu;
	
	/**
	 * Score carried from round to round. It starts at 500, each item use costs 500, and mode 2
	 * changes it by 10 per card.
	 */
	private int point;

	/**
	 * Item menu entry in mode 6: 0 swaps seat 0's lowest card for an opponent's highest card, 1
	 * gives seat 0's lowest card away.
	 */
	private int select;
	
	/**
	 * Opening talk in mode 10: bubbleRow picks the bubble frame for the first line, and firstTalk
	 * and secondTalk pick two different talkImage frames.
	 */
	private int bubbleRow, firstTalk, secondTalk;
	
	/**
	 * True while the first of the two talk lines is shown.
	 */
	private boolean speaking;
	
	/**
	 * Level texts drawn in mode 5, one per level.
	 */
	private String[] talks = {"\u4e0a\u6d77\u7684\u591c\u665a\u70ed\u95f9\u7684\u8857\u5934\u5df7\u5c3e\u5728\u5f25\u8679\u706f\u7684\u7b3c\u7f69\u4e0b\u663e\u7684\u683c\u5916\u6c89\u8ff7\u4e0e\u5815\u843d",
			"\u591c\u665a\u7e41\u534e\u7684\u8857\u9053\u8f66\u6c34\u9a6c\u9f99\u6709\u94b1\u4eba\u6325\u970d\u7740\u624b\u4e2d\u7684\u91d1\u94b1\u4e0e\u6743\u529b\u7a77\u4eba\u4eec\u5fd9\u788c\u7740\u8d5a\u94b1\u7cca\u53e3\u6d6e\u534e\u7684\u80cc\u540e\u5374\u662f\u8d2b\u7a77\u548c\u4e0d\u5e73\u7b49",
			"\u7f8e\u4e3d\u7684\u5916\u6ee9\u5439\u7740\u6d77\u98ce\u65b0\u7684\u4e00\u5929\u6765\u4e34\u4e86\u65e7\u4e0a\u6d77\u7684\u5927\u8857\u4e0a\u4ecd\u7136\u7e41\u5fd9\u7740\u518d\u7b49\u5f85\u4e00\u4e2a\u65b0\u65f6\u4ee3\u7684\u6765\u4e34",
			"\u70c8\u65e5\u708e\u708e\u7684\u590f\u65e5\u5929\u6c14\u95f7\u70ed\u4eff\u4f5b\u4e00\u5207\u90fd\u88ab\u8fd9\u708e\u70ed\u7684\u5929\u6c14\u6240\u538b\u6291\u7740\u4f46\u662f\u5728\u5916\u56fd\u79df\u754c\u91cc\u5374\u70ed\u95f9\u975e\u51e1\u4ed6\u4eec\u5728\u915d\u917f\u7740\u65b0\u7684\u9634\u8c0b"};
	
	/**
	 * Loaded only while the help screen (mode 1010) is open; it is set to null when that screen
	 * closes.
	 */
	private Image helpImg;
	
	/**
	 * Records which help image is showing; key -6 flips it and reloads helpImg.
	 */
	private boolean firstHelpPage;
	
	/**
	 * With goon, loadProgress restores saved state and the level text (mode 5) shows before
	 * dealing; without it, dealing (mode 0) starts at once.
	 */
	public CardGame(boolean goon, int level) {
		this.level = level;
		point = 500;

		if (goon) {
			loadProgress();
			mode = 5;
		} else {
			mode = 0;
		}

		// The deck holds ids 0..51 in order until shuffle mixes it.
		for (byte i = 0; i < 52; i++) {
			cardData[i] = i;
		}

		/* read images */
		midiImage = loadImage("midi");
		cardsImage = loadImage("squeezer");
		smallback1 = loadImage("card1");
		smallback2 = loadImage("card2");
		imgTable = loadImage("table");
		headImage = loadImage("head");
		arrowImage = loadImage("arrow");
		passImage = loadImage("pass");
		errorImage = loadImage("error");
		imgItem = loadImage("item");
		opponentHeads = loadImage("head2");
		bubbleBorder = loadImage("talkborder");
		resultImage = loadImage("overFont");
		nameImage = loadImage("mingzi");
		menuImage = loadImage("gameMenu");
		menuChoose = loadImage("menuChoose");
		levelback = loadImage("levBg");
		digits = loadImage("num");
		pointsLabel = loadImage("555");
		loadImage("back");
		itemtip = loadImage("itemTip");
		talkImage = loadImage("talk");
		// Sets up the first round; later rounds are dealt by initRound from mode 2 of update.
		initRound();
	}

	/**
	 * Resets one round: new play Vectors, a shuffled deal, an empty table, no passes, and 13 cards
	 * per seat. hand stays empty here; mode 0 fills it when the deal animation reaches 13.
	 */
	private void initRound() {
		for (int i = 0; i < 4; i++) {
			playerPlayed[i] = new Vector();
			tookTurn[i] = false;
		}
		if (level == 2) {
			imgTable = loadImage("table");
		} else {
			imgTable = loadImage("table2");
		}

		m_arrayCardPlayedBefore = new Vector();
		hand = new Vector();
		// shuffle has to run before deal, because deal copies cardData in its current order and
		// also sets nextPlayer to the seat that leads.
		shuffle();
		deal();

		passCount = 0;
		playerWon = false;
		showNotice = false;
		selectedType = 16;

		// Each later opponent draws again until its value differs from the earlier ones. For
		// example, if players[0] is 4 and players[1] draws 4 then 2, it ends at 2.
		players = new int[3];
		for(int i=0;i<3;i++){
			int t1= random(7);
			if(i==1){
				while(t1==players[0]){
					t1= random(7);
				}
			}
			if(i==2){
				while(t1==players[0]||t1==players[1]){
					t1= random(7);
				}
			}
			players[i]=t1;
		}
		
		remain = new int[4];
		for(int i=0;i<4;i++){
			remain[i]=13;
		}
	}

	/* 洗牌 */
	private void shuffle() {
		// Swaps each position with a random one. Because every step is a swap, cardData stays a
		// permutation of 0..51.
		for (int i = 0; i < 52; i++) {
			int t = random(52);
			byte tc = cardData[i];
			cardData[i] = cardData[t];
			cardData[t] = tc;
		}
	}

	/**
	 * Reorders a play of two triples and two pairs as lower triple, higher triple, lower pair,
	 * higher pair. This way elementAt(0) and elementAt(1) both hold the lowest triple rank. Copied
	 * cards are marked 99 in tempData.
	 */
	private void orderTriplesAndPairs(int n) {
		byte[] cardPair = new byte[13];
		byte[] tempData = new byte[playerPlayed[n].size()];
		for (int i = 0; i < playerPlayed[n].size(); i++) {
			cardPair[rankOf(Byte.parseByte(String.valueOf(playerPlayed[n]
					.elementAt(i))))]++;
			tempData[i] = Byte.parseByte(String.valueOf(playerPlayed[n]
					.elementAt(i)));
		}

		int maxTK = 99, nextTK = 99, maxDui = 99, nextDui = 99;

		for (int i = 0; i < 13; i++) {
			if (cardPair[i] == 3) {
				if (maxTK == 99) {
					maxTK = i;
				} else if (nextTK == 99) {
					nextTK = i;
				}
			}

			if (cardPair[i] == 2) {
				if (maxDui == 99) {
					maxDui = i;
				} else if (nextDui == 99) {
					nextDui = i;
				}
			}
		}

		byte[] t = new byte[playerPlayed[n].size()];
		int s = 0;

		for (int i = 0; i < tempData.length; i++) {
			if (rankOf(tempData[i]) == maxTK) {
				t[s] = tempData[i];
				tempData[i] = 99;
				s++;
			}
		}

		for (int i = 0; i < tempData.length; i++) {
			if (rankOf(tempData[i]) == nextTK) {
				t[s] = tempData[i];
				tempData[i] = 99;
				s++;
			}
		}

		for (int i = 0; i < tempData.length; i++) {
			if (rankOf(tempData[i]) == maxDui) {
				t[s] = tempData[i];
				tempData[i] = 99;
				s++;
			}
		}

		for (int i = 0; i < tempData.length; i++) {
			if (rankOf(tempData[i]) == nextDui) {
				t[s] = tempData[i];
				tempData[i] = 99;
				s++;
			}
		}

		playerPlayed[n] = new Vector();
		for (int i = 0; i < t.length; i++) {
			playerPlayed[n].addElement(String.valueOf(t[i]));
		}
	}

	/**
	 * Reorders a triple-with-pair play so the three triple cards come first and the pair follows;
	 * failsToBeat and the computer follow for type 5 read the triple's rank from elementAt(0). A
	 * later match overwrites an earlier one, so the highest triple and pair ranks are used.
	 */
	private void orderTripleAndPair(int n) {
		byte[] cardPair = new byte[13];
		byte[] tempData = new byte[playerPlayed[n].size()];
		for (int i = 0; i < playerPlayed[n].size(); i++) {
			cardPair[rankOf(Byte.parseByte(String.valueOf(playerPlayed[n]
					.elementAt(i))))]++;
			tempData[i] = Byte.parseByte(String.valueOf(playerPlayed[n]
					.elementAt(i)));
		}

		int maxTK = 99, maxDui = 99;

		for (int i = 0; i < 13; i++) {
			if (cardPair[i] == 3) {
				maxTK = i;
			}

			if (cardPair[i] == 2) {
				maxDui = i;
			}
		}

		byte[] t = new byte[playerPlayed[n].size()];
		int s = 0;

		for (int i = 0; i < tempData.length; i++) {
			if (rankOf(tempData[i]) == maxTK) {
				t[s] = tempData[i];
				tempData[i] = 99;
				s++;
			}
		}

		for (int i = 0; i < tempData.length; i++) {
			if (rankOf(tempData[i]) == maxDui) {
				t[s] = tempData[i];
				tempData[i] = 99;
				s++;
			}
		}

		playerPlayed[n] = new Vector();
		for (int i = 0; i < t.length; i++) {
			playerPlayed[n].addElement(String.valueOf(t[i]));
		}
	}

	/* 发牌 */
	private void deal() {
		// Deals the way cards go round a table: card n goes to seat n % 4, slot n / 4. For
		// example, cardData[6] lands in cardArray[2][1].
		int n = 0;
		for (int i = 0; i < 13; i++) {
			for (int j = 0; j < 4; j++) {
				cardArray[j][i] = cardData[n];
				// Whoever is dealt card id 13 (rank 0 of suit 1) takes the first turn.
				if (cardData[n] == 13) {
					nextPlayer = j;
				}
				n++;
			}
		}
	}

	/**
	 * Rebuilds a seat's play in ascending rank order, so elementAt(0) holds its lowest rank;
	 * failsToBeat and the computer follows compare against that card.
	 */
	private void sortByRank(int n) {
		byte[] temp = new byte[playerPlayed[n].size()];
		for (int i = 0; i < playerPlayed[n].size(); i++) {
			temp[i] = Byte.parseByte(String.valueOf(playerPlayed[n]
					.elementAt(i)));
		}

		for (int i = 0; i < temp.length; i++) {
			for (int j = i; j < temp.length; j++) {
				if (rankOf(temp[i]) > rankOf(temp[j])) {
					byte t = temp[i];
					temp[i] = temp[j];
					temp[j] = t;
				}
			}
		}

		playerPlayed[n] = new Vector();
		for (int j = 0; j < temp.length; j++) {
			playerPlayed[n].addElement(String.valueOf(temp[j]));
		}
	}

	/** ---------- logic begin ---------- **/
	public final void update() {
		// Once backToMenu is set, the canvas releases its images and replaces itself before any other
		// mode logic runs.
		if (backToMenu) {
			releaseImages();
			GameCanvas2.game = new GameFlags(3);
			return;
		}
		// update checks the modes one after another in a single call, so a mode set earlier in the
		// call also runs its later block. For example, when nextTurn sets mode 2, the result timer
		// starts in that same call.
		if (mode == 500) {
			if (exitDialog.result == 1) {
				mode = 3;
			}
			if (exitDialog.result == 2) {
				mode = 900;
			}
			if (exitDialog.result == 3) {
				mode = 200;
				releaseImages();
				MMORPGMidlet.quit();
			}
		}
		if (mode == 900) {
			// The request's result is ignored and an exception is only printed, so the game quits
			// either way.
			try {
				MMORPGMidlet.instance.platformRequest("http://portal.example/gamecms/go/jpgd");
			} catch (Exception e) {
				e.printStackTrace();
			}
			mode = 200;
			releaseImages();
			MMORPGMidlet.quit();
		}
		if (mode == 1) {
			// Set back to true on every play frame; handleKey clears it only when play resumes
			// from the menu.
			playable = true;
			// Only computer seats are driven here. Seat 0 acts through handleKey, and the mode
			// stays 1 while waiting for it.
			if (nextPlayer != 0) {
				int c = nextPlayer;
				// With an empty table this seat leads. Steps 0 to 6 run one per update, each
				// scores one play shape into autoChoose, and step 6 plays the best one.
				if (m_arrayCardPlayedBefore.size() == 0) {
					switch (step) {
					case 0: {
						countRanks(c);
						step = 1;
						break;
					}
						// 老大的时候
					case 1: {
						// A hand of exactly four cards that forms a four of a kind is played
						// whole, so the steps jump straight to 6.
						if (cardCount == 4) {
							// 判断是否有炸弹
							if (hasFourOfKind()) {
								autoChoose[0] = 13;
								step = 6;
							} else {
								step++;
							}
						} else {
							// Two adjacent triples plus two pairs score 10, one point per card.
							if (hasTripleAndPairs(2)) {
								autoChoose[0] = 10;
							}
							step++;
						}
						break;
					}
					case 2: {
						// Finds the first run of at least five adjacent ranks that the seat holds,
						// with any count per rank; a gap ends a shorter run and restarts the
						// count. Example: with ranks 1..3 and 5..10 held and 0, 4, 11 missing,
						// rank 4 resets the count at 3, and the run from 5 stops at 11 with 6.
						int n = 0;
						int nMaxShun = 0;
						int tk = 0;
						for (n = 0; n < 13; n++) {
							if (tk != 0) {
								if (rankCounts[n] > 0) {
									nMaxShun++;
								} else {
									if (nMaxShun >= 5) {
										break;
									} else {
										tk = 0;
										nMaxShun = 0;
									}
								}
							} else {
								if (rankCounts[n] > 0) {
									nMaxShun++;
									tk = 1;
								}
							}
						}
						// A run shorter than five scores 0, so it never wins in step 6.
						if (nMaxShun < 5) {
							nMaxShun = 0;
						}
						autoChoose[1] = nMaxShun;
						step++;
						break;
					}
					case 3: {
						// Tries the longest pair run first. hasPairRun matches a run of exactly
						// that length, and the score is two per pair.
						if (hasPairRun(6)) { // 6连对
							autoChoose[2] = 12;
						} else if (hasPairRun(5)) {
							autoChoose[2] = 10;
						} else if (hasPairRun(4)) {
							autoChoose[2] = 8;
						} else if (hasPairRun(3)) {
							autoChoose[2] = 6;
						} else if (hasPairRun(2)) {
							autoChoose[2] = 4;
						} else if (hasPairRun(1)) {
							autoChoose[2] = 2;
						}
						step++;
						break;
					}
					case 4: {
						// A single triple with a pair scores 5, but only when no two-triple
						// combination was found.
						if (autoChoose[0] == 0 && hasTripleAndPairs(1)) {
							autoChoose[0] = 5;
						}
						step++;
						break;
					}
					case 5: {
						// The score is three per triple in the run.
						if (hasTripleRun(4)) { // 最长的4连三张
							autoChoose[3] = 12;
						} else if (hasTripleRun(3)) {
							autoChoose[3] = 9;
						} else if (hasTripleRun(2)) {
							autoChoose[3] = 6;
						} else if (hasTripleRun(1)) {
							autoChoose[3] = 3;
						}
						step++;
						break;
					}
					case 6: {
						// The bomb case plays every card left, which step 1 found to be one four
						// of a kind.
						if (autoChoose[0] == 13) {
							for (int i = 0; i < 13; i++) {
								if (cardArray[c][i] != 99) {
									playerPlayed[c]
											.addElement(String
													.valueOf(cardArray[c][i]));
								}
								cardArray[c][i] = 99;
							}
							tableType = 14;
						} else {
							// Picks the first slot with the highest score, so ties go to the lower
							// slot. A 6-card run in slot 1 therefore beats a three-pair run in
							// slot 2 that also scores 6.
							int maxI = 0;
							int k;
							for (k = 1; k < autoChoose.length; k++) {
								if (autoChoose[maxI] < autoChoose[k]) {
									maxI = k;
								}
							}

							// With nothing scored, the lowest rank held exactly once is played as
							// a single.
							if (autoChoose[maxI] == 0) {
								// 走单的牌
								tableType = 12;
								for (int i = 0; i < 13; i++) {
									if (rankCounts[i] == 1) {
										for (int j = 0; j < 13; j++) {
											if (rankOf(cardArray[c][j]) == i) {
												playerPlayed[c]
														.addElement(String
																.valueOf(cardArray[c][j]));
												cardArray[c][j] = 99;
												break;
											}
										}
										break;
									}
								}
							} else {
								switch (maxI) {
								case 0:
									if (autoChoose[0] == 10) { // 2个三张+2个对子
										tableType = 18;
										// Finds the two lowest pair ranks and the two lowest
										// triple ranks in rankCounts, then moves every card of
										// those ranks.
										int m_nExistTk1 = 99, m_nExistTk2 = 99, m_nExistDui1 = 99, m_nExistDui2 = 99;
										for (int i = 0; i < 13; i++) {
											if (rankCounts[i] == 2) {
												if (m_nExistDui1 == 99) {
													m_nExistDui1 = i;
												} else {
													if (m_nExistDui2 == 99) {
														m_nExistDui2 = i;
													}
												}
											}
											if (rankCounts[i] == 3) {
												if (m_nExistTk1 == 99)
													m_nExistTk1 = i;
												else {
													if (m_nExistTk2 == 99)
														m_nExistTk2 = i;
												}
											}

										}

										for (int i = 0; i < 13; i++) {
											if (rankOf(cardArray[c][i]) == m_nExistTk2
													|| rankOf(cardArray[c][i]) == m_nExistTk1
													|| rankOf(cardArray[c][i]) == m_nExistDui1
													|| rankOf(cardArray[c][i]) == m_nExistDui2) {
												playerPlayed[c]
														.addElement(String
																.valueOf(cardArray[c][i]));
												cardArray[c][i] = 99;
											}
										}
										break;
									}
									if (autoChoose[0] == 5) { // 三张+对子
										// The lowest pair rank and the lowest triple rank are
										// played.
										int m_nExistTk1 = 99, m_nExistDui1 = 99;
										for (int i = 0; i < 13; i++) {
											if (rankCounts[i] == 2) {
												m_nExistDui1 = i;
												break;
											}
										}
										// 三张
										for (int i = 0; i < 13; i++) {
											if (rankCounts[i] == 3) {
												m_nExistTk1 = i;
												break;
											}
										}

										for (int i = 0; i < 13; i++) {
											if (rankOf(cardArray[c][i]) == m_nExistTk1
													|| rankOf(cardArray[c][i]) == m_nExistDui1) {
												playerPlayed[c]
														.addElement(String
																.valueOf(cardArray[c][i]));
												cardArray[c][i] = 99;
											}
										}
										tableType = 5;
									}
									break;
								case 1: {
									int i;
									tableType = 8; // 顺子
									// Rebuilds the same run that step 2 measured, recording its
									// ranks in m_nExistShun, and then moves one card for each
									// recorded rank.
									int nMaxShun = 0;
									boolean tk = false;
									int m_nExistShun[] = new int[13];
									for (i = 0; i < 13; i++) {
										m_nExistShun[i] = 99;
									}
									for (i = 0; i < 13; i++) {
										if (tk) {
											if (rankCounts[i] > 0) {
												m_nExistShun[nMaxShun] = i;
												nMaxShun++;

											} else {
												if (nMaxShun >= 5) {
													break;
												} else {
													nMaxShun = 0;
													tk = false;
													m_nExistShun = new int[13];
													for (int j = 0; j < m_nExistShun.length; j++) {
														m_nExistShun[j] = 99;
													}
												}
											}
										} else {
											if (rankCounts[i] > 0) {
												m_nExistShun[nMaxShun] = i;
												nMaxShun++;
												tk = true;
											}
										}
									}

									// Slots still holding 99 are unused. For each recorded rank
									// only the first card found is moved, so a rank held twice
									// gives up one card.
									for (i = 0; i < m_nExistShun.length; i++) {
										if (m_nExistShun[i] == 99) {
											continue;
										}

										for (int j = 0; j < 13; j++) {
											if (cardArray[c][j] == 99) {
												continue;
											}

											if (rankOf(cardArray[c][j]) == m_nExistShun[i]) {
												playerPlayed[c]
														.addElement(String
																.valueOf(cardArray[c][j]));
												cardArray[c][j] = 99;
												break;
											}
										}
									}

									break;
								}
								case 2:// 连对
									// autoChoose[2] is two per pair, so the values 2 to 12 select
									// runs of 1 to 6 pairs, each with its own type code.
									switch (autoChoose[2]) {
									case 2:
										pickPairs(c, 1);
										tableType = 11;
										break;
									case 4:
										pickPairs(c, 2);
										tableType = 10;
										break;
									case 6:
										pickPairs(c, 3);
										tableType = 15;
										break;
									case 8:
										pickPairs(c, 4);
										tableType = 17;
										break;
									case 10:
										pickPairs(c, 5);
										tableType = 19;
										break;
									case 12:
										pickPairs(c, 6);
										tableType = 20;
										break;
									default:
										break;
									}
									break;
								case 3:
									// autoChoose[3] is three per triple, so the values 3 to 12
									// select runs of 1 to 4 triples.
									switch (autoChoose[3]) {
									case 3:
										pickTriples(c, 1);
										tableType = 9;
										break;
									case 6:
										pickTriples(c, 2);
										tableType = 6;
										break;
									case 9:
										pickTriples(c, 3);
										tableType = 7;
										break;
									case 12:
										pickTriples(c, 4);
										tableType = 13;
										break;
									default:
										break;
									}
									break;
								default:
									break;
								}
								// Followers read elementAt(0) and elementAt(1), so the play is put
								// in the order they expect: triples before pairs for combinations,
								// and ascending rank otherwise.
								if (maxI == 0) {
									if (autoChoose[0] == 10) {
										orderTriplesAndPairs(c);
									} else {
										orderTripleAndPair(c);
									}
								} else {
									sortByRank(c);
								}
							}
							System.out
									.println(
											"all pass "+ playerPlayed[c].size()+ " max is "
											+ maxI
											+ " autochoose[max] = "
											+ autoChoose[maxI]);
						}
						// The turn ends here whether or not a card was moved; nextTurn counts an
						// empty play as a pass.
						tookTurn[c] = true;
						nextTurn();
						break;
					}
					default:
						break;
					}
				} else {
					// 走牌
					switch (step) {
					// Following takes two updates: one to count ranks, then one answer matching
					// the table's type.
					case 0: {
						countRanks(c);
						step = 1;
						break;
					}
					case 1: {
						switch (tableType) {
						case 5: {
							if (hasTripleAndPairs(1)) {
								// The && chain runs left to right, so a four of a kind is tried
								// only after a higher triple with a pair fails. tableType becomes
								// 14 only when the four is actually played. If both fail, the play
								// stays empty and nextTurn records a pass.
								if (!pickTripleWithKicker(rankOf(Integer
										.parseInt(String
												.valueOf(m_arrayCardPlayedBefore
														.elementAt(0)))))
										&& hasFourOfKind()
										&& pickFourOfKind(0)) {
									tableType = 14;
								}
							} else if (hasFourOfKind() && pickFourOfKind(0)) {
								tableType = 14;
							}
							tookTurn[c] = true;
							nextTurn();
							break;
						}
						case 6: {
							followTripleRun(c, 2);
							break;
						}
						case 7: {
							followTripleRun(c, 3);
							break;
						}
						case 8: { // 顺子
							// The table run is in ascending order, so elementAt(1) is one rank
							// above its lowest card, and searching from there makes the answer
							// start higher. For example, a table run 3..7 starts the search at 4,
							// so 4..8 can answer it.
							if (!pickSingleRun(
									m_arrayCardPlayedBefore.size(),
									rankOf(Integer
											.parseInt(String
													.valueOf(m_arrayCardPlayedBefore
															.elementAt(1)))))
									&& hasFourOfKind()
									&& pickFourOfKind(0)) {
								tableType = 14;
							}
							tookTurn[c] = true;
							nextTurn();
							break;
						}
						case 9: {
							if (hasTripleRun(1)) {
								// The search starts one rank above the table's triple, so only a
								// higher triple can answer.
								if (!pickTripleRun(rankOf(Integer
										.parseInt(String
												.valueOf(m_arrayCardPlayedBefore
														.elementAt(0)))) + 1, 1)
										&& hasFourOfKind()
										&& pickFourOfKind(0)) {
									tableType = 14;
								}
							} else if (hasFourOfKind() && pickFourOfKind(0)) {
								tableType = 14;
							}
							tookTurn[c] = true;
							nextTurn();
							break;
						}
						case 10: {
							followPairRun(c, 2);
							break;
						}
						case 11: {
							if (hasPairRun(1)) {
								// Plays the lowest pair ranked above the table's pair.
								if (!pickDuiBigger(rankOf(Integer
										.parseInt(String
												.valueOf(m_arrayCardPlayedBefore
														.elementAt(0)))))
										&& hasFourOfKind()
										&& pickFourOfKind(0)) {
									tableType = 14;
								}
							} else if (hasFourOfKind() && pickFourOfKind(0)) {
								tableType = 14;
							}
							tookTurn[c] = true;
							nextTurn();
							break;
						}
						case 12: {
							// Plays one card of the lowest rank above the table's single, even if
							// the seat holds more cards of that rank.
							int max = rankOf(Integer
									.parseInt(String
											.valueOf(m_arrayCardPlayedBefore
													.firstElement())));
							for (int i = max + 1; i < 13; i++) {
								if (rankCounts[i] > 0) {
									for (int j = 0; j < 13; j++) {
										if (rankOf(cardArray[c][j]) == i) {
											playerPlayed[c]
													.addElement(String
															.valueOf(cardArray[c][j]));
											cardArray[c][j] = 99;
											break;
										}
									}

									break;
								}
							}
							tookTurn[c] = true;
							nextTurn();
							break;
						}
						case 13: {
							followTripleRun(c, 4);
							break;
						}
						case 14: {
							// Only a higher four of a kind can answer. pickFourOfKind starts at
							// the table's rank, but this seat cannot hold four of that rank
							// because those cards are already on the table.
							if (hasFourOfKind()) {
								pickFourOfKind(rankOf(Integer
										.parseInt(String
												.valueOf(m_arrayCardPlayedBefore
														.firstElement()))));
							}
							tookTurn[c] = true;
							nextTurn();
							break;
						}
						case 15: {
							followPairRun(c, 3);
							break;
						}
						case 17: {
							followPairRun(c, 4);
							break;
						}
						case 18: {
							// elementAt(1) of an ordered two-triple play is the lower triple's
							// rank. The seat cannot hold three cards of that rank, so starting
							// there finds only triples of other ranks.
							if (hasTripleAndPairs(2)) {
								int max = rankOf(Integer
										.parseInt(String
												.valueOf(m_arrayCardPlayedBefore
														.elementAt(1))));
								if (!pickTwoTriples(max)
										&& hasFourOfKind()
										&& pickFourOfKind(0)) {
									tableType = 14;
								}
							} else if (hasFourOfKind() && pickFourOfKind(0)) {
								tableType = 14;
							}

							tookTurn[c] = true;
							nextTurn();
							break;
						}
						case 19: {
							followPairRun(c, 5);
							break;
						}
						case 20: {
							followPairRun(c, 6);
							break;
						}
						default:
							break;
						}
						break;
					}
					default:
						break;
					}
				}
			}
		}
		if (mode == 5) {
			// drawText in render sets textState. Once it reports 2, the text stays up until 2000
			// of summed frameInterval has passed, and then dealing starts.
			if (textState == 2) {
				timer += GameCanvas2.frameInterval;
				if (timer >= 2000) {
					timer = 0;
					mode = 0;
				}
			}
		}
		if (mode == 2) {
			// The result screen stays up until 2000 of summed frameInterval has passed, then the
			// round is settled once.
			timer += GameCanvas2.frameInterval;
			if (timer >= 2000) {
				timer = 0;
				if (playerWon) {
					// On a win, seat 0 gains 10 per card each opponent still holds, doubled for an
					// opponent that never played. Remaining counts of 5, 13 and 2 give 50 + 260 +
					// 20 = 330.
					for (int i = 1; i < 4; i++) {
						int b = remain[i];
						if(b == 13){
							b<<=1;
						}
						point += b * 10;
					}
				} else {
					// On a loss, seat 0 pays 10 per card it still holds, and pays it twice when it
					// still holds all 13 (260 in total).
					point -= remain[0] * 10;
					if(remain[0] == 13){
						point -= remain[0] * 10;
					}
				}
				// Going below zero ends the session. In story mode it switches straight to screen
				// 700; otherwise backToMenu lets the next update release the images first.
				if (point < 0) {
					if (GameFlags.storyMode) {
						GameCanvas2.game = new GameFlags(700);
					} else {
						backToMenu = true;
					}
				} else {
					if(GameFlags.storyMode){
						// The story target rises by 1000 per level, starting at 2000. Reaching it
						// finishes the level; unlockedLevel advances and is saved only when this
						// is the highest level unlocked so far. Below the target a new round is
						// dealt.
						switch (level) {
						case 0:
							if(point>=2000){
								if(level == unlockedLevel){
									unlockedLevel=(byte)(level+1);
									saveProgress();
								}
								GameCanvas2.game = new GameFlags(700);
							}else{
								initRound();
								mode = 0;
							}
							break;
						case 1:
							if(point>=3000){
								if(level == unlockedLevel){
									unlockedLevel=(byte)(level+1);
									saveProgress();
								}
								GameCanvas2.game = new GameFlags(700);
							}else{
								initRound();
								mode = 0;
							}
							break;
						case 2:
							if(point>=4000){
								if(level == unlockedLevel){
									unlockedLevel=(byte)(level+1);
									saveProgress();
								}
								GameCanvas2.game = new GameFlags(700);
							}else{
								initRound();
								mode = 0;
							}
							break;
						case 3:
							if(point>=5000){
								if(level == unlockedLevel){
									unlockedLevel=(byte)(level+1);
									saveProgress();
								}
								GameCanvas2.game = new GameFlags(700);
							}else{
								initRound();
								mode = 0;
							}
							break;
						default:
							break;
						}
					}else{
						initRound();
						mode = 0;
					}
					
				}
			}
		}
		if(mode==10){
			// Each talk line shows for 30 updates. The first line ends by clearing speaking, and
			// the second ends by starting play.
			timer++;
			if(timer==30){
				timer = 0;
				if(speaking){
					speaking = false;
				}else{
					mode = 1;
				}
			}
		}
		// The three notices share one 10-tick countdown and all clear at the same time.
		if (showNotice | lessmoney | itemRefused) {
			timer++;
			if (timer == 10) {
				timer = 0;
				showNotice = false;
				lessmoney = false;
				itemRefused = false;
			}
		}
		// frame animates the menuChoose cursor on the menu, item and sound screens.
		if (mode == 3 | mode == 8 | mode==6) {
			frame++;
			if (frame > 10) {
				frame = 0;
			}
		}
		if (mode == 9) {
			timer++;
			if (timer == 3) {
				timer = 0;
			}
		}

		if (mode == 0) {
			timer++;
			// One more card appears in the deal animation every third update.
			if (timer == 3) {
				timer = 0;
				++dealtCount;
				if(dealtCount == 13){
					/* 发完牌 把牌排好 */
					for (int i = 0; i < 13; i++) {
						for (int j = i; j < 13; j++) {
							if (rankOf(cardArray[0][i]) < rankOf(cardArray[0][j])) {
								byte t = cardArray[0][i];
								cardArray[0][i] = cardArray[0][j];
								cardArray[0][j] = t;
							}

						}
					}

					// From here on seat 0 plays from hand. cardArray[0] keeps the dealt cards and
					// is not changed by seat 0's plays or items.
					for (int t = 0; t < 13; t++) {
						hand.addElement(String
								.valueOf(cardArray[0][t]));
					}
					dealtCount = 0;
					bubbleRow = random(3);
					bubbleRow=1;
					// The two talk lines always use different frames.
					firstTalk = random(7);
					secondTalk = random(7);
					while(secondTalk==firstTalk){
						secondTalk = random(7);
					}
					speaking = true;					
					mode = 10;
				}
			}
		}

	}

	/**
	 * 轮到下一家
	 */
	private void nextTurn() {
		// Resets the per-turn state for the next seat: cursor, the classification, the rank
		// counts, the card count, the scores, and the step.
		cursor = 0;
		selectedType = 16;
		cardCount = 0;

		if (playerPlayed[nextPlayer].size() > 0) {
			// remain drops by the number of cards just played. Reaching 0 ends the round, and
			// playerWon is true only when seat 0 went out.
			remain[nextPlayer]-=playerPlayed[nextPlayer].size();
			if(remain[nextPlayer]==0){
				if (nextPlayer != 0) {
					playerWon = false;
				} else {
					playerWon = true;
				}
				mode = 2;
			}
			// The table now refers to this seat's play Vector. Every seat gets a new Vector before
			// it acts again, so later plays do not change this one.
			m_arrayCardPlayedBefore = playerPlayed[nextPlayer];
			passCount = 0;
		} else {
			passCount++;
			// Three passes in a row mean all other seats declined the last play, so the table is
			// cleared and the seat that made that play leads next.
			if (passCount == 3) {
				passCount = 0;
				m_arrayCardPlayedBefore = new Vector();
			}
		}

		// Seats take turns in the order 0, 1, 2, 3, then back to 0.
		nextPlayer++;
		if (nextPlayer > 3) {
			nextPlayer = 0;
		}

		// The seat about to act gets a new play Vector, and its rank counts start from zero.
		playerPlayed[nextPlayer] = new Vector();
		tookTurn[nextPlayer] = false;

		for (int i = 0; i < 13; i++) {
			rankCounts[i] = 0;
		}

		for (int i = 0; i < 4; i++) {
			autoChoose[i] = 0;
		}

		step = 0;

	}

	/**
	 * Answers a run of group adjacent triples (tableType 6, 7 or 13). elementAt(1) is still the
	 * table's lowest triple rank, of which this seat holds at most one card, so pickTripleRun
	 * starting there finds only higher runs. If that fails, a four of a kind is tried.
	 */
	private void followTripleRun(int c, int group) {
		if (hasTripleRun(1)) {
			if (!pickTripleRun(rankOf(Integer.parseInt(String
					.valueOf(m_arrayCardPlayedBefore.elementAt(1)))), group)
					&& hasFourOfKind() && pickFourOfKind(0)) {
				tableType = 14;
			}
		} else if (hasFourOfKind() && pickFourOfKind(0)) {
			tableType = 14;
		}
		tookTurn[c] = true;
		nextTurn();
	}

	/**
	 * Answers a run of num adjacent pairs by searching above the table's lowest pair rank; if no
	 * run is found, a four of a kind is tried instead. For example, with table pairs 3 and 4 the
	 * scan starts at 4; with no pair at 4, pairs at 5 and 6 are played when rank 7 ends the run.
	 */
	private void followPairRun(int c, int num) {
		if (hasPairRun(num)) {
			int start = rankOf(Integer.parseInt(String
					.valueOf(m_arrayCardPlayedBefore.elementAt(0))));
			boolean tk = false;
			byte[] shuns = new byte[num];
			int nMaxDui = 0;
			int i;
			for (i = 0; i < num; i++) {
				shuns[i] = 99;
			}
			// One step past the top rank, so that a run ending there is still taken.
			for (i = start + 1; i <= 13; i++) {
				if (tk) {
					// A rank joins only while fewer than num pairs are collected; the next rank
					// then moves the full run. A longer run therefore gives up its lowest num
					// pairs.
					if (i < 13 && rankCounts[i] == 2 && nMaxDui < num) {
						shuns[nMaxDui] = (byte) i;
						nMaxDui++;
					} else {
						if (nMaxDui == num) {
							for (int j = 0; j < num; j++) {
								for (int k = 0; k < 13; k++) {
									if (rankOf(cardArray[nextPlayer][k]) == shuns[j]) {
										playerPlayed[nextPlayer]
												.addElement(String
														.valueOf(cardArray[nextPlayer][k]));
										cardArray[nextPlayer][k] = 99;
									}
								}
							}
							break;
						}
						tk = false;
						nMaxDui = 0;
						for (int j = 0; j < num; j++) {
							shuns[j] = 99;
						}
					}
				} else {
					if (i < 13 && rankCounts[i] == 2) {
						shuns[nMaxDui] = (byte) i;
						nMaxDui++;
						tk = true;
					}
				}
			}
			// After the loop nMaxDui equals num only if a run was played; otherwise it has been
			// reset.
			if (nMaxDui != num && hasFourOfKind() && pickFourOfKind(0)) {
				tableType = 14;
			}
		} else if (hasFourOfKind() && pickFourOfKind(0)) {
			tableType = 14;
		}
		tookTurn[c] = true;
		nextTurn();
	}

	/**
	 * Adds the seat's remaining cards into rankCounts, skipping empty slots. It relies on
	 * nextTurn having zeroed the counts first.
	 */
	private void countRanks(int c) {
		for (int i = 0; i < 13; i++) {
			if (cardArray[c][i] != 99) {
				cardCount++;
				rankCounts[rankOf(cardArray[c][i])]++;
			}
		}
	}

	/**
	 * Gives the suit index 0..3 of a card id, or -1 for the empty marker 99.
	 */
	private static int suitOf(int card) {
		if (card == 99) {
			return -1;
		}
		return card / 13;
	}

	/**
	 * Gives the rank 0..12 of a card id. 99 stays 99, so an empty slot never matches a real rank
	 * in the pick loops.
	 */
	private static int rankOf(int card) {
		if (card == 99) {
			return 99;
		}
		return card % 13;
	}

	/* 拍一组对子 */
	private void pickPairs(int c, int groups) {
		// Scans from rank 0 and moves every card of the first groups adjacent ranks that hold
		// exactly two cards; a rank without a pair restarts the run. Unlike hasPairRun it stops as
		// soon as groups pairs are collected, so a longer run gives its lowest ranks.
		boolean tk = false;
		byte[] shuns = new byte[groups];
		int nMaxDui = 0;

		for (int i = 0; i < shuns.length; i++) {
			shuns[i] = 99;
		}

		for (int i = 0; i < 13; i++) {
			if (!tk) {
				if (rankCounts[i] == 2) {
					tk = true;
					shuns[nMaxDui] = (byte) i;
					nMaxDui++;
					if (nMaxDui == groups) {
						for (int j = 0; j < groups; j++) {
							for (int k = 0; k < 13; k++) {
								if (rankOf(cardArray[c][k]) == shuns[j]) {
									playerPlayed[c].addElement(String
											.valueOf(cardArray[c][k]));
									cardArray[c][k] = 99;
								}
							}
						}
						break;
					}
				}
			} else {
				if (rankCounts[i] == 2) {
					shuns[nMaxDui] = (byte) i;
					nMaxDui++;
					if (nMaxDui == groups) {
						for (int j = 0; j < groups; j++) {
							for (int k = 0; k < 13; k++) {
								if (rankOf(cardArray[c][k]) == shuns[j]) {
									playerPlayed[c].addElement(String
											.valueOf(cardArray[c][k]));
									cardArray[c][k] = 99;
								}
							}
						}
						break;
					}
				} else {
					tk = false;
					nMaxDui = 0;
					for (int l = 0; l < shuns.length; l++) {
						shuns[l] = 99;
					}
				}
			}
		}

	}

	/* 拍一组三张 */
	private void pickTriples(int c, int groups) {
		// Same scan as pickPairs but for ranks holding exactly three cards: moves the first groups
		// adjacent triples from rank 0 upward.
		boolean tk = false;
		byte[] shuns = new byte[groups];
		int nMaxDui = 0;

		for (int i = 0; i < shuns.length; i++) {
			shuns[i] = 99;
		}

		for (int i = 0; i < 13; i++) {
			if (!tk) {
				if (rankCounts[i] == 3) {
					tk = true;
					shuns[nMaxDui] = (byte) i;
					nMaxDui++;
					if (nMaxDui == groups) {
						for (int j = 0; j < groups; j++) {
							for (int k = 0; k < 13; k++) {
								if (rankOf(cardArray[c][k]) == shuns[j]) {
									playerPlayed[c].addElement(String
											.valueOf(cardArray[c][k]));
									cardArray[c][k] = 99;
								}
							}
						}
						break;
					}
				}
			} else {
				if (rankCounts[i] == 3) {
					shuns[nMaxDui] = (byte) i;
					nMaxDui++;
					if (nMaxDui == groups) {
						for (int j = 0; j < groups; j++) {
							for (int k = 0; k < 13; k++) {
								if (rankOf(cardArray[c][k]) == shuns[j]) {
									playerPlayed[c].addElement(String
											.valueOf(cardArray[c][k]));
									cardArray[c][k] = 99;
								}
							}
						}
						break;
					}
				} else {
					tk = false;
					nMaxDui = 0;
					for (int l = 0; l < shuns.length; l++) {
						shuns[l] = 99;
					}
				}
			}
		}

	}

	/**
	 * Moves the first maxnum adjacent triple ranks at or above start from the seat on turn. A
	 * shorter run is dropped at its first gap and the scan goes on. For example, start 5 with
	 * triples at 6, 8 and 9 and maxnum 2 drops 6 at rank 7, then plays 8 and 9 when rank 10 is
	 * checked.
	 */
	private boolean pickTripleRun(int start, int maxnum) {
		int i, temp = 0;// 计数

		boolean bTriple3 = false;
		byte[] pai = new byte[maxnum];

		for (i = 0; i < maxnum; i++) {
			pai[i] = 99;
		}
		// From start to one step past the top rank, so that a run ending there is still taken.
		for (i = start; i <= 13; i++) {
			if (bTriple3) {
				if (i < 13 && rankCounts[i] == 3 && temp < maxnum) {
					pai[temp] = (byte) i;
					temp++;
				} else {
					if (temp == maxnum) {
						int j, k;
						for (j = 0; j < maxnum; j++) {
							for (k = 0; k < 13; k++) {
								if (rankOf(cardArray[nextPlayer][k]) == pai[j]) {
									playerPlayed[nextPlayer]
											.addElement(String
													.valueOf(cardArray[nextPlayer][k]));
									cardArray[nextPlayer][k] = 99;
								}
							}
						}
						break;
					} else {
						temp = 0;
						for (int j = 0; j < maxnum; j++) {
							pai[j] = 99;
						}
					}
				}
			} else {
				if (i < 13 && rankCounts[i] == 3) {
					pai[temp] = (byte) i;
					temp++;
					bTriple3 = true;
				}
			}
		}

		// temp reaches maxnum only on the path that moved cards, since every reset sets it back to
		// 0.
		if (temp == maxnum) {
			return true;
		}
		return false;
	}

	/**
	 * Moves both cards of the lowest rank above n that the seat holds exactly twice; if there is
	 * none, it moves nothing and returns false.
	 */
	private boolean pickDuiBigger(int n) {
		boolean ret = false;
		for (int i = n + 1; i < 13; i++) {
			if (rankCounts[i] == 2) {
				int j;
				for (j = 0; j < 13; j++) {
					if (rankOf(cardArray[nextPlayer][j]) == i) {
						playerPlayed[nextPlayer].addElement(String
								.valueOf(cardArray[nextPlayer][j]));
						cardArray[nextPlayer][j] = 99;
					}
				}
				ret = true;
				break;
			}
		}
		return ret;
	}

	// 判断 是否有长度为len的连对
	private boolean hasPairRun(int len) {
		// Looks for a run of exactly len adjacent ranks with two cards each; a longer run fails
		// the check where it ends and is discarded. For len 1 the first pair found succeeds at
		// once. For example, pairs at 3, 4 and 5 satisfy len 3 and len 1 but not len 2.
		int tempCount = 0;
		boolean bStart = false;
		for (int i = 0; i < 13; i++) {
			if (bStart) {
				if (rankCounts[i] == 2) {
					tempCount++;
				} else {
					if (tempCount == len) {
						break;
					} else {
						tempCount = 0;
						bStart = false;
					}
				}
			} else {
				if (rankCounts[i] == 2) {
					bStart = true;
					tempCount++;
					if (tempCount == len) {
						break;
					}
				}
			}
		}

		if (tempCount == len) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Works like hasPairRun for ranks with exactly three cards, but without the early exit, so
	 * even max 1 needs a triple whose neighbouring ranks are not triples. A run that reaches rank
	 * 12 is judged by its count when the loop ends.
	 */
	private boolean hasTripleRun(int max) {
		int tempCount = 0;
		boolean bStart = false;
		for (int i = 0; i < 13; i++) {
			if (bStart) {
				if (rankCounts[i] == 3) {
					tempCount++;
				} else {
					if (tempCount == max) {
						break;
					} else {
						tempCount = 0;
						bStart = false;
					}
				}
			} else {
				if (rankCounts[i] == 3) {
					tempCount++;
					bStart = true;
				}
			}
		}

		if (tempCount == max) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * From rank max upward, moves one card from each of the first length adjacent ranks held
	 * exactly once and returns true. A rank held zero times or several times restarts the run, and
	 * false means nothing was moved.
	 */
	private boolean pickSingleRun(int length, int max) {
		boolean bFound = false;
		boolean bStart = false;
		int nPaiCount = 0;
		byte[] pai;
		pai = new byte[13];
		for (int i = 0; i < 13; i++) {
			pai[i] = 99;
		}

		for (int i = max; i < 13; i++) {
			if (bStart) {
				if (rankCounts[i] == 1) {
					pai[nPaiCount] = (byte) i;
					nPaiCount++;
					if (nPaiCount == length) {
						for (int j = 0; j < nPaiCount; j++) {
							for (int k = 0; k < 13; k++) {
								if (rankOf(cardArray[nextPlayer][k]) == pai[j]) {
									playerPlayed[nextPlayer].addElement(String
											.valueOf(cardArray[nextPlayer][k]));
									cardArray[nextPlayer][k] = 99;
									break;
								}
							}
						}
						return true;
					}

				} else {
					bStart = false;
					for (int j = 0; j < 13; j++) {
						pai[j] = 99;
					}
					nPaiCount = 0;
				}

			} else {
				if (rankCounts[i] == 1) {
					bStart = true;
					pai[nPaiCount] = (byte) i;
					nPaiCount++;

				}
			}
		}

		return bFound;
	}

	// 判断 是否有长度为max的单张顺子
	private boolean hasSingleRun(int max) {
		// True once max adjacent ranks each hold exactly one card; unlike hasPairRun, a longer run
		// also counts. Applied to seat 0's selection, together with evaluateHand's size check, it
		// means the whole selection is one run.
		boolean bFound = false;

		int tempCount = 0;
		boolean bStart = false;
		for (int i = 0; i < 13; i++) {
			if (bStart) {
				if (rankCounts[i] == 1) {
					tempCount++;
					if (tempCount == max) {
						bFound = true;
						break;
					}

				} else {
					bStart = false;
					tempCount = 0;
				}
			} else {
				if (rankCounts[i] == 1) {
					bStart = true;
					tempCount++;

				}
			}
		}

		return bFound;

	}

	private boolean hasFourOfKind() {
		for (int i = 0; i < 13; i++) {
			if (rankCounts[i] == 4) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves all four cards of the lowest four-of-a-kind rank not below max; max 0 accepts any
	 * rank.
	 */
	private boolean pickFourOfKind(int max) {
		boolean bFound = false;
		for (int i = 0; i < 13; i++) {
			if (rankCounts[i] == 4 && i >= max) {
				int j;
				for (j = 0; j < 13; j++) {
					if (rankOf(cardArray[nextPlayer][j]) == i) {
						playerPlayed[nextPlayer].addElement(String
								.valueOf(cardArray[nextPlayer][j]));
						cardArray[nextPlayer][j] = 99;
					}
				}
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	/* 拍三张带对子 */
	private boolean pickTripleWithKicker(int max) {
		// Moves the lowest triple ranked above max, then both cards of the lowest rank held
		// exactly twice. The moves do not update rankCounts, so the triple's rank, counted as 3,
		// is never taken as the pair.
		boolean bFound = false;
		for (int i = max + 1; i < 13; i++) {
			if (rankCounts[i] == 3) {
				int j;
				for (j = 0; j < 13; j++) {
					if (rankOf(cardArray[nextPlayer][j]) == i) {
						playerPlayed[nextPlayer].addElement(String
								.valueOf(cardArray[nextPlayer][j]));
						cardArray[nextPlayer][j] = 99;
					}
				}
				bFound = true;
				break;
			}
		}

		if (bFound) {
			/* 拍对子 */
			int i;
			for (i = 0; i < 13; i++) {
				if (rankCounts[i] == 2) {
					int j;
					for (j = 0; j < 13; j++) {
						if (rankOf(cardArray[nextPlayer][j]) == i) {
							playerPlayed[nextPlayer].addElement(String
									.valueOf(cardArray[nextPlayer][j]));
							cardArray[nextPlayer][j] = 99;
						}
					}
					break;
				}
			}
		}
		return bFound;
	}

	/**
	 * Finds the first two ranks at or above max that hold three cards, not necessarily adjacent
	 * ones. It moves the higher triple and then the lower one, followed by the two lowest pair
	 * ranks. If only one triple is found, nothing is moved and false is returned.
	 */
	private boolean pickTwoTriples(int max) {

		boolean bFound = false;
		int nAg = 0;
		boolean bStart = false;
		int tk = 0;
		for (int i = max; i < 13; i++) {
			if (bStart) {
				if (rankCounts[i] == 3) {
					nAg++;
					int j;
					for (j = 0; j < 13; j++) {
						if (rankOf(cardArray[nextPlayer][j]) == i) {
							playerPlayed[nextPlayer].addElement(String
									.valueOf(cardArray[nextPlayer][j]));
							cardArray[nextPlayer][j] = 99;
						}
					}
					for (j = 0; j < 13; j++) {
						if (rankOf(cardArray[nextPlayer][j]) == tk) {
							playerPlayed[nextPlayer].addElement(String
									.valueOf(cardArray[nextPlayer][j]));
							cardArray[nextPlayer][j] = 99;
						}
					}
					break;
				}
			} else {
				if (rankCounts[i] == 3) {
					nAg++;
					bStart = true;
					tk = i;
				}
			}
		}
		if (nAg == 2) {
			bFound = true;

			int din = 0;
			for (int i = 0; i < 13; i++) {
				if (rankCounts[i] == 2) {
					int j;
					for (j = 0; j < 13; j++) {
						if (rankOf(cardArray[nextPlayer][j]) == i) {
							playerPlayed[nextPlayer].addElement(String
									.valueOf(cardArray[nextPlayer][j]));
							cardArray[nextPlayer][j] = 99;
						}
					}
					din++;
					if (din == 2) {
						break;
					}

				}
			}
		}
		return bFound;
	}

	/**
	 * Needs max consecutive triple ranks plus at least max separate pair ranks. For example, max 2
	 * means two adjacent triples and two pairs, ten cards in total.
	 */
	private boolean hasTripleAndPairs(int max) {
		// The triple scan uses the same exact-length rule as hasTripleRun, so three adjacent
		// triples do not satisfy max 2.
		boolean bFound = false;

		// 算 三带几个对
		int nAg = 0;
		boolean bStart = false;
		for (int i = 0; i < 13; i++) {
			if (bStart) {
				if (rankCounts[i] == 3) {
					nAg++;
				} else {
					if (nAg == max) {
						break;
					} else {
						nAg = 0;
						bStart = false;
					}

				}
			} else {
				if (rankCounts[i] == 3) {
					nAg++;
					bStart = true;
				}

			}
		}

		if (nAg == max) {
			int ac = 0;
			// 查找有几个对子
			for (int i = 0; i < 13; i++) {
				if (rankCounts[i] == 2) {
					ac++;

				}
			}
			if (ac >= max) {
				bFound = true;
			}
		}
		return bFound;
	}

	/**
	 * Classifies seat 0's selection by its size and by rankCounts. If no type
	 * fits, selectedType keeps the value 16 that nextTurn set.
	 */
	private void evaluateHand() {
		// rankCounts holds only the selected cards, so each size case tests the shapes that would
		// use every selected card. For example, selecting ranks 7, 7, 7, 9, 9 gives counts of 3
		// and 2, hasTripleAndPairs(1) holds, and the type is 5.
		switch (playerPlayed[0].size()) {
		case 1:
			selectedType = 12;
			break;
		case 2: {
			if (hasPairRun(1)) {
				// 对子
				selectedType = 11;
			}
		}
			break;
		case 3: {
			if (hasTripleRun(1)) {
				// 三张一样
				selectedType = 9;
			}
		}
			break;
		case 4: {
			// Four cards of one rank count as a four of a kind, which is tested before two
			// adjacent pairs.
			if (hasFourOfKind()) {
				selectedType = 14;
			} else {
				if (hasPairRun(2)) {
					selectedType = 10; // 双连对
				}
			}

		}
			break;
		case 5: {

			if (hasTripleAndPairs(1)) {
				selectedType = 5;
			} else {
				if (hasSingleRun(5)) {
					selectedType = 8;
				}
			}
		}
			break;
		case 6: {
			// 三连对
			if (hasPairRun(3)) {
				selectedType = 15;
			} else if (hasTripleRun(2)) {
				selectedType = 6;
			} else if (hasSingleRun(6)) {
				selectedType = 8;
			}
		}
			break;
		case 7: {
			if (hasSingleRun(7)) {
				selectedType = 8;
			}
		}
			break;
		case 8: {
			if (hasPairRun(4)) {
				selectedType = 17;
			} else if (hasSingleRun(8)) {
				selectedType = 8;
			}
		}
			break;
		case 9: {
			if (hasTripleRun(3)) {
				selectedType = 7;
			} else if (hasSingleRun(9)) {
				selectedType = 8;
			}
		}
			break;
		case 10: {
			if (hasPairRun(5)) {
				selectedType = 19;
			} else if (hasTripleAndPairs(2)) { // 三连带两对
				selectedType = 18;
			} else if (hasSingleRun(10)) {
				selectedType = 8;
			}
		}
			break;
		case 11: {
			if (hasSingleRun(11)) {
				selectedType = 8;
			}
		}
			break;
		case 12: {
			if (hasPairRun(6)) {
				selectedType = 20;
			} else {
				if (hasTripleRun(4)) {
					selectedType = 13;
				} else if (hasSingleRun(12)) {
					selectedType = 8;
				}
			}
		}
			break;
		case 13: {
			if (hasSingleRun(13)) {
				selectedType = 8;
			}
		}
			break;
		default:
			break;
		}
	}

	/** ---------- logic end ---------- **/

	/** ---------- render begin ---------- **/
	public final void render(Graphics g) {
		// Clears the screen to black and then draws the current mode; a mode without a case, such
		// as 200, leaves only the black screen. The table modes 1, 2, 3, 6 and 10 draw through
		// drawTable and add their own overlay on top.
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		switch (mode) {
		case 0:
			g.drawImage(imgTable, 0, 0, 0);

			drawFrame(nameImage,0, 0, 60, 40, 13, players[0], g);
			drawFrame(opponentHeads, players[0] % 4, 0, 80, 40, 47, players[0] / 4,
					g);
			
			drawFrame(nameImage,0, screenWidth-40, 60, 40, 13, players[1], g);
			drawFrame(opponentHeads, players[1] % 4, screenWidth-40, 80, 40, 47, players[1] / 4,
					g);
			
			drawFrame(nameImage,0, ((screenWidth-40) / 2)+40, 15, 40, 13,players[2], g);
			drawFrame(opponentHeads, players[2] % 4, (screenWidth-40) / 2, 0, 40, 47,players[2] / 4,
					g);
			
			drawFrame(headImage, level, (screenWidth-40) / 2, screenHeight - 70, 40, 47, 0, g);

			// During the deal the opponents' backs grow with dealtCount, and seat 0's cards show
			// unsorted from cardArray[0]; they are sorted when the count reaches 13.
			for (int i = 0; i < dealtCount; i++) {
				//up
				drawFrame(smallback1, 1, 50 + (i * 10), 50, 17, 27, 0, g);
				//left
				drawFrame(smallback2, 0, 0, 130 + (i * 5), 27, 17, 0, g);
				//right
				drawFrame(smallback2, 0, screenWidth - 27, 130 + (i * 5), 27, 17, 1, g);
				
				//show
				drawFrame(cardsImage, rankOf(cardArray[0][i]), 50 + (i * 10),
						screenHeight - 100, 17, 27,
						suitOf(cardArray[0][i]), g);
			}
			drawNumber(g, point, (screenWidth-40) / 2 + 75, screenHeight-50, 8, 11, digits);
			g.drawImage(pointsLabel, (screenWidth-40) / 2 + 40, screenHeight-50, 0);
			break;
		case 1:
			drawTable(g);
			break;

		case 2:
			
			drawTable(g);
			
			if (playerWon) {
				drawFrame(resultImage, 0, (screenWidth - resultImage.getWidth()) / 2,
					(screenHeight - resultImage.getHeight()) / 2, 73, 37,
					0, g);
			} else {
				drawFrame(resultImage, 0, (screenWidth - resultImage.getWidth()) / 2,
					(screenHeight - resultImage.getHeight()) / 2, 73, 37,
					1, g);
			}
			break;
		case 3:
			drawTable(g);
			g.drawImage(menuImage, (screenWidth - menuImage.getWidth()) / 2,
					(screenHeight - menuImage.getHeight()) / 2, 0);
			drawFrame(menuChoose, frame, (screenWidth - menuImage.getWidth()) / 2 - 20,
					(screenHeight - menuImage.getHeight()) / 2 - 3 + menuIndex * 18,
					25, 25, 0, g);
			break;
		case 5:
			g.setColor(0xffffff);
			
			drawFrame(levelback, level % 2,
					(screenWidth - 184) / 2, (screenHeight-89)/2-50, 184, 89, 0, g);
			// The textState returned here is what update waits on in mode 5; textScroll advances
			// each frame until drawText reports 1 or 2.
			textState = drawText(g,talks[level], 6, 5, (screenHeight-89)/2-50 + 100, 20);
			if (textState == 1 || textState == 2) {
			} else {
				++textScroll;
			}

			break;
		case 6:
			drawTable(g);
			
			if(select==0){
				drawFrame(imgItem, 0, screenWidth - 70, screenHeight - 54,77,17,0, g);
				drawFrame(imgItem, 0, screenWidth - 50, screenHeight - 37,77,17,1, g);
				drawFrame(menuChoose, frame, screenWidth - 90, screenHeight - 60, 25, 25, 0, g);
			}else{
				drawFrame(imgItem, 0, screenWidth - 50, screenHeight - 54,77,17,0, g);
				drawFrame(imgItem, 0, screenWidth - 70, screenHeight - 37,77,17,1, g);
				drawFrame(menuChoose, frame, screenWidth - 90, screenHeight - 43, 25, 25, 0, g);
			}
			break;
		case 8:
			g.drawImage(midiImage, 0, 0, 0);
			if (isSoundOn()) {
				drawFrame(menuChoose, frame, 65, 121, 25, 25,
						0, g);
			} else {
				drawFrame(menuChoose, frame, 65, 147, 25, 25,
						0, g);
			}
			break;
		case 10:
			drawTable(g);
			if(speaking){
				drawFrame(bubbleBorder, 0, 30, 130, 177, 29, bubbleRow, g);
				drawFrame(talkImage, 0, 32, 142, 175,14, firstTalk, g);
			}else{
				drawFrame(bubbleBorder, 0, 30, 130, 177, 29, 0, g);
				drawFrame(talkImage, 0, 32, 142, 175,14, secondTalk, g);
			}
			
			break;

		case 500:
			exitDialog.paint(g);
			break;
		case 901:
			g.setColor(0xffffff);
			g.drawString("确定要返回菜单吗？", (screenWidth - stringWidth("确定要返回菜单吗？"))/2, screenHeight/2, 0);
			g.drawImage(yes, 0, screenHeight - yes.getHeight(), 0);
			g.drawImage(no, screenWidth - no.getWidth(), screenHeight - no.getHeight(), 0);
			break;
		case 1010:
			g.drawImage(helpImg, 0, 0, 0);
			break;
		default:
			break;
		}

	}

	/**
	 * Draws the table, the opponents, seat 0's hand, each seat's current play or pass mark, the
	 * cursor, the notices and the points. Card faces are picked by rank and suit parsed from the
	 * Vector strings.
	 */
	private void drawTable(Graphics g) {
		int i;
		g.setColor(0x00FF00);
		g.drawImage(imgTable, 0, 0, 0);
		drawFrame(nameImage,0, 0, 60, 40, 13, players[0], g);
		drawFrame(opponentHeads, players[0] % 4, 0, 80, 40, 47, players[0] / 4,
				g);
		
		drawFrame(nameImage,0, screenWidth-40, 60, 40, 13, players[1], g);
		drawFrame(opponentHeads, players[1] % 4, screenWidth-40, 80, 40, 47, players[1] / 4,
				g);
		
		drawFrame(nameImage,0, ((screenWidth-40) / 2)+40, 15, 40, 13,players[2], g);
		drawFrame(opponentHeads, players[2] % 4, (screenWidth-40) / 2, 0, 40, 47,players[2] / 4,
				g);
		
		drawFrame(headImage, level, (screenWidth-40) / 2, screenHeight - 70, 40, 47, 0, g);
		
		/* show up player */
		for (i = 0; i < remain[2]; i++) {
			drawFrame(smallback1, 1, 50 + (i * 10), 50, 17, 27, 0, g);
		}
		
		for (i = 0; i < remain[3]; i++) {
			//left
			drawFrame(smallback2, 0, 0, 130 + (i * 5), 27, 17, 0, g);
		}
		for (i = 0; i < remain[1]; i++) {
			//right
			drawFrame(smallback2, 0, screenWidth - 27, 130 + (i * 5), 27, 17, 1, g);
		}
				
		
		//show me
		for (i = 0; i < hand.size(); i++) {
			// A selected card is drawn 10 pixels higher than the rest.
			if(selectLabel[i]){
				drawFrame(cardsImage, rankOf(Byte.parseByte(String.valueOf(hand
						.elementAt(i)))), 50 + (i * 10),
						screenHeight - 110, 17, 27,
						suitOf(Byte.parseByte(String.valueOf(hand.elementAt(i)))), g);
						
			}else{
				drawFrame(cardsImage, rankOf(Byte.parseByte(String.valueOf(hand
						.elementAt(i)))), 50 + (i * 10),
						screenHeight - 100, 17, 27,
						suitOf(Byte.parseByte(String.valueOf(hand.elementAt(i)))), g);
						
			}
			
		}

		/* show game process */
		for (i = 0; i < 4; i++) {
			if (tookTurn[i]) {
				if (playerPlayed[i].size() == 0) {
					g.setColor(0xFF0000);
					switch (i) {
					case 0:
						g.drawImage(passImage, (screenWidth - passImage
								.getWidth()) / 2, 180, 0);
						break;
					case 1:
						g.drawImage(passImage, screenWidth - 40 , 130, 0);
						break;
					case 2:
						// up
						g.drawImage(passImage, (screenWidth - passImage
								.getWidth()) / 2, 80, 0);
						break;
					case 3:
						g.drawImage(passImage, 33 , 130, 0);
						break;
					default:
						break;
					}
				}

				// Seats 0 and 2 centre their play. For n cards the row is 17 + n * 10 pixels wide,
				// so on a 240-pixel screen 5 cards start at x = (240 - 67) / 2 = 86.
				for (int j = 0; j < playerPlayed[i].size(); j++) {
					
					
					switch (i) {
					case 0:
						// down
						drawFrame(cardsImage, rankOf(Byte.parseByte(
								String.valueOf(playerPlayed[i]
										.elementAt(j)))),
								(screenWidth - (17 + (playerPlayed[i]
										.size()) * 10)) / 2 + j * 10, 180, 17, 27,
								suitOf(Byte.parseByte(String.valueOf(playerPlayed[i].elementAt(j)))), g);
						break;
					case 1:
						drawFrame(cardsImage,
								rankOf(Byte.parseByte(String.valueOf(playerPlayed[i]
												.elementAt(j)))), screenWidth-40-(playerPlayed[i]
										.size()) * 10 + j * 10,130, 17, 27,
								suitOf(Byte.parseByte(String
										.valueOf(playerPlayed[i]
												.elementAt(j)))), g);
						break;
					case 2:
						// up
						drawFrame(cardsImage, rankOf(Byte.parseByte(
								String.valueOf(playerPlayed[i]
										.elementAt(j)))),
								(screenWidth - (17 + (playerPlayed[i]
										.size()) * 10)) / 2 + j * 10, 80, 17, 27,
								suitOf(Byte.parseByte(String.valueOf(playerPlayed[i].elementAt(j)))), g);
						break;
					case 3:
						drawFrame(cardsImage,
								rankOf(Byte.parseByte(String.valueOf(playerPlayed[i]
												.elementAt(j)))), 33+ j * 10,
												130, 17, 27,
								suitOf(Byte.parseByte(String
										.valueOf(playerPlayed[i]
												.elementAt(j)))), g);
						break;
					default:
						break;
					}
				}
			}
		}

		// selectLabel is indexed by the cursor's position in hand, and the arrow rises together
		// with a raised card.
		if(selectLabel[cursor]){
			g.drawImage(arrowImage, 50+cursor*10, screenHeight-120, 0);
		}else{
			g.drawImage(arrowImage, 50+cursor*10, screenHeight-110, 0);
		}

		if (showNotice) {
			g.drawImage(errorImage, (screenWidth - errorImage.getWidth()) / 2, 170, 0);
		}
		
		if(lessmoney){
			drawFrame(itemtip, 0, (screenWidth-161)/2+30, 170,161,17, 0, g);
		}

		if(itemRefused){
			drawFrame(itemtip, 0, (screenWidth-161)/2, 170,161,17, 1, g);
		}
		
		drawNumber(g, point, (screenWidth-40) / 2 + 75, screenHeight-50, 8, 11, digits);
		g.drawImage(pointsLabel, (screenWidth-40) / 2 + 40, screenHeight-50, 0);
		
		
	}

	/** ---------- render end ---------- **/

	private boolean failsToBeat() {
		// Puts seat 0's selection into the table's order, then compares the ranks of the first
		// elements. It returns true when the selection's first rank is not above the table's; type
		// 18 rejects only a strictly lower first rank. Unlisted types, including 16, return false.
		// playerPlayed[0] is replaced by the reordered Vector.
		boolean blargerthan = false;
		switch (selectedType) {
		case 5:
			orderTripleAndPair(0);
			if (rankOf(Integer.parseInt(String.valueOf(playerPlayed[0]
					.firstElement()))) <= rankOf(Integer
					.parseInt(String.valueOf(m_arrayCardPlayedBefore
							.firstElement())))) {
				blargerthan = true;
			}
			break;
		case 6:
		case 7:
		case 8:
		case 9:
		case 10:
		case 11:
		case 12:
		case 13:
		case 14:
		case 15:
		case 17:
		case 19:
		case 20:
			sortByRank(0);
			if (rankOf(Integer.parseInt(String.valueOf(playerPlayed[0]
					.firstElement()))) <= rankOf(Integer
					.parseInt(String.valueOf(m_arrayCardPlayedBefore
							.firstElement())))) {
				blargerthan = true;
			}
			break;
		case 18:
			orderTriplesAndPairs(0);
			if (rankOf(Integer.parseInt(String.valueOf(playerPlayed[0]
					.firstElement()))) < rankOf(Integer
					.parseInt(String.valueOf(m_arrayCardPlayedBefore
							.firstElement())))) {
				blargerthan = true;
			}
			break;
		default:
			break;
		}
		return blargerthan;
	}

	/**
	 * Removes and returns seat 0's lowest-ranked card, taking the first one among equal ranks. The
	 * starting value 99 has rank 99, so any real card replaces it.
	 */
	private byte removeLowestCard() {
		byte lowestCard = 99;
		int lowest = 0;
		for (int i = 0; i < hand.size(); i++) {
			byte currentValue = Byte.parseByte(hand
					.elementAt(i).toString());
			if (rankOf(currentValue) < rankOf(lowestCard)) {
				lowestCard = currentValue;
				lowest = i;
			}
		}

		hand.removeElementAt(lowest);
		return lowestCard;
	}

	/**
	 * Picks the opponent with the fewest cards, and the lowest seat among equals.
	 */
	private int findFewestCards() {
		int minimum = 14;
		int who = 0;
		for (int i = 1; i < remain.length; i++) {
			if (remain[i] < minimum) {
				minimum = remain[i];
				who = i;
			}
		}
		return who;
	}

	/**
	 * The mode blocks are checked in order, so a block that changes mode can let a later block see
	 * the same key.
	 */
	public final void handleKey(int keyCode) {
		int i = gameKey(keyCode);
		if(mode==1010){
			switch (i) {
			case -7:
				helpImg = null;
				mode = 3;
				break;
			case -6:
				firstHelpPage = !firstHelpPage;
				if(!firstHelpPage){
					helpImg = loadImage("help2");
				}else{
					helpImg = loadImage("help1");
				}
                break;
			default:
				break;
			}
		}
		if(mode==500){
			exitDialog.handleKey(i);
		}
		if(mode == 901){
			switch (i) {
			case -6:
				backToMenu = true;
				break;
			case -7:
				mode = 3;
				break;
			default:
				break;
			}
		}
		if (mode == 8) {
			switch (i) {
			case -7:
				stopSound();
				mode = 3;
				break;
			case -2:
			case -1:
				if (isSoundOn()) {
					setSoundOn(false);
				} else {
					setSoundOn(true);
				}
				break;
			default:
				break;
			}
		}
		if(mode==6){
			switch (i) {
			case -7:
				mode = 1;
				return;
			case -5:
				// Each item costs 500 points; with fewer, the lessmoney notice shows and play
				// resumes.
				if (point < 500) {
					lessmoney = true;
				}else if(select == 0){
					 point -= 500;
					 // Swap item: seat 0's lowest card goes into the slot of the highest-ranked
					 // card held by the opponent with the fewest cards, and that card joins hand.
					 // Both seats keep the same number of cards.
					 byte lowestCard = removeLowestCard();
					 int who = findFewestCards();
					 int swapper = -1;
					 byte swapee = -1;
					 int maximum = -1;
					 for (int j = 0; j < cardArray[who].length; j++) {
						 if (cardArray[who][j] != 99 && rankOf(cardArray[who][j]) > maximum) {
							 maximum = rankOf(cardArray[who][j]);
							 swapee = cardArray[who][j];
							 swapper = j;
						 }
					 }
					 cardArray[who][swapper] = lowestCard;
					 hand.addElement(String.valueOf(swapee));
						// hand is rebuilt in descending rank order, the same order set after
						// dealing.
						byte[] temp = new byte[hand.size()];
						for (int j = 0; j < temp.length; j++) {
							temp[j] = Byte.parseByte(hand.elementAt(j).toString());
						}
						for (int i2 = 0; i2 < temp.length; i2++) {
							for (int j = i2; j < temp.length; j++) {
								if (rankOf(temp[i2]) < rankOf(temp[j])) {
									byte t = temp[i2];
									temp[i2] = temp[j];
									temp[j] = t;
								}
							}
						}
						hand = new Vector();
						for (int j = 0; j < temp.length; j++) {
							hand.addElement(String.valueOf(temp[j]));
						}
				}else if(hand.size()==1){
					itemRefused = true;
				}else{
					// An opponent holding all 13 cards has no empty slot to receive a card. When
					// all three do, the give item is refused before any points are spent.
					if(remain[1]==13&&remain[2]==13&&remain[3]==13){
							itemRefused = true;
					}else{
						 point -= 500;
						int who = findFewestCards();
						byte lowestCard = removeLowestCard();
						// Give item: seat 0's lowest card fills the first empty slot of the
						// opponent with the fewest cards, and both remain counts change to match.
						remain[0]--;
						for (int j = 0; j < cardArray[who].length; j++) {
							if(cardArray[who][j]==99){
								cardArray[who][j]=lowestCard;
								remain[who]++;
								break;
							}
						}
				
					}
					
				}
				mode = 1;
				break;
			case -2:
				select++;
				if(select>1){
					select=0;
				}
				break;
			case -1:
				select--;
				if(select<0){
					select=1;
				}
				break;
			default:
				break;
			}

			// Keys in the item menu never reach the play handling below.
			return;
		}
		if (mode == 3) {
			switch (i) {
			case -5:
				if (menuIndex == 0) {
					playSound("1", -1);
					// The resume key falls through to the play handling below with mode already 1.
					// Clearing playable stops that same key press from submitting a play until
					// update sets it again.
					playable = false;
					mode = 1;
				} else if (menuIndex == 1) {
					mode = 8;
				} else if (menuIndex == 2) {
					firstHelpPage = true;
					helpImg = loadImage("help1");
					mode = 1010;
				} else if(menuIndex == 3){
					yes = loadImage("yes");
					no = loadImage("no");
					mode = 901;
				}else{
					exitDialog = new ExitDialog();
					mode = 500;
				}
				break;
			case -2:
				menuIndex++;
				// Five entries wrap in both directions: resume, sound, help, return-to-menu prompt
				// and exit dialog.
				if (menuIndex > 4) {
					menuIndex = 0;
				}
				break;
			case -1:
				menuIndex--;
				if (menuIndex < 0) {
					menuIndex = 4;
				}
				break;
			default:
				break;
			}
			
		}
		// The keys below work only on seat 0's turn in mode 1.
		if (nextPlayer != 0 || mode != 1) {
			return;
		}
		switch (i) {
		case -7:
			mode = 6;
			return;
		case -6:
			stopSound();
			mode = 3;
			return;
		case -5:
			if (playable) {
				// Classifies the selection already collected by the raise and lower keys.
				evaluateHand();
				if (playerPlayed[0].size() > 0) {
					// 如果不是第一个 还要比较大小
					if (m_arrayCardPlayedBefore.size() > 0) {
						if (selectedType == 14) {
							if (tableType == 14) {
								// failsToBeat returns true when the selection fails to rank above
								// the table, so true means reject. A four of a kind beats any
								// other type, but over another four of a kind it needs a higher
								// rank.
								if (failsToBeat()) {
									selectedType = 16;
									showNotice = true;
									return;
								}
								tableType = selectedType;
								removeSelected();
								tookTurn[0] = true;
								nextTurn();
							} else {
								tableType = selectedType;
								removeSelected();
								tookTurn[0] = true;
								nextTurn();
							}
						} else {
							// When following, a play must be the same type as the table and must
							// rank higher. selectedType 16 marks a selection that evaluateHand could not
							// classify.
							if (selectedType == tableType && !failsToBeat()
									&& selectedType != 16) {
								tableType = selectedType;
								removeSelected();
								tookTurn[0] = true;
								nextTurn();
							} else {
								selectedType = 16;
								showNotice = true;
								return;
							}
						}
					} else {
						// When leading, seat 0 may play any classified type. The play is put in
						// the order the computer followers read before it becomes the table.
						if (selectedType == 16) {
							showNotice = true;
							return;
						}
						sortByRank(0);
						if (selectedType == 5) {
							orderTripleAndPair(0);
						} else if (selectedType == 18) {
							orderTriplesAndPairs(0);
						}

						tableType = selectedType;
						removeSelected();
						tookTurn[0] = true;
						nextTurn();
					}
				} else {
					// An empty selection counts as a pass, which is allowed only when there is a
					// table to pass on; a leader must play.
					if (m_arrayCardPlayedBefore.size() > 0) {
						tookTurn[0] = true;
						nextTurn();
					}
				}
			}
			break;
		case -4:
			cursor++;
			// cursor wraps within hand; with 10 cards it goes from 9 back to 0.
			if (cursor > hand.size() - 1) {
				cursor = 0;
			}
			break;
		case -3:
			cursor--;
			if (cursor < 0) {
				cursor = hand.size() - 1;
			}
			break;
		case -2:
			// Lowering a card removes its string from the play by equality and subtracts it from
			// rankCounts, keeping both in step with selectLabel.
			if (selectLabel[cursor]) {
				selectLabel[cursor] = false;
				playerPlayed[0].removeElement(hand
						.elementAt(cursor));
				rankCounts[rankOf(Integer
						.parseInt(String
								.valueOf(hand
										.elementAt(cursor))))]--;
			}
			break;
		case -1:
			if (!selectLabel[cursor]) {
				playerPlayed[0].addElement(hand
						.elementAt(cursor));
				selectLabel[cursor] = true;
				rankCounts[rankOf(Integer
						.parseInt(String
								.valueOf(hand
										.elementAt(cursor))))]++;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Removes each played card from hand by string equality, which still matches after sortByRank
	 * or failsToBeat replaced the play with new strings. It then clears every selection flag.
	 */
	private void removeSelected() {
		for (int i = 0; i < playerPlayed[0].size(); i++) {
			hand.removeElement(String
					.valueOf((playerPlayed[0].elementAt(i))));
		}

		for (int i = 0; i < 13; i++) {
			selectLabel[i] = false;
		}
	}

	/**
	 * Drops image references before the canvas is replaced or the program quits.
	 */
	private void releaseImages() {
		midiImage = null;
		cardsImage = null;
		smallback1 = null;
		smallback2 = null;
		imgTable = null;
		headImage = null;
		arrowImage = null;
		passImage = null;
		errorImage = null;
		opponentHeads = null;
		resultImage = null;
		nameImage = null;
		menuImage = null;
		levelback = null;
		digits = null;
		pointsLabel = null;
		yes = null;
		no = null;
	}
}
