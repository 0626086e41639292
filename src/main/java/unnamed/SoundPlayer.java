package unnamed;

import javax.microedition.media.Manager;
import javax.microedition.midlet.MIDlet;

/*
* Plays the game's sounds; where no audio device answers, the game goes on silently.
*/
final class SoundPlayer {

    private MIDlet midlet;
    private javax.microedition.media.Player[] players = new javax.microedition.media.Player[0];

    SoundPlayer(MIDlet midlet) {
        this.midlet = midlet;
    }

    /* n players of one sound, so that it can play again before it ends */
    final void load(String resource, int n) {
        players = new javax.microedition.media.Player[n];
        for (int i = 0; i < n; i++) {
            try {
                players[i] = Manager.createPlayer(midlet.getClass().getResourceAsStream(resource), "audio/x-wav");
                players[i].realize();
                players[i].prefetch();
            } catch (Exception ex) {
                players[i] = null;
            }
        }
    }

    final void play(int n) {
        try {
            if (players[n] != null) {
                players[n].start();
            }
        } catch (Exception ex) {
            // silent
        }
    }
}
