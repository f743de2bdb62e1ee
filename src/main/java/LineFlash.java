/*
 * Clears a completed line of balls from the board and shows it flashing for six ticks. start sets
 * count, colour and a timer of 6. On the first tick, the first count entries of cells are cleared
 * on the board. tick and paint both work from timer.
 */
import javax.microedition.lcdui.Graphics;

/** Ball flashing animation */
public final class LineFlash {
    
    /** Counter for blinking animation in ticks */
    private int timer;
    
    private int count;
	private int colour;
	private byte[] cells;
	private boolean flashOn;
	private final LinesGame owner;
    
	public LineFlash(LinesGame game, byte[] flashCells)
    {
		owner = game;
		timer = 0;
		cells = flashCells;
	}

	public final void start(int cellCount, int colourIndex, int x, int y)
    {
		count = cellCount;
		colour = colourIndex;
		timer = 6;
		flashOn = false;
	}

	public final void reset() {
		timer = 0;
	}

	public final boolean isActive() {
		if (timer > 0) {
			return true;
		} else {
			return false;
		}
	}
    
	public final void tick() {
		if (timer <= 0) {
			return;
		}
		if (timer == 6) {
		for (int i = 0; i < count; i++) {
			byte cell = cells[i];
			short value = LinesGame.getBoard()[cell];
			// A cell whose low byte is 7 stays when colour is not 7 and gains a high bit, e.g.
			// colour 3 sets 1 << 10.
			if (colour != 7 && (value & 0x00FF) == 7) {
				value = (short)(value | 1 << (colour - 1 + 8));
			} else {
				if (value != 0) {
					LinesGame.setCellTile(owner, cell, 0);
				}
				value = 0;
			}
			LinesGame.getBoard()[cell] = value;
		}
		}

		flashOn = !flashOn;
		timer--;
		if (timer <= 0) {
			reset();
		}
	}

	public final void paint(Graphics g) {
		if (timer <= 0) {
			return;
		}
        
		// On the last tick every cell shows frame 9 rather than the colour.
		if (timer == 1) {
			for (int i = 0; i < count; i++) {
				LinesGame.drawBall(owner, g, cells[i], 9, 0);
			}
		} else {
			for (int i = 0; i < count; i++) {
				LinesGame.drawBall(owner, g, cells[i], colour, flashOn ? 1 : 0);
			}
		}
	}
}
