import javax.microedition.lcdui.Graphics;

/** Sliding text banner */
public final class Banner {

    private int speed;
    private int positionX;
    private int positionY;
    private int delay;

    /** Text in byte array */
	private byte text[];

	private boolean typeOut;

    private int state;

    public Banner(LinesGame game) {
        super();
    }

    /** Shows the text.
     * @param x X position (-1: align to center)
     * @param y Y position
     * @param text text byte array
     * @param mSpeed animation speed
     * @param delayTicks ticks to wait before moving
	 * @param typeOut types the text out letter by letter once the delay has run
     */
	public final void start(int x, int y, byte[] text, int mSpeed,
			int delayTicks , boolean typeOut) {
		speed = mSpeed;
		this.text = text;
		int w = LinesGame.measureText(text);
		// An x of -1 centres the text on a 128-pixel width, so a text 40 pixels wide starts at 43.
		if (x == -1) {
			// calculate center X position
			positionX = (128 - w) / 2 - 1;
		} else {
			positionX = x;
		}
	positionY = y;
		this.typeOut = typeOut;
		delay = delayTicks;
		state = 3;
    }
   
    /**
	 * Runs the animation
	 */
    public final void tick() {
		if (state == 0) {
            return;
		}

		if (state == 3) { //Slide up

			if (positionY <= 0) {
				state = 4;
				return;
			}

			// delay keeps falling below zero while the text slides, and paint types -delay
			// characters, one more each tick. A delayTicks of 4 holds the text for five ticks.
			if (delay-- >= 0) {
				return;
			}

			positionY -= speed;
			return;

		}

		if (state == 4) { //stop
			positionY = 0;
			state = 0;
			return;
		}
    }

    /**
	 * Paints the text
     * @param g graphics
	 */
    public final void paint(Graphics g) {
		if (delay >= 0) {
			return;
		}

		// The text hides once it reaches the top, and the next tick ends the animation.
		if (positionY <= 0) {
			return;
		}

		if (text != null) {
			LinesGame.drawText(g, text, positionX, positionY,
					typeOut ? -delay : -1);
		}

    }

    public final boolean isActive() {
        if (state!= 0) {
            return true;
        } else {
            return false;
        }
    }
    
    /** Stops the animation. */
    public final void stop() {
		// Takes effect at the next tick, which sets positionY to 0 so that paint skips the text.
		state = 4;
    }
}
