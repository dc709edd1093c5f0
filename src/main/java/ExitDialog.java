/*
 * Runs a two-step exit confirmation. handleKey moves a small state machine forward and sets the
 * public result, and paint draws the screen for the current state. result stays 0 until a choice
 * is made. State then becomes 10, where keys are ignored and paint only clears the screen.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ExitDialog {

    private Image backgroundImage = null;

    private Image yesImage;

    private Image noImage;

    private Image exitImage;

    private Image sureImage;

    /**
     * 1 is the first prompt, 2 the second screen and 10 finished; any other value makes paint draw
     * nothing but black.
     */
    private int state;

    /**
     * 1 means the right key at the first prompt; 2 or 3 mean the left or right key on the second
     * screen.
     */
    public int result = 0;

    public ExitDialog() {
        backgroundImage = GameCanvas.loadImage("last");
        yesImage = GameCanvas.loadImage("yes");
        noImage = GameCanvas.loadImage("no");
        exitImage = GameCanvas.loadImage("exit");
        sureImage = GameCanvas.loadImage("sure");
        state = 1;
    }

    public final void handleKey(int keyCode) {
        switch (state) {
            case 1:
                // -6 and -7 are the codes GameCanvas2 sends for taps in the bottom-left and
                // bottom-right corners, and key presses arrive unchanged.
                if (keyCode == -6) {
                    state = 2;
                } else if (keyCode == -7) {
                    state = 10;
                    result = 1;
                }
                break;
            case 2:
                if (keyCode == -6) {
                    state = 10;
                    result = 2;
                } else if (keyCode == -7) {
                    state = 10;
                    result = 3;
                }
                break;
        }
    }

    public final void paint(Graphics g) {
        // 清屏
        g.setColor(0x000000);
        g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);

        switch (state) {
            case 1:
                g.setColor(0xFFFFFF);
                // Centres the text by halving the spare width: on a 240-wide screen, a 120-wide
                // string starts at x 60.
                g.drawString("确定要退出游戏吗？", (GameCanvas.screenWidth - GameCanvas.stringWidth("确定要退出游戏吗？")) / 2, GameCanvas.screenHeight / 2, 0);
                // The yes image sits bottom-left and the no image bottom-right, over the areas
                // that produce -6 and -7.
                g.drawImage(yesImage, 0, GameCanvas.screenHeight - yesImage.getHeight(), 0);
                g.drawImage(noImage, GameCanvas.screenWidth - noImage.getWidth(),
                        GameCanvas.screenHeight - noImage.getHeight(), 0);
                break;
            case 2:
                g.drawImage(backgroundImage, (GameCanvas.screenWidth - backgroundImage.getWidth()) / 2, (GameCanvas.screenHeight - backgroundImage.getHeight()) / 2, 0);
                g.drawImage(sureImage, 0, GameCanvas.screenHeight
                        - sureImage.getHeight(), 0);
                g.drawImage(exitImage, GameCanvas.screenWidth
                        - exitImage.getWidth(), GameCanvas.screenHeight
                        - exitImage.getHeight(), 0);
                break;
        }
    }
}
