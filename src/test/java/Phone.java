import java.lang.reflect.Field;

import javax.microedition.lcdui.Image;

/**
 * Starts MMORPGMidlet once per test JVM in MicroEmulator's headless mode, lets the real frame loop
 * reach the main menu, then stops the loop so that tests step the screens themselves.
 */
final class Phone {
	static GameCanvas firstScreen;
	static long msToMenu;
	static MMORPGMidlet midlet;

	static synchronized void start() throws Exception {
		if (midlet != null) {
			return;
		}
		launch();
		long t0 = System.currentTimeMillis();
		firstScreen = GameCanvas2.game;
		while (!(GameCanvas2.game instanceof GameFlags) && System.currentTimeMillis() - t0 < 10000) {
			Thread.sleep(5);
		}
		msToMenu = System.currentTimeMillis() - t0;
		MMORPGMidlet.running = false;
	}

	/* Starts the MIDlet and lets its first frames and paint pass. */
	private static void launch() throws InterruptedException {
		org.microemu.app.Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "MMORPGMidlet" });
		midlet = MMORPGMidlet.instance;
		Thread.sleep(200);
	}

	static GameCanvas game() {
		return GameCanvas2.game;
	}

	static void keys(int... codes) {
		for (int code : codes) {
			GameCanvas2.game.handleKey(code);
		}
	}

	static void step(int frames) {
		for (int i = 0; i < frames; i++) {
			GameCanvas2.game.update();
		}
	}

	static void render() {
		GameCanvas2.game.render(Image.createImage(240, 320).getGraphics());
	}

	/* Runs an action; true when it quit the MIDlet, which is then started again. */
	static boolean quits(Runnable action) throws InterruptedException {
		action.run();
		boolean quit = MMORPGMidlet.instance == null;
		if (quit) {
			launch();
		}
		return quit;
	}

	private static Field field(Object o, String name) throws Exception {
		for (Class<?> c = o.getClass();; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object o, String name) throws Exception {
		return (T) field(o, name).get(o);
	}

	static void set(Object o, String name, Object value) throws Exception {
		field(o, name).set(o, value);
	}
}
