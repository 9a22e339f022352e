/*
 * Formats bytes as uppercase two-digit hex with no separators; both entry points end in the
 * offset-and-length form.
 */
package com.ralvoro.util.Helper;

//字节数组转十六进制文本，如{0x0A,0xFF}为"0AFF"
public class Helper_String {
    public static String PrintHexString(byte[] b) {
        return Bytes2String(b);
    }

    public static String Bytes2String(byte[] b) {
        // A null array gives an empty string instead of throwing.
        if (b == null)
            return "";
        return Bytes2String(b, 0, b.length);
    }

    //从offset起length个字节，length不大于0时为""
    public static String Bytes2String(byte[] b, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        // An offset plus length past b.length throws ArrayIndexOutOfBoundsException; the 0xff mask
        // makes byte 0xFF print as FF rather than FFFFFFFF.
        for (int i = offset; i < offset + length; i++)
            sb.append(String.format("%02X", b[i] & 0xff));
        return sb.toString();
    }
}
