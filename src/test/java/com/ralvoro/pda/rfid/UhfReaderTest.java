/*
 * Runs the UHF reader API against UhfModule over MCU channel 0. Each test starts with a G6 serial
 * number, a new module and an OpenConnect whose listener collects tags, and ends with
 * CloseConnect. Assertions compare the returned strings and the module's logged commands, so they
 * pin both the API's text formats and the exact bytes sent. Tags may reach the listener from
 * another thread, so the list is synchronized and awaitTags polls it.
 */
package com.ralvoro.pda.rfid;

import static org.junit.Assert.*;

import com.ralvoro.pda.rfid.cl06x.protocol.Frame_0010_02;
import com.ralvoro.pda.rfid.uhf.UHF;
import com.ralvoro.pda.rfid.uhf.UHFConifg;
import com.ralvoro.pda.rfid.uhf.UHFReader;
import com.ralvoro.port.Device;
import com.ralvoro.port.x3a.MCUHub;
import com.ralvoro.port.x3a.lib.Power;
import com.ralvoro.util.Helper.Helper_String;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UhfReaderTest {
    private UhfModule module;
    private final List<EPCModel> tags = new ArrayList<>();
    private final UHFConifg config = UHFReader._Config;
    private final UHF reader = UHFReader.getUHFInstance();

    @Before
    public void connect() {
        ShadowSystemProperties.override("ro.serialno", "G6001173" + "00000001");
        module = new UhfModule();
        assertEquals(0, config.OpenConnect(false, tag -> {
            synchronized (tags) {
                tags.add(tag);
            }
        }));
    }

    @After
    public void disconnect() {
        config.CloseConnect();
    }

    private List<EPCModel> awaitTags(int count) throws InterruptedException {
        // Polls every 20 ms up to 100 times, about 2 s, and returns the list even if fewer tags
        // came, so the caller's get fails instead of hanging.
        for (int i = 0; i < 100 && tags.size() < count; i++)
            Thread.sleep(20);
        return tags;
    }

    /**
     * The newest entry in the module's log, in "CCCC:data" form.
     */
    private String lastCommand() {
        return module.commands.get(module.commands.size() - 1);
    }

    @Test
    public void connectPowersTheModuleAndCloseCutsIt() {
        assertTrue(Power.on.contains(Device.UHF));
        // Connect opens channel 0 as {115200, 8, 0, 0}, and close leaves that entry null.
        assertArrayEquals(new int[]{115200, 8, 0, 0}, MCUHub.getInstance().serialSettings.get(0));
        config.CloseConnect();
        assertFalse(Power.on.contains(Device.UHF));
        assertNull(MCUHub.getInstance().serialSettings.get(0));

        // Passing true also powers BackupPower, and close cuts it; a null listener is accepted.
        assertEquals(0, config.OpenConnect(true, null));
        assertTrue(Power.on.contains(Device.BackupPower));
        config.CloseConnect();
        assertFalse(Power.on.contains(Device.BackupPower));

        MCUHub.getInstance().busy.add(0);   // the module's port fails to open
        assertEquals(1, config.OpenConnect(false, null));
        MCUHub.getInstance().busy.clear();
    }

    @Test
    public void settingsThroughConfig() {
        // Both antennas are sent as 0x1E = 30, so the requested 33 is capped at 30.
        assertEquals(0, config.SetANTPowerParam(2, 33));
        assertEquals("0201:011E021E", lastCommand());
        assertEquals(30, config.GetANTPowerParam());
        assertEquals("0", reader.SetPower("1,5&2,33"));   // each antenna is capped
        // Antenna 1's 5 goes out unchanged as 0x05, and antenna 2's 33 again becomes 0x1E.
        assertEquals("0201:0105021E", lastCommand());

        assertEquals(0, config.SetEPCBaseBandParam(1, 4, 0, 2));
        // The get is answered from the PIDs that UhfModule picked from the odd bytes of the 0x020B
        // data, giving "1|4|0|2".
        assertEquals("1|4|0|2", config.GetEPCBaseBandParam());
        assertEquals(0, config.SetFrequency(3));
        assertEquals(3, config.GetFrequency());
        assertEquals(0, config.SetTagUpdateParam(5, 60));
        // 5 goes out as the two bytes 0005 and 60 as the byte 3C, and the paired get returns
        // "1,5&2,60".
        assertEquals("0209:010005023C", lastCommand());
        assertEquals("1,5&2,60", config.GetTagUpdateParam());
        assertEquals(0, config.SetReaderAutoSleepParam(true, 10));
        assertEquals("020D:0101000A", lastCommand());
        // 0x020D has no pairing in UhfModule, so the test stores the 0x020E answer itself.
        module.answers.put(0x020E, UhfModule.bytes("01000A"));
        assertEquals("1|10", config.GetReaderAutoSleepParam());

        module.answers.put(0x0200, UhfModule.bytes("0A21020002010200020001"));
        // 0A, 21 and 02 give 10, 33 and 2; each 0002 length is then followed by two bytes returned
        // as hex text, 0102 and 0001.
        assertEquals("10|33|2|0102|0001", config.GetReaderProperty());
        module.answers.put(0x0101, UhfModule.bytes("010203"));
        // The answer bytes 01 02 03 are joined with dots.
        assertEquals("1.2.3", config.GetReaderBaseBandSoftVersion());
        assertEquals(0, config.SetReaderRestoreFactory());
        assertEquals("0114:5AA5A55A", lastCommand());
    }

    @Test
    public void testPairForcesPowerThenRestoresIt() {
        reader.SetPower("1,27&2,27");
        module.answers.put(0x0505, UhfModule.bytes("012C"));
        // The test pair sends 0500 with data 0107 and drops both antennas to 24 (01180218); 0x012C
        // is reported as "300", power reads 27 again afterwards, and the 02FF that Stop also sends
        // appears in the log.
        assertEquals(0, config.Set_0101_00((byte) 1, (byte) 7));
        assertEquals("0500:0107", lastCommand());
        assertTrue(module.commands.contains("0201:01180218"));
        assertEquals("300", config.Get_0101_05());
        assertEquals(27, config.GetANTPowerParam());
        assertTrue(module.commands.contains("02FF:"));
    }

    @Test
    public void portSettingsGetWhatWasSet() {
        // Each row runs its set before its get, so every set must return "0" and every get must
        // return the set text, served from the data stored for the paired get.
        String[][] setGet = {
                {reader.SetReaderWorkFrequency("0|1,0A0B"), reader.GetReaderWorkFrequency(), "0|1,0A0B"},
                {reader.SetReaderSerialPortParam("2"), reader.GetReaderSerialPortParam(), "2"},
                {reader.SetReaderRS485PortParam("1|2"), reader.GetReaderRS485PortParam(), "1|2"},
                {reader.SetReaderMacParam("A1B2C3D4E5F6"), reader.GetReaderMacParam(), "A1B2C3D4E5F6"},
                {reader.SetReaderUTC("4000000000|500"), reader.GetReaderUTC(), "4000000000|500"},
                {reader.SetReaderServerOrClient("1|1,8080&2,C0A80001&3,9090"),
                        reader.GetReaderServerOrClient(), "1|1,8080&2,C0A80001&3,9090"}};
        for (String[] row : setGet) {
            assertEquals("0", row[0]);
            assertEquals(row[2], row[1]);
        }
        // 4000000000 and 500 go out as the 4-byte big-endian values EE6B2800 and 000001F4;
        // 4000000000 is above the int range, so it must be handled unsigned.
        assertTrue(module.commands.contains("0110:EE6B2800000001F4"));
        // The string goes out as flag 01 and then tagged fields: 01 1F90 (8080), 02 C0A80001, 03
        // 2382 (9090).
        assertTrue(module.commands.contains("0107:01011F9002C0A80001032382"));
    }

    @Test
    public void inventory6CDeliversTagsToTheListener() throws Exception {
        // EPC 3000 1111, PC 3000, antenna 1, RSSI 60, result 0, TID E200, user data 0102
        module.uploads.put(0x0210, List.of(UhfModule.frame(0x1200,
                UhfModule.bytes("00043000111130000101" + "3C" + "0200" + "030002E200" + "0400020102")),
                UhfModule.frame(0x1201, new byte[]{0})));
        // Both uploads follow the 0210 reply; Read_EPC returns "0", and the tag from the 0x1200
        // upload reaches the listener, which awaitTags waits for.
        assertEquals("0", reader.Read_EPC("1|1|2,0002"));
        assertEquals("0210:0101020002", lastCommand());
        EPCModel tag = awaitTags(1).get(0);
        assertEquals("30001111", tag._EPC);
        assertEquals("3000", tag._PC);
        assertEquals(1, tag._ANT_NUM);
        assertEquals(60, tag._RSSI);
        assertEquals("E200", tag._TID);
        assertEquals("0102", tag._UserData);
        // Tags from 0x1200 uploads are typed "6C", and those from 0x1202 uploads are typed "6B"
        // below.
        assertEquals("6C", tag._TagType);
        config.Stop();
        assertEquals("02FF:", lastCommand());
    }

    @Test
    public void writeLockAndKill6CGiveTheModulesResult() {
        assertEquals("0", reader.WriteEPC("1|1|2|1234|2,00000000"));
        assertEquals("0211:0101000200021234" + "0200000000", lastCommand());
        // LockEPC returns the module's result byte as text, so storing 5 gives "5".
        module.answers.put(0x0212, new byte[]{5});
        assertEquals("5", reader.LockEPC("1|2|1"));
        assertEquals("0", reader.DestroyEPC("1|12345678"));
        assertEquals("0213:0112345678", lastCommand());
    }

    @Test
    public void tags6B() throws Exception {
        module.uploads.put(0x0240, List.of(UhfModule.frame(0x1202,
                UhfModule.bytes("E004010203040506" + "02" + "0150"))));
        // Get6B returns "" while the tag arrives through the listener; the upload's 02 becomes
        // antenna 2 and 0x50 becomes RSSI 80.
        assertEquals("", reader.Get6B("3|0|0"));
        EPCModel tag = awaitTags(1).get(0);
        assertEquals("6B", tag._TagType);
        assertEquals("E004010203040506", tag._TID);
        assertEquals(2, tag._ANT_NUM);
        assertEquals(80, tag._RSSI);

        assertEquals("0", reader.Write6B("1|E004010203040506|8|AABB"));
        assertEquals("0241:01E00401020304050608" + "0002AABB", lastCommand());
        assertEquals("0", reader.Lock6B("1|E004010203040506|8"));
        module.answers.put(0x0243, new byte[]{0, 1});
        // The answer bytes 0 and 1 come back joined as "0|1".
        assertEquals("0|1", reader.GetLock6B("1|E004010203040506|8"));
    }

    @Test
    public void firmwareUpgradeSendsAcknowledgedBlocks() throws Exception {
        // 600 zero bytes go out as blocks 0..2 of 256, 256 and 88 bytes, after a start block 0
        // with no payload and before an end block FFFFFFFF.
        File file = File.createTempFile("uhf", ".bin");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[600]);
        }
        assertTrue(reader.UpdateSoft(file.getPath()));
        List<String> blocks = new ArrayList<>();
        for (String c : module.commands)
            blocks.add(c.substring(0, 13) + ":" + (c.length() - 17) / 2);
        assertEquals("[0401:00000000:0, 0401:00000000:256, 0401:00000001:256, 0401:00000002:88,"
                + " 0401:FFFFFFFF:0]", blocks.toString());

        // Refusing block 1 makes UpdateSoft return false, and so does an empty file.
        module.rejectBlock = 1;
        assertFalse(reader.UpdateSoft(file.getPath()));
        assertFalse(reader.UpdateSoft(File.createTempFile("empty", ".bin").getPath()));
    }

    @Test
    public void unansweredCommandFallsBackAfterTheTimeOut() {
        // With 0x0204 unanswered, the text call returns "Failed to get!" and the numeric call
        // returns -1, each after its time-out.
        module.silent.add(0x0204);
        assertEquals("Failed to get!", reader.GetFrequency());
        assertEquals(-1, config.GetFrequency());
    }

    @Test
    public void framesHaveTheProtocolLayoutAndCrc() {
        // The two frames differ in the control's high byte, 02 or 22, and so in their CRC; the
        // expected bytes pin the whole layout.
        assertEquals("AA020200008308", Helper_String.Bytes2String(new Frame_0010_02().GetByteData(false)));
        assertEquals("AA2202000000A15F", Helper_String.Bytes2String(new Frame_0010_02().GetByteData(true)));
    }

    @Test
    public void receiverResynchronisesAfterNoiseAndBadCrc() {
        // noise, a frame whose CRC is wrong, then the module's answer
        byte[] noise = UhfModule.bytes("0155" + "AA0202000401190219" + "0000");
        // The good frame holds the 30/30 power answer; GetPower must skip the leading noise and
        // the frame with the bad CRC, whose own field would have given 25 (0x19).
        byte[] good = UhfModule.bytes("AA02020004011E021EDD08");
        module.wire.answerWith(frame -> {
            byte[] both = java.util.Arrays.copyOf(noise, noise.length + good.length);
            System.arraycopy(good, 0, both, noise.length, good.length);
            return both;
        });
        assertEquals("1,30&2,30", reader.GetPower());
    }
}
