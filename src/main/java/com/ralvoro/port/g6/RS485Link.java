/*
 * Drives /dev/ttyMT2 directly through Serial rather than through the hub, and open uses only the
 * bps field of the configuration. write sends and then flushes. read takes what is available into
 * a fixed staging buffer, then copies part of it to the caller.
 */
package com.ralvoro.port.g6;

import android.util.Log;

import com.ralvoro.port.Link;
import com.ralvoro.port.x3a.lib.Serial;

import java.io.File;
import java.io.IOException;

public class RS485Link extends Link {
	private final File tty_link = new File("/dev/ttyMT2");
	private Serial link = null;
	/**
	 * Staging buffer for read: at most 10240 bytes are taken per call.
	 */
	private byte[] recvBuf = new byte[10 * 1024];
	byte atr[] = null;

	public boolean open(String conf) {
		String param[] = conf.split(":");
		int bps = Integer.parseInt(param[0]);

		try {
			try {
				// Clears any earlier port so open can be repeated. On the first call link is null,
				// and close catches the resulting NullPointerException.
				close();
				link = new Serial(tty_link);
				link.setOption(bps, 2, 8, 1);
			} catch (Exception ex) {
				close();
				Log.d("Debug",
						"RS485Link open exception： " + ex.getMessage());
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
			Log.d("pdasdk.jar", "write Exception: " + e.getMessage());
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

			available = link.getInputStream().available(); // 无数据可接收时为0
			if (available > recvBuf.length) {
				available = recvBuf.length;
			}

			// read can return fewer bytes than available, so its count replaces available before
			// the copy.
			available = link.getInputStream().read(recvBuf, 0, available);

			// Bytes past length are not kept: with 30 bytes read and length 20, only 20 reach the
			// caller and the next call refills recvBuf from the stream.
			if (length > available)
				length = available;

			System.arraycopy(recvBuf, 0, buf, offset, length);
		} catch (IOException e) {
			Log.d("pdasdk.jar", "IOException: " + e.toString());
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
