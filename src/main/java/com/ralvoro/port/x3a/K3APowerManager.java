package com.ralvoro.port.x3a;

import com.ralvoro.port.Device;
import com.ralvoro.port.PowerManager;
import com.ralvoro.port.x3a.lib.Power;

public class K3APowerManager extends PowerManager{
	
	private boolean fingerprintIsPowerOn = false;
	private boolean threeInOneIsPowerOn = false;
	private boolean usbHubPowerOn = false;
	

	@Override
	public boolean enable(String strDevice) {
		int device = Device.convertDevice(strDevice);
		if(device == Device.NONE){
			return false;
		}
		
		// ESAM power is switched through an MCU GPIO
		if(Device.ESAM == device){
			MCUHub.getInstance().set_gpio_dir(0, 0x100);
			// Returns without calling Power.enable. disable() passes 0x100 as the other argument
			// of set_gpio_value.
			MCUHub.getInstance().set_gpio_value(0x100, 0);
			return true;
		}
		// serial ports are powered through MCU GPIOs
		if(Device.RS232 == device || Device.RS485 == device){
			MCUHub.getInstance().set_gpio_func(0, 0x38);
			MCUHub.getInstance().set_gpio_dir(0, 0x38);
			// 0x38 is 0x10 | 0x28. enable splits these pins across the two arguments, while
			// disable puts all of them in the first. Execution continues to Power.enable for the
			// port itself.
			MCUHub.getInstance().set_gpio_value(0x10, 0x28);
		}
		// Fingerprint and ThreeInOne exclude each other: powering one first powers the other off and
		// clears its flag. A failure there returns before anything is switched on.
		if(Device.Fingerprint == device){
			if(threeInOneIsPowerOn){
				if(Power.enable(Device.ThreeInOne, false) < 0){
					return false;
				}
				threeInOneIsPowerOn = false;
			}
		}
		if(Device.ThreeInOne == device){
			if(fingerprintIsPowerOn){
				if(Power.enable(Device.Fingerprint, false) < 0){
					return false;
				}
				fingerprintIsPowerOn = false;
			}
		}
		if(Power.enable(device, true) < 0){
			return false;
		}
		
		if(Device.ThreeInOne == device){
			threeInOneIsPowerOn = true;
		}
		if(Device.Fingerprint == device){
			fingerprintIsPowerOn = true;
		}
		// both modules sit behind the USB hub
		if((Device.Fingerprint == device||Device.ThreeInOne == device) 
				&& !usbHubPowerOn){
			// The USB hub is switched on 100 ms after the first of the two and stays on while flagged.
			// If it fails, the device flag is already set even though false is returned.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if(Power.enable(Device.USBHub, true) < 0){
				return false;
			}
			usbHubPowerOn = true;
		}
		return true;
	}

	@Override
	public boolean disable(String strDevice) {
		int device = Device.convertDevice(strDevice);
		if(device == Device.NONE){
			return false;
		}
		if(Device.ESAM == device){
			MCUHub.getInstance().set_gpio_dir(0, 0x100);
			return MCUHub.getInstance().set_gpio_value(0, 0x100) ;
		}
		if(Device.RS232 == device || Device.RS485 == device){
			MCUHub.getInstance().set_gpio_func(0, 0x38);
			MCUHub.getInstance().set_gpio_dir(0, 0x38);
			MCUHub.getInstance().set_gpio_value(0x38, 0);
		}
		
		// This runs for any device. Whenever neither Fingerprint nor ThreeInOne stays flagged once
		// this device is off, the hub is cut, followed by a 100 ms pause.
		if((!fingerprintIsPowerOn || Device.Fingerprint == device) && (!threeInOneIsPowerOn || Device.ThreeInOne == device)){
			if(Power.enable(Device.USBHub, false) < 0){
				return false;
			}
			usbHubPowerOn = false;
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
		if(Power.enable(device, false) < 0){
			return false;
		}
		
		if(Device.Fingerprint == device){
			fingerprintIsPowerOn = false;
		}
		if(Device.ThreeInOne == device){
			threeInOneIsPowerOn = false;
		}
		return true;
	}


	@Override
	public boolean check(String strDevice) {
		return false;
	}


	@Override
	public int getBackupPowerSOC() {
		return Power.getPower(0x1);
	}

}
