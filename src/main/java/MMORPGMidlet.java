/*
 * MIDlet entry point. It builds the canvas, which starts the game thread, and shows it in
 * startApp. Start and pause use the same interrupt handling as the canvas. quit shuts down through
 * the stored static instance.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class MMORPGMidlet extends MIDlet {

    static MMORPGMidlet instance;

    /**
     * Field initialisers run before the constructor body, so the game thread is running before
     * instance is set.
     */
    private GameCanvas2 canvas = new GameCanvas2();
    static boolean running = true;

    public MMORPGMidlet() {
        instance = this;
    }

    public void startApp() {
        GameCanvas.onInterrupt();
        if (CardGame.mode > 0) {
            CardGame.mode = 3;
        } else if (GameFlags.state > 0) {
            GameFlags.paused = true;
        }
        // Interrupt handling runs before and after the canvas is shown, and showNotify runs it
        // again.
        Display.getDisplay(this).setCurrent(canvas);
        GameCanvas.onInterrupt();
        if (CardGame.mode > 0) {
            CardGame.mode = 3;
        } else {
            if (GameFlags.state > 0) {
                GameFlags.paused = true;
            }
        }
    }


    public void pauseApp() {
        GameCanvas.onInterrupt();
        if (CardGame.mode > 0) {
            CardGame.mode = 3;
        } else if (GameFlags.state > 0) {
            GameFlags.paused = true;
        }
    }

    public void destroyApp(boolean unconditional) {
    }

    public static void quit() {
		instance.destroyApp(true);
        instance.notifyDestroyed();

        // Cleared after shutdown, so quit works only once per constructed instance.
        instance = null;
    }

}
