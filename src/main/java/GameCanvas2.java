/*
 * Full-screen canvas that owns the game loop thread. It creates the shared static game and
 * forwards key presses and corner taps to it. Each tick calls update, then repaint, whose paint
 * calls render. The loop runs while MMORPGMidlet.running is true. Showing and hiding both pause
 * play.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class GameCanvas2 extends Canvas implements Runnable {
    /**
     * Static, so any class can reach the running game.
     */
    public static GameCanvas game = null;

    private static long lastFrameTime;

    private static long elapsedTime;

    public static int frameInterval = 50;


    /**
     * The thread starts last, so game is set before the first update.
     */
    GameCanvas2() {
        game = new World();
        setFullScreenMode(true);
        System.out.println("getwidth"+getWidth()+"   getHeight "+getHeight());
        (new Thread(this)).start();
    }

    protected final void hideNotify() {
        GameCanvas.onInterrupt();
        if (CardGame.mode > 0) {
            CardGame.mode = 3;
        } else {
            if (GameFlags.state > 0) {
                GameFlags.paused = true;
            }
        }
    }

    /**
     * Same handling as hideNotify, so coming back to the screen also leaves play paused.
     */
    protected final void showNotify() {
        GameCanvas.onInterrupt();
        if (CardGame.mode > 0) {
            CardGame.mode = 3;
        } else {
            if (GameFlags.state > 0) {
                GameFlags.paused = true;
            }
        }
    }

    public final void pointerPressed(int x, int y) {
        /*屏幕底部左右软键区域*/
        if (x < 50&&y>280&&y<=GameCanvas.screenHeight) {
            game.handleKey(-6);

            
        } else if ( x > 200&&y>280&&y<=GameCanvas.screenHeight) {
            game.handleKey(-7);
        }
    }

    protected final void paint(Graphics g) {
        g.setFont(GameCanvas.font);
        game.render(g);
    }

    protected final void keyPressed(int keyCode) {
        game.handleKey(keyCode);
    }

    public final void keyReleased(int keyCode) {
    }

    public final void run() {
        try {

            while (MMORPGMidlet.running) {
                lastFrameTime = System.currentTimeMillis();
                game.update();

                // repaint only queues a paint, so drawing may finish after the timing below.
                repaint();

                // Sleeps for what is left of the frame: a 20 ms update with a 50 ms interval
                // sleeps 30 ms, and an update of 50 ms or more sleeps 0.
                elapsedTime = System.currentTimeMillis() - lastFrameTime;
                if (elapsedTime < frameInterval) {
                    elapsedTime = frameInterval - elapsedTime;
                } else {
                    elapsedTime = 0;
                }
                if (elapsedTime > 0) {
                    Thread.sleep(elapsedTime);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop for good.
            e.printStackTrace();
        }
    }

}
