package com.dortavex.BikeRaceGuru;

/*
* The help text of the menu: its size, its text and how far it is scrolled.
*/
final class HelpTextView {

    int width;
    int height;
    String text = "";
    int scrollLine;

    void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setText(String text) {
        this.text = text;
        scrollLine = 0;
    }

    void scrollUp() {
        // scrollLine never goes below 0; scrollDown sets no upper limit here.
        if (scrollLine > 0) {
            scrollLine--;
        }
    }

    void scrollDown() {
        scrollLine++;
    }
}
