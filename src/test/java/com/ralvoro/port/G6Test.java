/*
 * Robolectric tests of the G6 managers from Adapt: each fixes ro.serialno, calls a manager by
 * module name and reads back what the stubs recorded in MCUHub, Power, Switch, LED and the Wire
 * queues. Only the Power and Switch collections are cleared per test; the hub, wires and key queue
 * keep their state, so checks mask to the bits or channels the test itself used.
 */
package com.ralvoro.port;

import static org.junit.Assert.*;

import com.ralvoro.port.g6.X6LinkManager;
import com.ralvoro.port.g6.X6PowerManager;
import com.ralvoro.port.g6.X6PropertiesManager;
import com.ralvoro.port.x3a.MCUHub;
import com.ralvoro.port.x3a.lib.LED;
import com.ralvoro.port.x3a.lib.Power;
import com.ralvoro.port.x3a.lib.Serial;
import com.ralvoro.port.x3a.lib.Switch;
import com.ralvoro.port.x3a.lib.Wire;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

// G6 with UHF D2, SE955, PSAM + ESAM + IrDA, RS232 + RS485
@RunWith(RobolectricTestRunner.class)
public class G6Test {
    private final MCUHub hub = MCUHub.getInstance();

    @Before
    public void serial() {
        // The concatenation is a 16-character serial; every expectation below holds for it unless
        // a test overrides it again.
        ShadowSystemProperties.override("ro.serialno", "G6001173" + "00000001");
        // Power.on and Switch.on are TreeSets: once cleared, contains and toString see only this
        // test's codes, in ascending order.
        Power.on.clear();
        Switch.on.clear();
        Switch.log.clear();
    }

    @Test
    public void adaptHandsOutTheG6Managers() {
        assertEquals(6, Adapt.getDeviceType());
        assertTrue(Adapt.getPowermanagerInstance() instanceof X6PowerManager);
        assertTrue(Adapt.getLinkmanagerInstance() instanceof X6LinkManager);
        assertTrue(Adapt.getPropertiesInstance() instanceof X6PropertiesManager);
    }

    @Test
    public void propertiesFollowTheSerialDigits() {
        PropertiesManager p = Adapt.getPropertiesInstance();
        assertTrue(p.support("UHF"));
        assertFalse(p.support("HF"));
        assertEquals("CL7206D2", p.getDeviceModel("UHF"));
        assertTrue(p.support("1DSCANNER"));
        assertFalse(p.support("2DSCANNER"));
        assertEquals("SE955", p.getDeviceModel("SCANNER"));
        assertEquals("7202PSAM-001", p.getDeviceModel("PSAM"));
        assertEquals("7202ESAM-001", p.getDeviceModel("ESAM"));
        assertEquals("7202IR-001", p.getDeviceModel("IRDA"));
        assertEquals("7202RS232-001", p.getDeviceModel("RS232"));
        assertEquals("7202RS485-001", p.getDeviceModel("RS485"));
        assertFalse(p.support("BackupPower"));
        assertEquals("NONE", p.getDeviceModel("BackupPower"));
        // version() returns this field unchanged; the expected text shows the low bytes 01, 02 and
        // 03 as 1.2.3 and nothing of the top byte 0x7f.
        hub.firmware = 0x7f010203;
        assertEquals("7202MCU-1.2.3", p.getDeviceModel("MCU"));
    }

    @Test
    public void serialDecodingRules() {
        // This 15-character serial flips the expectations to HF, a 2D scanner, PSAM, IRDA and
        // RS485 without UHF, ESAM or RS232, yet UHF and 1DSCANNER still name models, CL7206E1 and
        // E480.
        ShadowSystemProperties.override("ro.serialno", "G600AB52" + "0000000");
        PropertiesManager p = new X6PropertiesManager();
        assertTrue(p.support("HF"));
        assertFalse(p.support("UHF"));
        assertEquals("CL7206E1", p.getDeviceModel("UHF"));
        assertTrue(p.support("2DSCANNER"));
        assertEquals("E480", p.getDeviceModel("1DSCANNER"));
        assertTrue(p.support("PSAM"));
        assertFalse(p.support("ESAM"));
        assertTrue(p.support("IRDA"));
        assertFalse(p.support("RS232"));
        assertTrue(p.support("RS485"));

        // With only eight characters, no MCU is expected, and UHF's model falls back to NONE.
        ShadowSystemProperties.override("ro.serialno", "G6001173");
        p = new X6PropertiesManager();
        assertFalse(p.support("MCU"));
        assertEquals("NONE", p.getDeviceModel("UHF"));
    }

