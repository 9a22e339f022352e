/*
 * Exercises the G6 serial peripherals under Robolectric: the COMReader ports, the StateGrid IRDA,
 * SecurityUnit and Serialport calls, and the 1D scanner through both StateGrid and ScanReader.
 * Each test drives the far end through Wire, which queues device bytes, runs answer callbacks and
 * captures what was sent. It then checks line settings through MCUHub and Serial, and power and
 * switch state through Power and Switch. The @Before method wipes that shared static state and
 * starts a clock thread that @After stops.
 */
package com.ralvoro.pda;

import static org.junit.Assert.*;

import com.ralvoro.pda.com.COM;
import com.ralvoro.pda.com.COMReader;
import com.ralvoro.pda.interfaces.StateGrid;
import com.ralvoro.pda.scanner.ScanReader;
import com.ralvoro.pda.scanner.Scanner;
import com.ralvoro.port.Device;
import com.ralvoro.port.x3a.MCUHub;
import com.ralvoro.port.x3a.lib.Power;
import com.ralvoro.port.x3a.lib.Serial;
import com.ralvoro.port.x3a.lib.Switch;
import com.ralvoro.port.x3a.lib.Wire;
import java.time.Duration;
import java.time.Instant;
import java.util.Arrays;
import java.util.function.BiFunction;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowSystemProperties;

// G6 with SE955, ESAM + IrDA, RS485; StateGrid's ports are static, so each test inits its own
@RunWith(RobolectricTestRunner.class)
public class G6PdaTest {
    /**
     * IR and ESAM are MCU channels 1 and 2, as baud() reads the digit after "mcu:"; TTY485 is a
     * device path looked up in Serial.options.
     */
    private static final String IR = "mcu:1", ESAM = "mcu:2", TTY485 = "/dev/ttyMT2";
    /**
     * FRAME is only compared byte for byte with captured output, and REPLY only with what a
     * receive returns.
     */
    private static final byte[] FRAME = {0x68, 0x01, 0x02, 0x03, 0x68, 0x11, 0x04, 0x16};
    private static final byte[] REPLY = {0x68, (byte) 0x91, 0x33, 0x16};
    /**
     * The barcode placed in view in the scanner tests; its 13 ASCII bytes must come back
     * unchanged.
     */
    private static final byte[] CODE = "6901234567892".getBytes();
    /**
     * MCUHub is a singleton shared by every test, so a test that adds to its busy set clears it
     * again itself.
     */
    private final MCUHub hub = MCUHub.getInstance();
    private final StateGrid sg = new StateGrid();
    /**
     * The field is volatile so that the clock thread sees the write in stopClock and leaves its
     * loop.
     */
    private volatile boolean ticking = true;

    @Before
    public void serial() {
        // The serial number selects the device family that the code under test adapts to (see
        // AdaptTest); every test here runs as the same G6 unit.
        ShadowSystemProperties.override("ro.serialno", "G6000162" + "00000001");
        // Power, Switch and Wire keep static state across tests, so it is wiped first; otherwise a
        // port left on by an earlier test would make the on/off assertions depend on run order.
        Power.on.clear();
        Switch.on.clear();
        Switch.log.clear();
        Switch.barcodeInView = null;
        // Each wire drops any answer callback, queued input and captured output that an earlier
        // test left behind.
        for (String w : new String[]{IR, ESAM, TTY485}) {
            Wire.of(w).answerWith(null);
            Wire.of(w).clearInput();
            Wire.of(w).takeSent();
        }
        // System.nanoTime and currentTimeMillis give Robolectric's clock in the code it instruments:
        // keep that clock going with real time (Serialport_sendData waits on it)
        Thread clock = new Thread(() -> {
            Instant last = Instant.now();
            while (ticking) {
                try {
                    Thread.sleep(1);
                } catch (InterruptedException e) {
                    return;
                }
                Instant now = Instant.now();
                // Time advances in steps of about 1 ms, each equal to the real time since the last
                // step, so waits with time-outs last close to their real length.
                ShadowSystemClock.advanceBy(Duration.between(last, now));
                last = now;
            }
        });
        // The thread is a daemon, so a clock left running cannot keep the JVM alive.
        clock.setDaemon(true);
        clock.start();
    }

