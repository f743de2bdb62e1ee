import javax.microedition.lcdui.Graphics;

/** Sliding text animation. */
public final class SlidingMessage {

    private int scrollX;

    /** Message to paint */
    private byte[] message;

    /** True if animation should be repeated */
	private boolean repeat;
    
    /** X position to stop sliding block at */
    private int stopX;

    /**
     * State 0 is idle, 3 waiting, 4 sliding in, 5 holding, 6 sliding out and 7 finishing.
     */
    private int state;

    private int timer;

    /** Total text width in pixels */
    private int textWidth;
    private final LinesGame owner;

    public SlidingMessage(LinesGame owner) {
        this.owner = owner;
    }

    public final void show(byte[] msg) {
        scrollX = LinesGame.getScreenWidth(owner);
        message = msg;
        textWidth = LinesGame.measureText(message);
        stopX = (LinesGame.getScreenWidth(owner) - textWidth) / 2;
        // Text too wide to centre stops 9 pixels in rather than at a negative x.
        if (stopX < 9) {
            stopX = 9;
        }
        state = 3;
    }

    /** Runs text animation. */
    public final void tick() {
        if (state == 0) {
            return;
        }
        if (state == 3) {
			// The text stays parked off screen until both the banner and the line flash have
			// finished.
			if (!LinesGame.getBanner(owner).isActive() && !LinesGame.getLineFlash(owner).isActive()) {
                state = 4;
            }
        } else if (state == 4) {       
            scrollX -= 9;
            if (scrollX <= stopX) {
                state = 5;
				timer = 20;
            }
        } else if (state == 5) {
            timer--;
            if (timer <= 0) {
                state = 6;
            }
        } else if (state == 6) {
            scrollX -= 9;
            // Sliding ends only once the right end has passed the left edge, at x <= -textWidth.
            if (scrollX <= -textWidth) {
                state = 7;
            }
        } else if (state == 7) {

            // With repeat set, the score message follows at once. Setting state 4 overrides the 3
            // that show sets, so there is no second wait.
            if (repeat) {
                show(LinesGame.encodeText(
						LinesGame.decodeText(LinesGame.getTexts()[22]) + Integer.toString(LinesGame.getScore(owner))
						));
				repeat = false;
				state = 4;
            } else {
                message = null;
				state = 0;
            }
        }
    }

    /** Paints sliding text. */
    public final void paint(Graphics g) {
        if (state == 0) {
            return;
        }
        if (message != null) {
            LinesGame.drawText(g, message, scrollX, 100, -1);
        }
    }

    /** Checks if the animation is active. 
     * @return true if active, false if not. */
    public final boolean isActive() {
        if (state != 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /** Ends the animation in the next tick. */
    public final void beginFadeOut() {
        state = 7;
    }
    
	public static final boolean setRepeat(SlidingMessage text, boolean value) {
		text.repeat = value;
		return value;
	}
}
