package com.dortavex.BikeRaceGuru;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/*
* The game as a player starts it: the MIDlet in MicroEmulator's Headless launcher at 240x400.
*/
public final class Phone {

    /* what MicroEmulator said, among it each URL the game handed to the phone */
    public static final Vector messages = new Vector();

    /**
     * This is the device of the running game; start() relaunches only for another device.
     */
    private static String device;

    public static boolean running() {
        // The static stays set after the game stops, so the emulator's current MIDlet decides.
        return BikeRaceGuruMidlet.midlet != null && MIDletBridge.getCurrentMIDlet() == BikeRaceGuruMidlet.midlet;
    }

    /* waits for the game to end */
    public static boolean ended() {
        // Waits up to 2 seconds.
        for (int i = 0; i < 100 && running(); i++) {
            sleep(20);
        }
        return !running();
    }

    /* starts the game on that device unless it runs there, and waits for the splash */
    public static BikeRaceGuruMidlet start(String device) {
        if (running() && !device.equals(Phone.device)) {
            BikeRaceGuruMidlet.midlet.midpStop();
        }
        if (!running()) {
            // The listener is added on the first launch only, so no message is recorded twice.
            if (Phone.device == null) {
                Message.addListener(new MessageListener() {
                    public void showMessage(int level, String title, String text, Throwable thrown) {
                        messages.addElement(text);
                    }
                });
            }
            Phone.device = device;
            // The system class loader makes the game's classes the tests' own, so the statics the
            // tests read belong to the running game.
            Headless.main(new String[] {"--appclassloader", "system", "--device", device,
                    "com.dortavex.BikeRaceGuru.BikeRaceGuruMidlet"});
            waitFor(SplashCanvas.class);
        }
        return BikeRaceGuruMidlet.midlet;
    }

    public static MainCanvas menu() {
        return menu("bikerace/device.xml");
    }

    /* the main menu, its items shown: from the splash by a key, else by the menu's back key */
    public static MainCanvas menu(String device) {
        start(device);
        final Graphics g = screen();
        // Fire is pressed and a paint is run on the event thread until the splash gives way.
        while (current() instanceof SplashCanvas) {
            final SplashCanvas splash = (SplashCanvas) current();
            run(new Runnable() {
                public void run() {
                    splash.keyPressed(-5);
                    splash.paint(g);
                }
            });
            sleep(50);
        }
        // The game is kept between tests; -7 brings the item list back from a screen an earlier
        // test left open.
        BikeRaceGuruMidlet.midlet.callMainCanvas();
        final MainCanvas menu = (MainCanvas) waitFor(MainCanvas.class);
        keys(menu, new int[] {-7});
        return menu;
    }

    public static void keys(final MainCanvas menu, final int[] keys) {
        run(new Runnable() {
            public void run() {
                for (int i = 0; i < keys.length; i++) {
                    menu.keyPressed(keys[i]);
                }
            }
        });
    }

    /* moves to the item, fires, and waits for the slide and the action */
    public static void open(MainCanvas menu, int item) {
        // Six presses of -1 reach item 0 from any of six items, since the list stops at its ends.
        keys(menu, new int[] {-1, -1, -1, -1, -1, -1});
        for (int i = 0; i < item; i++) {
            keys(menu, new int[] {-2});
        }
        keys(menu, new int[] {-5});
        // Waits up to 2 seconds for both conditions to clear.
        for (int i = 0; i < 100 && (menu.pendingAction == 1 || menu.screenState == 7); i++) {
            sleep(20);
        }
    }

    public static void touch(final MainCanvas menu, final int x, final int y) {
        run(new Runnable() {
            public void run() {
                menu.pointerPressed(x, y);
            }
        });
    }

    /* waits for MicroEmulator to say something that holds the text */
    public static boolean said(String text) {
        // Every message since the first launch counts, so text said by an earlier test also
        // matches.
        for (int i = 0; i < 100; i++) {
            for (int k = 0; k < messages.size(); k++) {
                if (((String) messages.elementAt(k)).indexOf(text) != -1) {
                    return true;
                }
            }
            sleep(20);
        }
        return false;
    }

    public static Displayable current() {
        return BikeRaceGuruMidlet.display.getCurrent();
    }

    /* waits for the phone to show a screen of that class */
    public static Displayable waitFor(Class screen) {
        // Waits up to 5 seconds and returns the screen shown even if it is of another class, so
        // callers check it.
        for (int i = 0; i < 250 && !screen.isInstance(current()); i++) {
            sleep(20);
        }
        return current();
    }

    /* runs on the phone's event thread, between its paints and key events */
    public static void run(final Runnable runnable) {
        final Throwable[] thrown = new Throwable[1];
        final boolean[] done = new boolean[1];
        BikeRaceGuruMidlet.display.callSerially(new Runnable() {
            public void run() {
                try {
                    runnable.run();
                } catch (Throwable ex) {
                    thrown[0] = ex;
                }
                done[0] = true;
            }
        });
        // Waits up to 10 seconds; a throw or a timeout fails the test with the cause.
        for (int i = 0; i < 1000 && !done[0]; i++) {
            sleep(10);
        }
        if (thrown[0] != null || !done[0]) {
            throw new AssertionError(thrown[0]);
        }
    }

    /* presses the command of that label on the screen shown */
    public static void command(String label) throws Exception {
        Displayable screen = current();
        // Displayable does not make its commands and listener public, so they are reached by
        // reflection; the listener then runs on the test thread.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            if (command.getLabel().equals(label)) {
                ((CommandListener) listener.invoke(screen)).commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label + " on " + screen);
    }

    public static Object field(Object owner, String name) throws Exception {
        // Only fields declared in the object's own class are found.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    public static Graphics screen() {
        return Image.createImage(240, 400).getGraphics();
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ex) {
            throw new RuntimeException(ex);
        }
    }
}
