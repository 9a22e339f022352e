package com.ralvoro.port.x3a.lib;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Device stand-in (not on the device): a tty of the terminal, played by the Wire of its path. The
 * last setOption of each path is kept. Once closed, its input stream throws, as a closed tty's does.
 */
public class Serial {
    // device side: path -> {bps, parity, databits, stopbits}
    public static final Map<String, int[]> options = new HashMap<>();

    private final String path;
    private final Wire wire;
    private boolean closed = false;

    public Serial(File device) {
        path = device.getPath();
        wire = Wire.of(path);
    }

    public void setOption(int bps, int parity, int databits, int stopbits) {
        options.put(path, new int[]{bps, parity, databits, stopbits});
    }

    public OutputStream getOutputStream() {
        return new OutputStream() {
            public void write(int b) {
                wire.write(new byte[]{(byte) b}, 0, 1);
            }

            public void write(byte[] b, int off, int len) {
                wire.write(b, off, len);
            }
        };
    }

    public InputStream getInputStream() {
        return new InputStream() {
            public int available() throws IOException {
                if (closed)
                    throw new IOException("Stream Closed");
                return wire.available();
            }

            public int read() {
                byte[] b = new byte[1];
                return wire.read(b, 0, 1) == 1 ? b[0] & 0xff : -1;
            }

            public int read(byte[] b, int off, int len) throws IOException {
                if (closed)
                    throw new IOException("Stream Closed");
                return wire.read(b, off, len);
            }
        };
    }

    public void flushInput() {
        wire.clearInput();
    }

    public void close() {
        closed = true;
        options.remove(path);
    }
}
