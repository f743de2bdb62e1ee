import javax.microedition.lcdui.Graphics;

/** Animated board image */
public final class BoardView {
	
	private final LinesGame owner;

    /**
	 * Advances the animation and redraws the animated cells
	 */
	public final void tick() {
		// Gains 2 a step against a delay of 6, so the joker colour moves on every third step
		// through the 7 COLOURS.
		LinesGame.advanceAnimTimer(owner, 2);
		if (LinesGame.getAnimTimer(owner) >= LinesGame.getAnimDelay(owner)) {
			LinesGame.setAnimFrame(owner, (LinesGame.getAnimFrame(owner) + 1) % 7);
			LinesGame.setAnimTimer(owner, 0);
		}

		for (int i = 0; i < 64; i++) {
			short c = LinesGame.getBoard()[i];
			// Jokers are redrawn into the board image on each step so that their colour change
			// shows.
			if ((c & 0x00FF) == 7) {
				LinesGame.drawBall(owner, LinesGame.getBufferGraphics(owner), i, c, 0);
			}
		}
	}

    /**
	 * Paints the board image
     * @param g graphics
	 */
	public final void paint(Graphics g) {
		g.drawImage(LinesGame.getBufferImage(owner), 0, 0, Graphics.TOP | Graphics.LEFT);
	}

    public BoardView(LinesGame linesgame)
    {
        owner = linesgame;
    }
}
