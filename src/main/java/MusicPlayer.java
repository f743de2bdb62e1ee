import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Handles music and sound effects playing.
 * Uses the Mobile Media API to handle WAV and MIDI playback.
 */
public final class MusicPlayer {

    /** Current sound player state */
	private int state;

    /** Event to be handled on the next update */
    private int pendingEvent;

    /** Index of the next phrase to play */
	public int phraseIndex;

    /** Current track beat count */
    public int beatCount;
    
    /** Currently playing phrase sequence index */
	public int trackIndex;

    /** Number of beats of the current sequence */
	private int beatsPerTrack;

    /** Beat counts of all tracks */
    private static final int TRACK_BEATS[] = {
            8, 8, 8, 6, 6
    };

	private static final int TRACK_COUNT = TRACK_BEATS.length;

    private Player player;

    /** Sound volume (0: off, -1: player default) */
	public int volume;

    /** Fires player event which will be handled next player update.
     * @param e event number */
    public final void raiseEvent(int e)
    {
        // Keeps the highest-numbered event until the next update. For example, select (1) followed
        // by move (3) leaves 3, and the lower event is dropped.
        if (pendingEvent < e) {
            pendingEvent = e;
        }
    }


    /** Plays WAV sound effect. */
	private void playSelectSound() {
		openPlayer("/select.wav", "audio/x-wav");
        startPlayer();
    }

    /** Plays WAV sound effect. */
	private void playWrongSound() {
		openPlayer("/wrong.wav", "audio/x-wav");
        startPlayer();
    }

    /** Plays the looping menu music. */
	private void playMenuMusic() {
		openPlayer("/menu_" + trackIndex + ".mid", "audio/midi");
		player.setLoopCount(-1);
        startPlayer();
    }

    /** Plays the looping WAV sound effect. */
	private void playMoveSound() {
		openPlayer("/move.wav", "audio/x-wav");
		player.setLoopCount(-1);
        startPlayer();
    }

