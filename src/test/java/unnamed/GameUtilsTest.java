/*
 * Checks GameUtils' helpers directly. It also checks, on the race canvas, that the two road
 * segments cover every row from 0 to 399 while scrollRoad moves them and replaces the first.
 */
package unnamed;

import static org.junit.Assert.*;

import com.dortavex.BikeRaceGuru.Phone;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameUtilsTest {

    @Test
    public void percentsTakeThePercentOnEitherSide() {
        assertEquals(60, GameUtils.percent(240, 25));
        // The product is the same either way, so the percent may be given as either argument.
        assertEquals(60, GameUtils.percent(25, 240));
    }

    @Test
    public void randomNumbersStayInTheirRangeAndReachBothEnds() {
        boolean low = false, high = false;
        // 500 draws from four values make missing either end very unlikely.
        for (int i = 0; i < 500; i++) {
            int n = GameUtils.randomBetween(3, 6);
            assertTrue(n >= 3 && n <= 6);
            low |= n == 3;
            high |= n == 6;
        }
        assertTrue(low && high);
    }

    @Test
    public void scaleImageKeepsTheTransparency() {
        // Starts the game first, so the image calls run inside the emulator.
        Phone.menu();
        int[] pixels = {0x00FFFFFF, 0xFFFF0000, 0x00FFFFFF, 0xFFFF0000};
        Image scaled = GameUtils.scaleImage(Image.createRGBImage(pixels, 2, 2, true), 4, 6);
        assertEquals(4, scaled.getWidth());
        assertEquals(6, scaled.getHeight());
        int[] row = new int[4];
        // Row 5 maps to source row 1. Column 1 maps to source column 0, which is transparent, and
        // column 2 to source column 1, which is opaque red.
        scaled.getRGB(row, 0, 4, 0, 5, 4, 1);
        assertEquals(0, row[1] >>> 24);
        assertEquals(0xFFFF0000, row[2]);
    }

    @Test
    public void theRoadNeverShowsAGapAsScrollRoadHandsItOn() throws Exception {
        Phone.menu();
        RaceCanvas race = RaceCanvas.instance;
        GameUtils[] road = (GameUtils[]) Phone.field(race, "roadSegments");
        Graphics g = Phone.screen();
        int handOvers = 0;
        // 23 does not divide 400, so segment edges fall at uneven offsets from frame to frame.
        RaceCanvas.speed = 23;
        for (int frame = 0; frame < 300; frame++) {
            GameUtils before = road[0];
            for (int i = 0; i < 2; i++) {
                if (road[i] != null) {
                    road[i].paint(g);
                }
            }
            race.scrollRoad();
            // Counts the frames in which scrollRoad put a different segment in the first slot.
            handOvers += before != road[0] ? 1 : 0;
            for (int y = 0; y < 400; y++) {
                assertTrue("gap at " + y + " in frame " + frame,
                        covers(road[0], y) || covers(road[1], y));
            }
        }
        assertTrue(handOvers > 2);
    }

    private static boolean covers(GameUtils segment, int y) {
        // A segment covers everything from its upper copy's start to the end of its lower copy,
        // 400 rows below top.
        return segment != null && y >= segment.bottom && y < segment.top + 400;
    }
}