    @After
    public void stopClock() {
        ticking = false;
    }

    // the line's speed while open, 0 when closed
    private int baud(String wire) {
        // For "mcu:1", charAt(4) - '0' gives index 1 of hub.serialSettings; an entry starts with
        // the baud rate, so {1200, 8, 0, 2} gives 1200.
        int[] s = wire.startsWith("mcu:") ? hub.serialSettings.get(wire.charAt(4) - '0') : Serial.options.get(wire);
        return s == null ? 0 : s[0];
    }

    /**
     * Sends the data on the wire from its own thread after ms milliseconds, so a receive that is
     * already waiting sees bytes arrive mid-wait.
     */
    private static void later(String wire, int ms, byte[] data) {
        new Thread(() -> {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
            }
            Wire.of(wire).deviceSends(data);
        }).start();
    }

    // the meter over IR: the frame echoes at once, the answer (if any) follows after ms
    private static void meter(byte[] answer, int ms) {
        // The callback's return value comes back at once while the answer follows from another
        // thread, so a receive must get past the echo and keep waiting; the next test shows that
        // the echo alone yields 0.
        Wire.of(IR).answerWith(frame -> {
            if (answer != null)
                later(IR, ms, answer);
            return frame;
        });
    }

    /**
     * Measures real wall time with Instant, not the Robolectric clock.
     */
    private static long since(Instant t0) {
        return Duration.between(t0, Instant.now()).toMillis();
    }

    // a StateGrid receive: the reply lands at the offset given
    private static void receivesReply(BiFunction<byte[], Integer, Integer> recv) {
        // The two spare leading bytes check that the offset is honoured: the reply must land in
        // buf[2..] and the call must return REPLY.length.
        byte[] buf = new byte[2 + REPLY.length];
        assertEquals(REPLY.length, (int) recv.apply(buf, 2));
        assertArrayEquals(REPLY, Arrays.copyOfRange(buf, 2, buf.length));
    }

    // a StateGrid receive with time-out 300 when no answer comes: 0, well before the default time-out
    private static void silenceGivesNothing(BiFunction<byte[], Integer, Integer> recv) {
        // Measured in real time: 1200 ms leaves room for the 300 ms time-out plus thread
        // scheduling.
        Instant t0 = Instant.now();
        assertEquals(0, (int) recv.apply(new byte[16], 0));
        assertTrue(since(t0) < 1200);
    }

    @Test
    public void comPortsOpenSendReceiveAndClose() {
        // An unknown port name yields null rather than an exception.
        assertNull(COMReader.getCOMInstance("Toaster"));
        String[][] ports = {{"IRDA", IR}, {"ESAM", ESAM}, {"RS485", TTY485}};
        for (String[] p : ports) {
            COM com = COMReader.getCOMInstance(p[0]);
            // The same name must give the same object every time, so open and close act on one
            // shared port.
            assertSame(com, COMReader.getCOMInstance(p[0]));
            // The settings string starts with the baud rate, which the next assertion finds on the
            // line.
            assertTrue(com.open("4800:E:8:1"));
            assertEquals(p[0], 4800, baud(p[1]));
            // ESAM counts as on when both bits of mask 0x104 are set in the hub's GPIO value; the
            // other ports count as on only when their device is in both Power.on and Switch.on.
            boolean on = p[0].equals("ESAM") ? (hub.gpioValue & 0x104) == 0x104
                    : Power.on.contains(Device.convertDevice(p[0])) && Switch.on.contains(Device.convertDevice(p[0]));
            assertTrue(p[0], on);
            assertEquals(FRAME.length, com.send(FRAME, 0, FRAME.length));
            assertArrayEquals(FRAME, Wire.of(p[1]).takeSent());
            // REPLY is queued as input, so recv returns it at once without any answer callback.
            Wire.of(p[1]).deviceSends(REPLY);
            byte[] buf = new byte[16];
            assertEquals(REPLY.length, com.recv(buf, 0, buf.length));
            assertArrayEquals(REPLY, Arrays.copyOf(buf, REPLY.length));
            com.close();
            // Whichever port was opened, close must remove its line settings, clear the ESAM bits
            // and leave nothing powered.
            assertEquals(0, baud(p[1]));
            assertEquals(0, hub.gpioValue & 0x104);
            assertTrue(Power.on.isEmpty());
        }
        assertTrue(Switch.on.contains(106));   // RS485's send switched its transmitter on
    }

    @Test
    public void irdaReadsTheMeter() {
        assertEquals(0, sg.IRDA_init());
        int[][] parities = {{0, 0}, {1, 1}, {3, 0}, {7, 2}, {2, 2}};   // N, O, M, default E, E
        for (int[] p : parities) {
            // Each config rewrites channel 1's settings; the last entry holds the mapped parity,
            // so input 7 becomes 2 and input 3 becomes 0.
            assertEquals(0, sg.IRDA_config(1200, 8, p[0], 1));
            assertArrayEquals(new int[]{1200, 8, 0, p[1]}, hub.serialSettings.get(1));
        }
        // IRDA init sets PWM channel 1, and deInit must remove it again.
        assertNotNull(hub.pwm.get(1));
        meter(REPLY, 500);
        // The 1000 ms time-out must outlast the 500 ms delay before the meter answers.
        sg.IRDA_setTimeOut(0, 1000);
        assertEquals(0, sg.IRDA_sendData(FRAME, 0, FRAME.length));
        assertArrayEquals(FRAME, Wire.of(IR).takeSent());
        receivesReply(sg::IRDA_recvData);
        assertEquals(0, sg.IRDA_deInit());
        assertEquals(0, baud(IR));
        assertNull(hub.pwm.get(1));
        assertFalse(Power.on.contains(Device.IRDA));
    }

    @Test
    public void irdaEchoAloneIsNoAnswer() {
        sg.IRDA_init();
        sg.IRDA_config(1200, 8, 2, 1);
        meter(null, 0);
        sg.IRDA_setTimeOut(0, 300);
        assertEquals(0, sg.IRDA_sendData(FRAME, 0, FRAME.length));
        silenceGivesNothing(sg::IRDA_recvData);
        sg.IRDA_deInit();
    }

    @Test
    public void securityUnitExchangesFrames() {
        assertEquals(0, sg.SecurityUnit_init());
        hub.busy.add(2);
        // With channel 2 busy, the open fails and config returns 1; once busy is cleared, the next
        // config succeeds, so the failure did not leave the port counted as open.
        assertEquals(1, sg.SecurityUnit_config(9600, 8, 1, 1));
        hub.busy.clear();
        assertEquals(0, sg.SecurityUnit_config(9600, 8, 1, 1));   // the failed open is retried
        assertArrayEquals(new int[]{9600, 8, 0, 1}, hub.serialSettings.get(2));
        // Once the port is open, later configs keep the first settings: 115200 is ignored and
        // channel 2 still holds {9600, 8, 0, 1}.
        assertEquals(0, sg.SecurityUnit_config(115200, 8, 0, 2));   // opens once
        assertArrayEquals(new int[]{9600, 8, 0, 1}, hub.serialSettings.get(2));
        assertEquals(0x104, hub.gpioValue & 0x104);

        // The stray byte must be discarded by clearSendCache, or the next receive would return
        // 0x55 ahead of REPLY and fail the length check.
        Wire.of(ESAM).deviceSends(new byte[]{0x55});
        assertEquals(0, sg.SecurityUnit_clearSendCache());
        Wire.of(ESAM).answerWith(apdu -> REPLY);
        sg.SecurityUnit_setTimeOut(0, 300);
        assertEquals(0, sg.SecurityUnit_sendData(FRAME, 0, FRAME.length));
        assertArrayEquals(FRAME, Wire.of(ESAM).takeSent());
        receivesReply(sg::SecurityUnit_recvData);
        // A second receive finds nothing, which shows the first one consumed the whole reply.
        silenceGivesNothing(sg::SecurityUnit_recvData);

        assertEquals(0, sg.SecurityUnit_deInit());
        assertEquals(0, baud(ESAM));
        assertEquals(0, hub.gpioValue & 0x104);

        sg.SecurityUnit_init();   // after deInit, config opens the port again
        assertEquals(0, sg.SecurityUnit_config(115200, 8, 0, 1));
        assertEquals(115200, baud(ESAM));
        sg.SecurityUnit_deInit();
    }

    @Test
    public void rs485TransmitsOnlyWhileTheFrameGoesOut() {
        assertEquals(0, sg.Serialport_init());
        assertEquals(0, sg.Serialport_config(2400, 8, 2, 1));
        assertEquals(2400, baud(TTY485));
        assertTrue(Power.on.contains(Device.RS485));
        Switch.log.clear();
        Wire.of(TTY485).answerWith(frame -> REPLY);
        // The send switches 106 on only around the transmit, so the log shows one on and one off;
        // clearing the log earlier hides the switching done by config.
        assertEquals(0, sg.Serialport_sendData(FRAME, 0, FRAME.length));
        assertEquals("[106 on, 106 off]", Switch.log.toString());
        assertArrayEquals(FRAME, Wire.of(TTY485).takeSent());
        sg.Serialport_setTimeOut(0, 300);
        receivesReply(sg::Serialport_recvData);
        silenceGivesNothing(sg::Serialport_recvData);
        assertEquals(0, sg.Serialport_deInit());
        assertEquals(0, baud(TTY485));
        assertFalse(Power.on.contains(Device.RS485));
    }

    @Test
    public void receiveWaitsForTheFirstByteAndEndsOnSilence() {
        sg.Serialport_init();
        sg.Serialport_config(9600, 8, 0, 1);
        // The reply arrives 400 ms into a 3000 ms time-out; finishing under 2500 ms shows the
        // receive returns once the bytes stop instead of waiting out the time-out.
        sg.Serialport_setTimeOut(0, 3000);
        later(TTY485, 400, REPLY);
        Instant t0 = Instant.now();
        byte[] buf = new byte[REPLY.length];
        assertEquals(REPLY.length, sg.Serialport_recvData(buf, 0));
        assertArrayEquals(REPLY, buf);
        assertTrue(since(t0) < 2500);
        sg.Serialport_deInit();
    }

    @Test
    public void stateGridScansWithThe1DEngine() {
        assertEquals(0, sg.Scanner_init());
        Switch.barcodeInView = CODE;
        byte[] buf = new byte[4 + CODE.length];
        // decode writes from offset 4 and returns the code length, 13 for CODE.
        assertEquals(CODE.length, sg.Scanner_decode(3000, buf, 4));
        assertArrayEquals(CODE, Arrays.copyOfRange(buf, 4, buf.length));
        assertEquals(0, sg.Scanner_deInit());
        assertFalse(Power.on.contains(Device.SCAN));
    }

    @Test
    public void scanReaderDecodesCancelsAndCloses() throws Exception {
        Scanner s = ScanReader.getScannerInstance();
        assertTrue(s.open());
        Switch.barcodeInView = CODE;
        assertArrayEquals(CODE, s.decode(3000));
        // A successful decode leaves switch 102 off afterwards.
        assertFalse(Switch.on.contains(102));

        Switch.barcodeInView = null;
        Instant t0 = Instant.now();
        // With nothing in view, decode(300) must give null well inside 1500 ms of real time.
        assertNull(s.decode(300));
        assertTrue(since(t0) < 1500);

        // got starts non-null, so the later assertNull proves that the thread stored the cancelled
        // result.
        byte[][] got = {CODE};
        Thread t = new Thread(() -> got[0] = s.decode(10000));
        t.start();
        // Switch 102 going on shows the decode has started, so cancel reaches a running decode;
        // join(5000) bounds the wait if the decode never returns.
        while (!Switch.on.contains(102))
            Thread.sleep(10);
        s.cancel();
        t.join(5000);
        assertFalse(t.isAlive());
        assertNull(got[0]);

        s.close();
        assertFalse(Power.on.contains(Device.SCAN));
        // After close, /dev/ttyMT3 must have no settings left, as well as the scanner being
        // unpowered.
        assertEquals(0, baud("/dev/ttyMT3"));
    }
}
