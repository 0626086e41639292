/*
 * Asks the phone to open an SMS to destination with message as its body, then shows an alert with
 * the outcome. display, destination and message must be set before send is called.
 */
package com.dortavex.BikeRaceGuru;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;

/*
* Hands a text message to the phone's messaging and shows how it went.
*/
public final class SmsSender {

    private BikeRaceGuruMidlet midlet;
    public Display display;
    public String destination;
    public StringBuffer messageBuffer;
    public String message;

    public SmsSender(BikeRaceGuruMidlet midlet) {
        this.midlet = midlet;
    }

    public void send() {
        String outcome;
        try {
            // Any exception from the request, including the platform refusing it, is reported as
            // not sent.
            midlet.platformRequest("sms:" + destination + "?body=" + message);
            outcome = "Message handed to the phone for " + destination + ".";
        } catch (Exception ex) {
            outcome = "Message not sent.";
        }
        // After the alert is dismissed, the display returns to the screen that was current.
        display.setCurrent(new Alert("Share by SMS", outcome, null, AlertType.INFO),
                display.getCurrent());
    }
}