    @Test
    public void powerSwitchesModulesByName() {
        PowerManager pm = Adapt.getPowermanagerInstance();
        assertTrue(pm.enable("UHF"));
        assertTrue(Power.on.contains(Device.UHF));
        assertTrue(pm.disable("uhf"));
        assertFalse(Power.on.contains(Device.UHF));

        // ESAM power goes through the hub: bit 0x100 becomes an output driven high, then low again
        // on disable, and Device.ESAM stays out of Power.on.
        assertTrue(pm.enable("ESAM"));
        assertEquals(0x100, hub.gpioDir & 0x100);
        assertEquals(0x100, hub.gpioValue & 0x100);
        assertTrue(pm.disable("ESAM"));
        assertEquals(0, hub.gpioValue & 0x100);
        assertFalse(Power.on.contains(Device.ESAM));

        assertFalse(pm.enable("Toaster"));
        assertFalse(pm.disable("Toaster"));
        assertTrue(Power.on.isEmpty());

        Power.backupCharge = 80;
        assertEquals(80, pm.getBackupPowerSOC());
    }

    @Test
    public void switchesByName() {
        SwitchManager sm = Adapt.getSwitchmanagerInstance();
        // Switch.log keeps every call in order, so this exact string shows RS485Send throws switch
        // 106 and nothing else.
        assertTrue(sm.enable("RS485Send"));
        assertEquals("[106 on]", Switch.log.toString());
        assertTrue(sm.disable("RS485Send"));
        assertTrue(Switch.on.isEmpty());

        assertTrue(sm.enable("IRDA"));
        assertTrue(Switch.on.contains(Device.IRDA));

        // Through the switch manager ESAM is GPIO bit 0x4, not the 0x100 the power manager drives.
        assertTrue(sm.enable("ESAM"));
        assertEquals(0x4, hub.gpioValue & 0x4);
        assertTrue(sm.disable("ESAM"));
        assertEquals(0, hub.gpioValue & 0x4);
        assertFalse(Switch.on.contains(Device.ESAM));

        assertFalse(sm.enable("Toaster"));
        assertFalse(sm.disable("Toaster"));
    }

    @Test
    public void ledShowsAndKeysMap() {
        Adapt.getLedmanagerInstance().show(255, 0, 128);
        assertArrayEquals(new int[]{255, 0, 128}, LED.shown);

        // The stub's connect(105) takes one queued key per call and gives 0 when none is left: 310
        // must read as 21, 999 as 0, then the empty queue as 0.
        Switch.keys.add(310);
        Switch.keys.add(999);
        KeyManager km = Adapt.getKeymanagerInstance();
        assertEquals(21, km.getKeyValue());
        assertEquals(0, km.getKeyValue());
        assertEquals(0, km.getKeyValue());
    }

