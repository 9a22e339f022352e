package com.ralvoro.port.x3a.lib;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Device stand-in (not on the device): the terminal's I/O switches by code. Code 105 reads the key
 * pad: the next key pressed, 0 when none. Switching the 1D scan engine's trigger (102) on makes
 * the engine send the barcode in view over its tty, /dev/ttyMT3.
 */
public class Switch {
    // device side
    public static final Set<Integer> on = new TreeSet<>();
    public static final List<String> log = new ArrayList<>();   // "code on" / "code off", in order
    public static final ArrayDeque<Integer> keys = new ArrayDeque<>();
    public static byte[] barcodeInView = null;

    public static int connect(int code, boolean enable) {
        if (code == 105) {
            Integer key = keys.poll();
            return key == null ? 0 : key;
        }
        log.add(code + (enable ? " on" : " off"));
        if (enable)
            on.add(code);
        else
            on.remove(code);
        if (code == 102 && enable && barcodeInView != null)
            Wire.of("/dev/ttyMT3").deviceSends(barcodeInView);
        return 0;
    }
}
