import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Base of every screen that GameCanvas2 shows: the screen size, the font, images, key codes,
 * saved progress and music that the screens share.
 */
public abstract class GameCanvas {

	/* The 240x320 screen that the soft-key areas in GameCanvas2.pointerPressed assume. */
	public static int screenWidth = 240, screenHeight = 320;

	public static Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	/* The highest unlocked story level, kept in the one record of this store. */
	static byte unlockedLevel;

	private static final String PROGRESS_STORE = "progress";

	private static final Random randomSource = new Random();

	private static boolean soundOn = true;

	private static Player player;

	/* drawText's last result, and how many characters it shows. */
	int textState, textScroll;

	public abstract void update();

	public abstract void render(Graphics g);

	public abstract void handleKey(int keyCode);

	public static int stringWidth(String text) {
		return font.stringWidth(text);
	}

	/* Loads /name.png from the resources. */
	public static Image loadImage(String name) {
		try {
			return Image.createImage("/" + name + ".png");
		} catch (IOException e) {
			throw new IllegalArgumentException("no image " + name);
		}
	}

	/* 0..n-1 */
	static int random(int n) {
		return randomSource.nextInt(n);
	}

	/* Draws the w x h cell at column col, row row of sheet with its top-left at (x, y). */
	static void drawFrame(Image sheet, int col, int x, int y, int w, int h, int row, Graphics g) {
		g.drawRegion(sheet, col * w, row * h, w, h, Sprite.TRANS_NONE, x, y, Graphics.TOP | Graphics.LEFT);
	}

	/* Draws the decimal digits of value from (x, y), cut from a strip of ten w x h cells 0-9. */
	static void drawNumber(Graphics g, int value, int x, int y, int w, int h, Image digits) {
		String text = String.valueOf(Math.abs(value));
		for (int i = 0; i < text.length(); i++) {
			drawFrame(digits, text.charAt(i) - '0', x + i * w, y, w, h, 0, g);
		}
	}

	/**
	 * Draws the first textScroll characters of text, wrapped to the screen width less x on each
	 * side, lines lineHeight apart from y. Returns 2 once the whole text is shown, 1 when the shown
	 * part fills maxLines lines with text still to come, else 0.
	 */
	int drawText(Graphics g, String text, int x, int maxLines, int y, int lineHeight) {
		int end = Math.min(textScroll, text.length());
		int width = screenWidth - 2 * x;
		int lineStart = 0, lines = 1;
		for (int i = 0; i < end; i++) {
			if (font.substringWidth(text, lineStart, i + 1 - lineStart) > width) {
				g.drawSubstring(text, lineStart, i - lineStart, x, y + (lines - 1) * lineHeight, 0);
				lineStart = i;
				lines++;
			}
		}
		g.drawSubstring(text, lineStart, end - lineStart, x, y + (lines - 1) * lineHeight, 0);
		if (end == text.length()) {
			return 2;
		}
		return lines == maxLines && font.substringWidth(text, lineStart, end + 1 - lineStart) > width ? 1 : 0;
	}

	/* The number keys 2, 8, 4, 6 and 5 act as up, down, left, right and fire. */
	static int gameKey(int keyCode) {
		switch (keyCode) {
		case Canvas.KEY_NUM2:
			return -1;
		case Canvas.KEY_NUM8:
			return -2;
		case Canvas.KEY_NUM4:
			return -3;
		case Canvas.KEY_NUM6:
			return -4;
		case Canvas.KEY_NUM5:
			return -5;
		default:
			return keyCode;
		}
	}

	static void loadProgress() {
		try {
			RecordStore store = RecordStore.openRecordStore(PROGRESS_STORE, true);
			unlockedLevel = store.getNumRecords() > 0 ? store.getRecord(1)[0] : 0;
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	static void saveProgress() {
		try {
			RecordStore store = RecordStore.openRecordStore(PROGRESS_STORE, true);
			byte[] data = { unlockedLevel };
			if (store.getNumRecords() > 0) {
				store.setRecord(1, data, 0, 1);
			} else {
				store.addRecord(data, 0, 1);
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	static boolean isSoundOn() {
		return soundOn;
	}

	static void setSoundOn(boolean on) {
		soundOn = on;
	}

	/* Plays /name.mid with that loop count (-1: for ever) while sound is on. */
	static void playSound(String name, int loops) {
		if (!soundOn) {
			return;
		}
		stopSound();
		try {
			player = Manager.createPlayer(GameCanvas.class.getResourceAsStream("/" + name + ".mid"), "audio/midi");
			player.setLoopCount(loops);
			player.start();
		} catch (Exception e) {
			// A device without sound leaves the game running, silent.
			stopSound();
		}
	}

	static void stopSound() {
		if (player != null) {
			player.close();
			player = null;
		}
	}

	/* What every interrupt does first. */
	public static void onInterrupt() {
		stopSound();
	}
}
