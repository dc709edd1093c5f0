import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The first screen: the image back on black for two seconds, then the main menu. Keys do nothing.
 */
public final class World extends GameCanvas {

	private Image back = loadImage("back");

	private int timer;

	public final void update() {
		timer += GameCanvas2.frameInterval;
		if (timer >= 2000) {
			GameCanvas2.game = new GameFlags(3);
		}
	}

	public final void render(Graphics g) {
		g.setColor(0);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.drawImage(back, (screenWidth - back.getWidth()) / 2, (screenHeight - back.getHeight()) / 2, 0);
	}

	public final void handleKey(int keyCode) {
	}
}
