/*
 * Drives the SE4750 2D scanner through ScanReader. The serial number makes the factory return an
 * SE4750, and BarCodeReader's static fields expose the parameters that were set, the code in view
 * and whether a decode is running. The one test covers open, illumination, plain and composite
 * decodes, cancelling from another thread, and that close stops further decoding.
 */
package com.ralvoro.pda;

import static org.junit.Assert.*;

import com.ralvoro.pda.scanner.ScanReader;
import com.ralvoro.pda.scanner.Scanner;
import com.ralvoro.pda.scanner.scanner2d.SE4750;
import com.zebra.adc.decoder.BarCodeReader;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

// G6 with the SE4750 2D engine (scanner digit A)
@RunWith(RobolectricTestRunner.class)
public class G6SE4750Test {

    @Test
    public void scans2DCodesCancelsAndCloses() throws Exception {
        ShadowSystemProperties.override("ro.serialno", "G6000A00" + "0000000");
        Scanner s = ScanReader.getScannerInstance();
        assertTrue(s instanceof SE4750);
        assertTrue(s.open(RuntimeEnvironment.getApplication()));
        assertEquals(10, (int) BarCodeReader.parameters.get(764));   // illumination on
        s.setIllumination(120);
        assertEquals(5, (int) BarCodeReader.parameters.get(764));

        BarCodeReader.putInView(3, "ABC-123".getBytes());
        assertArrayEquals("ABC-123".getBytes(), s.decode(3000));
        // composite: symbology, segment count, then per segment 2 bytes, length, data
        BarCodeReader.putInView(153, new byte[]{3, 2, 0, 0, 3, 'a', 'b', 'c', 0, 0, 4, '1', '2', '3', '4'});
        // The segments "abc" and "1234" are joined in order, giving "abc1234" with no separator.
        assertArrayEquals("abc1234".getBytes(), s.decode(3000));

        BarCodeReader.putInView(0, null);
        // got starts as {1}, so assertNull shows the cancelled decode returned null and the thread
        // did write its result.
        byte[][] got = {{1}};
        Thread t = new Thread(() -> got[0] = s.decode(10000));
        t.start();
        // Waiting for decoding to turn true makes sure cancel hits a decode that is running.
        while (!BarCodeReader.decoding)
            Thread.sleep(10);
        s.cancel();
        t.join(5000);
        assertFalse(t.isAlive());
        assertNull(got[0]);
        assertFalse(BarCodeReader.decoding);

        s.close();
        BarCodeReader.putInView(3, "ABC-123".getBytes());
        // After close, decode gives null even though a code is in view.
        assertNull(s.decode(300));
    }
}