    @Test
    public void mcuChannelLinksUseTheirConf() {
        LinkManager lm = Adapt.getLinkmanagerInstance();
        Link uhf = lm.getLink("UHF");
        assertSame(uhf, lm.getLink("HF"));
        // The hub stores {bps, databits, stopbits, parity}, so one stop bit is expected as 0 and N
        // as 0; below, e gives parity 2, and ODD gives parity 1 with two stop bits stored as 2.
        assertTrue(uhf.open("115200:N:8:1"));
        assertArrayEquals(new int[]{115200, 8, 0, 0}, hub.serialSettings.get(0));
        assertEquals(3, uhf.write(new byte[]{1, 2, 3}, 0, 3));
        assertArrayEquals(new byte[]{1, 2, 3}, Wire.of("mcu:0").takeSent());
        Wire.of("mcu:0").deviceSends(new byte[]{9, 8});
        byte[] buf = new byte[8];
        assertEquals(2, uhf.read(buf, 0, 8));
        assertEquals(9, buf[0]);
        // -2 is not a value the hub's read_serial gives (it gives -1 or a count), so the link
        // rejects this call itself; offset 4 plus length 8 runs past the 8-byte buffer.
        assertEquals(-2, uhf.read(buf, 4, 8));
        uhf.close();
        assertFalse(hub.serialSettings.containsKey(0));

        Link irda = lm.getLink("IRDA");
        assertSame(irda, lm.getLink("RS232"));
        assertTrue(irda.open("1200:e:8:1"));
        assertArrayEquals(new int[]{1200, 8, 0, 2}, hub.serialSettings.get(1));
        assertArrayEquals(new int[]{38000, 50}, hub.pwm.get(1));
        irda.close();
        assertNull(hub.pwm.get(1));

        assertTrue(lm.getLink("ESAM").open("9600:ODD:8:2"));
        assertArrayEquals(new int[]{9600, 8, 2, 1}, hub.serialSettings.get(2));

        assertNull(lm.getLink("Toaster"));
    }

    @Test
    public void ttyLinksReadAndWrite() {
        LinkManager lm = Adapt.getLinkmanagerInstance();
        Link rs485 = lm.getLink("RS485");
        assertTrue(rs485.open("2400:E:8:1"));
        // Tty links go through Serial, which stores {bps, parity, databits, stopbits}: E is 2 and
        // one stop bit stays 1, unlike the hub's 0.
        assertArrayEquals(new int[]{2400, 2, 8, 1}, Serial.options.get("/dev/ttyMT2"));
        assertEquals(2, rs485.write(new byte[]{0x68, 0x16}));
        assertArrayEquals(new byte[]{0x68, 0x16}, Wire.of("/dev/ttyMT2").takeSent());
        Wire.of("/dev/ttyMT2").deviceSends(new byte[]{1, 2, 3});
        byte[] buf = new byte[2];
        assertEquals(2, rs485.read(buf, 0, 2));
        // A third byte is still queued on the wire, so the 0 read after close does not come from
        // an empty line.
        rs485.close();
        assertEquals(0, rs485.read(buf, 0, 2));   // a closed tty's stream throws: nothing read

        Link scan = lm.getLink("1DSCANNER");
        assertTrue(scan.open("9600:N:8:1"));
        assertArrayEquals(new int[]{9600, 0, 8, 1}, Serial.options.get("/dev/ttyMT3"));
        scan.close();
        assertEquals(0, scan.read(buf, 0, 2));
    }

    @Test
    public void psamGivesAtrAndExchangesApdus() {
        Link psam = Adapt.getLinkmanagerInstance().getLink("PSAM");
        // A null ATR is the hub's way of saying no card, so open must fail; only this test sets
        // psamAtr.
        assertFalse(psam.open(""));

        hub.psamAtr = new byte[]{0x3B, 0x6D, 0x00};
        hub.psamAnswer = new byte[]{(byte) 0x90, 0x00};
        assertTrue(psam.open(""));
        byte[] atr = new byte[32];
        assertEquals(3, psam.read(atr, 0, 32));
        assertEquals(0x6D, atr[1]);
        byte[] apdu = {0x00, (byte) 0x84, 0x00, 0x00, 0x08};
        assertArrayEquals(hub.psamAnswer, psam.xfer(apdu, 0, apdu.length));
        assertArrayEquals(apdu, hub.psamApdu);
        // Offset 2 with length 5 overruns the 5-byte APDU; the hub would still answer an open
        // card, so the null comes from the link's own check.
        assertNull(psam.xfer(apdu, 2, apdu.length));
    }
}
