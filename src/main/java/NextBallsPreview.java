import javax.microedition.lcdui.Graphics;

/** Preview of the next balls. The panel slides up from the bottom of screen. */
public final class NextBallsPreview {

    /**
     * State 0 is hidden, 2 sliding up, 3 holding and 4 sliding down. In state 0, tick and paint do
     * nothing.
     */
    private int state;

    /** Panel offset */
    private int offsetX;

    private int offsetY;
    
    /** Ticks left before the panel slides away. */
    private int timer;
	private final LinesGame owner;

    public NextBallsPreview(LinesGame owner) {
        this.owner = owner;
    }

    /** Starts sliding the panel in from the bottom of screen. */
    public final void start() {
        state = 2;
        offsetY = LinesGame.getScreenHeight(owner);
        offsetX = (LinesGame.getScreenWidth(owner) - LinesGame.getPreviewImage().getWidth()) / 2;
    }

    /** Runs the animation. */
    public final void tick() {
        if (state == 0) {
            return;
        }
        
		if (state == 2) { //slide up
            offsetY -= 3;
			// Clamps so the panel rests flush with the bottom edge even when the image height is
			// not a multiple of the 3-pixel step.
			if (offsetY <= LinesGame.getScreenHeight(owner) - LinesGame
					.getPreviewImage().getHeight()) {
				offsetY = LinesGame.getScreenHeight(owner) - LinesGame
						.getPreviewImage().getHeight();
                state = 3;
				timer = 20;
            }
			return;
        }

		if (state == 3) {
            timer--;
			if (timer <= 0) {
                state = 4;
            }
			return;
        }        

		if (state == 4) {
            offsetY += 3;
			if (offsetY >= LinesGame.getScreenHeight(owner)) {
                state = 0;
            }
			return;
        }
        
    }
    
    /** Paints the next balls and the panel. */
    public final void paint(Graphics g) {
        if (state == 0) {
            return;
        }
		// The balls sit 17 pixels apart inside the panel. The image is drawn after them, so it
		// paints over them.
		LinesGame.drawBallAt(owner, g, offsetX + 5,
				offsetY + 6, LinesGame.getNextBalls()[0], 0);
		LinesGame.drawBallAt(owner, g, offsetX
				+ 5 + 17, offsetY + 6, LinesGame.getNextBalls()[1], 0);
		LinesGame.drawBallAt(owner, g, offsetX
				+ 5 + 34, offsetY + 6, LinesGame.getNextBalls()[2], 0);
        
		g.drawImage(LinesGame.getPreviewImage(), offsetX, offsetY,
				Graphics.LEFT | Graphics.TOP);
    }
    
    /** Stops and hides the panel. */
    public final void stop() {
        state = 0;
    }

}
