/*
 * Runs LinesGame on MicroEmulator's windowless device and checks its menu, moves, lines, hints,
 * animation and sound by driving the game one step at a time. Setup starts the MIDlet, waits until
 * the display has shown the screen, then stops the loop thread so that only the test calls step()
 * and no second thread changes the game. Tests then write the game's static board array directly
 * and set cursor, hint and sound fields through accessors or reflection. The helpers send a key
 * and run one step, or select a ball and a target and step until the ball stops moving.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/** Drives LinesGame on MicroEmulator's windowless device, stepping its loop by hand. */
public class LinesGameTest {
    private LinesGame game;
    private GameScreen screen;
    private MusicPlayer sound;
    /**
     * The same static array the game plays on, so writes here change the live board without
     * redrawing the board image.
     */
    private final short[] board = LinesGame.getBoard();

    @Before
    public void start() throws Exception {
        // The private emulator field of Headless is reached by reflection and set up with the
        // default device descriptor and the J2SE device, so the MIDP display and canvas classes
        // work without a window.
        Field f = Headless.class.getDeclaredField("emulator");
        f.setAccessible(true);
        ((Common) f.get(new Headless())).initParams(new ArrayList(),
                new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false),
                J2SEDevice.class);
        game = new LinesGame();
        // startApp opens the start menu (menu mode 1, state 5) and starts the loop thread.
        game.startApp();
        // let the phone show the screen, then stop the loop thread and step by hand
        final Object shown = new Object();
        // The lock is held before callSerially, so the runnable cannot notify before wait begins;
        // the wait gives up after a minute.
        synchronized (shown) {
            Display.getDisplay(game).callSerially(new Runnable() {
                public void run() {
                    synchronized (shown) { shown.notify(); }
                }
            });
            shown.wait(60000);
        }
        // The thread is read before pause, which sets the field to null; join then waits until the
        // loop sees the change and leaves, so no step runs beside the test.
        Thread loop = (Thread) get(game, "thread");
        game.pause();
        loop.join();
        screen = LinesGame.getScreen(game);
        sound = LinesGame.getSound(game);
    }

    /**
     * Walks up the superclasses until the field is found; a name no class declares ends in a
     * NullPointerException once the walk passes Object.
     */
    private static Object get(Object o, String name) throws Exception {
        Class c = o.getClass();
        while (true) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                c = c.getSuperclass();
            }
        }
    }

    /**
     * The key only takes effect in the step that follows, when the game reads the key states.
     */
    private void press(int key) {
        screen.keyPressed(key);
        game.step();
    }

    private void steps(int n) {
        for (int i = 0; i < n; i++) game.step();
    }

    /** Starts a new game from the menu and empties the board. */
    private void emptyGame() {
        // On the start menu the shown item 0 maps to the New game case, so this starts a game; the
        // board is then cleared by hand, dropping the three first balls from the array.
        press(Canvas.KEY_NUM5);
        steps(40);
        for (int i = 0; i < 64; i++) board[i] = 0;
    }

    /**
     * Two picks at the cursor, a ball then its target; stepping continues until the mover has
     * finished the path.
     */
    private void move(int from, int to) {
        LinesGame.setCursor(game, from);
        press(Canvas.KEY_NUM5);
        LinesGame.setCursor(game, to);
        press(Canvas.KEY_NUM5);
        while (LinesGame.isBallMoving()) game.step();
    }

    private int balls() {
        int n = 0;
        for (int i = 0; i < 64; i++) if (board[i] != 0) n++;
        return n;
    }

    @Test
    public void startsOnMenuWithMusicThenNewGame() throws Exception {
        game.step();
        assertSame(screen, Display.getDisplay(game).getCurrent());
        assertEquals(3, get(sound, "state")); // the menu music
        // On an empty board three dropped balls cannot form a line, so exactly three are expected.
        press(Canvas.KEY_NUM5);
        assertEquals(3, balls());
        for (int i = 0; i < 3; i++) assertTrue(LinesGame.getNextBalls()[i] >= 1 && LinesGame.getNextBalls()[i] <= 7);
        assertEquals(0, LinesGame.getScore(game));
        assertTrue(LinesGame.getBanner(game).isActive());
    }

    @Test
    public void cursorWrapsAtTheEdges() {
        emptyGame();
        LinesGame.setCursor(game, 0);
        press(Canvas.KEY_NUM4);
        assertEquals(7, LinesGame.getCursor(game));
        press(Canvas.KEY_NUM2);
        assertEquals(63, LinesGame.getCursor(game));
        press(Canvas.KEY_NUM6);
        assertEquals(56, LinesGame.getCursor(game));
        press(Canvas.KEY_NUM8);
        assertEquals(0, LinesGame.getCursor(game));
    }

    @Test
    public void ballMovesAlongTheShortestPathThenBallsDrop() {
        emptyGame();
        board[0] = 1;
        LinesGame.setHintCell(game, 5);
        LinesGame.setCursor(game, 0);
        press(Canvas.KEY_NUM5);
        LinesGame.setCursor(game, 63);
        press(Canvas.KEY_NUM5);
        assertTrue(LinesGame.isBallMoving());
        assertEquals(-1, LinesGame.getHintCell(game));
        // From 0 to 63 the shortest free path has 14 steps and 15 cells, so path[0] holds the
        // target and path[14] the ball's start.
        assertEquals(63, LinesGame.getPath()[0]);
        assertEquals(0, LinesGame.getPath()[14]);
        while (LinesGame.isBallMoving()) game.step();
        assertEquals(1, board[63]);
        assertEquals(0, board[0]);
        assertEquals(4, balls());
    }

    @Test
    public void blockedMoveSoundsWrongAndChangesNothing() throws Exception {
        emptyGame();
        board[0] = 1;
        board[1] = 2;
        board[8] = 3;
        // With nothing selected an empty cell only sounds the wrong signal, without the No path
        // message.
        LinesGame.selectCell(game, 63);
        assertEquals(2, get(sound, "pendingEvent"));
        game.step();
        LinesGame.selectCell(game, 0);
        LinesGame.selectCell(game, 63);
        assertEquals(2, get(sound, "pendingEvent"));
        assertFalse(LinesGame.isBallMoving());
        assertEquals(3, balls());
        assertEquals(1, board[0]);
    }

    /**
     * Row 0 holds colour 2 at 0, 1, 3 and a joker at 2; moving 12 to 4 gives a run of four beside
     * cell 4, so the line has five cells and scores 5 * (5 - 4) = 5.
     */
    @Test
    public void lineWithJokerVanishesScoresAndKeepsTheJoker() throws Exception {
        emptyGame();
        board[0] = board[1] = board[3] = 2;
        board[2] = 7;
        board[12] = 2;
        move(12, 4);
        assertTrue(LinesGame.getLineFlash(game).isActive());
        steps(10);
        // The joker is expected to stay, with bit 9 of its high byte marking colour 2 as served.
        assertEquals((short) (7 | 1 << 9), board[2]);
        assertEquals(1, balls());
        assertEquals(5, LinesGame.getScore(game));
        assertEquals("Score: 5", new String((byte[]) get(get(game, "message"), "message")));
    }

    @Test
    public void linesInAllFourDirections() {
        // One line for each direction step: right, down, down-right and up-right (4, 11, 18, 25,
        // 32); each five-cell line scores 5, so four give 20.
        int[][] lines = { { 0, 1, 2, 3, 4 }, { 0, 8, 16, 24, 32 }, { 0, 9, 18, 27, 36 }, { 4, 11, 18, 25, 32 } };
        emptyGame();
        for (int d = 0; d < 4; d++) {
            for (int i = 0; i < 5; i++) board[lines[d][i]] = 4;
            LinesGame.onBallPlaced(game, lines[d][2]);
            steps(8);
            assertEquals("direction " + d, 0, balls());
        }
        assertEquals(20, LinesGame.getScore(game));
    }

    @Test
    public void jokersAnimateOnTheBoard() {
        emptyGame();
        board[0] = 7;
        java.util.HashSet colours = new java.util.HashSet();
        int[] rgb = new int[1];
        for (int i = 0; i < 30; i++) {
            game.step();
            // Pixel 5, 4 of cell 0 lies inside the ball's filled circle, so it shows the joker's
            // current colour.
            LinesGame.getBufferImage(game).getRGB(rgb, 0, 1, 5, 4, 1, 1);
            colours.add(Integer.valueOf(rgb[0]));
        }
        assertTrue(colours.size() >= 6);
    }

    @Test
    public void hintsCycleThroughBallsThatCanCompleteALine() throws Exception {
        emptyGame();
        press(Canvas.KEY_STAR);
        assertEquals("No hint", new String((byte[]) get(get(game, "message"), "message")));
        // Colour 3 at 0..3 with 20 able to reach 4, colour 4 at 56..59 with 40 able to reach 60;
        // 63 is boxed in by 62 and 55 and so is never a hint.
        for (int i = 0; i < 4; i++) {
            board[i] = 3;
            board[56 + i] = 4;
        }
        board[20] = 3;
        board[40] = 4;
        board[63] = 3; // walled in
        board[62] = 5;
        board[55] = 6;
        press(Canvas.KEY_STAR);
        assertEquals(20, LinesGame.getHintCell(game));
        press(Canvas.KEY_STAR);
        assertEquals(40, LinesGame.getHintCell(game));
        // nextHintCell wraps from 40 to 20, yet the third star press is expected to clear the hint
        // instead.
        assertEquals(20, LinesGame.nextHintCell(game, 40));
        press(Canvas.KEY_STAR);
        assertEquals(-1, LinesGame.getHintCell(game));
    }

    @Test
    public void previewSlidesUpAndAway() throws Exception {
        emptyGame();
        NextBallsPreview preview = LinesGame.getPreview(game);
        press(Canvas.KEY_NUM1);
        steps(10);
        assertEquals(116 - LinesGame.getPreviewImage().getHeight(), get(preview, "offsetY"));
        steps(40);
        assertEquals(0, get(preview, "state"));
    }

    @Test
    public void helpOpensAndAnyKeyClosesIt() throws Exception {
        emptyGame();
        // While the help is open step does not read board input, so the key that closes it must
        // leave the cursor at 9.
        LinesGame.setCursor(game, 9);
        press(Canvas.KEY_NUM0);
        assertEquals(Boolean.TRUE, get(game, "dialogVisible"));
        press(Canvas.KEY_NUM4);
        assertEquals(Boolean.FALSE, get(game, "dialogVisible"));
        assertEquals(9, LinesGame.getCursor(game));
    }

    @Test
    public void messageWaitsForTheBannerThenSlidesIn() throws Exception {
        press(Canvas.KEY_NUM5);
        Object message = get(game, "message");
        game.showMessage(LinesGame.getTexts()[21]);
        steps(5);
        // The message is expected to stay off screen while the track banner is still showing.
        assertEquals(128, get(message, "scrollX"));
        while (LinesGame.getBanner(game).isActive()) game.step();
        steps(3);
        assertTrue(((Integer) get(message, "scrollX")).intValue() < 128);
    }

    @Test
    public void menuContinuesStartsAfreshTogglesSoundAndExits() throws Exception {
        emptyGame();
        board[5] = 3;
        // Pound opens the paused menu with four items, so item 0 is Continue and the board stays
        // as it was.
        press(Canvas.KEY_POUND);
        press(Canvas.KEY_NUM5); // Continue
        assertEquals(1, balls());
        assertEquals(3, board[5]);
        press(Canvas.KEY_POUND);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5); // New game
        assertEquals(3, balls());
        press(Canvas.KEY_POUND);
        // With four items, up twice from item 0 goes 0, 3, 2, the sound item; taking it keeps the
        // menu open, so the next press toggles back.
        press(Canvas.KEY_NUM2);
        press(Canvas.KEY_NUM2);
        press(Canvas.KEY_NUM5); // Sound off
        assertFalse(LinesGame.isSoundEnabled());
        assertEquals(0, sound.volume);
        press(Canvas.KEY_NUM5); // Sound on
        assertEquals(-1, sound.volume);
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5); // Exit
        assertEquals(Boolean.TRUE, get(game, "destroyed"));
    }

    @Test
    public void fullBoardEndsTheGameThenTheMenuOpens() throws Exception {
        emptyGame();
        // Right neighbours differ by 1, down by 2, down-right by 3 and up-right by 5 modulo 6, so
        // no two neighbours share a colour: cell 0 is 1, cell 1 is 2, cell 8 is 3.
        for (int i = 0; i < 64; i++) board[i] = (short) ((i % 8 + 2 * (i / 8)) % 6 + 1); // no two neighbours alike
        board[62] = 0;
        // The ball from 63 (colour 4) lands on 62 beside 61 (2), 54 (1) and 55 (2); the drop then
        // fills 63, the last empty cell, without a line, so the game ends.
        move(63, 62);
        assertTrue(LinesGame.isGameOver(game));
        assertEquals(64, balls());
        assertEquals("Game over", new String((byte[]) get(get(game, "message"), "message")));
        press(Canvas.KEY_NUM5);
        assertEquals(2, get(game, "menuMode"));
        assertEquals(5, get(game, "state"));
    }

    @Test
    public void moveAddsABeatAndItsPhrasePlays() {
        emptyGame();
        board[0] = 1;
        move(0, 2);
        steps(3);
        assertEquals(1, sound.beatCount);
        assertEquals(1, sound.phraseIndex);
    }

    @Test
    public void lastPhraseOrLongLineLeadsToTheNextTrackAndItsBanner() throws Exception {
        emptyGame();
        steps(40);
        // Puts the music on its last beat and phrase; the loop below steps in real time until the
        // track index moves on.
        sound.beatCount = 8;
        sound.phraseIndex = 7;
        for (int i = 0; i < 500 && sound.trackIndex == 0; i++) {
            game.step();
            Thread.sleep(20);
        }
        assertEquals(1, sound.trackIndex);
        assertTrue(LinesGame.getBanner(game).isActive());
        // A six-cell line scores 6 * (6 - 4) = 12 and takes the longer-line branch, which is
        // expected to leave the beat count at 8.
        for (int i = 0; i < 6; i++) board[i] = 5;
        LinesGame.onBallPlaced(game, 5);
        assertEquals(12, LinesGame.getScore(game));
        assertEquals(8, sound.beatCount);
    }

    @Test
    public void soundOffSetsVolumeZeroAndNoPhraseStarts() {
        // On the start menu down goes from item 0 to item 1, which maps to the sound case; up then
        // returns to New game for emptyGame.
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5); // Sound off
        press(Canvas.KEY_NUM2);
        emptyGame();
        board[0] = 1;
        move(0, 2);
        steps(3);
        assertEquals(0, sound.volume);
        assertEquals(1, sound.beatCount);
        assertEquals(0, sound.phraseIndex);
        press(Canvas.KEY_POUND);
        press(Canvas.KEY_NUM8);
        // In the paused menu two downs reach item 2, the sound toggle.
        press(Canvas.KEY_NUM8);
        press(Canvas.KEY_NUM5); // Sound on again
        assertTrue(LinesGame.isSoundEnabled());
    }

    @Test
    public void hidingPausesAndShowingResumesTheLoop() throws Exception {
        emptyGame();
        LinesGame.setCursor(game, 0);
        // From here the test expects the game's own loop thread to step, so it polls for up to
        // five seconds for the cursor to move.
        screen.showNotify();
        screen.keyPressed(Canvas.KEY_NUM6);
        for (int i = 0; i < 250 && LinesGame.getCursor(game) == 0; i++) Thread.sleep(20);
        assertEquals(1, LinesGame.getCursor(game));
        Thread loop = (Thread) get(game, "thread");
        // After hiding, the joined loop no longer runs, so a later key is expected to leave the
        // cursor at 1.
        screen.hideNotify();
        loop.join();
        screen.keyPressed(Canvas.KEY_NUM6);
        Thread.sleep(300);
        assertEquals(1, LinesGame.getCursor(game));
    }
}
