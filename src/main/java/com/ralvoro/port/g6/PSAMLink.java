/*
 * Opens the hub's PSAM slot at 9600 and keeps the bytes it returns. read copies those stored bytes
 * out, xfer passes a command through the hub, and write does nothing.
 */
package com.ralvoro.port.g6;

import com.ralvoro.port.Link;

public class PSAMLink extends Link {
	byte atr[] = null;
	
	public boolean open(String conf) {
		try {
			atr = MCUHub.getInstance().open_psam(9600);
		} catch (Exception e) {
			atr = null;
		}
		
		// open reports success only when the hub handed back a non-null array.
		if (null != atr)
			return true;
		
		return false;
	}

	public void close() {
		try {
			MCUHub.getInstance().close_psam();
		} catch (Exception e) {

		}
	}

	public int write(byte[] buf, int offset, int length) {
		return 0;
	}

	public int read(byte[] buf, int offset, int length) {
		if (buf == null)
			return -1;

		if (offset + length > buf.length)
			return -2;
		
		if (atr == null)
			return 0;
		
		// With a 12-byte atr and length 20, 12 bytes are copied and 12 is returned.
		if (length > atr.length)
			length = atr.length;
		
		System.arraycopy(atr, 0, buf, offset, length);
		return length;
	}

	public void clear_input() {
	}

	public void clear_output() {
	}

	public byte[] xfer(byte[] buf, int offset, int length) {
		if (buf == null)
			return null;

		if (offset + length > buf.length)
			return null;

		try {
			return MCUHub.getInstance().xfer_psam(buf, offset, length);
		} catch (Exception e) {
			return null;
		}
	}

}
