import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * A GameCanvas subclass that passes repaint and keyboard events to the game.
 */
public final class GameScreen extends GameCanvas {

    /** Static constant for handling keyboard input */
    static final int KEY_LEFT = 1 << 0;
    /**
     * Each key is a separate bit, so several keys can be held at once and tested with one mask.
     */
    static final int KEY_RIGHT = 1 << 1;
    static final int KEY_UP = 1 << 2;
    static final int KEY_DOWN = 1 << 3;

    /** Center (Fire) */
    static final int KEY_PICK = 1 << 4;
    static final int KEY_STAR = 1 << 5;
    static final int KEY_POUND = 1 << 6;
    static final int KEY_LSOFT = 1 << 7;
    static final int KEY_RSOFT = 1 << 8;
    static final int KEY_NUM0 = 1 << 9;
    static final int KEY_NUM1 = 1 << 10;
    static final int KEY_NUM3 = 1 << 11;
    static final int KEY_NUM7 = 1 << 12;

    /** Keys being kept pressed */
    private int keys;

    /** Keys being hit */
    private int down;

    /** Graphics object of the canvas */
    public Graphics graphics;

    /** Screen width */
    public final int width;

    /** Screen height */
    public final int height;
    private final LinesGame game;

    public GameScreen(LinesGame app) {
        // Passing false keeps keyPressed and keyReleased callbacks delivered instead of
        // suppressing them in favour of polling.
        super(false);
        setFullScreenMode(true);
        this.game = app;
        keys = 0;
        down = 0;
        // The size is fixed at 128 by 116, whatever the real canvas size is.
        width = 128;
        height = 116;
    }

    /** Returns the keys hit since the last call and clears them. */
    public final int getKeyStates()
    {
        // Read and clear: a key hit between two calls is reported once, even if it was already
        // released, and repeated hits of one key collapse into one bit.
        int keyState = down;
        down = 0;
        return keyState;
    }
    
    /** Returns the graphics canvas. */
    public final Canvas asCanvas() {
        return this;
    }

    /** Returns the screen output device. */
    public final Graphics fetchGraphics() {
        // Also stores the object in the public graphics field.
        return graphics = getGraphics();
    }

    /** Passes repaint events to the game. */
    public final void paint(Graphics g) {
        game.paint(g);
    }

    /** Passes input key presses to the game. */
    public final void keyPressed(int code) {
        int key = 0;
        switch (code) {
        case -22:
		case 22:
			key = KEY_RSOFT;
            break;

        case -21:
		case 21:
			key = KEY_LSOFT;
            break;

        case -6:
			key = KEY_DOWN;
            break;

        case Canvas.KEY_POUND:
			key = KEY_POUND;
            break;
        case Canvas.KEY_STAR:
			key = KEY_STAR;
            break;
        case Canvas.KEY_NUM0:
			key = KEY_NUM0;
            break;
        case Canvas.KEY_NUM1:
			key = KEY_NUM1;
            break;
        case Canvas.KEY_NUM2:
			key = KEY_UP;
            break;
        case Canvas.KEY_NUM3:
			key = KEY_NUM3;
            break;
        case Canvas.KEY_NUM4:
			key = KEY_LEFT;
            break;
        case Canvas.KEY_NUM5:
            key = KEY_PICK;
            break;
        case Canvas.KEY_NUM6:
			key = KEY_RIGHT;
            break;
        case Canvas.KEY_NUM7:
			key = KEY_NUM7;
            break;
        case Canvas.KEY_NUM8:
			key = KEY_DOWN;
            break;
            
        default:
            // Codes not listed above fall back to their game action; codes with no mapped action
            // return without changing any state.
            int action = getGameAction(code);
            switch (action) {
            case DOWN:
                key = KEY_DOWN;
                break;
            case LEFT:
                key = KEY_LEFT;
                break;
            case RIGHT:
                key = KEY_RIGHT;
                break;
			case UP:
                key = KEY_UP;
                break;
			case FIRE:
                key = KEY_PICK;
                break;
            default:
                return;
            }
        }

        // keys tracks what is held and is cleared on release; down latches hits until getKeyStates
        // reads them.
        keys |= key;
        down |= key;
    }
    
    /** Passes input key releases to the game. */
    public final void keyReleased(int code) {
        int key = 0;
        switch (code) {
		case Canvas.KEY_NUM1:
			key = KEY_NUM1;
            break;
		case Canvas.KEY_NUM2:
			key = KEY_UP;
            break;
		case Canvas.KEY_NUM3:
			key = KEY_NUM1;
            break;
		case Canvas.KEY_NUM4:
			key = KEY_LEFT;
            break;
        case Canvas.KEY_NUM5:
            key = KEY_PICK;
            break;
		case Canvas.KEY_NUM6:
			key = KEY_RIGHT;
            break;
		case Canvas.KEY_NUM7:
			key = KEY_NUM7;
            break;
		case Canvas.KEY_NUM8:
			key = KEY_DOWN;
            break;
        default:
            return;
        }
        
        // Only the codes listed above clear a held bit; down is never cleared here.
        keys &= ~key;
    }

    /** Game comes to the foreground. */
    public final void showNotify() {
        game.resume();
    }
    
    /** Game goes to the background. */
    public final void hideNotify() {
        game.pause();
    }
    
}
