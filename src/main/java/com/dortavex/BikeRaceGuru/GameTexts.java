/*
 * Holds the fixed texts the game shows: the privacy page address and the help for touch and key
 * controls.
 */
package com.dortavex.BikeRaceGuru;

/*
* The texts of the game's screens.
*/
public final class GameTexts {

    public static final String privacyUrl = "http://www.acmegames.example/privacy.html";

    /**
     * Help shown where the game is played by touch.
     */
    public static final String touchHelp = "Touch the road between the arrows to speed up. "
            + "Touch the left and right arrows to steer. "
            + "Touch the turbo button for turbo and the protector button for the protector. "
            + "Collect coins and keep clear of the traffic. "
            + "The pause button pauses, the back button leaves the race.";

    /**
     * Help shown where the game is played with keys.
     */
    public static final String keyHelp = "Up: speed up. Left and right: steer. "
            + "Key 4: turbo. Key 6: protector. "
            + "Collect coins and keep clear of the traffic. "
            + "Left soft key: pause. Right soft key: back to the menu.";
}
