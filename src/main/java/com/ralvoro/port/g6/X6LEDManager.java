/*
 * Passes the three colour values unchanged to LED.led.
 */
package com.ralvoro.port.g6;

import com.ralvoro.port.LEDManager;
import com.ralvoro.port.x3a.lib.LED;

public class X6LEDManager extends LEDManager {

	public void show(int red, int green, int blue) {
		LED.led(red, green, blue);

	}
}
