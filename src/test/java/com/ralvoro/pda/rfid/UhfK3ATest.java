/*
 * Checks that a K3A serial caps UHF power at 24. On connect the module reports 30 on both
 * antennas, and OpenConnect writes both back lowered to 24 (0x18 in 01180218), while
 * currentUHFpower still shows the reported 30s. A later request for 30 on antenna 1 is also sent
 * as 24.
 */
package com.ralvoro.pda.rfid;

import static org.junit.Assert.*;

import com.ralvoro.pda.rfid.uhf.UHFReader;
import com.ralvoro.pda.rfid.uhf.cl06dx.CL06DX;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class UhfK3ATest {
    @Test
    public void powerCapDropsTo24OnConnect() {
        ShadowSystemProperties.override("ro.serialno", "K3A01173" + "00000001");
        UhfModule module = new UhfModule();
        module.answers.put(0x0202, UhfModule.bytes("011E021E"));
        assertEquals(0, UHFReader._Config.OpenConnect(false, null));
        assertEquals(24, CL06DX.maxUHFpower);
        assertEquals("1,30&2,30", CL06DX.currentUHFpower);
        assertTrue(module.commands.contains("0201:01180218"));

        assertEquals(0, UHFReader._Config.SetANTPowerParam(1, 30));
        assertEquals("0201:0118", module.commands.get(module.commands.size() - 1));
        UHFReader._Config.CloseConnect();
    }
}
