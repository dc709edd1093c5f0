import javax.microedition.lcdui.Graphics;

/**
 * The menu screens: the main menu (state 3) and the story level select (state 700).
 */
public final class GameFlags extends GameCanvas {

	static int state;

	/* Set by an interrupt; the next key only clears it. */
	static boolean paused;

	static boolean storyMode;

	private static final String[] MAIN_MENU = { "剧情模式", "自由模式", "退出游戏" };

	private static final String[] LEVELS = { "第1关", "第2关", "第3关", "第4关" };

	private int index;

	public GameFlags(int state) {
		GameFlags.state = state;
		paused = false;
		// No card game is live once a menu screen is built.
		CardGame.mode = 0;
	}

	/* How many entries are offered: the main menu's, or the levels up to the unlocked one. */
	private int entries() {
		return state == 3 ? MAIN_MENU.length : Math.min(unlockedLevel, LEVELS.length - 1) + 1;
	}

	public final void update() {
	}

	public final void render(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		if (paused) {
			g.setColor(0xFFFFFF);
			g.drawString("暂停", (screenWidth - stringWidth("暂停")) / 2, screenHeight / 2, 0);
			return;
		}
		String[] names = state == 3 ? MAIN_MENU : LEVELS;
		for (int i = 0; i < entries(); i++) {
			String text = i == index ? "> " + names[i] + " <" : names[i];
			g.setColor(i == index ? 0xFFFF00 : 0xFFFFFF);
			g.drawString(text, (screenWidth - stringWidth(text)) / 2, 100 + i * 40, 0);
		}
	}

	public final void handleKey(int keyCode) {
		int key = gameKey(keyCode);
		if (paused) {
			paused = false;
			return;
		}
		int count = entries();
		switch (key) {
		case -1:
			index = (index + count - 1) % count;
			break;
		case -2:
			index = (index + 1) % count;
			break;
		case -5:
			if (state == 700) {
				GameCanvas2.game = new CardGame(true, index);
			} else if (index == 0) {
				storyMode = true;
				loadProgress();
				GameCanvas2.game = new GameFlags(700);
			} else if (index == 1) {
				storyMode = false;
				GameCanvas2.game = new CardGame(false, 0);
			} else {
				MMORPGMidlet.quit();
			}
			break;
		case -7:
			if (state == 700) {
				GameCanvas2.game = new GameFlags(3);
			}
			break;
		default:
			break;
		}
	}
}
