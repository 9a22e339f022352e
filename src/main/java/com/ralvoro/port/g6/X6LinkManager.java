/*
 * Maps device names to Link objects. Each link is created on its first request and the same
 * instance is returned afterwards, so callers naming one device share its open state.
 */
package com.ralvoro.port.g6;

import com.ralvoro.port.Link;
import com.ralvoro.port.LinkManager;

public class X6LinkManager extends LinkManager {
	Link rfidLink = null;
	Link scanLink = null;
	Link esamLink = null;
	Link psamLink = null;
	Link irdaLink = null;
	Link rs485Link = null;

	private Link getRfidLink() {
		if (rfidLink == null) {
			// Hub channel 0. Both UHF and HF resolve here and share this one link.
			rfidLink = new MCULink(0);

		}
		return rfidLink;
	}

	private Link getScanLink() {
		if (scanLink == null) {
			scanLink = new SCAN1DLink();
		}
		return scanLink;
	}

	private Link getEsamLink() {
		if (esamLink == null) {
			esamLink = new MCULink(2);
		}
		return esamLink;
	}

	private Link getPsamLink() {
		if (psamLink == null) {
			psamLink = new PSAMLink();
		}
		return psamLink;
	}

	private Link getIrdaLink() {
		if (irdaLink == null)
			irdaLink = new IRDALink(1);

		return irdaLink;
	}

	private Link getRS485Link() {
		if (rs485Link == null)
			rs485Link = new RS485Link();

		return rs485Link;
	}

	public Link getLink(String strDevice) {

		if (strDevice.equalsIgnoreCase("UHF")
				|| strDevice.equalsIgnoreCase("HF")) {
			return getRfidLink();
		} else if (strDevice.equalsIgnoreCase("SCAN")
				|| strDevice.equalsIgnoreCase("1DSCANNER")) {
			return getScanLink();
		} else if (strDevice.equalsIgnoreCase("ESAM")) {
			return getEsamLink();
		} else if (strDevice.equalsIgnoreCase("PSAM")) {
			return getPsamLink();
		} else if (strDevice.equalsIgnoreCase("IRDA")) {
			return getIrdaLink();
		} else if (strDevice.equalsIgnoreCase("RS232")) {
			// RS232 returns the same IRDALink as IRDA, so both names share hub channel 1 and its
			// PWM setup.
			return getIrdaLink();
		} else if (strDevice.equalsIgnoreCase("RS485")) {
			return getRS485Link();
		}

		// Names match ignoring case. Unknown names give null, and a null name throws
		// NullPointerException.
		return null;
	}

	public void pause() {

	}

	public void goon() {

	}
}
