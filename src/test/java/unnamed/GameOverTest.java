/*
 * Runs races through the Race helper up to a crash and checks the game-over screen. A higher score
 * is saved as HighScore. Fire opens an Add Score form that refuses a one-character name and lists
 * a longer one. The soft keys either restart the race or return to the menu.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.Race.*;

import com.dortavex.BikeRaceGuru.MainCanvas;
import com.dortavex.BikeRaceGuru.Phone;
import com.dortavex.BikeRaceGuru.Preferences;
import com.dortavex.BikeRaceGuru.ScoreLoader;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class GameOverTest {

    @Test
    public void gameOverKeepsANewHighScore() throws Exception {
        RaceCanvas race = start();
        String high = Preferences.load("HighScore");
        // Fifty above the stored best, or 50 when none is stored, so the score has to replace it.
        GameScreen.score = (high.length() > 0 ? Integer.parseInt(high) : 0) + 50;
        crash(race);
        frames(race, 1);
        assertEquals("" + GameScreen.score, Preferences.load("HighScore"));
    }

    @Test
    public void fireOpensTheAddScoreFormWhichWantsANameOfTwoCharacters() throws Exception {
        RaceCanvas race = start();
        crash(race);
        keys(race, new int[] {-5});
        Form form = (Form) Phone.waitFor(Form.class);
        assertEquals("Add Score", form.getTitle());
        TextField name = (TextField) form.get(0);
        // One character brings the "Enter your name." alert, and OK returns to the same form.
        // "Ann" is then saved and appears among the five names.
        name.setString("A");
        Phone.command("Save");
        assertTrue(Phone.waitFor(Alert.class) instanceof Alert);
        assertEquals("Enter your name.", ((Alert) Phone.current()).getString());
        Phone.command("OK");
        assertSame(form, Phone.waitFor(Form.class));
        name.setString("Ann");
        Phone.command("Save");
        MainCanvas menu = (MainCanvas) Phone.waitFor(MainCanvas.class);
        new ScoreLoader(menu).load();
        boolean listed = false;
        for (int i = 0; i < 5; i++) {
            listed |= menu.playerNames[i].equals("Ann");
        }
        assertTrue(listed);
    }

    @Test
    public void theSoftKeysTryAgainOrGoBackToTheMenu() throws Exception {
        RaceCanvas race = start();
        Phone.run(new Runnable() {
            public void run() {
                // Puts a vehicle in slot 4 so that the restart's clearing of the traffic can be
                // seen.
                GameScreen.instance.obstacles[4] = new Obstacle(4, 240, 400, 0, 0);
            }
        });
        crash(race);
        // -6 restarts: state goes back to 0, a player exists and slot 4 is empty. -7 later returns
        // to the menu after one more frame.
        keys(race, new int[] {-6});
        assertEquals(0, race.state);
        assertNotNull(GameScreen.instance.player);
        assertNull(GameScreen.instance.obstacles[4]);
        crash(race);
        keys(race, new int[] {-7});
        frames(race, 1);
        assertTrue(Phone.waitFor(MainCanvas.class) instanceof MainCanvas);
    }
}
