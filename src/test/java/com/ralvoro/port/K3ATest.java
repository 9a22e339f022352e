/*
 * Robolectric tests for a K3A serial: Adapt must hand out the K3A power manager with the x3a link
 * and properties managers, and that power manager must switch modules through MCUHub GPIO bits or
 * the Power set.
 */
package com.ralvoro.port;

import static org.junit.Assert.*;

import com.ralvoro.port.x3a.K3APowerManager;
import com.ralvoro.port.x3a.MCUHub;
import com.ralvoro.port.x3a.X3ALinkManager;
import com.ralvoro.port.x3a.X3APropertiesManager;
import com.ralvoro.port.x3a.lib.Power;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class K3ATest {
    private final MCUHub hub = MCUHub.getInstance();

    @Before
    public void serial() {
        ShadowSystemProperties.override("ro.serialno", "K3A01173" + "00000001");
        Power.on.clear();
    }

    @Test
    public void adaptHandsOutTheK3AManagers() {
        assertEquals(3, Adapt.getDeviceType());
        assertTrue(Adapt.getPowermanagerInstance() instanceof K3APowerManager);
        assertTrue(Adapt.getLinkmanagerInstance() instanceof X3ALinkManager);
        assertTrue(Adapt.getPropertiesInstance() instanceof X3APropertiesManager);
        assertEquals("DTR-7202K-061", Adapt.getPropertiesInstance().getDeviceModel("BackupPower"));
    }

    @Test
    public void serialPortsArePoweredThroughGpios() {
        PowerManager pm = Adapt.getPowermanagerInstance();
        assertTrue(pm.enable("RS485"));
        // RS485 claims bits 0x38 as GPIO outputs and drives only 0x10 of them high; disable drives
        // all three high, giving 0x38.
        assertEquals(0x38, hub.gpioFunc & 0x38);
        assertEquals(0x38, hub.gpioDir & 0x38);
        assertEquals(0x10, hub.gpioValue & 0x38);
        assertTrue(Power.on.contains(Device.RS485));
        assertTrue(pm.disable("RS485"));
        assertEquals(0x38, hub.gpioValue & 0x38);
        assertFalse(Power.on.contains(Device.RS485));

        // ESAM is powered by bit 0x100 alone and is never added to Power.on.
        assertTrue(pm.enable("ESAM"));
        assertEquals(0x100, hub.gpioValue & 0x100);
        assertFalse(Power.on.contains(Device.ESAM));
        assertFalse(pm.enable("Toaster"));
    }

    @Test
    public void fingerprintAndThreeInOneExcludeEachOtherBehindTheHub() {
        PowerManager pm = Adapt.getPowermanagerInstance();
        // Power.on is a TreeSet, so its string lists codes ascending: Fingerprint turns on 13 and
        // 15, ThreeInOne swaps 13 for 14, and disabling it clears 15 as well.
        assertTrue(pm.enable("Fingerprint"));
        assertEquals("[13, 15]", Power.on.toString());
        assertTrue(pm.enable("ThreeInOne"));
        assertEquals("[14, 15]", Power.on.toString());
        assertTrue(pm.disable("ThreeInOne"));
        assertEquals("[]", Power.on.toString());
    }
}
