/*
 * Shows a confirmation alert with a Rate command and a second command labelled Later or Exit,
 * depending on show's argument. Rate opens the store link and saves Rated as Yes in Preferences.
 * After either answer, commandAction ends the MIDlet or returns to the main menu.
 */
package unnamed;

import com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet;
import com.dortavex.BikeRaceGuru.Preferences;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/*
* Asks the player to rate the game in the store.
*/
public final class RateDialog implements CommandListener {

    static final String storeUrl = "http://store.ovi.com/content/YOUR_APP_ID";
    private BikeRaceGuruMidlet midlet;
    private String appName;
    private boolean onExit;
    private Command rateCommand = new Command("Rate", Command.OK, 0);
    private Command laterCommand;

    public RateDialog(BikeRaceGuruMidlet midlet, String appName) {
        this.midlet = midlet;
        this.appName = appName;
    }

    /* onExit: the game ends after either answer */
    public void show(boolean onExit) {
        this.onExit = onExit;
        // Rebuilt on each show so its label follows onExit; commandAction recognises it only by
        // its not being rateCommand.
        laterCommand = new Command(onExit ? "Exit" : "Later", Command.BACK, 1);
        Alert alert = new Alert("Rate " + appName,
                "Enjoying " + appName + "? Please rate it in the store.", null, AlertType.CONFIRMATION);
        // FOREVER keeps the alert up until a command is chosen, so the listener decides what
        // follows.
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(rateCommand);
        alert.addCommand(laterCommand);
        alert.setCommandListener(this);
        BikeRaceGuruMidlet.display.setCurrent(alert);
    }

    public void commandAction(Command c, Displayable d) {
        if (c == rateCommand) {
            midlet.openUrl(storeUrl);
            Preferences.save("Rated", "Yes");
        }
        // Runs after Rate as well, so rating from the exit prompt still ends the game.
        if (onExit) {
            midlet.midpStop();
        } else {
            BikeRaceGuruMidlet.display.setCurrent(midlet.mainCanvas);
        }
    }
}
