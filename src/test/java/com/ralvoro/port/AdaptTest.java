/*
 * Checks how Adapt maps the API level and serial number to a device family number, and that its
 * first use also fixes which manager classes it returns. family() sets Build.VERSION.SDK_INT by
 * reflection and overrides ro.serialno, then asks Adapt.
 */
package com.ralvoro.port;

import static org.junit.Assert.*;

import android.os.Build;

import com.ralvoro.port.k3g3.K3G3LinkManager;
import com.ralvoro.port.k3g3.K3G3PowerManager;
import com.ralvoro.port.k3g3.K3G3PropertiesManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdaptTest {
    private static int family(int sdk, String serial) {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        ShadowSystemProperties.override("ro.serialno", serial);
        return Adapt.getDeviceType();
    }

    @Test
    public void familyFromSerialAndApiLevel() {
        assertEquals(1, family(19, "K3001173" + "00000001"));
        assertTrue(Adapt.getLinkmanagerInstance() instanceof K3G3LinkManager);
        assertTrue(Adapt.getPowermanagerInstance() instanceof K3G3PowerManager);
        assertTrue(Adapt.getPropertiesInstance() instanceof K3G3PropertiesManager);
        // The K3/G3 properties report this model string for the MCU.
        assertEquals("7202MCU-001", Adapt.getPropertiesInstance().getDeviceModel("MCU"));

        // Adapt chose its managers above, once; the rules alone from here on
        assertEquals(2, family(19, "G3001173"));
        // At API 19 an empty serial gives family 2, the same as a G3 serial; at API 35 it gives 4,
        // again the same as G3.
        assertEquals(2, family(19, ""));
        // At API 35 a serial starting with lowercase "kxb" gives 5, and one starting with "K3A"
        // gives 3.
        assertEquals(5, family(35, "kxb1"));
        assertEquals(3, family(35, "K3A1"));
        assertEquals(6, family(35, "G6001173"));
        assertEquals(4, family(35, "G3001173"));
        assertEquals(4, family(35, ""));
    }
}
