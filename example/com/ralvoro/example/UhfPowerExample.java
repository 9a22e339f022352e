/*
 * Runs under Robolectric and prints what Adapt reports for one serial number. It overrides the
 * ro.serialno system property, then prints the device family name and the class of the power
 * manager. Next it asks the properties manager about each entry in MODULES and prints the model of
 * every module it supports. Last it enables and then disables UHF through the power manager,
 * printing Power.on after each call.
 */
package com.ralvoro.example;

import com.ralvoro.port.Adapt;
import com.ralvoro.port.PowerManager;
import com.ralvoro.port.PropertiesManager;
import com.ralvoro.port.x3a.lib.Power;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Example: run under Robolectric with the device stand-ins of stubs/ (see README). It sets the
 * serial number, asks Adapt for the family and the fitted modules, and powers the UHF module.
 */
@RunWith(RobolectricTestRunner.class)
public class UhfPowerExample {
    /**
     * Probed one by one in the loop; only names that support() accepts are printed, each with its
     * getDeviceModel() result.
     */
    private static final String[] MODULES = {"UHF", "HF", "SCANNER", "2DSCANNER", "PSAM", "ESAM",
            "IRDA", "RS232", "RS485", "BackupPower"};
    /**
     * The value from getDeviceType() indexes this array, so a result outside 0..6 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final String[] FAMILIES = {"NONE", "K3", "G3", "K3A", "G3A", "K3B", "G6"};

    @Test
    public void run() {
        ShadowSystemProperties.override("ro.serialno", "G6001173" + "00000001");
        System.out.println("serial G600117300000001: family " + FAMILIES[Adapt.getDeviceType()]
                + " (" + Adapt.getPowermanagerInstance().getClass().getSimpleName() + ")");

        PropertiesManager properties = Adapt.getPropertiesInstance();
        for (String module : MODULES) {
            if (properties.support(module))
                System.out.println("  fitted: " + module + " " + properties.getDeviceModel(module));
        }

        PowerManager power = Adapt.getPowermanagerInstance();
        power.enable("UHF");
        System.out.println("UHF on:  power stand-in has " + Power.on + " switched on");
        power.disable("UHF");
        System.out.println("UHF off: power stand-in has " + Power.on + " switched on");
    }
}
