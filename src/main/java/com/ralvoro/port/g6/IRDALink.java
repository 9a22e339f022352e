package com.ralvoro.port.g6;

public class IRDALink extends MCULink {
	public IRDALink(int id) {
		super(id);
	}

	/**
	 * The PWM channel must open first; if it fails or throws, the serial port is never opened. If
	 * the serial port fails, the PWM channel is closed again.
	 */
	public boolean open(String conf) {
		try {
			boolean ret = MCUHub.getInstance().open_pwm(1, 38000, 50);
			if (!ret)
				return false;

		} catch (Exception e) {
			return false;
		}

		if (super.open(conf))
			return true;
		close();
		return false;
	}

	public void close() {
		try {
			MCUHub.getInstance().close_pwm(1);
		} catch (Exception e) {
		}
		super.close();
	}
}
