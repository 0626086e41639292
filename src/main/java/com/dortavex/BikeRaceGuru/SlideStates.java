package com.dortavex.BikeRaceGuru;

/*
* The ways the slide menu can move.
*/
public final class SlideStates {

    public static final int SLIDE_IN = 0;
    public static final int SLIDE_OUT = 1;
}
