package com.ralvoro.port.g6;

import android.util.Log;

import com.ralvoro.port.Device;
import com.ralvoro.port.SwitchManager;
import com.ralvoro.port.x3a.lib.Switch;

public class X6SwitchManager extends SwitchManager {
	
	/**
	 * ESAM toggles an MCU GPIO bit, with enable and disable swapping the set_gpio_value
	 * arguments. RS485Send is sent to Switch as Switch485TR. A negative Switch result means
	 * failure.
	 */
	public boolean enable(String strDevice) {
		int device = convertSwitch(strDevice);
		if (device == Device.NONE)
			return false;
		
		if (Device.ESAM == device) {
			MCUHub.getInstance().set_gpio_dir(0, 0x0004);
			MCUHub.getInstance().set_gpio_value(0x0004, 0x0000);
			return true;
		}
		
		if (RS485Send == device)
			device = Switch485TR;
		
		int ret = Switch.connect(device, true);
		
		if(device == TrigScanner)
			Log.i("TrigScanner102ON", ""+ret);
		
		if (ret < 0)
			return false;

		return true;
	}
	
	public boolean disable(String strDevice) {
		int device = convertSwitch(strDevice);
		if (device == Device.NONE)
			return false;
		
		if (Device.ESAM == device) {
			MCUHub.getInstance().set_gpio_dir(0, 0x0004);
			MCUHub.getInstance().set_gpio_value(0x0000, 0x0004);
			return true;
		}
		
		if (RS485Send == device)
			device = Switch485TR;
		
		int ret = Switch.connect(device, false);
		
		if(device == TrigScanner)
			Log.i("TrigScanner102OFF", ""+ret);
		
		if (ret < 0)
			return false;

		return true;
	}
}
