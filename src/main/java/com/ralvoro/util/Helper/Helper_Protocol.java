/*
 * Decodes big-endian unsigned 16-bit values; masking each byte stops sign extension, so bytes
 * 0xFF, 0xFF give 65535, not -1.
 */
package com.ralvoro.util.Helper;

public class Helper_Protocol {
    //index处的大端U16
    public static int U16BytesToInt(byte[] b, int index) {
        return ((b[index] & 0xff) << 8) | (b[index + 1] & 0xff);
    }
}
