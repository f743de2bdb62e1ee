import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * The Lines MIDlet: runs the game loop and holds the board, the rules, the menu and the drawing.
 * The animation parts reach it through the static accessors that take the game as owner.
 */
public final class LinesGame extends MIDlet implements Runnable {

    /** Milliseconds between two loop steps */
    private static final int STEP_DELAY = 80;

    /** Ball colours; index 0 is the joker's own colour */
    private static final int COLOURS[] = {
            0xFFFFFF, 0xE02020, 0x20C020, 0x3050F0, 0xE0E020, 0xC030C0, 0x20C0C0
    };

    /** Direction steps: right, down, down-right, up-right */
    private static final int DX[] = { 1, 0, 1, 1 };
    /**
     * Row 0 is the top row, so up-right steps y by -1. Since run walks each direction both ways,
     * these four cover every line.
     */
    private static final int DY[] = { 0, 1, 1, -1 };

    /** All texts: 0..7 help, 8 title, 9..13 menu items, 14..18 track names, 19 no hint, 20 game over, 21 no path, 22 score */
    private static final String TEXT[] = {
            "2 4 6 8: cursor", "5: pick / drop", "*: hint   #: menu", "1: next   0: help",
            "Move a ball along", "a free path. Five", "or more in a row", "vanish. Joker: any.",
            "LINES", "Continue", "New game", "Sound on", "Sound off", "Exit",
            "Track 1", "Track 2", "Track 3", "Track 4", "Track 5",
            "No hint", "Game over", "No path", "Score: "
    };

    private static final byte texts[][] = new byte[TEXT.length][];

    /** Cells: low byte 0 empty, 1..6 colours, 7 joker; high byte the colours a joker served */
    private static final short board[] = new short[64];

    /** The last path: [0] the target, [length - 1] the ball's cell */
    private static final byte path[] = new byte[64];

    /** The balls the next turn drops */
    private static final byte nextBalls[] = new byte[3];

    private static Image previewImage;

    private static Font font;

    private static boolean soundEnabled = true;

    /** The running game, for MusicPlayer's calls */
    private static LinesGame game;

    static {
        for (int i = 0; i < TEXT.length; i++) {
            // Encoded in the platform's default encoding, which decodeText also uses.
            texts[i] = encodeText(TEXT[i]);
        }
    }

    /** The loop thread; null stops it */
    private volatile Thread thread;

    private GameScreen screen;
    private MusicPlayer sound;
    private final Random random = new Random();

    /** 5: menu, 0: board */
    private int state;

    /** 0: paused game, 1: start, 2: game over */
    private int menuMode;
    private int menuItem;

    private int cursor;
    private int selected = -1;
    private int hintCell = -1;
    private int score;
    private boolean gameOver;
    private int dialog;
    private boolean dialogVisible;

    private int animTimer;
    private int animFrame;

    private Image bufferImage;
    private Graphics bufferGraphics;

    /** Cells of the lines being taken: three drops of up to 29 cells each */
    private final byte lineCells[] = new byte[96];
    private int lineCount;

    /** Colour of the last line found */
    private static int lineColour;

    private BoardInput input;
    private LineFlash lineFlash;
    private BoardView boardView;
    private BallMover mover;
    private SlidingMessage message;
    private NextBallsPreview preview;
    private Banner banner;

    public LinesGame() {
        game = this;
    }

    /** Creates the parts on the first start, shows the screen and starts the loop. */
    protected final void startApp() {
        // startApp runs again after every pause, so the parts are created only once.
        if (screen == null) {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
            try {
                previewImage = Image.createImage("/preview.png");
            } catch (IOException e) {
                // A missing image leaves previewImage null.
                e.printStackTrace();
            }
            screen = new GameScreen(this);
            bufferImage = Image.createImage(screen.width, screen.height);
            bufferGraphics = bufferImage.getGraphics();
            sound = new MusicPlayer();
            // -1 is the value the sound toggle uses for on.
            sound.volume = -1;
            sound.resetTrack();
            input = new BoardInput(this);
            lineFlash = new LineFlash(this, lineCells);
            boardView = new BoardView(this);
            mover = new BallMover(this);
            message = new SlidingMessage(this);
            preview = new NextBallsPreview(this);
            banner = new Banner(this);
            menuMode = 1;
            setState(this, 5);
        }
        Display.getDisplay(this).setCurrent(screen);
        resume();
    }

