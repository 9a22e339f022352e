/*
 * Reads a raw key code through Switch and maps it to the port layer's key numbers.
 */
package com.ralvoro.port.g6;

import com.ralvoro.port.KeyManager;
import com.ralvoro.port.SwitchManager;
import com.ralvoro.port.x3a.lib.Switch;

public class X6KeyManager extends KeyManager{
	/**
	 * Unlisted codes map to 0, e.g. 67 becomes 1 and 999 becomes 0.
	 */
	int keyConvert(int key) {
		switch (key) {
		case 310:
			return 21; // 左1
		case 311:
			return 31; // 左2
		case 312:
			return 22; // 方向键上
		case 313:
			return 32; // 方向键下
		case 67:
			return 1; // 确认键
		case 68:
			return 2; // 取消键
		case 87:
			return 3; // 右1
		case 88:
			return 4; // 右2
		case 63:
			return 12; // 电源键
		default:
			return 0;
		}
	}

	protected int getKey() {
		int key = Switch.connect(SwitchManager.KeyReturn, true);
		// Zero and negative results skip conversion and are returned unchanged.
		if (key > 0)
			key = keyConvert(key);
		return key;
	}
}
