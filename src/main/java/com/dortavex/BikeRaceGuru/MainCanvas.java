/*
 * Drives the game's front menu as a full-screen canvas that switches between views by the integer
 * screenState: 1 the item menu over the splash image, 2 a help image, 3 a list of share and rate
 * items, 4 a five-row score table, 5 an about page with a privacy link, and 7 a full-screen ad.
 * Key and pointer input move selectedItem and hand focus to AdManager. Confirming a main menu item
 * sets pendingAction, and activateSelected then slides an arrow across the row and dispatches.
 * Views 2 to 5 are reached through view 7, with returnState holding the target, and onAdCallback
 * swaps that view in once the ad ends or none is drawn.
 */
package com.dortavex.BikeRaceGuru;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.AdListener;
import smapps.AdManager;

import unnamed.AppInfo;
import unnamed.GameUtils;
import unnamed.RaceCanvas;
import unnamed.RateDialog;

/*
* A mechanism that implements the main menu of the JAVA game.
*/
public final class MainCanvas extends Canvas implements CommandListener, AdListener {

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    /**
     * Set to true by SplashCanvas when the splash is dismissed by touch; here it picks the touch
     * help text and lets the back image be drawn.
     */
    public static boolean splashSkipped = false;
    /**
     * Six slots by default; the constructor swaps in a five-slot array when isNokiaAsha501()
     * holds, dropping the exit item, so menuImages.length is the menu item count everywhere below.
     */
    private Image[] menuImages = new Image[6];
    private Image[] shareImages = new Image[5];
    private Image selectedItemImage;
    private Image unselectedItemImage;
    private Image splashImage;
    private Image privacyPolicyImage;
    private Image privacyPolicySelImage;
    private Image arrowImage;
    private Image helpImage;
    private static Image overlayImage;
    private static Image backImage;
    /**
     * Top y of the first row, computed in the constructor to centre the rows between the ad bars;
     * paint and itemAt both start their row walk from it.
     */
    private int menuY = 0;
    private int screenWidth;
    private int screenHeight;
    private int menuOffset = 0;
    private AdManager adManager;
    private int topBarHeight;
    private int bottomBarHeight;
    private HelpTextView helpTextView;
    /**
     * Focus flag for the about view (state 5): the up and down keys toggle it, and the select key
     * checks it before opening the privacy URL.
     */
    private boolean privacySelected = false;
    /**
     * Index of the highlighted row; the menu view and the share view both use this one index.
     */
    private int selectedItem = 0;
    /**
     * View to show after the full-screen ad, or -1 when none is pending; activateSelected sets it
     * just before entering state 7 and onAdCallback consumes it.
     */
    private int returnState = -1;
    /**
     * Current view code: 1 menu, 2 help, 3 share list, 4 scores, 5 about, 7 full-screen ad; paint,
     * keyPressed and pointerPressed all branch on it.
     */
    public int screenState = 1;
    /**
     * Five-slot score table drawn by view 4; resetScores fills all three arrays with placeholders
     * at construction.
     */
    public String[] playerNames = new String[5];
    public String[] playerTitles = new String[5];
    public long[] playerScores = new long[5];
    private ScoreLoader scoreLoader;
    private int selectedWidth = 0;
    private Command backCommand;
    private SmsSender shareSender;
    private Timer tickTimer;
    public static MainCanvas instance;
    private Image logoImage;
    /**
     * Set to 1 when a main menu item is confirmed; activateSelected clears it to 0 once the arrow
     * slide completes.
     */
    int pendingAction;
    /**
     * Horizontal offset of the arrow on the selected row; it grows by 4 on each activateSelected
     * call and returns to 0 when it reaches the row width.
     */
    private int slideOffset;