    /** Updates the player state and starts or stops the player according to fired event. */
    public final void update()
    {
        try {
            
        // With no event raised, a player that is no longer STARTED is closed and turned into event
        // 6. Without a player, state 2, or state 1 with volume 0, also gets event 6, so each
        // returns to idle.
        if (pendingEvent == 0) {
            if (player != null) {

				if (player.getState() != Player.STARTED) {
                    closePlayer();
					pendingEvent = 6;
                }

			} else {
				if ((volume == 0 && state == 1) || state == 2) {
					pendingEvent = 6;
				}
            }
        }
            
		// State goes in the high nibble and the event in the low one. For example, state 2 with
		// event 6 gives 0x26. Pairs not listed do nothing, but the event is still cleared below.
		switch (state << 4 | pendingEvent) {
        case  0x00:
			// A phrase plays only while phraseIndex lags beatCount, so each tick allows at most
			// one more phrase.
			if (phraseIndex < beatCount && LinesGame.isSoundEnabled()) {
				openPlayer("phrase_" + trackIndex + "_"
						+ phraseIndex + ".mid", "audio/midi");
				startPlayer();
				phraseIndex++;
                state = 2;
			} else if (LinesGame.isBallMoving() && LinesGame.isSoundEnabled()) {
                playMoveSound();
                state = 4;
            }
            break;
        case  0x01:
            playSelectSound();
            state = 1;
            break;
        case  0x02:
            playWrongSound();
            state = 1;
            break;
        case  0x03:
            playMoveSound();
            state = 4;
            break;
        case  0x05:
            playMenuMusic();
            state = 3;
            break;
            
        case  0x15:
            closePlayer();
            playMenuMusic();
            state = 3;
            break;

        case  0x16:
            state = 0;
            break;
            case  0x25:
                closePlayer();
                playMenuMusic();
                state = 3;
                break;
            case  0x26:
                // The track advances only after all of its beats' phrases have been played.
                if (phraseIndex >= beatsPerTrack) {
                    advanceTrack();
                }
                state = 0;
                break;
			case  0x37:
                closePlayer();
                state = 0;
                break;

            case  0x44:
                closePlayer();
                state = 0;
                break;
			case  0x45:
                closePlayer();
                playMenuMusic();
                state = 3;
                break;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cleared even after an exception, so each event is handled at most once.
        pendingEvent = 0;
    }

    /** Opens a sound file from resource package.
     * @param fileName relative file name
     * @param format sound format (audio/midi, audio/x-wav)
     */
	private void openPlayer(final String fileName, String format) {
        closePlayer();
		InputStream in = getClass().getResourceAsStream(fileName);
        try {
			// On failure the player stays null, because closePlayer ran first.
			Player p = Manager.createPlayer(in, format);
            p.prefetch();
            player = p;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Starts playing of the opened sound. */
    private void startPlayer()
    {
        // With volume 0 the player is opened but never started, so the next update finds it not
        // STARTED and closes it.
        if (volume == 0) return;

        // -1 keeps the device default level; any other value is passed to VolumeControl, whose
        // levels run from 0 to 100.
        if (volume != -1) {
			VolumeControl vc = (VolumeControl) player.getControl("VolumeControl");
            if (vc != null) {
                vc.setLevel(volume);
            }
        }

        try {
            player.start();
        } catch (MediaException ex) {
            ex.printStackTrace();
        }
    }

    /** Releases the currently played sound file. */
    private void closePlayer()
    {
        if (player == null) return;

        try {  
            try {
                player.stop();
                //wait till stopped...
                while (player.getState() == Player.STARTED) Thread.yield();
            } catch(MediaException ex) {}

            player.deallocate();
            player.close();

        } catch (Exception ex) {
            ex.printStackTrace();
        }  
        player = null;
    }
    
    /** Jumps to the next track in list and notifies the game. */
    private void advanceTrack()
    {
        closePlayer();
		// Wraps after the last of the TRACK_COUNT tracks; with 5 tracks, track 4 is followed by
		// track 0.
		setTrack((trackIndex + 1) % TRACK_COUNT);
        LinesGame.onTrackChanged();
    }

    /** Increments the beat count. */
    public final void tick() {
        beatCount++;
    }

    /** Ends a phrase; jumps to the next track when all its beats were counted. */
    public final void endPhrase() {
        // Advances only when the beat count reached the track length, either by ticking or through
        // completePhrase.
        if (beatCount >= beatsPerTrack) {
            advanceTrack();
        }
        resetCounters();
    }

    /** Resets phrase and phrase index. */
    private void resetCounters()
    {
        beatCount = 0;
        phraseIndex = 0;
    }


    /** Counts all beats of the current track. */
    public final void completePhrase() {
        beatCount = beatsPerTrack;
    }

    /** Starts a new phrase sequence.
     * @param newTrackIndex track index
     */
    public final void setTrack(int newTrackIndex) {
        closePlayer();
        beatCount = 0;
        phraseIndex = 0;
        trackIndex = newTrackIndex;
		// newTrackIndex must lie in 0 to TRACK_COUNT - 1, or the array access throws.
		beatsPerTrack = TRACK_BEATS[newTrackIndex];
    }

    public final void resetTrack() {
        setTrack(0);
    }

    /** Fires event 'select' */
    public final void signalSelect() {
        raiseEvent(1);
    }
    /** Fires event 'menu' */
	public final void signalMenu() {
        raiseEvent(5);
    }
    /** Fires event 'move' */
	public final void signalMove() {
        raiseEvent(3);
    }
    /** Fires event 'wrong' */
	public final void signalWrong() {
        raiseEvent(2);
    }
    /** Fires event 'finish' */
    public final void signalFinish() {
        raiseEvent(4);
    }
    /** Fires event 7, which stops the menu music */
    public final void signalGameOver() {
        raiseEvent(7);
    }
}
