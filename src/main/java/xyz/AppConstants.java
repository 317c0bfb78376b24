package xyz;

public class AppConstants {

    public static String shareText = "Learn to draw tattoos step by step with How to Draw Tattoos: "
            + "https://play.google.com/store/apps/details?id=how.draw.htas.flower";

    /** One cover a tattoo: the last step of assets folder "tattoo" + index. */
    public static String[] tattooImages = {
            "file:///android_asset/tattoo0/rose_3.png",
            "file:///android_asset/tattoo1/lotus_4.png",
            "file:///android_asset/tattoo2/lily_3.png"
    };

    /** The tattoo tapped in the list, an index into tattooImages. */
    public static int selectedIndex = 0;
}
