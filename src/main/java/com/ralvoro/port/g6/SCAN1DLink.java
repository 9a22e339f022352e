/*
 * Follows the RS485Link pattern on /dev/ttyMT3 and passes 0 as the second setOption argument. open
 * reads only bps from the configuration and reopens the port. read drains the available bytes into
 * a 10240-byte staging buffer and copies at most length of them.
 */
package com.ralvoro.port.g6;

import android.util.Log;

import com.ralvoro.port.Link;
import com.ralvoro.port.x3a.lib.Serial;

import java.io.File;
import java.io.IOException;

public class SCAN1DLink extends Link {
	private final File tty_link = new File("/dev/ttyMT3");
	private Serial link = null;
	private byte[] recvBuf = new byte[10 * 1024];
	byte atr[] = null;

	public boolean open(String conf) {
		String param[] = conf.split(":");
		int bps = Integer.parseInt(param[0]);

		try {
			try {
				// Closing first makes open repeatable. When link is still null, the
				// NullPointerException inside close is caught.
				close();
				link = new Serial(tty_link);
				link.setOption(bps, 0, 8, 1);
			} catch (Exception ex) {
				close();
				Log.d("Debug", "open exception： " + ex.getMessage());
				return false;
			}
		} catch (Exception e) {
			return false;
		}

		return true;
	}

	public void close() {
		try {
			link.close();
		} catch (Exception e) {
		}
	}

	public int write(byte[] buf, int offset, int length) {
		if (buf == null)
			return -1;

		if ((offset + length) > buf.length)
			return -2;

		try {
			link.getOutputStream().write(buf, offset, length);
			link.getOutputStream().flush();
			return length;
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
			int available;

			available = link.getInputStream().available();
			if (available > recvBuf.length) {
				available = recvBuf.length;
			}

			// The count actually read replaces available, so only received bytes are copied.
			available = link.getInputStream().read(recvBuf, 0, available);

			// Extra received bytes beyond length stay in recvBuf and are overwritten on the next
			// read.
			if (length > available)
				length = available;

			System.arraycopy(recvBuf, 0, buf, offset, length);
		} catch (IOException e) {
			e.printStackTrace();
			length = 0;
		}

		return length;
	}

	public void clear_input() {
		link.flushInput();
	}

	public void clear_output() {
	}

	public byte[] xfer(byte[] buf, int offset, int length) {
		return null;
	}
}
