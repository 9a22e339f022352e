package com.ralvoro.port.x3a.lib;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Device stand-in (not on the device): one serial line of the terminal seen from the hardware's
 * side. The project's writes can be taken, and what the hardware sends back can be queued for the
 * project's reads. A device function, when set, answers each write as the hardware would.
 * MCUHub's channels are named "mcu:0", "mcu:1", ...; tty lines by their path.
 */
public class Wire {
    private static final Map<String, Wire> wires = new HashMap<>();

    public static synchronized Wire of(String name) {
        return wires.computeIfAbsent(name, n -> new Wire());
    }

    private final ByteArrayOutputStream sent = new ByteArrayOutputStream();
    private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
    private Function<byte[], byte[]> device = null;

    // device side: the bytes the hardware sends to the project
    public synchronized void deviceSends(byte[] data) {
        incoming.write(data, 0, data.length);
    }

    // device side: everything the project wrote since the last call
    public synchronized byte[] takeSent() {
        byte[] data = sent.toByteArray();
        sent.reset();
        return data;
    }

    // device side: answers each write with what the function returns (null for nothing)
    public synchronized void answerWith(Function<byte[], byte[]> device) {
        this.device = device;
    }

    public synchronized void write(byte[] buf, int offset, int length) {
        sent.write(buf, offset, length);
        if (device != null) {
            byte[] answer = device.apply(java.util.Arrays.copyOfRange(buf, offset, offset + length));
            if (answer != null)
                deviceSends(answer);
        }
    }

    public synchronized int available() {
        return incoming.size();
    }

    public synchronized int read(byte[] buf, int offset, int length) {
        byte[] data = incoming.toByteArray();
        int n = Math.min(length, data.length);
        System.arraycopy(data, 0, buf, offset, n);
        incoming.reset();
        incoming.write(data, n, data.length - n);
        return n;
    }

    public synchronized void clearInput() {
        incoming.reset();
    }
}
