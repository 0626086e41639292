/*
 * Runs the race game's screen as a full-screen canvas, switching on the int `state` between race,
 * pause, help, level up, game over, bike select, bike buy and a loading step that shows a
 * full-screen ad. A timer task built with this canvas is scheduled every 30 ms, and `paint` both
 * draws the current state and advances race values such as speed, distance, turbo time and the
 * start countdown. Key handlers change `state` directly, while pointer handlers mostly turn taps
 * into synthetic `keyPressed` codes: -3 and -4 step, -5 confirms, -6 is the bottom-left button and
 * -7 the bottom-right one. Static fields such as `speed`, `introActive`, `turboActive`,
 * `protectorActive` and `selectedBike` are shared with `GameScreen` and other classes. Bike
 * ownership and the high score are kept through `Preferences` under the keys "type0" to "type6"
 * and "HighScore".
 */
package unnamed;

import com.dortavex.BikeRaceGuru.BikeMenu;
import com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet;
import com.dortavex.BikeRaceGuru.MainCanvas;
import com.dortavex.BikeRaceGuru.Preferences;
import com.dortavex.BikeRaceGuru.ScoreSubmitter;
import com.dortavex.BikeRaceGuru.SlideMenu;
import com.dortavex.BikeRaceGuru.SlideStates;
import com.dortavex.BikeRaceGuru.SplashCanvas;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.game.Sprite;

