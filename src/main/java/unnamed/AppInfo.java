package unnamed;

/*
* What the About screen tells of the game.
*/
public final class AppInfo {

    public static final String appName = "Bike Race Guru";
    public static final String appVersion = "Version 1.0.0";
    public static final String developer = "Acme Games";
}