    public MainCanvas() {
        // A tick task is scheduled with no delay and a 2 ms period; the field is always null at
        // this point, so the task is scheduled once per instance.
        if (tickTimer == null) {
            tickTimer = new Timer();
            tickTimer.schedule(new MenuTimerTask(this), 0, 2);
        }
        // Published statically before any drawing so other code can reach the single menu canvas.
        instance = this;
        setFullScreenMode(true);
        this.screenWidth = getWidth();
        this.screenHeight = getHeight();
        adManager = AdManager.getInstance(BikeRaceGuruMidlet.midlet, this.screenWidth, this.screenHeight, this,
                this, BikeRaceGuruMidlet.isRFWP);
        // The colour is set twice in this constructor; the later call with white is the one that
        // stays in effect.
        adManager.setColor(441855);
        shareSender = new SmsSender(BikeRaceGuruMidlet.midlet);
        helpTextView = new HelpTextView();
        adManager.setColor(0xFFFFFF);

        // Row heights as percentages of the screen height: 10 for the highlight bars, which also
        // set the row spacing, and 9 for the label images drawn on top of them.
        int selectedHeightPct = GameUtils.percent(screenHeight, 10);
        int unselectedHeightPct = GameUtils.percent(screenHeight, 9);
        // On this device branch a BACK command replaces the drawn back image, and commandAction
        // handles it.
        if (BikeRaceGuruMidlet.isNokiaAsha501()) {
            backCommand = new Command("BACK", Command.BACK, 1);
            addCommand(backCommand);
            setCommandListener(this);
        }
        // Any failure in this block skips the rest of it without notice, leaving later images
        // unset; the layout code after the catch still runs.
        try {
            if (BikeRaceGuruMidlet.isNokiaAsha501()) {
                menuImages = new Image[5];
            }
            logoImage = Image.createImage("/res/splash/main.png");
            menuImages[0] = Image.createImage("/res/menu/play.png");
            menuImages[1] = Image.createImage("/res/menu/Help.png");
            menuImages[2] = Image.createImage("/res/menu/Disclamer.png");
            menuImages[3] = Image.createImage("/res/menu/About.png");
            menuImages[4] = Image.createImage("/res/menu/score.png");
            if (!BikeRaceGuruMidlet.isNokiaAsha501()) {
                menuImages[5] = Image.createImage("/res/menu/Exit.png");
            }
            shareImages[0] = Image.createImage("/res/menu/shareFb.png");
            shareImages[1] = Image.createImage("/res/menu/sharetwt.png");
            shareImages[2] = Image.createImage("/res/menu/mail us.png");
            shareImages[3] = Image.createImage("/res/menu/shareSms.png");
            shareImages[4] = Image.createImage("/res/menu/RateRevi.png");
            selectedItemImage = Image.createImage("/res/menu/slct.png");
            // Highlight bars span 80 percent of the width, while labels are scaled to 65 percent
            // below, so each label sits inside its bar.
            selectedItemImage = GameUtils.scaleImage(selectedItemImage,
                    GameUtils.percent(screenWidth, 80), selectedHeightPct);
            splashImage = Image.createImage("/res/splash/Splash.png");
            splashImage = GameUtils.scaleImage(splashImage, screenWidth, screenHeight);
            helpImage = Image.createImage("/res/game/Help.png");
            // The help image height leaves out the top ad bar, because it is drawn starting just
            // below that bar.
            helpImage = GameUtils.scaleImage(helpImage, screenWidth,
                    screenHeight - adManager.getTopHeight());
            unselectedItemImage = Image.createImage("/res/menu/unslct.png");
            unselectedItemImage = GameUtils.scaleImage(unselectedItemImage,
                    GameUtils.percent(this.screenWidth, 80), selectedHeightPct);
            backImage = Image.createImage("/res/game/back.png");
            backImage = GameUtils.scaleImage(backImage,
                    GameUtils.percent(screenWidth, 25),
                    GameUtils.percent(screenHeight, 8));
            arrowImage = Image.createImage("/res/game/p1.png");
            arrowImage = GameUtils.scaleImage(arrowImage, GameUtils.percent(33, screenWidth),
                    GameUtils.percent(10, screenHeight));
            overlayImage = createOverlay();
            // Cached for itemAt, which uses it as the horizontal hit half-width around the screen
            // centre.
            selectedWidth = selectedItemImage.getWidth();
            privacyPolicyImage = Image.createImage("/res/menu/privacyPolicy.png");
            privacyPolicyImage = GameUtils.scaleImage(privacyPolicyImage,
                    (screenWidth * 62) / 100, (screenHeight * 9) / 100);
            privacyPolicySelImage = Image.createImage("/res/menu/privacyPolicy_sel.png");
            privacyPolicySelImage = GameUtils.scaleImage(privacyPolicySelImage,
                    (screenWidth * 62) / 100, (screenHeight * 9) / 100);

            for (int i = 0; i < menuImages.length; i++) {
                menuImages[i] = GameUtils.scaleImage(menuImages[i],
                        GameUtils.percent(this.screenWidth, 65), unselectedHeightPct);
                shareImages[i] = GameUtils.scaleImage(shareImages[i],
                        GameUtils.percent(this.screenWidth, 65), unselectedHeightPct);
            }
            // When the screen differs from the splash design size of 240 x 400, the privacy images
            // are scaled again to 8 percent of the height instead of 9.
            if (screenHeight != SplashCanvas.designHeight
                    || screenWidth != SplashCanvas.designWidth) {
                privacyPolicyImage = GameUtils.scaleImage(privacyPolicyImage,
                        GameUtils.percent(screenWidth, 62),
                        GameUtils.percent(screenHeight, 8));
                privacyPolicySelImage = GameUtils.scaleImage(privacyPolicySelImage,
                        GameUtils.percent(screenWidth, 62),
                        GameUtils.percent(screenHeight, 8));
            }
        } catch (Exception ex) {
            // ignore resource loading errors
        }
        topBarHeight = adManager.getTopHeight();
        bottomBarHeight = adManager.getBottomHeight();
        // Content height is what remains between the top and bottom ad bars; both the help text
        // box and the menu centring use it.
        int totalContentHeight = screenHeight - (topBarHeight + bottomBarHeight);
        helpTextView.setSize(GameUtils.percent(screenWidth, 96), totalContentHeight - 10);
        // Example: on a 400-pixel screen with 40-pixel bars the content height is 320; six rows of
        // 40 take 240, so menuY = (320 - 240) / 2 + 40 = 80. If the rows do not fit, the menu
        // starts right under the top bar.
        int itemsHeight = selectedHeightPct * menuImages.length;
        if (totalContentHeight > itemsHeight) {
            menuY = (totalContentHeight - itemsHeight) / 2;
            menuY += topBarHeight;
        } else {
            menuY = topBarHeight;
        }
        resetScores();
    }

