/*
 * Wraps one numbered serial channel of the MCUHub singleton as a Link; every call forwards to the
 * hub with the stored id, and hub exceptions become false, 0 or nothing.
 */
package com.ralvoro.port.g6;

import com.ralvoro.port.Link;

public class MCULink extends Link {
	private int id = -1;

	public MCULink(int id) {
		this.id = id;
	}

	public boolean open(String conf) {
		// Fields are bps:parity:databits:stopbits, e.g. "9600:E:8:1" gives bps 9600, parity 2,
		// databits 8, stopbits 0.
		String param[] = conf.split(":");
		int bps = Integer.parseInt(param[0]);
		int databits = Integer.parseInt(param[2]);
		int stopbits = Integer.parseInt(param[3]);

		// A stop-bit value of 2 is kept and every other value becomes 0.
		if (2 == stopbits)
			stopbits = 2; // 2
		else
			stopbits = 0; // 1

		int parity = 0;
		if (param[1].equalsIgnoreCase("E") || param[1].equalsIgnoreCase("EVEN"))
			parity = 2; // EVEN
		else if (param[1].equalsIgnoreCase("O")
				|| param[1].equalsIgnoreCase("ODD"))
			parity = 1; // ODD

		try {
			// Closing first lets open be repeated on a channel that is already open.
			MCUHub.getInstance().close_serial(id);
			return MCUHub.getInstance().open_serial(id, bps, databits, stopbits, parity);
		} catch (Exception e) {
			return false;
		}
	}

	public void close() {
		try {
			MCUHub.getInstance().close_serial(id);
		} catch (Exception e) {
		}

	}

	/**
	 * Returns -1 for a null buffer, -2 when offset plus length passes the end, and 0 if the hub
	 * throws.
	 */
	public int write(byte[] buf, int offset, int length) {
		if (buf == null)
			return -1;

		if ((offset + length) > buf.length)
			return -2;

		try {
			return MCUHub.getInstance().write_serial(id, buf, offset, length);
		} catch (Exception e) {
			return 0;
		}
	}

	public int read(byte[] buf, int offset, int length) {
		if (buf == null)
			return -1;

		if (offset + length > buf.length)
			return -2;

		try {
			return MCUHub.getInstance().read_serial(id, buf, offset, length);
		} catch (Exception e) {
			return 0;
		}
	}

	public void clear_input() {
		try {
			MCUHub.getInstance().clear_serial_input(id);
		} catch (Exception e) {

		}
	}

	public byte[] xfer(byte[] buf, int offset, int length) {
		return null;
	}

	public void clear_output() {
		try {
			MCUHub.getInstance().clear_serial_output(id);
		} catch (Exception e) {

		}
	}
}
