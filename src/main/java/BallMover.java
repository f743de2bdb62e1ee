import javax.microedition.lcdui.Graphics;

/** Ball movement animation along the path. */
public final class BallMover {
    
    /** True while the ball blinks in its source cell */
    private boolean moving;

    /** Path steps to go */
	private int index;

    /** Current visibility state of the blinking ball */
	private boolean flashOn;

    /** Path length in cells */
	private int length;
    
    /** Ball colour */
	private int color;

    /** Target grid location */
	private int targetCell;
    
    /** Grid location of moving ball */
	private int sourceCell;

    /** Board value of the moving ball */
	private int ball;
	private final LinesGame owner;

    public BallMover(LinesGame owner) {
        this.owner = owner;
        length = 0;
	}

	/**
	 * Expects path[0] to be the target and path[length - 1] the ball's cell, with length at least
	 * 2 because drawStep reads path[1]. The ball leaves the board here and returns to it only in
	 * finish.
	 */
	public final void start(int pathLength, int ball)
    {
		length = pathLength;
		index = length - 1;
		this.ball = ball;
		color = LinesGame.ballColour(ball);
		sourceCell = LinesGame.getPath()[length - 1];
		targetCell = LinesGame.getPath()[0];
		// The source tile still shows the ball until the first sliding tick clears it.
		LinesGame.getBoard()[sourceCell] = 0;
		moving = true;
		flashOn = true;
		LinesGame.getSound(owner).signalMove();
	}

	public final boolean isActive() {
		if (length > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The board gets the ball before onBallPlaced, whose line check reads that cell. length drops
	 * to 0 first, so the mover already counts as idle.
	 */
	public final void finish() {
		length = 0;
		index = 0;
		LinesGame.getBoard()[targetCell] = (short)ball;
		LinesGame.getSound(owner).signalFinish();
		LinesGame.onBallPlaced(owner, targetCell);
	}

	/**
	 * This takes 2 × length ticks in all. For path {12, 11, 10} it marks 11, marks 12, then puts
	 * the arrow on 12. It then moves the ball to 11, moves it to 12, and finishes.
	 */
	public final void tick() {
		if (length <= 0) {
			return;
		}
        
		if (moving) {
			index--;
			if (index >= 0) {
				LinesGame.setCellTile(owner, LinesGame.getPath()[index], 8);
				flashOn = !flashOn;
			} else {
				drawStep(LinesGame.getBufferGraphics(owner), LinesGame.getPath()[1],
						LinesGame.getPath()[0]);
				moving = false;
				index = length - 1;
			}
		} else {
			index--;
			if (index >= 0) {
				// Clears the cell the ball just left. On the first move that is the source cell.
				LinesGame.setCellTile(owner, LinesGame.getPath()[index + 1], 0);
				LinesGame.setCellTile(owner, LinesGame.getPath()[index],
						LinesGame.ballColour(ball));
			} else {
				finish();
			}
		}
	}

	/** Paints the frame for the step between two neighbouring cells. */
	private void drawStep(Graphics g, int from, int to) {
		int frame;
		int t;
		// Frame 9 with t + 1 = 2 points right and 1 points left. Frame 8 points down or up. A cell
		// 8 higher is the row below.
		if (from + 1 == to) {
			frame = 9;
			t = 1;
		} else if (from - 1 == to) {
			frame = 9;
			t = 0;
		} else if (from + 8 == to) {
			frame = 8;
			t = 1;
		} else {
			frame = 8;
			t = 0;
		}

		LinesGame.drawBall(owner, g, to, frame, t + 1);
	}

	public final void paint(Graphics g) {
		if (length <= 0) {
			return;
		}
        
		if (moving && flashOn) {
            LinesGame.drawBall(owner, g, this.sourceCell, this.color, 1);
		}
	}

}
