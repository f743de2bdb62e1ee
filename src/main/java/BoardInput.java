/*
 * Turns each frame's freshly hit keys into board actions and paints the cursor and blinking hint
 * ball. update advances the cursor phase and blink state, then reads the hit keys, which
 * getKeyStates clears. After game over it only leaves to the menu. Otherwise it moves the 8x8
 * cursor, selects a cell, cycles hints, opens a dialog or starts the next-balls preview. paint
 * shows the hint cell, cursor and phase that update last stored on the owner.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Handles the key input on the board and paints the cursor and the blinking hint ball.
 */
public final class BoardInput {
    /** Animation frame of the cursor */
    private int phase;

    /** Current visibility state of the blinking ball */
    private boolean blinkOn;

    private final LinesGame owner;

    public BoardInput(LinesGame owner) {
        phase = 0;
        blinkOn = false;
        this.owner = owner;
    }

    /** Resets the cursor animation phase. */
    public final void resetPhase() {
        phase = 0;
    }   
   
    /** Player movement handling. */
    public final void update() {
        // Phase cycles 0 to 3 only while no key is hit, since any handled press ends with
        // resetPhase; blinkOn flips every call, so the hint ball shows on alternate frames.
        phase = (phase + 1) % 4;
        blinkOn = !blinkOn;
        int keys = LinesGame.getScreen(owner).getKeyStates();
        if (keys == 0) return;

        if (LinesGame.isGameOver(owner)) {
            // After game over, only these keys act; arrows and number keys are ignored.
            if ((keys & (GameScreen.KEY_PICK | GameScreen.KEY_STAR |
                    GameScreen.KEY_POUND | GameScreen.KEY_LSOFT | GameScreen.KEY_RSOFT)) != 0) {
                LinesGame.setMenuMode(owner, 2);
                LinesGame.setState(owner, 5);
            }
            return;
        }
                
        // The cursor is a cell index 0..63 in rows of 8, e.g. 19 gives x=3, y=2; pick selects the
        // old cell before the move is applied.
        int x = LinesGame.getCursor(owner) % 8;
        int y = LinesGame.getCursor(owner) / 8;
        if ((keys & GameScreen.KEY_LEFT) != 0) x--;
        if ((keys & GameScreen.KEY_RIGHT) != 0) x++;
        if ((keys & GameScreen.KEY_UP) != 0) y--;
        if ((keys & GameScreen.KEY_DOWN) != 0) y++;
        if ((keys & GameScreen.KEY_PICK) != 0) LinesGame.selectCell(owner, LinesGame.getCursor(owner));
        
        if ((keys & (GameScreen.KEY_RSOFT | GameScreen.KEY_POUND)) != 0) {
            LinesGame.setMenuMode(owner, 0);
            LinesGame.setState(owner, 5);
        } 
        
        if ((keys & (GameScreen.KEY_LSOFT | GameScreen.KEY_STAR)) != 0) {
            // This branch returns early, so a successful hint press skips the cursor move and
            // phase reset.
            if (LinesGame.hintsAvailable()) {
                // cycle through the hint cells, -1 after the last one
                if (LinesGame.getHintCell(owner) == -1) {
                   LinesGame.setHintCell(owner, LinesGame.firstHintCell(owner));
                } else {
                    LinesGame.setHintCell(owner, LinesGame.nextHintCell(owner, LinesGame.getHintCell(owner)));
                    if (LinesGame.getHintCell(owner) == LinesGame.firstHintCell(owner)) {
                        LinesGame.setHintCell(owner, -1);
                    }
                }
                LinesGame.getSound(owner).signalSelect();
                return;
            } else {
                owner.showMessage(LinesGame.getTexts()[19]);
                LinesGame.getSound(owner).signalWrong();
            }
        }
        
        if ((keys & GameScreen.KEY_NUM0) != 0) {
            LinesGame.setDialog(owner, 1);
            LinesGame.setDialogVisible(owner, true);
        }
        
        if ((keys & GameScreen.KEY_NUM1) != 0) {
            LinesGame.getPreview(owner).start();
        }
        
        // Adding 8 before the modulo wraps at the edges: cursor 7 moving right gives x=8, which
        // becomes 0, so the cell is 0.
        LinesGame.setCursor(owner, (x + 8) % 8 + ((y + 8) % 8) * 8 );
        resetPhase();
    }

    /** Paints the blinking hint ball and the cursor. */
    public final void paint(Graphics g) {
        if (LinesGame.isGameOver(owner)) return;
        // The ball drawn is whatever board value sits at the hint cell.
        if (LinesGame.getHintCell(owner) != -1 && blinkOn) {
            LinesGame.drawBall(owner, g, LinesGame.getHintCell(owner), LinesGame.getBoard()[LinesGame.getHintCell(owner)], 1);
        }
        LinesGame.drawCursor(owner, g, LinesGame.getCursor(owner), phase);
    }
}
