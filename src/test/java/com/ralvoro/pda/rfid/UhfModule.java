/*
 * Parses each frame the reader sends on MCU channel 0 into a control word and data, logs it,
 * updates the stored answers, and returns a reply frame followed by any queued uploads. Tests read
 * commands to see what was sent, and fill answers, uploads, silent and rejectBlock to shape the
 * replies. frame() builds replies with the CRC from BaseFrame, and bytes() turns hex text into
 * data.
 */
package com.ralvoro.pda.rfid;

import com.ralvoro.pda.rfid.cl06x.protocol.BaseFrame;
import com.ralvoro.port.x3a.lib.Wire;
import com.ralvoro.util.Helper.Helper_String;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Test helper: the UHF module on MCU channel 0, answering frames as shared/protocol.md says. Each
 * command is answered with the data kept for its control word (result 0 by default); a set
 * command keeps its data as the answer of the matching get command.
 */
class UhfModule {
    // set command -> get command whose answer is the set data
    private static final int[][] PAIRS = {{0x0102, 0x0103}, {0x0107, 0x0108}, {0x0110, 0x0111},
            {0x0113, 0x0106}, {0x0115, 0x0116}, {0x0201, 0x0202}, {0x0203, 0x0204},
            {0x0205, 0x0206}, {0x0209, 0x020A}};

    /**
     * Reply data per control word; set commands and tests overwrite entries, and a control with no
     * entry is answered with the single byte 0.
     */
    final Map<Integer, byte[]> answers = new HashMap<>();
    final Map<Integer, List<byte[]>> uploads = new HashMap<>();   // command -> uploads after it
    final List<String> commands = new ArrayList<>();              // "CCCC:data hex", in order
    final Set<Integer> silent = new HashSet<>();                  // commands left unanswered
    final Wire wire = Wire.of("mcu:0");
    int rejectBlock = -2;   // the upgrade block to refuse

    UhfModule() {
        wire.takeSent();
        wire.clearInput();
        wire.answerWith(this::answer);
    }

    private byte[] answer(byte[] frame) {
        // The layout read here is header byte, 2-byte control word, 2-byte length, data, 2-byte
        // CRC; the data is taken as everything between offset 5 and the CRC, without using the
        // length field.
        int control = (frame[1] & 0xff) << 8 | (frame[2] & 0xff);
        byte[] data = java.util.Arrays.copyOfRange(frame, 5, frame.length - 2);
        // Logged as four hex digits, a colon and the data hex, so control 0x0201 with data 01 1E
        // 02 1E gives "0201:011E021E".
        commands.add(String.format("%04X:%s", control, Helper_String.Bytes2String(data)));
        // A set command stores its data as the paired get's answer, so data sent with 0x0209 is
        // what 0x020A answers later.
        for (int[] pair : PAIRS)
            if (pair[0] == control)
                answers.put(pair[1], data);
        if (control == 0x020B)   // SetBaseBand's PIDs come back as plain fields
            answers.put(0x020C, new byte[]{data[1], data[3], data[5], data[7]});
        if (control == 0x0401) {
            // Bytes 2 and 3 form the block index; the answer echoes the first four data bytes plus
            // a result that is 1 only for rejectBlock, and the default -2 never equals a 16-bit
            // index.
            int index = (data[2] & 0xff) << 8 | (data[3] & 0xff);
            answers.put(control, new byte[]{data[0], data[1], data[2], data[3], (byte) (index == rejectBlock ? 1 : 0)});
        }
        // Logging and storing happen before this check, so a silent command still appears in
        // commands.
        if (silent.contains(control))
            return null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Uploads are appended after the reply in the same bytes, so the reader sees them as
        // frames arriving right after the answer.
        byte[] reply = frame(control, answers.getOrDefault(control, new byte[]{0}));
        out.write(reply, 0, reply.length);
        for (byte[] upload : uploads.getOrDefault(control, new ArrayList<>()))
            out.write(upload, 0, upload.length);
        return out.toByteArray();
    }

    /**
     * Header 0xAA, then control and length big-endian, the data, and the CRC stored big-endian;
     * with 3 data bytes the frame is 10 bytes and the CRC covers the 7 bytes from offset 1.
     */
    static byte[] frame(int control, byte[] data) {
        byte[] f = new byte[data.length + 7];
        f[0] = (byte) 0xAA;
        f[1] = (byte) (control >> 8);
        f[2] = (byte) control;
        f[3] = (byte) (data.length >> 8);
        f[4] = (byte) data.length;
        System.arraycopy(data, 0, f, 5, data.length);
        int crc = BaseFrame.CRC16(f, 1, f.length - 3);
        f[f.length - 2] = (byte) (crc >> 8);
        f[f.length - 1] = (byte) crc;
        return f;
    }

    static byte[] bytes(String hex) {
        // Each pair of hex digits becomes one byte, so "011E" gives {0x01, 0x1E}; an odd trailing
        // digit is dropped because length / 2 rounds down.
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return b;
    }
}
