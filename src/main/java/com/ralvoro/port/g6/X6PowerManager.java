package com.ralvoro.port.g6;

import com.ralvoro.port.Device;
import com.ralvoro.port.PowerManager;
import com.ralvoro.port.x3a.lib.Power;

public class X6PowerManager extends PowerManager {
	public boolean enable(String strDevice) {
		// Device.NONE is rejected. From Power.enable, any result below zero means failure.
		int device = Device.convertDevice(strDevice);
		if (device == Device.NONE)
			return false;

		// ESAM is switched through an MCU GPIO instead of Power. enable and disable swap the
		// two set_gpio_value arguments.
		if (Device.ESAM == device) {
			MCUHub.getInstance().set_gpio_dir(0, 0x0100);
			MCUHub.getInstance().set_gpio_value(0x0100, 0x0000);
			return true;
		}

		if (Power.enable(device, true) < 0)
			return false;

		return true;
	}

	public boolean disable(String strDevice) {
		int device = Device.convertDevice(strDevice);
		if (device == Device.NONE)
			return false;

		if (Device.ESAM == device) {
			MCUHub.getInstance().set_gpio_dir(0, 0x0100);
			return MCUHub.getInstance().set_gpio_value(0x0000, 0x0100);
		}

		if (Power.enable(device, false) < 0)
			return false;

		return true;
	}

	public int getBackupPowerSOC() {
		return Power.getPower(1);
	}

	public boolean check(String strDevice) {
		return false;
	}
}