public final class RaceCanvas extends Canvas implements CommandListener,
        smapps.AdListener {

    /**
     * Score entry form and its parts are created anew each time -5 is pressed on the game over
     * screen, and `commandAction` compares against these references.
     */
    private Form scoreForm;
    private TextField nameField;
    private Command saveCommand;
    private Command backCommand;
    /**
     * Filled in the constructor after full screen mode is set, and read by the static `drawCost`
     * as well as by the layout math.
     */
    public static int canvasWidth,  canvasHeight;
    /**
     * State codes compared against `state`; `stateSelectBike` is -1, the same value as the default
     * of `pendingState`.
     */
    private int stateRace = 0,  stateLevelUp = 1,  stateGameOver = 2,
            stateLoading = 3,  stateHelp = 4,
            statePause = 5,  stateSelectBike = -1,  stateGameCome = 7,
            stateBuyBike = 8;
    public int state = stateHelp;
    private GameScreen world;
    public static smapps.AdManager adManager;
    private Timer gameTimer;
    public static RaceCanvas instance;
    private Image levelUpImage, gameOverImage, gameComeImage, pauseImage,
            backgroundImage, okImage, tryAgainImage, backImage, helpImage, nextLevelImage, pauseButtonImage;
    private Image resumeImage, resumeButtonImage;
    /**
     * Target state applied by `onAdCallback` after the loading ad; -11 means go back to racing and
     * hand over to the main canvas, and -1 is the reset value after each callback.
     */
    private int pendingState = -1;
    private Font font;
    private BikeMenu bikeMenu;
    private Command nokiaBackCommand;
    private SlideMenu slideMenu;
    /**
     * Distance starts at -200 and grows by `speed` on each race frame drawn.
     */
    public static int speed,  distance = -200;
    private ScoreSubmitter scoreSubmitter;
    private String highScoreKey = "HighScore";
    private int highScore = 0;
    /**
     * Two road slots that `scrollRoad` frees and refills; only slot 0 exists at start.
     */
    private GameUtils[] roadSegments;
    private Image turboImage, protectorImage;
    /**
     * Bike number is 1-based; the select and buy screens wrap it into 1..6 before use, and arrays
     * are indexed with `selectedBike - 1`.
     */
    public static int selectedBike = 1;
    /**
     * Per-bike flag by index `bike - 1`: -1 lets the bike start a race, 1 sends it to the buy
     * screen, and 0 does nothing on confirm. Seven entries exist, while the menus only reach
     * indexes 0 to 5.
     */
    private int[] bikeOwned = {-1, 0, 0, 0, 0, 0, 0};
    private static int[] bikeCosts = {0, 1000, 2000, 5000, 10000, 15000, 20000};
    private Image countdownImage;
    private Sprite countdownSprite;
    /**
     * `frame` is the countdown sprite frame (0..3) and `frameTick` counts race frames toward the
     * next frame change at 50.
     */
    private int frame, frameTick;
    public static boolean turboActive;
    /**
     * One third of the width and one fifth of the height; the countdown strip is scaled to four
     * tile widths so each sprite frame is one tile.
     */
    private int tileWidth, tileHeight;
    public static boolean introActive;
    /**
     * `maxSpeed` is recomputed from `selectedBike` on each race frame; speed decays toward
     * `minSpeed` when not accelerating.
     */
    private int maxSpeed, minSpeed = 5;
    /**
     * `turboTicks` counts race frames while turbo is on; `spawnTicks` counts `scrollRoad` calls
     * between coin spawns.
     */
    private int turboTicks, spawnTicks;
    public static boolean accelerating, protectorActive;

    /* Constructor */
    public RaceCanvas() {
        // Everything up to the creation of `world` is inside one try, so a failing resource load
        // skips the remaining steps and leaves their fields null, while the font and timer below
        // are still set.
        try {

            // Tile sizes are read before full screen mode is switched on, and
            // `canvasWidth`/`canvasHeight` after it.
            tileWidth = GameUtils.percent(getWidth(), 33);
            tileHeight = GameUtils.percent(getHeight(), 20);

            setFullScreenMode(true);

            // initialize the instance
            instance = this;


            canvasWidth = getWidth();
            canvasHeight = getHeight();

            slideMenu = new SlideMenu();
            roadSegments = new GameUtils[2];
            roadSegments[0] = new GameUtils(0, 0, canvasWidth, canvasHeight);
            introActive = true;




            // On the Asha 501 a soft BACK command takes the place of the drawn back button;
            // `paint` and `pointerPressed` skip the bottom-right back image and its tap on that
            // device.
            if (BikeRaceGuruMidlet.isNokiaAsha501()) {
                // asha 501
                nokiaBackCommand = new Command("BACK", Command.BACK, 1);
                this.addCommand(nokiaBackCommand);
                this.setCommandListener(this);
            }

            // The ad manager is shared through a static field; it starts hidden and is shown only
            // on the bike screens in `paint`.
            adManager = smapps.AdManager.getInstance(BikeRaceGuruMidlet.midlet, canvasWidth,
                    canvasHeight, this, this, BikeRaceGuruMidlet.isRFWP);

            adManager.setVisible(false);
            adManager.setColor(441855);
            // The countdown image is a strip of four frames, so the sprite's frame width is a
            // quarter of the scaled width.
            countdownImage = Image.createImage("/res/game/draw/3210.png");
            countdownImage = GameUtils.scaleImage(countdownImage, tileWidth * 4, tileHeight);
            countdownSprite = new Sprite(countdownImage, countdownImage.getWidth() / 4,
                    countdownImage.getHeight());
            bikeMenu = new BikeMenu();
            slideMenu.setBanner(GameUtils.percent(canvasWidth, 96), canvasWidth / 2);
            // The background, protector and turbo images are always scaled; the images in the
            // block below are scaled only when the screen differs from the splash design size and
            // are otherwise drawn at their native size.
            backgroundImage = Image.createImage("/res/game/background/1.png");

            backgroundImage = GameUtils.scaleImage(backgroundImage, canvasWidth,
                    canvasHeight);

            levelUpImage = Image.createImage("/res/game/levelUp.png");
            gameOverImage = Image.createImage("/res/game/gameOver.png");
            gameComeImage = Image.createImage("/res/game/gameCome.png");

            protectorImage = Image.createImage("/res/game/draw/protector.png");
            protectorImage = GameUtils.scaleImage(protectorImage,
                    GameUtils.percent(canvasWidth, 15),
                    GameUtils.percent(canvasHeight, 17));

            turboImage = Image.createImage("/res/game/draw/turbo.png");
            turboImage = GameUtils.scaleImage(turboImage,
                    GameUtils.percent(canvasWidth, 15),
                    GameUtils.percent(canvasHeight, 17));
            okImage = Image.createImage("/res/game/ok.png");

            pauseButtonImage = Image.createImage("/res/game/pause.png");

            resumeImage = Image.createImage("/res/game/resum.png");

            resumeButtonImage = Image.createImage("/res/game/resum.png");

            backImage = Image.createImage("/res/game/back.png");

            nextLevelImage = Image.createImage("/res/game/nextLevel.png");

            tryAgainImage = Image.createImage("/res/game/tryAgain.png");

            pauseImage = Image.createImage("/res/game/pauseImg.png");


            helpImage = Image.createImage("/res/game/Help.png");

            if (canvasHeight != SplashCanvas.designHeight ||
                    canvasWidth != SplashCanvas.designWidth) {
                levelUpImage = GameUtils.scaleImage(levelUpImage,
                        GameUtils.percent(canvasWidth, 100),
                        GameUtils.percent(canvasHeight, 25));

                gameOverImage = GameUtils.scaleImage(gameOverImage,
                        GameUtils.percent(canvasWidth, 100),
                        GameUtils.percent(canvasHeight, 25));

                gameComeImage = GameUtils.scaleImage(gameComeImage,
                        GameUtils.percent(canvasWidth, 100),
                        GameUtils.percent(canvasHeight, 25));

                pauseImage = GameUtils.scaleImage(pauseImage,
                        GameUtils.percent(canvasWidth, 100),
                        GameUtils.percent(canvasHeight, 25));

                okImage = GameUtils.scaleImage(okImage,
                        GameUtils.percent(canvasWidth, 25),
                        GameUtils.percent(canvasHeight, 8));

                pauseButtonImage = GameUtils.scaleImage(pauseButtonImage,
                        GameUtils.percent(canvasWidth, 25),
                        GameUtils.percent(canvasHeight, 8));

                resumeImage = GameUtils.scaleImage(resumeImage,
                        GameUtils.percent(canvasWidth, 25),
                        GameUtils.percent(canvasHeight, 8));

                nextLevelImage = GameUtils.scaleImage(nextLevelImage,
                        GameUtils.percent(canvasWidth, 25),
                        GameUtils.percent(canvasHeight, 8));

                tryAgainImage = GameUtils.scaleImage(tryAgainImage,
                        GameUtils.percent(canvasWidth, 25),
                        GameUtils.percent(canvasHeight, 8));

                backImage = GameUtils.scaleImage(backImage,
                        GameUtils.percent(canvasWidth, 25),
                        GameUtils.percent(canvasHeight, 8));

                resumeButtonImage = GameUtils.scaleImage(resumeButtonImage,
                        GameUtils.percent(canvasWidth, 25),
                        GameUtils.percent(canvasHeight, 8));

                helpImage = GameUtils.scaleImage(helpImage,
                        canvasWidth,
                        canvasHeight);
            }

            // The game world is created last, so it stays null if any earlier load throws.
            world = new GameScreen(getWidth(), getHeight());

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A screen taller than 240 px gets a bold medium system font; smaller screens get a plain
        // small one.
        if (canvasHeight > 240) {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        } else {
            font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        }
        // `startTimer` only creates the timer when none exists, so the later call made when a race
        // starts does nothing once this one has run.
        startTimer();

    }

    /**
     * Slides the menu in when the splash was skipped and out otherwise.
     */
    public final void updateSlideMenu() {
        if (MainCanvas.splashSkipped) {
            slideMenu.setSlide(SlideStates.SLIDE_IN);
        } else {
            slideMenu.setSlide(SlideStates.SLIDE_OUT);
        }
    }

    private void startTimer() {
        if (gameTimer == null) {
            gameTimer = new Timer();
            // First run at once, then every 30 ms; since `paint` advances the race, game speed is
            // tied to this period.
            gameTimer.schedule(new RepaintTask(this), 0, 30);
        }
    }

    /* Paint */
    protected final void paint(Graphics g) {
        // Marks this canvas as current; `onAdCallback` forwards to the main canvas when the value
        // is 1, and the BACK command only acts when it is 2.
        BikeRaceGuruMidlet.currentCanvas = 2;
        // Ads are hidden at the start of each frame, and the bike screens turn them back on later
        // in the same frame.
        adManager.setVisible(false);
        g.setColor(0xffffff);
        g.setFont(font);

        if (state == stateRace) {
            for (int i = 0; i < 2; i++) {
                if (roadSegments[i] != null) {
                    roadSegments[i].paint(g);
                }
            }
            // Top speed by bike: 0 gives 15, 1 to 3 give 20, 4 gives 25, and any other value gives
            // 30.
            if (selectedBike == 0) {
                maxSpeed = 15;
            } else if (selectedBike == 1) {
                maxSpeed = 20;
            } else if (selectedBike == 2) {
                maxSpeed = 20;
            } else if (selectedBike == 3) {
                maxSpeed = 20;
            } else if (selectedBike == 4) {
                maxSpeed = 25;
            } else {
                maxSpeed = 30;
            }
            // Speed rises by 1 per frame up to `maxSpeed` while accelerating or in turbo,
            // otherwise falls by 1 down to 5. For example, from 5 to 20 takes 15 frames, about 450
            // ms at the 30 ms period. A speed already below 5, such as the 3 set after the
            // countdown, stays there until acceleration starts.
            if (accelerating || turboActive) {
                if (turboActive) {
                    // Turbo ends after 100 turbo frames, about 3 seconds at 30 ms a frame; the
                    // counter resets only when it reaches 100.
                    turboTicks++;
                }

                if (turboTicks == 100) {
                    turboActive = false;
                    turboTicks = 0;
                }

                if (speed < maxSpeed) {
                    speed++;
                }
            } else {
                if (speed > minSpeed) {
                    speed--;
                }
            }

            world.paint(g);

            // Countdown: each of the four frames shows for 50 race frames, 200 frames in all.
            // After the last one the frame resets to 0, speed is set to 3 and the intro ends,
            // which also lets screen taps start accelerating.
            if (introActive) {

                countdownSprite.setPosition(getWidth() / 2 - (countdownSprite.getWidth()),
                        getHeight() / 2);
                countdownSprite.setFrame(frame);

                frameTick++;

                if (frameTick == 50) {
                    frameTick = 0;

                    if (frame < 3) {
                        frame++;
                    } else {
                        frame = 0;
                        speed = 3;
                        introActive = false;
                    }
                }

                countdownSprite.paint(g);
            }


            g.setFont(font);
            distance += speed;


            // Protector icon at the right edge and turbo icon at the left edge, both just below
            // the screen middle plus the left arrow height; `pointerPressed` hit-tests near these
            // positions.
            g.drawImage(protectorImage, getWidth(), getHeight() / 2
                    + GameScreen.leftArrow.getHeight(),
                    Graphics.TOP | Graphics.RIGHT);

            g.drawImage(turboImage, 0, getHeight() / 2
                    + GameScreen.leftArrow.getHeight(), Graphics.TOP
                    | Graphics.LEFT);

            // Game over is checked after the frame is drawn, so the next frame shows the game over
            // screen.
            if (GameScreen.health <= 10) {
                state = stateGameOver;
            }


        } else if (state == stateLevelUp) {
            g.drawImage(levelUpImage, canvasWidth / 2, canvasHeight / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

        } else if (state == stateGameOver) {
            g.drawImage(backgroundImage, canvasWidth / 2, canvasHeight / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

            g.drawImage(gameOverImage, canvasWidth / 2, adManager.getTopHeight(),
                    Graphics.TOP | Graphics.HCENTER);

            // The stored high score is read on each game over frame; an empty string keeps the
            // current value, and a higher current score is saved at once, so the text below shows
            // the updated value.
            String strTemp = Preferences.load(highScoreKey);
            if (strTemp.length() > 0) {
                highScore = Integer.parseInt(strTemp);
            }

            if (GameScreen.score > highScore) {
                highScore = GameScreen.score;
                Preferences.save(highScoreKey, "" + GameScreen.score);

            }
            g.setColor(0x00000);


            g.drawString("HighScore  " + Preferences.load(highScoreKey),
                    GameUtils.percent(22, canvasWidth),
                    GameUtils.percent(60, canvasHeight),
                    Graphics.LEFT | Graphics.TOP);

            g.drawString("YourScore  " + GameScreen.score,
                    GameUtils.percent(22, canvasWidth),
                    GameUtils.percent(70, canvasHeight),
                    Graphics.LEFT | Graphics.TOP);
        } else if (state == stateGameCome) {

            g.drawImage(gameComeImage, canvasWidth / 2, canvasHeight / 2,
                    Graphics.VCENTER | Graphics.HCENTER);

        } else if (state == statePause) {

            g.drawImage(pauseImage, canvasWidth / 2, canvasHeight / 2,
                    Graphics.VCENTER | Graphics.HCENTER);
        }

        // This check is not part of the earlier else-if chain. Wrapping makes 7 become 1 and 0
        // become 6 after stepping with -3 or -4.
        if (state == stateSelectBike) {

            if (selectedBike > 6) {
                selectedBike = 1;
            }
            if (selectedBike <= 0) {
                selectedBike = 6;
            }

            // Ownership is reloaded from preferences on each frame, so changes saved elsewhere
            // show without a restart.
            loadBikeOwned();
            bikeMenu.drawMenu(g, selectedBike, bikeOwned[selectedBike - 1]);
            g.setColor(0xffffff);
            g.drawString("select bike :", canvasWidth / 2 - (canvasWidth / 8)
                    - (canvasWidth / 3) + 10, adManager.getTopHeight() + 3, Graphics.LEFT
                    | Graphics.TOP);
            drawCost(g);
            adManager.drawBanners(g, 0, 0);
            adManager.setVisible(true);
        }
        // Same wrap and menu as bike select, plus the current score shown as points, with a
        // shorter label on screens under 320 px.
        if (state == stateBuyBike) {
            if (selectedBike > 6) {
                selectedBike = 1;
            }
            if (selectedBike <= 0) {
                selectedBike = 6;
            }
            loadBikeOwned();
            bikeMenu.drawMenu(g, selectedBike, bikeOwned[selectedBike - 1]);

            g.drawString("buy bike", 0, adManager.getTopHeight() + 3, Graphics.LEFT
                    | Graphics.TOP);
            if (canvasHeight < 320) {
                g.drawString("p :" + GameScreen.score, canvasWidth / 2
                        + canvasWidth / 12, adManager.getTopHeight() + 3, Graphics.LEFT
                        | Graphics.TOP);
            } else {
                g.drawString("points :" + GameScreen.score, canvasWidth / 2,
                        adManager.getTopHeight() + 3, Graphics.LEFT | Graphics.TOP);
            }
            drawCost(g);
            adManager.drawBanners(g, 0, 0);
            adManager.setVisible(true);
        } else if (state == stateLoading) {
            adManager.setFullScreen(true);
            boolean adShown = adManager.drawFullScreen(g);
            if (!adShown) {
                onAdCallback(smapps.AdManager.noAdCode);
            }
        }

        // Banners are drawn in every state except loading; on the bike screens this draws them a
        // second time in the same frame.
        if (state != stateLoading) {
            adManager.setFullScreen(false);

            adManager.drawBanners(g, 0, 0);

        }
        // The OK image sits in the bottom-left corner, which `pointerPressed` maps to -6; on help,
        // -6 starts the race.
        if (state == stateHelp) {

            g.drawImage(helpImage, canvasWidth >> 1, canvasHeight >> 1, Graphics.HCENTER
                    | Graphics.VCENTER);

            g.drawImage(okImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);

        }
        // Each state's bottom-left button maps to -6 and the bottom-right back image to -7,
        // through the corner hit tests in `pointerPressed`.
        if (state == stateRace) {


            g.drawImage(pauseButtonImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);

            if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (state == statePause) {

            g.drawImage(resumeImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);
        } else if (state == stateGameCome) {

            if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        } else if (state == stateGameOver) {
            g.drawImage(tryAgainImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);

            // The centered bottom button on game over maps to -5 in `pointerPressed`, which opens
            // the score form.
            g.drawImage(resumeButtonImage, canvasWidth / 2, canvasHeight - resumeButtonImage.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);

            if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }

        } else if (state == stateLevelUp) {

            g.drawImage(nextLevelImage, 0, canvasHeight, Graphics.BOTTOM | Graphics.LEFT);

            if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                g.drawImage(backImage, canvasWidth, canvasHeight, Graphics.BOTTOM | Graphics.RIGHT);
            }
        }

    }

    /**
     * Reads "type0" to "type6" into `bikeOwned`; a missing or empty value keeps the entry as it
     * was, and a value that is not a number makes `Integer.parseInt` throw.
     */
    private void loadBikeOwned() {
        for (byte b = 0; b < bikeOwned.length; b++) {
            String s = Preferences.load("type" + b);
            if (s != null && s.length() > 0) {
                bikeOwned[b] = Integer.parseInt(s);
            }
        }
    }

    /**
     * Draws the price of `selectedBike`, indexing `bikeCosts` with `selectedBike - 1`, so it needs
     * a bike number from 1 to 7.
     */
    private static void drawCost(Graphics g) {
        if (canvasHeight < 320) {
            g.drawString("cost " + bikeCosts[selectedBike - 1], canvasWidth / 2
                    - (canvasWidth / 4) - canvasWidth / 12, canvasHeight / 2
                    + 40, Graphics.LEFT | Graphics.TOP);
        } else {
            g.drawString("cost    :" + bikeCosts[selectedBike - 1], canvasWidth / 2
                    - (canvasWidth / 4), canvasHeight / 2 + 100, Graphics.LEFT
                    | Graphics.TOP);
        }
    }

    /* Callback Method */
    public final void onAdCallback(int i) {

        if (BikeRaceGuruMidlet.currentCanvas == 1) {
            BikeRaceGuruMidlet.midlet.mainCanvas.onAdCallback(i);
            return;
        }

        // -11 comes from -7 and returns to racing through the main canvas. Any other pending value
        // becomes the state, and the default -1 is `stateSelectBike`. The pending value is then
        // reset to -1.
        if (pendingState == -11) {
            state = stateRace;
            BikeRaceGuruMidlet.midlet.callMainCanvas();
        } else {
            state = pendingState;
        }
        pendingState = -1;
    }

    public final void refresh() {
        repaint();
    }

    /**
     * Dragging during a race moves the road and spawn counter forward through `scrollRoad`.
     */
    protected final void pointerDragged(int x, int y) {
        if (state == stateRace) {
            scrollRoad();
        }
    }

    /**
     * Sets only the selected bike's entry to -1, making it usable; a bike number outside 1..7
     * matches no index and changes nothing.
     */
    private void clearSelectedBike() // reset bike
    {
        for (byte b = 0; b < bikeOwned.length; b++) {
            if (b == selectedBike - 1) {
                bikeOwned[b] = -1;
            }
        }
    }

    /**
     * Writes all seven entries, including ones the menus never reach.
     */
    private void saveBikeOwned() {
        for (byte b = 0; b < bikeOwned.length; b++) {
            Preferences.save("type" + b, "" + bikeOwned[b]);
        }
    }

    /**
     * Entry b is bike b + 1. An entry becomes 1 (buyable) when the score is strictly above its
     * cost and it is not already -1; for example, a score of 1500 marks index 1 (cost 1000), while
     * a score of exactly 1000 does not. The selected bike is then set to -1 and everything is
     * saved.
     */
    public final void unlockBikes() {
        state = stateGameOver;

        for (byte b = 1; b < 7; b++) {
            if (GameScreen.score > bikeCosts[b] && bikeOwned[b] != -1) {
                bikeOwned[b] = 1;
            }

        }
        clearSelectedBike();
        saveBikeOwned();
    }

    /**
     * Negative key codes are device codes; this class treats -3 and -4 as step, -5 as confirm, and
     * -6 and -7 as the bottom-left and bottom-right buttons.
     */
    protected final void keyPressed(int keyCode) {
        if (state == stateRace) {
            if (keyCode == -1) {
                accelerating = true;
            }
            if (keyCode == Canvas.KEY_NUM4) { // turbo
                turboActive = true;
            } else if (keyCode == Canvas.KEY_NUM6) { // protector
                protectorActive = true;
            }
        }

        // Stepping returns at once; the value is wrapped in the next `paint`. Confirming an entry
        // of -1 resets the world, sets the bike skin and starts racing; an entry of 1 opens the
        // buy screen; an entry of 0 changes nothing.
        if (state == stateSelectBike) {
            if (keyCode == -3) {
                selectedBike--;
                return;
            } else if (keyCode == -4) {
                selectedBike++;
                return;
            } else if (keyCode == -5) {
                if (bikeOwned[selectedBike - 1] == -1) {
                    state = stateRace;
                    world.reset();
                    if (world.player != null) {
                        world.player.setSkin(selectedBike);
                    }
                    startTimer();
                    return;
                } else if (bikeOwned[selectedBike - 1] == 1) {
                    state = stateBuyBike;
                }
            }
        } else if (state == stateBuyBike) {
            if (keyCode == -3) {
                selectedBike--;
                return;
            } else if (keyCode == -4) {
                selectedBike++;
                return;
            } else if (keyCode == -7) {
                MainCanvas.instance.screenState = 1;
                BikeRaceGuruMidlet.display.setCurrent(MainCanvas.instance);
                return;
            } else if (keyCode == -5) {
                if (bikeOwned[selectedBike - 1] == 1) {
                    clearSelectedBike();
                    saveBikeOwned();
                    state = stateRace;
                    if (world.player != null) {
                        world.player.setSkin(selectedBike);
                    }
                    GameScreen.score -= bikeCosts[selectedBike - 1];
                    return;
                }
            }
        }

        // On game over with a bike number above 6, the ownership entry is cleared and saved, and
        // control goes to the main canvas with screen state 2.
        if (state == stateGameOver) {

            if (selectedBike > 6) {
                clearSelectedBike();
                saveBikeOwned();

                MainCanvas.instance.screenState = 2;
                BikeRaceGuruMidlet.display.setCurrent(MainCanvas.instance);
                return;
            }


        }

        // In a race, keys go to the world after the local turbo and protector handling.
        if (state == stateRace) {
            world.onKeyPressed(keyCode);
        }

        // This switch runs for every state, after the state-specific handling above.
        switch (keyCode) {

            // Up and down codes move the ad selection.
            case -1:
                adManager.selectAd(true, false);
                break;
            case -2:
                adManager.selectAd(false, false);
                break;
            // On game over, confirm builds a fresh name form with a 100-character field and shows
            // it in place of this canvas.
            case -5:
                if (state == stateGameOver) {
                    scoreForm = new Form("Add Score");
                    nameField = new TextField("Enter Name", "", 100, TextField.ANY);
                    backCommand = new Command("Back", Command.BACK, 1);
                    saveCommand = new Command("Save", Command.OK, 0);
                    scoreForm.append(nameField);
                    scoreForm.addCommand(saveCommand);
                    scoreForm.addCommand(backCommand);
                    scoreForm.setCommandListener(this);
                    BikeRaceGuruMidlet.display.setCurrent(scoreForm);
                }
                break;
            // -6 moves race to pause; help and pause back to race; game over to race after a full
            // world reset; and level up to race after a level reset. Other states keep their
            // state.
            case -6:
                if (state == stateRace) {
                    state = statePause;
                } else if (state == stateHelp) {
                    state = stateRace;
                } else if (state == statePause) {
                    state = stateRace;
                } else if (state == stateGameOver) {
                    state = stateRace;
                    world.reset();
                } else if (state == stateLevelUp) {
                    state = stateRace;
                    world.resetLevel();
                }

                scrollRoad();
                break;
            // -7 from a race, result or pause screen resets the world and goes through the loading
            // ad with pending -11. In every state the race flags are cleared and the intro is
            // re-armed, so the next race starts with the countdown.
            case -7:
                if (state == stateRace || state == stateLevelUp
                        || state == stateGameOver || state == stateGameCome
                        || state == statePause) {
                    world.reset();
                    state = stateLoading;
                    pendingState = -11;
                }
                scrollRoad();
                accelerating = false;
                introActive = true;
                protectorActive = false;
                turboActive = false;
                break;
        }
        // Each key press also reaches the ad manager and scrolls the road; for -6 and -7 this
        // makes a second `scrollRoad` call.
        adManager.handleKey(keyCode);
        scrollRoad();
    }

    /**
     * Releases always go to the world whatever the state; `accelerating` is not cleared here.
     */
    protected final void keyReleased(int keyCode) {
        world.onKeyReleased(keyCode);
    }

    /**
     * When a segment's top is past the screen height, each empty slot is rebuilt from the other
     * slot's bottom minus the screen height. A segment whose bottom is past the screen height is
     * then dropped. Since this runs only on input and drags, road motion and coin spawns follow
     * input rather than the timer.
     */
    final void scrollRoad() {
        for (int i = 0; i < 2; i++) {
            if (roadSegments[i] != null) {
                if (roadSegments[i].top > getHeight()) {
                    for (int k = 0; k < 2; k++) {
                        if (roadSegments[k] == null) {
                            if (k == 0) {
                                roadSegments[k] = new GameUtils(0,
                                        roadSegments[1].bottom - getHeight(),
                                        canvasWidth, canvasHeight);

                            } else {
                                roadSegments[k] = new GameUtils(0,
                                        roadSegments[0].bottom - getHeight(),
                                        canvasWidth, canvasHeight);
                            }
                        }
                    }
                }

                if (roadSegments[i].bottom > getHeight()) {
                    roadSegments[i] = null;
                }
            }
        }

        // Every 100 calls, coins spawn at a random x between a quarter of the width and half plus
        // a sixth; for example, a width of 240 gives 60 to 200.
        spawnTicks++;

        if (spawnTicks == 100) {
            int random = GameUtils.randomBetween(getWidth() / 4, getWidth() / 2
                    + getWidth() / 6);
            world.spawnCoins(random);
            spawnTicks = 0;
        }

        repaint();

    }

    /**
     * Releases reach the world only during a race.
     */
    protected final void pointerReleased(int pX, int pY) {
        if (state == stateRace) {
            world.onPointerReleased(pX, pY);
        }
    }

    /**
     * Race taps: the protector strip at the right edge sets protection, a tap between the two
     * arrow widths accelerates once the countdown ends, and the turbo zone at the left edge starts
     * turbo.
     */
    protected final void pointerPressed(int pX, int pY) {
        if (state == stateRace) {
            if (pX > getWidth() - protectorImage.getWidth()
                    && pY > getHeight() / 2
                    + GameScreen.leftArrow.getHeight()
                    && pY < getHeight() / 2
                    + GameScreen.leftArrow.getHeight()
                    + protectorImage.getHeight()) {
                protectorActive = true;
            }

            if (pX > GameScreen.leftArrow.getWidth()
                    && pX < getWidth() - GameScreen.leftArrow.getWidth()
                    && !introActive) {
                accelerating = true;
            }

            // The turbo band runs from half height plus half the arrow height plus half the icon
            // height up to plus the full icon height. For example, with height 320, arrow height
            // 40 and icon height 54 it covers y 207 to 234, while the icon is drawn from 200 to
            // 254.
            if (pX < turboImage.getWidth()
                    && pY < getHeight() / 2
                    + GameScreen.leftArrow.getHeight() / 2
                    + turboImage.getHeight() && pY > getHeight() / 2
                    + GameScreen.leftArrow.getHeight() / 2
                    + turboImage.getHeight() / 2) {
                turboActive = true;
            }

        }



        // On bike select, taps in the arrow band left or right of the selector step the bike, and
        // taps in the upper half of the selector confirm. Each returns after clearing the ad
        // selection, so no later hit test runs.
        if (state == stateSelectBike) {
            if (pY > canvasHeight / 2 - bikeMenu.arrowImage.getHeight()
                    && pY < canvasHeight / 2 + bikeMenu.arrowImage.getHeight()) {

                if (pX > 0 && pX < canvasWidth / 2 - (bikeMenu.selectorImage.getWidth() / 2)) {
                    keyPressed(-3);
                    adManager.selectAd(false, false);
                    return;
                } else if (pX > canvasWidth / 2
                        + (bikeMenu.selectorImage.getWidth() / 2) && pX < canvasWidth) {
                    keyPressed(-4);
                    adManager.selectAd(false, false);
                    return;
                }

            }

            if (pY > canvasHeight / 2 - bikeMenu.selectorImage.getHeight() / 2
                    && pY < canvasHeight / 2) {
                if (pX > nextLevelImage.getWidth() && pX < canvasWidth - nextLevelImage.getWidth()) {
                    keyPressed(-5);
                    adManager.selectAd(false, false);
                    return;
                }
            }
        } else if (state == stateBuyBike) {

            // The buy screen uses the same step and confirm regions as bike select.
            if (pY > canvasHeight / 2 - bikeMenu.arrowImage.getHeight()
                    && pY < canvasHeight / 2 + bikeMenu.arrowImage.getHeight()) {

                if (pX > 0 && pX < canvasWidth / 2 - (bikeMenu.selectorImage.getWidth() / 2)) {
                    keyPressed(-3);
                    adManager.selectAd(false, false);
                    return;
                } else if (pX > canvasWidth / 2
                        + (bikeMenu.selectorImage.getWidth() / 2) && pX < canvasWidth) {
                    keyPressed(-4);
                    adManager.selectAd(false, false);
                    return;
                }

            }

            if (pY > canvasHeight / 2 - bikeMenu.selectorImage.getHeight() / 2
                    && pY < canvasHeight / 2) {
                if (pX > nextLevelImage.getWidth() && pX < canvasWidth - nextLevelImage.getWidth()) {
                    keyPressed(-5);
                    adManager.selectAd(false, false);
                    return;
                }
            }

            // A tap on the right side between just below the middle and the bottom banner leaves
            // the buy screen through -7, except on the Asha 501.
            if (pY > canvasHeight / 2 + backImage.getHeight() + 5 && pY < canvasHeight - adManager.getBottomHeight()
                    && pX < canvasWidth && pX > canvasWidth / 2 + backImage.getWidth()) {
                if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                    keyPressed(-7);
                    adManager.selectAd(false, false);
                    return;
                }
            }
        }

        // The bottom-left corner, sized by the back image, sends -6 in any state.
        if (pX < backImage.getWidth() && pY > canvasHeight - backImage.getHeight()) {

            keyPressed(-6);
            repaint();
            return;


        } else if (pX > canvasWidth - backImage.getWidth() && pY > canvasHeight - backImage.getHeight()) {



            if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                keyPressed(-7);
                repaint();
                accelerating = false;
                introActive = true;
                for (int i = 0; i < world.obstacles.length; i++) {
                    if (world.obstacles[i] != null) {
                        world.obstacles[i] = null;
                    }
                }

                speed = 0;
                return;
            }
        }

        // The bottom-center tap on game over sends -5, which opens the score form.
        if (pX > (canvasWidth / 2) - (backImage.getWidth() / 2) && pX < (canvasWidth / 2) + (backImage.getWidth() / 2)
                && pY > canvasHeight - backImage.getHeight() && state == stateGameOver) {
            keyPressed(-5);

            repaint();
            return;
        }

        // Taps not caught above reach the world during a race, and all of them reach the ad
        // manager.
        if (state == stateRace) {
            world.onPointerPressed(pX, pY);
        }

        adManager.handlePointer(pX, pY);
    }

    /**
     * The Asha BACK command acts only while this canvas is current and works like -7.
     */
    public final void commandAction(Command c, Displayable d) {
        if (c == nokiaBackCommand) {

            if (BikeRaceGuruMidlet.currentCanvas == 2) {
                keyPressed(-7);
                return;
            }
        } else if (c == backCommand) {
            world.reset();
            state = stateRace;
            BikeRaceGuruMidlet.midlet.callMainCanvas();
        } else if (c == saveCommand) {
            // A name needs at least two characters; the score is sent with the name used for both
            // name arguments, then the world is reset and the main canvas is shown.
            if (nameField.getString().length() > 1) {
                int score = GameScreen.score;
                String name = nameField.getString();
                scoreSubmitter = new ScoreSubmitter(
                        BikeRaceGuruMidlet.midlet.mainCanvas);
                scoreSubmitter.submit(score, name, name);
                world.reset();
                state = stateRace;
                BikeRaceGuruMidlet.midlet.callMainCanvas();
            } else {
                GameUtils.showMessage("Enter your name.");
            }
        }
    }
}