    /**
     * Puts "***" names and titles and zero scores into all five slots, so view 4 never calls
     * length() on a null name.
     */
    private void resetScores() {
        for (int i = 0; i < 5; i++) {
            playerNames[i] = "***";
            playerTitles[i] = "***";
            playerScores[i] = 0;
        }
    }

    /**
     * Marks this canvas as current, fills the screen grey, draws the view for screenState, then
     * draws the ad banners and the back image on top; later drawing covers earlier drawing, so
     * this order decides what stays visible.
     */
    protected final void paint(Graphics graphics) {
        BikeRaceGuruMidlet.currentCanvas = 1;
        adManager.setVisible(true);
        graphics.setColor(0x808080);
        graphics.fillRect(0, 0, getWidth(), getHeight());

        if (screenState == 1) {
            graphics.drawImage(splashImage, screenWidth / 2, screenHeight / 2,
                    Graphics.HCENTER | Graphics.VCENTER);
            // A translucent full-screen tint is laid over the splash image so the menu rows stand
            // out.
            if (overlayImage != null) {
                graphics.drawImage(overlayImage, screenWidth / 2, screenHeight / 2,
                        Graphics.HCENTER | Graphics.VCENTER);
            }
            int yPosition = menuY;
            for (int i = 0; i < menuImages.length; i++) {
                if (i == selectedItem) {
                    graphics.drawImage(selectedItemImage,
                            screenWidth / 2, yPosition,
                            Graphics.HCENTER | Graphics.TOP);
                    // The arrow starts at the left edge of the highlight bar and moves right by
                    // slideOffset while activateSelected runs.
                    graphics.drawImage(arrowImage,
                            screenWidth / 2 - selectedItemImage.getWidth() / 2 + slideOffset,
                            yPosition, Graphics.LEFT | Graphics.TOP);
                } else {
                    graphics.drawImage(unselectedItemImage,
                            screenWidth / 2, yPosition,
                            Graphics.HCENTER | Graphics.TOP);
                }
                graphics.drawImage(menuImages[i], screenWidth / 2,
                        yPosition, Graphics.HCENTER | Graphics.TOP);
                // Rows advance by the highlight bar height, matching the bands that itemAt tests.
                yPosition += selectedItemImage.getHeight();
            }
        } else if (screenState == 2) {
            // setClip resets clipping to the whole screen, so the banner drawing that follows is
            // not cut off.
            graphics.drawImage(helpImage, 0, adManager.getTopHeight(), 0);
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (screenState == 3) {
            // The share list uses the same row layout and hit bands as the main menu, but without
            // the sliding arrow.
            int yPos = menuY;
            for (int i = 0; i < shareImages.length; i++) {
                if (i == selectedItem) {
                    graphics.drawImage(selectedItemImage,
                            screenWidth / 2, yPos,
                            Graphics.HCENTER | Graphics.TOP);
                } else {
                    graphics.drawImage(unselectedItemImage,
                            screenWidth / 2, yPos,
                            Graphics.HCENTER | Graphics.TOP);
                }
                graphics.drawImage(shareImages[i],
                        screenWidth / 2, yPos,
                        Graphics.HCENTER | Graphics.TOP);
                yPos += selectedItemImage.getHeight();
            }
        } else if (screenState == 4) {
            graphics.setColor(0xDFB88A);
            graphics.fillRect(0, 0, screenWidth, screenHeight);
            int y = topBarHeight + 10;
            graphics.setFont(font);
            graphics.setColor(0xFFFFFF);
            graphics.drawString("Name", 5, y, Graphics.LEFT | Graphics.TOP);
            graphics.drawString("Score", screenWidth - 5, y, Graphics.RIGHT | Graphics.TOP);
            y += font.getHeight() + 10;
            for (int i = 0; i < 5; i++) {
                // Names of 15 characters or more are cut to their first 12 plus "...", so a
                // 20-character name is shown as 15 characters.
                String playerName = (playerNames[i].length() >= 15)
                        ? playerNames[i].substring(0, 12).concat("...")
                        : playerNames[i];
                graphics.drawString(playerName, 5, y, Graphics.LEFT | Graphics.TOP);
                graphics.drawString("" + playerScores[i],
                        screenWidth - 5, y, Graphics.RIGHT | Graphics.TOP);
                y += font.getHeight();
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (screenState == 5) {
            graphics.setColor(0x808080);
            graphics.fillRect(screenWidth / 2 - logoImage.getWidth() / 2,
                    topBarHeight + 10,
                    GameUtils.percent(screenWidth, 66),
                    GameUtils.percent(screenHeight, 50) + privacyPolicyImage.getHeight());
            if (privacyPolicyImage != null) {
                graphics.drawImage(logoImage, screenWidth / 2,
                        topBarHeight + 10, Graphics.HCENTER | Graphics.TOP);
                graphics.setColor(0x000000);
                // The four text lines start two font heights plus the privacy image height above
                // the centre, and each is spaced font height plus 5 below the last.
                int y = screenHeight / 2 - (font.getHeight() << 1)
                        - privacyPolicyImage.getHeight();
                graphics.drawString(AppInfo.appName, screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString(AppInfo.appVersion, screenWidth / 2,
                        font.getHeight() + y + 5, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("Developed By", screenWidth / 2,
                        y + 2 * (font.getHeight() + 5),
                        Graphics.HCENTER | Graphics.TOP);
                graphics.drawString(AppInfo.developer, screenWidth / 2,
                        y + 3 * (font.getHeight() + 5),
                        Graphics.HCENTER | Graphics.TOP);
                if (privacySelected) {
                    // The privacy image sits at twice the top bar height plus 10 plus the logo
                    // height; pointerPressed tests this same band for taps.
                    graphics.drawImage(privacyPolicyImage, screenWidth / 2,
                            (topBarHeight << 1) + 10 + logoImage.getHeight(),
                            Graphics.HCENTER | Graphics.TOP);
                } else {
                    graphics.drawImage(privacyPolicySelImage, screenWidth / 2,
                            (topBarHeight << 1) + 10 + logoImage.getHeight(),
                            Graphics.HCENTER | Graphics.TOP);
                }
            } else {
                graphics.setColor(0x000000);
                int y = screenHeight / 2 - (font.getHeight() << 1);
                graphics.drawString(AppInfo.appName, screenWidth / 2, y, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString(AppInfo.appVersion, screenWidth / 2,
                        font.getHeight() + y + 5, Graphics.HCENTER | Graphics.TOP);
                graphics.drawString("Developed By", screenWidth / 2,
                        y + 2 * (font.getHeight() + 5),
                        Graphics.HCENTER | Graphics.TOP);
                graphics.drawString(AppInfo.developer, screenWidth / 2,
                        y + 3 * (font.getHeight() + 5),
                        Graphics.HCENTER | Graphics.TOP);
                graphics.drawImage(logoImage, screenWidth / 2,
                        topBarHeight + 10, Graphics.HCENTER | Graphics.TOP);
            }
            graphics.setClip(0, 0, screenWidth, screenHeight);
        } else if (screenState == 7) {
            // When AdManager draws nothing, onAdCallback is called at once with the no-ad code,
            // which switches straight to returnState.
            adManager.setFullScreen(true);
            boolean drawn = adManager.drawFullScreen(graphics);
            if (!drawn) {
                onAdCallback(AdManager.noAdCode);
            }
        }

        // Banners are skipped only while the full-screen ad owns the screen, and full-screen mode
        // is turned off again here.
        if (screenState != 7) {
            adManager.setFullScreen(false);
            adManager.drawBanners(graphics, 0, 0);
        }

        // The back image appears only on the inner views, after a touch dismissal of the splash,
        // and not on the device branch that uses the BACK command.
        if (screenState != 1 && screenState != 7
                && splashSkipped && !BikeRaceGuruMidlet.isNokiaAsha501()) {
            graphics.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
        }
    }

    /**
     * Builds a screen-sized ARGB image filled with one colour whose alpha byte is 0x55, about one
     * third opaque; the true flag makes createRGBImage keep that alpha.
     */
    private Image createOverlay() {
        int[] rgbData = new int[screenWidth * screenHeight];
        for (int i = rgbData.length; i-- != 0;) {
            rgbData[i] = 0x550000FF;
        }
        return Image.createRGBImage(rgbData, screenWidth, screenHeight, true);
    }

    /**
     * Handles the four key codes this canvas reacts to, then always passes the key to AdManager
     * and repaints, so ad focus can move even on keys not handled here.
     */
    protected final void keyPressed(int keyCode) {
        switch (keyCode) {
            // This code returns any view to the menu; selectedItem and returnState are left as
            // they are.
            case -7:
                if (screenState != 1) {
                    screenState = 1;
                }
                break;
            // Confirm: on the menu it only sets pendingAction and leaves the action to
            // activateSelected; it does nothing while an ad holds focus, that is when
            // getSelectedAd() is not -1.
            case -5:
                if (screenState == 1 && adManager.getSelectedAd() == -1) {
                    pendingAction = 1;
                } else if (screenState == 5 && privacySelected) {
                    BikeRaceGuruMidlet.midlet.openUrl(GameTexts.privacyUrl);
                }
                // Each share row is handled by index: two rows open sharing links, one opens a
                // contact page, one sends a text message and one shows the rate dialog.
                if (screenState == 3 && adManager.getSelectedAd() == -1) {
                    if (selectedItem == 0) {
                        System.out.println("share fb");
                        BikeRaceGuruMidlet.midlet.openUrl("https://www.facebook.com/sharer/sharer.php?u=http%3A%2F%2Fstore.ovi.com%2Fcontent%2FYOUR_APP_ID%3FclickSource%3Dpublisher+channel&channel&pos=12&t=Title");
                    } else if (selectedItem == 1) {
                        System.out.println("share twitter");
                        BikeRaceGuruMidlet.midlet.openUrl(
                                "http://twitter.com/home?status=Acme+Games+appps+are+excellent+you+can+also+download+from+http://store.ovi.com/publisher/Acme%20Games/");
                    } else if (selectedItem == 2) {
                        BikeRaceGuruMidlet.midlet.openUrl("http://www.acmegames.example/contactus.html");
                    } else if (selectedItem == 3) {
                        String str = "Acme Games appps are excellent you can also download from http://store.ovi.com/publisher/Acme Games/";
                        // The sender's display, destination and message must be filled before
                        // send() is called.
                        shareSender.display = BikeRaceGuruMidlet.display;
                        shareSender.destination = "10021";
                        shareSender.messageBuffer = new StringBuffer();
                        shareSender.messageBuffer.append(str);
                        shareSender.message = shareSender.messageBuffer.toString();
                        shareSender.send();
                    } else if (selectedItem == 4) {
                        showRateDialog(false);
                    }
                }
                break;
            // Moves the highlight down. At the bound of menuImages.length - 1, and on the score
            // and about views, focus goes to AdManager through selectAd instead.
            case -2:
                if (screenState == 1 || screenState == 3) {
                    if (selectedItem < menuImages.length - 1) {
                        ++selectedItem;
                        adManager.selectAd(false, false);
                    } else {
                        adManager.selectAd(false, true);
                    }
                } else if (screenState == 2 || screenState == 3) {
                    helpTextView.scrollDown();
                    adManager.selectAd(false, true);
                } else if (screenState == 4) {
                    adManager.selectAd(false, true);
                } else if (screenState == 5) {
                    // On the about view each press flips focus between the privacy link and the
                    // ads.
                    if (privacySelected) {
                        privacySelected = false;
                        adManager.selectAd(false, true);
                    } else {
                        privacySelected = true;
                        adManager.selectAd(false, false);
                    }
                }
                break;
            // Moves the highlight up; at row 0, focus is passed to AdManager through
            // selectAd(true, false).
            case -1:
                if (screenState == 1 || screenState == 3) {
                    if (selectedItem > 0) {
                        --selectedItem;
                        adManager.selectAd(false, false);
                    } else {
                        adManager.selectAd(true, false);
                    }
                } else if (screenState == 2 || screenState == 3) {
                    helpTextView.scrollUp();
                    adManager.selectAd(true, false);
                } else if (screenState == 4) {
                    adManager.selectAd(true, false);
                } else if (screenState == 5) {
                    if (privacySelected) {
                        privacySelected = false;
                        adManager.selectAd(true, false);
                    } else {
                        privacySelected = true;
                        adManager.selectAd(false, false);
                    }
                }
                break;
        }
        adManager.handleKey(keyCode);
        repaint();
    }

    /**
     * Exit path. Once "Rated" is stored as "Yes", it stops the midlet at once. Otherwise a counter
     * in "RatedTime" decides whether to show the rate dialog or stop. A counter that fails to
     * parse leaves the app running with nothing shown.
     */
    private void showRatingPrompt() {
        String rated = Preferences.load("Rated");
        if (rated.equalsIgnoreCase("Yes")) {
            BikeRaceGuruMidlet.midlet.midpStop();
            return;
        }
        String timeStr = Preferences.load("RatedTime");
        // An empty stored value counts as the first exit: the counter is saved as 1 and the dialog
        // is shown.
        if (timeStr.length() == 0) {
            Preferences.save("RatedTime", "1");
            showRateDialog(true);
            return;
        }
        try {
            int attempts = Integer.parseInt(timeStr);
            // The dialog appears when the stored count is a multiple of 3. Example: exits with
            // stored 1 and 2 just stop and save 2 and 3; the exit that reads 3 saves 4 and shows
            // the dialog.
            if (attempts % 3 == 0) {
                attempts++;
                Preferences.save("RatedTime", "" + attempts);
                showRateDialog(true);
            } else {
                attempts++;
                Preferences.save("RatedTime", "" + attempts);
                BikeRaceGuruMidlet.midlet.midpStop();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * onExit tells the dialog whether it was opened from the exit path (true) or from the share
     * list (false).
     */
    private static void showRateDialog(boolean onExit) {
        RateDialog popup = new RateDialog(BikeRaceGuruMidlet.midlet, AppInfo.appName);
        popup.show(onExit);
    }

    /**
     * On the inner views only the bottom-right back image area reacts, acting like the back key.
     * On the menu and share views a tap picks a row, and the back area check runs after that.
     * AdManager always gets the tap last.
     */
    protected final void pointerPressed(int x, int y) {
        if (screenState != 1 && screenState != 3) {
            if (x > screenWidth - backImage.getWidth()
                    && y > screenHeight - backImage.getHeight()
                    && !BikeRaceGuruMidlet.isNokiaAsha501()) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                repaint();
                return;
            }
        } else {
            int idx = itemAt(x, y);
            if (idx != -1) {
                adManager.selectAd(false, false);
                // The first tap on a row only highlights it; a second tap on the same row confirms
                // it through the select key path.
                if (selectedItem == idx) {
                    keyPressed(-5);
                }
                selectedItem = idx;
            }
            repaint();
            if (screenState == 3
                    && x > screenWidth - backImage.getWidth()
                    && y > screenHeight - backImage.getHeight()
                    && !BikeRaceGuruMidlet.isNokiaAsha501()) {
                System.out.println(" Touch On Back Button ");
                keyPressed(-7);
                repaint();
                return;
            }
        }
        // The hit box matches where paint draws the privacy image on the about view.
        if (screenState == 5 && privacyPolicyImage != null
                && x > screenWidth / 2 - privacyPolicyImage.getWidth() / 2
                && x < screenWidth / 2 + privacyPolicyImage.getWidth() / 2
                && y > (topBarHeight << 1) + logoImage.getHeight() + 10
                && y < (topBarHeight << 1) + logoImage.getHeight() + 10 + privacyPolicyImage.getHeight()) {
            BikeRaceGuruMidlet.midlet.openUrl(GameTexts.privacyUrl);
        }
        adManager.handlePointer(x, y);
    }

    /**
     * Advances the arrow slide by 4 pixels per call and acts only when slideOffset reaches the
     * highlight width; a 192-pixel bar, for example, takes 48 calls. Item 0 starts the race, items
     * 1 to 4 queue their view behind the full-screen ad, and item 5 runs the exit rating prompt.
     */
    public final void activateSelected() {
        slideOffset += 4;
        if (slideOffset >= selectedItemImage.getWidth()) {
            pendingAction = 0;
            slideOffset = 0;
            if (selectedItem == 0) {
                RaceCanvas.instance.state = -1;
                BikeRaceGuruMidlet.midlet.callGameCanvas();
                return;
            }
            if (selectedItem == 1) {
                // Touch help is chosen when the splash was dismissed by touch, and key help
                // otherwise.
                if (splashSkipped) {
                    helpTextView.setText(GameTexts.touchHelp);
                } else {
                    helpTextView.setText(GameTexts.keyHelp);
                }
                returnState = 2;
                screenState = 7;
            } else if (selectedItem == 2) {
                returnState = 3;
                screenState = 7;
            } else if (selectedItem == 3) {
                privacySelected = false;
                returnState = 5;
                screenState = 7;
            } else if (selectedItem == 4) {
                // The score load starts before the ad view, and its results are shown once
                // onAdCallback moves to view 4.
                scoreLoader = new ScoreLoader(BikeRaceGuruMidlet.midlet.mainCanvas);
                scoreLoader.load();
                returnState = 4;
                screenState = 7;
            } else if (selectedItem == 5) {
                showRatingPrompt();
            }
        }
    }

    /**
     * Walks the rows from menuY and returns the index whose band holds the point, using strict
     * bounds, so a tap exactly on an edge misses. It returns -1 when no row matches or when
     * anything throws.
     */
    private int itemAt(int x, int y) {
        int count = (screenState == 1) ? menuImages.length : shareImages.length;
        try {
            int itemY = menuY;
            // A byte counter is enough here, since there are at most six rows.
            for (byte i = 0; i < count; i++) {
                if (x > screenWidth / 2 - selectedWidth
                        && x < screenWidth / 2 + selectedWidth
                        && y > itemY && y < itemY + selectedItemImage.getHeight()) {
                    return i;
                }
                itemY += selectedItemImage.getHeight();
            }
            return -1;
        } catch (Exception ex) {
            return -1;
        }
    }

    /**
     * Ad completion hook: while the game canvas is current the code is forwarded there; otherwise
     * the queued view replaces the ad and returnState goes back to -1.
     */
    public final void onAdCallback(int adCode) {
        System.out.println("Call advertisementsCallBack MainCanvas");
        if (BikeRaceGuruMidlet.currentCanvas == 2) {
            BikeRaceGuruMidlet.midlet.gameCanvas.onAdCallback(adCode);
        } else {
            screenState = returnState;
            returnState = -1;
            repaint();
        }
    }

    public final void refresh() {
        repaint();
    }

    /**
     * Acts only on this canvas's BACK command while the menu canvas is current: from the menu it
     * runs the exit rating prompt, and from any other view it behaves like the back key.
     */
    public final void commandAction(Command command, Displayable displayable) {
        if (command == backCommand && BikeRaceGuruMidlet.currentCanvas == 1) {
            if (screenState == 1) {
                showRatingPrompt();
            } else {
                keyPressed(-7);
            }
        }
    }
}
