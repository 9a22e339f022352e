package com.ralvoro.port.x3a.lib;

/**
 * Device stand-in (not on the device): the terminal's LED; the last colour shown is kept.
 */
public class LED {
    // device side: {red, green, blue}
    public static int[] shown = null;

    public static void led(int red, int green, int blue) {
        shown = new int[]{red, green, blue};
    }
}
