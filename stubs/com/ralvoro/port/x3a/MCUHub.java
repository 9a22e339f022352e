package com.ralvoro.port.x3a;

import com.ralvoro.port.x3a.lib.Wire;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Device stand-in (not on the device): the terminal's MCU, which the device's own library drives.
 * It keeps the state the hardware would have, so a caller can see what the project switched and
 * wrote: serial channels (as Wire "mcu:&lt;id&gt;"), PWM, GPIO direction, value and function, the PSAM
 * card, and the firmware version, all settable from the device side.
 */
public class MCUHub {
    private static final MCUHub instance = new MCUHub();

    public static MCUHub getInstance() {
        return instance;
    }

    // device side
    public final Map<Integer, int[]> pwm = new HashMap<>();           // channel -> {frequency, duty}
    public final Map<Integer, int[]> serialSettings = new HashMap<>(); // id -> {bps, databits, stopbits, parity}
    public int gpioDir = 0;      // pins set as outputs
    public int gpioValue = 0;    // pins driven high
    public int gpioFunc = 0;     // pins used as GPIO
    public int firmware = 0;
    public byte[] psamAtr = null;       // null: no card
    public byte[] psamAnswer = null;    // the card's answer to the next APDU
    public byte[] psamApdu = null;      // the last APDU the project sent
    public boolean psamOpen = false;
    public final Set<Integer> busy = new HashSet<>();   // serial channels held elsewhere: they fail to open

    protected MCUHub() {
    }

    public boolean open_pwm(int channel, int frequency, int duty) {
        pwm.put(channel, new int[]{frequency, duty});
        return true;
    }

    public void close_pwm(int channel) {
        pwm.remove(channel);
    }

    public boolean open_serial(int id, int bps, int databits, int stopbits, int parity) {
        if (busy.contains(id))
            return false;
        serialSettings.put(id, new int[]{bps, databits, stopbits, parity});
        return true;
    }

    public void close_serial(int id) {
        serialSettings.remove(id);
    }

    public int write_serial(int id, byte[] buf, int offset, int length) {
        if (!serialSettings.containsKey(id))
            return -1;
        Wire.of("mcu:" + id).write(buf, offset, length);
        return length;
    }

    public int read_serial(int id, byte[] buf, int offset, int length) {
        if (!serialSettings.containsKey(id))
            return -1;
        return Wire.of("mcu:" + id).read(buf, offset, length);
    }

    public void clear_serial_input(int id) {
        Wire.of("mcu:" + id).clearInput();
    }

    public void clear_serial_output(int id) {
    }

    public byte[] open_psam(int baud) {
        psamOpen = psamAtr != null;
        return psamAtr;
    }

    public void close_psam() {
        psamOpen = false;
    }

    public byte[] xfer_psam(byte[] buf, int offset, int length) {
        if (!psamOpen)
            return null;
        psamApdu = java.util.Arrays.copyOfRange(buf, offset, offset + length);
        return psamAnswer;
    }

    public void set_gpio_dir(int inputs, int outputs) {
        gpioDir = (gpioDir & ~inputs) | outputs;
    }

    public boolean set_gpio_value(int high, int low) {
        gpioValue = (gpioValue | high) & ~low;
        return true;
    }

    public void set_gpio_func(int other, int gpio) {
        gpioFunc = (gpioFunc & ~other) | gpio;
    }

    public int version() {
        return firmware;
    }
}