    protected final void pauseApp() {
        pause();
    }

    protected final void destroyApp(boolean unconditional) {
        pause();
    }

    /** Starts the loop thread. */
    public final void resume() {
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    /** Stops the loop thread. */
    public final void pause() {
        // run notices this at its next check, after its current sleep.
        thread = null;
    }

    /** The loop: steps the game until it is paused. */
    public final void run() {
        Thread me = Thread.currentThread();
        // Both a pause and a later resume change thread, so an old loop ends at its next check and
        // only one loop keeps running.
        while (thread == me) {
            step();
            try {
                // Steps are at least 80 ms apart, and all tick counts elsewhere count these steps.
                Thread.sleep(STEP_DELAY);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** One step of the loop: reads the keys, steps the parts and the sound, paints the screen. */
    public final void step() {
        if (state == 5) {
            // After Exit, the screen is not painted again.
            if (!updateMenu()) return;
        } else {
            if (dialogVisible) {
                // The parts keep ticking under the help dialog.
                dialogVisible = screen.getKeyStates() == 0;
            } else if (!mover.isActive() && !lineFlash.isActive()) {
                input.update();
            }
            boardView.tick();
            // The flash ticks before the mover, so a flash started by a finishing move ticks for
            // the first time on the next step.
            lineFlash.tick();
            mover.tick();
            message.tick();
            preview.tick();
            banner.tick();
        }
        sound.update();
        paint(screen.fetchGraphics());
        screen.flushGraphics();
    }

    /** Menu keys: up and down choose, 5 or fire takes the item.
     * @return false after Exit */
    private boolean updateMenu() {
        int keys = screen.getKeyStates();
        // The pause menu adds Continue at the top. The other menus start at New game, hence the +
        // 1 below, which gives each case a single meaning.
        int count = menuMode == 0 ? 4 : 3;
        // Adding count - 1 keeps the index non-negative: pressing up on item 0 of 3 goes to item
        // 2.
        if ((keys & GameScreen.KEY_UP) != 0) menuItem = (menuItem + count - 1) % count;
        if ((keys & GameScreen.KEY_DOWN) != 0) menuItem = (menuItem + 1) % count;
        if ((keys & GameScreen.KEY_PICK) == 0) return true;
        switch (menuMode == 0 ? menuItem : menuItem + 1) {
        case 0:
            setState(this, 0);
            break;
        case 1:
            newGame();
            setState(this, 0);
            break;
        case 2:
            // Uses the same sound calls as opening and leaving the menu.
            soundEnabled = !soundEnabled;
            sound.volume = soundEnabled ? -1 : 0;
            if (soundEnabled) {
                sound.signalMenu();
            } else {
                sound.signalGameOver();
            }
            break;
        default:
            // Exit returns false so that step stops here.
            destroyApp(true);
            notifyDestroyed();
            return false;
        }
        return true;
    }

    /** Empties the board and drops the first balls. */
    private void newGame() {
        for (int i = 0; i < 64; i++) {
            board[i] = 0;
            setCellTile(this, i, 0);
        }
        score = 0;
        gameOver = false;
        selected = -1;
        hintCell = -1;
        lineCount = 0;
        // Ends any flash and any repeating game-over message still running.
        lineFlash.reset();
        SlidingMessage.setRepeat(message, false);
        message.beginFadeOut();
        preview.stop();
        sound.resetTrack();
        // The banner names the track that was just reset.
        onTrackChanged();
        // Picks, drops, and picks again, so the preview shows balls that are not yet on the board.
        pickNextBalls();
        dropBalls();
    }

    private void pickNextBalls() {
        for (int i = 0; i < 3; i++) {
            // One ball in 20 is a joker (7); the others are a colour from 1 to 6.
            nextBalls[i] = (byte) (random.nextInt(20) == 0 ? 7 : random.nextInt(6) + 1);
        }
    }

    /** Drops the next balls on random empty cells, takes the lines they complete, picks new next balls. */
    private void dropBalls() {
        for (int i = 0; i < 3; i++) {
            // Recounted for every drop because earlier drops fill cells.
            int empty = 0;
            for (int c = 0; c < 64; c++) {
                if (board[c] == 0) empty++;
            }
            // A full board takes no further drops.
            if (empty == 0) break;
            int k = random.nextInt(empty);
            // k counts down on empty cells only. With empty cells 2, 5 and 9 and k = 1, the walk
            // stops at 5.
            int cell = 0;
            while (board[cell] != 0 || k-- > 0) cell++;
            board[cell] = nextBalls[i];
            setCellTile(this, cell, nextBalls[i]);
            // Line cells stay on the board until the flash's first tick, so later drops in this
            // loop cannot land on them.
            takeLines(cell);
        }
        pickNextBalls();
    }

    /** Ends the turn of a ball placed on the cell. */
    public static final void onBallPlaced(LinesGame owner, int cell) {
        // lineCells fills from index 0 again on every turn.
        owner.lineCount = 0;
        owner.takeLines(cell);
        // A move that completes a line drops no new balls.
        if (owner.lineCount > 0) return;
        owner.dropBalls();
        if (owner.lineCount > 0) return;
        // The game is over only when the drops took no line and left no empty cell.
        for (int c = 0; c < 64; c++) {
            if (board[c] == 0) return;
        }
        owner.gameOver = true;
        owner.showMessage(texts[20]);
        SlidingMessage.setRepeat(owner.message, true);
        owner.sound.endPhrase();
    }

    /** Flashes the lines through the cell, if any, and scores them. */
    private void takeLines(int cell) {
        int n = lines(cell, lineCells, lineCount);
        if (n == 0) return;
        lineCount += n;
        // n includes the placed cell: 5 cells score 5, 6 score 12 and 7 score 21.
        score += n * (n - 4);
        if (n > 5) sound.completePhrase();
        // Flashes every cell found this turn, in the colour of the last line found.
        lineFlash.start(lineCount, lineColour, cell % 8, cell / 8);
        showMessage(encodeText(decodeText(texts[22]) + score));
    }

    /**
     * Finds the lines of five or more through the cell.
     * @param out where the line cells go, null to only count them
     * @param at first index in out
     * @return the number of line cells, 0 without a line
     */
    private static int lines(int cell, byte[] out, int at) {
        int v = board[cell] & 0xFF;
        int found = 0;
        for (int d = 0; d < 4; d++) {
            int best = 0;
            int colour = v;
            // a joker tries colour 7 (jokers alone) first, then each colour
            for (int k = 0; k < 7; k++) {
                // k = 0 gives 7, then k = 1..6 give colours 1..6.
                int c = v == 7 ? (k + 6) % 7 + 1 : v;
                int n = run(cell, d, c, null, 0);
                if (n > best) {
                    best = n;
                    colour = c;
                }
                if (v != 7) break;
            }
            // run leaves out the cell itself, hence the + 1.
            if (best + 1 >= 5) {
                // Runs again to store the cells, since the counting pass stored none.
                found += run(cell, d, colour, out, at + found);
                lineColour = colour;
            }
        }
        // The cell itself is stored once, after all directions. Each direction holds at most 7
        // cells, so one cell adds at most 4 × 7 + 1 = 29.
        if (found > 0 && out != null) out[at + found] = (byte) cell;
        return found > 0 ? found + 1 : 0;
    }

    /** Counts the cells beside the cell in direction d that are of the colour or jokers, storing them in out. */
    private static int run(int cell, int d, int colour, byte[] out, int at) {
        int n = 0;
        for (int s = -1; s <= 1; s += 2) {
            int x = cell % 8 + s * DX[d];
            int y = cell / 8 + s * DY[d];
            // The high byte is masked, so jokers that served still count. Jokers count toward
            // every colour, and colour 7 counts jokers alone.
            while (x >= 0 && x < 8 && y >= 0 && y < 8
                    && ((board[x + y * 8] & 0xFF) == colour || (board[x + y * 8] & 0xFF) == 7)) {
                if (out != null) out[at + n] = (byte) (x + y * 8);
                n++;
                x += s * DX[d];
                y += s * DY[d];
            }
        }
        return n;
    }

    /** Marks the cells reachable from the cell through empty cells: prev[c] is the cell before c, -1 if unreachable. */
    private static int[] reach(int from) {
        int prev[] = new int[64];
        // Each cell is queued at most once because prev is set before queueing, so 64 slots are
        // enough.
        int queue[] = new int[64];
        for (int i = 0; i < 64; i++) prev[i] = -1;
        // The start holds the ball and points to itself, because -1 means unreached.
        prev[from] = from;
        queue[0] = from;
        for (int head = 0, tail = 1; head < tail; head++) {
            int c = queue[head];
            for (int d = 0; d < 4; d++) {
                // Checks up, down, left and right. The column checks stop a step from wrapping to
                // another row.
                int n = d == 0 ? (c >= 8 ? c - 8 : -1) : d == 1 ? (c < 56 ? c + 8 : -1)
                        : d == 2 ? (c % 8 > 0 ? c - 1 : -1) : (c % 8 < 7 ? c + 1 : -1);
                if (n >= 0 && prev[n] == -1 && board[n] == 0) {
                    prev[n] = c;
                    queue[tail++] = n;
                }
            }
        }
        return prev;
    }

    /**
     * Picks the cell: selects a ball, or moves the selected ball to an empty cell along the shortest free path.
     */
    public static final void selectCell(LinesGame owner, int cell) {
        // Picking a ball selects it, replacing any earlier choice.
        if (board[cell] != 0) {
            owner.selected = cell;
            owner.sound.signalSelect();
            return;
        }
        int prev[] = owner.selected == -1 ? null : reach(owner.selected);
        if (prev == null || prev[cell] == -1) {
            // Without a selection, only the sound marks the wrong pick.
            if (prev != null) owner.showMessage(texts[21]);
            owner.sound.signalWrong();
            return;
        }
        int length = 0;
        // Walks back from the target, so path[0] is the target and the source comes last, as
        // BallMover expects. A move from 10 to 12 via 11 gives {12, 11, 10}.
        for (int c = cell; c != owner.selected; c = prev[c]) {
            path[length++] = (byte) c;
        }
        path[length++] = (byte) owner.selected;
        owner.hintCell = -1;
        owner.sound.tick();
        // The ball is read before the selection is cleared.
        owner.mover.start(length, board[owner.selected]);
        owner.selected = -1;
    }

    /** Checks if one move along a free path takes the ball on the cell to a cell where it completes a line. */
    private static boolean isHint(int cell) {
        short v = board[cell];
        if (v == 0) return false;
        int prev[] = reach(cell);
        boolean line = false;
        // Lifts the ball so it does not count at its old place. The board is restored before
        // returning, also after an early hit.
        board[cell] = 0;
        for (int t = 0; t < 64 && !line; t++) {
            if (t != cell && prev[t] != -1) {
                board[t] = v;
                line = lines(t, null, 0) > 0;
                board[t] = 0;
            }
        }
        board[cell] = v;
        return line;
    }

    public static final boolean hintsAvailable() {
        return firstHintCell(game) != -1;
    }

    /** Returns the lowest hint cell or -1. */
    public static final int firstHintCell(LinesGame owner) {
        // Starting after 63 wraps to 0, so the scan covers 0..63 in order.
        return nextHintCell(owner, 63);
    }

    /** Returns the hint cell after the cell, wrapping to the first, or -1. */
    public static final int nextHintCell(LinesGame owner, int cell) {
        for (int i = 1; i <= 64; i++) {
            // The cell itself is checked last, so a lone hint cell returns itself.
            if (isHint((cell + i) % 64)) return (cell + i) % 64;
        }
        return -1;
    }

    /** Slides the text in. */
    public final void showMessage(byte[] text) {
        message.show(text);
    }

    /** The music went on to the next track: the banner announces it. */
    public static final void onTrackChanged() {
        // trackIndex 0..4 picks Track 1..5. The banner centres the name at y 60 and types it in.
        game.banner.start(-1, 60, texts[14 + game.sound.trackIndex], 2, 4, true);
    }

    public static final boolean isSoundEnabled() {
        return soundEnabled;
    }

    public static final boolean isBallMoving() {
        return game.mover.isActive();
    }

    /** Paints the current state. */
    public final void paint(Graphics g) {
        g.setFont(font);
        if (state == 5) {
            g.setColor(0);
            g.fillRect(0, 0, screen.width, screen.height);
            int h = font.getHeight();
            int y = 8;
            if (menuMode == 2) {
                drawCentred(g, texts[20], y);
                y += h;
                drawCentred(g, encodeText(decodeText(texts[22]) + score), y);
            } else {
                drawCentred(g, texts[8], y);
            }
            y += 2 * h;
            int count = menuMode == 0 ? 4 : 3;
            for (int i = 0; i < count; i++) {
                int item = menuMode == 0 ? i : i + 1;
                if (i == menuItem) {
                    g.setColor(0x404080);
                    g.fillRect(0, y, screen.width, h);
                }
                // Item 0 is Continue, 1 New game, 2 the sound label showing the current setting,
                // and 3 Exit.
                drawCentred(g, texts[item < 2 ? 9 + item : item == 3 ? 13 : soundEnabled ? 11 : 12], y);
                y += h;
            }
            return;
        }
        // Later layers cover earlier ones, and the help dialog comes last.
        boardView.paint(g);
        lineFlash.paint(g);
        mover.paint(g);
        // The selected ball is drawn lit over its tile.
        if (selected != -1) drawBall(this, g, selected, board[selected], 1);
        input.paint(g);
        preview.paint(g);
        banner.paint(g);
        message.paint(g);
        if (dialogVisible && dialog == 1) {
            g.setColor(0x000040);
            g.fillRect(4, 4, screen.width - 8, screen.height - 8);
            for (int i = 0; i < 8; i++) {
                drawText(g, texts[i], 8, 8 + i * font.getHeight(), -1);
            }
        }
    }

    private static void drawCentred(Graphics g, byte[] text, int y) {
        drawText(g, text, (game.screen.width - measureText(text)) / 2, y, -1);
    }

    /** Draws a sprite in a board cell. */
    public static final void drawBall(LinesGame owner, Graphics g, int cell, int sprite, int variant) {
        // Cells are 16 × 14 pixels. Cell 19 is column 3, row 2, drawn at 48, 28.
        drawBallAt(owner, g, cell % 8 * 16, cell / 8 * 14, sprite, variant);
    }

    /**
     * Draws a sprite in the 16 x 14 cell at x, y: 1..6 a ball (variant 1 lit), 7 the joker,
     * 8 the path mark (variant 0) or a vertical arrow (1 up, 2 down),
     * 9 the vanishing ball (variant 0) or a horizontal arrow (1 left, 2 right).
     */
    public static final void drawBallAt(LinesGame owner, Graphics g, int x, int y, int sprite, int variant) {
        // Drops the served-colours byte, so board values can be passed as they are.
        sprite &= 0xFF;
        if (sprite >= 8) {
            g.setColor(0xFFFFFF);
            // Variant 1 points up or left; variant 2 points down or right.
            int s = variant == 1 ? -4 : 4;
            if (variant == 0 && sprite == 8) {
                g.fillRect(x + 6, y + 5, 4, 4);
            } else if (variant == 0) {
                g.drawArc(x + 4, y + 3, 8, 8, 0, 360);
            } else if (sprite == 8) {
                g.fillTriangle(x + 4, y + 7 - s, x + 12, y + 7 - s, x + 8, y + 7 + s);
            } else {
                g.fillTriangle(x + 8 - s, y + 3, x + 8 - s, y + 11, x + 8 + s, y + 7);
            }
            return;
        }
        // A joker takes the colour of the current animation frame, 0..6.
        g.setColor(COLOURS[sprite == 7 ? owner.animFrame : sprite]);
        g.fillArc(x + 2, y + 1, 12, 12, 0, 360);
        g.setColor(variant == 1 ? 0xFFFFFF : 0);
        g.drawArc(x + 2, y + 1, 11, 11, 0, 360);
        if (sprite == 7) g.fillRect(x + 7, y + 6, 2, 2);
    }

    /** Draws the cursor frame, animated by the phase. */
    public static final void drawCursor(LinesGame owner, Graphics g, int cell, int phase) {
        // Odd phases inset the frame by one pixel, so the frame pulses.
        int d = phase % 2;
        g.setColor(0xFFFFFF);
        g.drawRect(cell % 8 * 16 + d, cell / 8 * 14 + d, 15 - 2 * d, 13 - 2 * d);
    }

    /** Redraws one cell of the board image: its background, then the sprite unless 0. */
    public static final void setCellTile(LinesGame owner, int cell, int tile) {
        // Draws into the board image, which appears on the screen at the next paint.
        Graphics g = owner.bufferGraphics;
        g.setColor(0x404040);
        g.fillRect(cell % 8 * 16, cell / 8 * 14, 16, 14);
        g.setColor(0x202020);
        g.drawRect(cell % 8 * 16, cell / 8 * 14, 15, 13);
        if (tile != 0) drawBall(owner, g, cell, tile, 0);
    }

    public static final byte[] encodeText(String text) {
        return text.getBytes();
    }

    public static final String decodeText(byte[] text) {
        return new String(text);
    }

    /** Returns the text width in pixels. */
    public static final int measureText(byte[] text) {
        return font.stringWidth(decodeText(text));
    }

    /** Draws the text, or its first count characters unless count is -1. */
    public static final void drawText(Graphics g, byte[] text, int x, int y, int count) {
        g.setFont(font);
        g.setColor(0xFFFFFF);
        // count counts bytes. A negative or too large count shows the whole text.
        g.drawString(new String(text, 0, count < 0 || count > text.length ? text.length : count),
                x, y, Graphics.TOP | Graphics.LEFT);
    }

    public static final byte[][] getTexts() {
        return texts;
    }

    public static final short[] getBoard() {
        return board;
    }

    public static final byte[] getPath() {
        return path;
    }

    public static final byte[] getNextBalls() {
        return nextBalls;
    }

    public static final Image getPreviewImage() {
        return previewImage;
    }

    public static final int ballColour(int value) {
        return value & 0xFF;
    }

    public static final GameScreen getScreen(LinesGame owner) {
        return owner.screen;
    }

    public static final MusicPlayer getSound(LinesGame owner) {
        return owner.sound;
    }

    public static final boolean isGameOver(LinesGame owner) {
        return owner.gameOver;
    }

    /** Sets the state; opening the menu (5) signals the menu music, leaving it stops it. */
    public static final int setState(LinesGame owner, int s) {
        if (s == 5) {
            // Opening the menu always starts at the first item.
            owner.menuItem = 0;
            owner.sound.signalMenu();
        } else if (owner.state == 5) {
            owner.sound.signalGameOver();
        }
        return owner.state = s;
    }

    public static final int setMenuMode(LinesGame owner, int m) {
        return owner.menuMode = m;
    }

    public static final int getCursor(LinesGame owner) {
        return owner.cursor;
    }

    public static final int setCursor(LinesGame owner, int c) {
        return owner.cursor = c;
    }

    public static final int getHintCell(LinesGame owner) {
        return owner.hintCell;
    }

    public static final int setHintCell(LinesGame owner, int c) {
        return owner.hintCell = c;
    }

    public static final int setDialog(LinesGame owner, int d) {
        return owner.dialog = d;
    }

    public static final boolean setDialogVisible(LinesGame owner, boolean v) {
        return owner.dialogVisible = v;
    }

    public static final NextBallsPreview getPreview(LinesGame owner) {
        return owner.preview;
    }

    public static final LineFlash getLineFlash(LinesGame owner) {
        return owner.lineFlash;
    }

    public static final Banner getBanner(LinesGame owner) {
        return owner.banner;
    }

    public static final int getScore(LinesGame owner) {
        return owner.score;
    }

    public static final Image getBufferImage(LinesGame owner) {
        return owner.bufferImage;
    }

    public static final Graphics getBufferGraphics(LinesGame owner) {
        return owner.bufferGraphics;
    }

    public static final int advanceAnimTimer(LinesGame owner, int t) {
        return owner.animTimer += t;
    }

    public static final int getAnimTimer(LinesGame owner) {
        return owner.animTimer;
    }

    public static final int setAnimTimer(LinesGame owner, int t) {
        return owner.animTimer = t;
    }

    /** Timer count after which the joker animation moves on */
    public static final int getAnimDelay(LinesGame owner) {
        // The timer gains 2 per step, so a delay of 6 gives a new frame every third step, at least
        // 240 ms apart.
        return 6;
    }

    public static final int getAnimFrame(LinesGame owner) {
        return owner.animFrame;
    }

    public static final int setAnimFrame(LinesGame owner, int f) {
        return owner.animFrame = f;
    }

    public static final int getScreenWidth(LinesGame owner) {
        return owner.screen.width;
    }

    public static final int getScreenHeight(LinesGame owner) {
        return owner.screen.height;
    }
}
