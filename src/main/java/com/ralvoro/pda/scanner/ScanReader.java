/*
 * Creates and caches one shared Scanner, picking the driver class from the model name that the
 * Adapt properties manager reports for SCANNER.
 */
package com.ralvoro.pda.scanner;

import com.ralvoro.pda.scanner.scanner1d.SE955;
import com.ralvoro.pda.scanner.scanner2d.SE4750;
import com.ralvoro.port.Adapt;

public class ScanReader {

    public static Scanner scanner = null;
    public static Scanner getScannerInstance()
    {
        if(scanner == null)
        {
            String tmpModel = Adapt.getPropertiesInstance().getDeviceModel("SCANNER");
            if(tmpModel == null)
                return null;
            // Case is ignored, and E480 reuses the SE955 driver. An unknown model leaves scanner
            // null, so the next call looks the model up again.
            if(tmpModel.equalsIgnoreCase("SE955"))
                scanner = new SE955();
            else if(tmpModel.equalsIgnoreCase("SE4750"))
                scanner = new SE4750();
            else if(tmpModel.equalsIgnoreCase("E480"))
                scanner = new SE955();
        }
        return scanner;
    }
}
