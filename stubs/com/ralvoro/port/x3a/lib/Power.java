package com.ralvoro.port.x3a.lib;

import java.util.Set;
import java.util.TreeSet;

/**
 * Device stand-in (not on the device): the terminal's power switches, by device code, and the
 * backup battery.
 */
public class Power {
    // device side
    public static final Set<Integer> on = new TreeSet<>();
    public static int backupCharge = 0;

    public static int enable(int device, boolean enable) {
        if (enable)
            on.add(device);
        else
            on.remove(device);
        return 0;
    }

    // 1 is the backup battery: its charge in percent
    public static int getPower(int battery) {
        return battery == 1 ? backupCharge : -1;
    }
}
