package unnamed;

import com.dortavex.BikeRaceGuru.MainCanvas;
import com.dortavex.BikeRaceGuru.Phone;

import javax.microedition.lcdui.Graphics;

/*
* The race canvas as the player reaches it: Play on the main menu, then keys, touches and frames.
*/
public final class Race {

    static Graphics g;
    /**
     * These are the MIDP key codes of the 4 and 6 keys.
     */
    static final int KEY_NUM4 = 52, KEY_NUM6 = 54;

    /* Play on the main menu: the bike choice */
    static RaceCanvas choice() {
        MainCanvas menu = Phone.menu();
        // Frames paint here, off screen.
        g = Phone.screen();
        // Item 0 is Play.
        Phone.open(menu, 0);
        return (RaceCanvas) Phone.waitFor(RaceCanvas.class);
    }

    /* a race with bike 1, its intro over, the road clear of coins and traffic */
    static RaceCanvas start() throws Exception {
        final RaceCanvas race = choice();
        // Bike 1 is chosen directly; fire starts the race.
        RaceCanvas.selectedBike = 1;
        keys(race, new int[] {-5});
        // 250 frames run in all, cleared every 10, so no coin or vehicle meets the player during
        // the intro.
        for (int i = 0; i < 25; i++) {
            clear();
            frames(race, 10);
        }
        clear();
        return race;
    }

    /* no coins nor traffic on the road */
    static void clear() {
        Phone.run(new Runnable() {
            public void run() {
                GameScreen.instance.obstacles = new Obstacle[7];
                try {
                    // coins is read by reflection, with its elements taken as Object.
                    Object[] coins = (Object[]) Phone.field(GameScreen.instance, "coins");
                    for (int i = 0; i < coins.length; i++) {
                        coins[i] = null;
                    }
                } catch (Exception ex) {
                    throw new RuntimeException(ex);
                }
            }
        });
    }

    static void keys(final RaceCanvas race, final int[] keys) {
        Phone.run(new Runnable() {
            public void run() {
                for (int i = 0; i < keys.length; i++) {
                    race.keyPressed(keys[i]);
                }
            }
        });
    }

    static void touch(final RaceCanvas race, final int x, final int y) {
        Phone.run(new Runnable() {
            public void run() {
                race.pointerPressed(x, y);
            }
        });
    }

    static void frames(final RaceCanvas race, final int n) {
        Phone.run(new Runnable() {
            public void run() {
                for (int i = 0; i < n; i++) {
                    race.paint(g);
                }
            }
        });
    }

    /* a vehicle on the player; on the phone's event thread */
    static void vehicleOnPlayer() {
        Player player = GameScreen.instance.player;
        // A type 1 vehicle sized for a 240x400 lane, with no traffic pace of its own, is placed on
        // the player.
        GameScreen.instance.obstacles[1] = new Obstacle(1, 240, 400, 0, player.sprite.getX());
        GameScreen.instance.obstacles[1].y = player.sprite.getY();
    }

    /* a vehicle on the player, then frames until the race ends */
    static void crash(final RaceCanvas race) {
        Phone.run(new Runnable() {
            public void run() {
                vehicleOnPlayer();
                // Runs up to 1000 frames while the race is on (state 0).
                for (int i = 0; i < 1000 && race.state == 0; i++) {
                    race.paint(g);
                }
            }
        });
    }
}
