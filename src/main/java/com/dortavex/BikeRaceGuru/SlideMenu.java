package com.dortavex.BikeRaceGuru;

/*
* The race's slide menu: its banner and which way it slides.
*/
public final class SlideMenu {

    private int bannerWidth;
    private int bannerX;
    private int slide = SlideStates.SLIDE_OUT;

    public final void setBanner(int width, int x) {
        bannerWidth = width;
        bannerX = x;
    }

    public final void setSlide(int state) {
        slide = state;
    }
}
