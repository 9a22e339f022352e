/*
 * Derives the fitted modules from characters of the ro.serialno system property and stores them in
 * flag fields at construction. support and getDeviceModel answer only from those fields.
 * getDeviceModel maps each flag to a fixed model string, except for the MCU, whose version it
 * reads from the hub. If the serial number is missing or shorter than 15 characters, every field
 * stays 0. Then support returns false for every device and getDeviceModel returns "NONE".
 */
package com.ralvoro.port.g6;

import android.annotation.SuppressLint;
import android.os.Build;

import com.ralvoro.port.Device;
import com.ralvoro.port.PropertiesManager;
import com.ralvoro.util.SystemUtils;

public class X6PropertiesManager extends PropertiesManager {
	/**
	 * Written only by the constructor. rfid and scanner hold one hex digit from 0 to 15, and the
	 * other fields are 0 or 1.
	 */
	int rfid = 0;
	int scanner = 0;
	int psam = 0;
	int esam = 0;
	int irda = 0;
	int rs232 = 0;
	int rs485 = 0;
	int mcu = 0;
	int backupBat = 0;

	@SuppressLint("DefaultLocale")
	public X6PropertiesManager() {
		String sn = getSN();
		if (sn == null || sn.length() < 15)
			return;

		// Uppercasing lets lowercase hex digits parse and makes the 'K' test case-insensitive. A
		// non-hex character at index 4 to 7 makes parseInt throw NumberFormatException out of the
		// constructor.
		sn = sn.toUpperCase();
		// sn第4位(从0起)为RF模块:
		// 0为无,
		// 1: CL7206D2,
		// 2：CL7206D3,
		// 10: CL7206E1
		rfid = Integer.parseInt("" + sn.charAt(4), 16);
		// sn第5位为扫描头模块:
		// 0为无,
		// 1：SE955,
		// 10: SE4750,
		// 11: E480
		scanner = Integer.parseInt("" + sn.charAt(5), 16);
		// sn第6位为设备信息: 按位组合
		// 0x01：PSAM，
		// 0x02：ESAM，
		// 0x04：红外
		// Each set bit marks one fitted module; e.g. digit "5" sets psam and irda but not esam.
		int modules = Integer.parseInt("" + sn.charAt(6), 16);
		if ((modules & 0x01) != 0)
			psam = 1;

		if ((modules & 0x02) != 0)
			esam = 1;

		if ((modules & 0x04) != 0)
			irda = 1;
		
		// Set whenever the serial number passes the length check, whatever the module digits say.
		mcu = 1;

		// sn第7位为外接通讯端口: 按位组合
		// 0x01：RS232，
		// 0x02：RS485
		int ports = Integer.parseInt(String.valueOf(sn.charAt(7)), 16);
		// The digit "3" sets both rs232 and rs485, and "2" sets only rs485.
		if ((ports & 0x01) != 0)
			rs232 = 1;

		if ((ports & 0x02) != 0)
			rs485 = 1;
		
		// 以K开头的机型带备用电池
		if (sn.charAt(0) == 'K')
			backupBat = 1;
	}

	public String getVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public String getSN() {
		return SystemUtils.getSystemProperties("ro.serialno");
	}

	/**
	 * The rfid digit 1 to 9 counts as UHF and 10 or above as HF. The scanner digit splits
	 * the same way between SCAN and SCAN2D. Codes without a case return false.
	 */
	public boolean support(String strDevice) {
		int device = Device.convertDevice(strDevice);
		// Negative codes from convertDevice are rejected before the switch.
		if (device < 0)
			return false;

		switch (device) {
		case Device.UHF:
			// rfid 2 answers true for UHF and false for HF. rfid 10 gives the reverse, and 0
			// answers false for both.
			if (rfid > 0 && rfid < 10)// 10 is UHF module
				return true;
			break;
		case Device.HF:
			if (rfid >= 10) // 10 is UHF module
				return true;
			break;
		case Device.SCAN:
			if (scanner > 0 && scanner < 10)
				return true;
			break;
		case Device.SCAN2D:
			if (scanner >= 10)
				return true;
			break;
		case Device.PSAM:
			if (psam > 0)
				return true;
			break;
		case Device.ESAM:
			if (esam > 0)
				return true;
			break;
		case Device.IRDA:
			if (irda > 0)
				return true;
			break;
		case Device.MCU:
			if (mcu > 0)
				return true;
			break;
		case Device.RS232:
			if (rs232 > 0)
				return true;
			break;
		case Device.RS485:
			if (rs485 > 0)
				return true;
			break;
		case Device.BackupPower:
			if (backupBat > 0)
				return true;
			break;
		}

		return false;
	}

	public String getDeviceModel(String strDevice) {
		int device = Device.convertDevice(strDevice);
		// Negative codes, codes without a case, and flags with no model name all come back as
		// "NONE".
		if(device < 0)
			return "NONE";
		
		String model = null;

		// UHF and HF share the rfid lookup. A fitted module is therefore named even for the
		// variant that support rejects.
		switch (device) {
		case Device.UHF:
		case Device.HF:
			model = getRFIDModel();
			break;
		case Device.SCAN:
		case Device.SCAN2D:
			model = getSCANNERModel();
			break;
		case Device.PSAM:
			model = getPSAMModel();
			break;
		case Device.ESAM:
			model = getESAMModel();
			break;
		case Device.IRDA:
			model = getIRDAModel();
			break;
		case Device.MCU:
			model = getMCUModel();
			break;
		case Device.RS232:
			model = getRS232Model();
			break;
		case Device.RS485:
			model = getRS485Model();
			break;
		case Device.BackupPower:
			model = getBackupBatModel();
			break;
		}
		
		if(model == null)
			model = "NONE";

		return model;
	}

	private String getRFIDModel() {
		// Only 1, 2 and 10 have names. Any other digit gives null, which getDeviceModel turns into
		// "NONE".
		switch (rfid) {
		case 1:
			return "CL7206D2";
		case 2:
			return "CL7206D3";
		case 10:
			return "CL7206E1";
		default:
			return null;
		}
	}

	private String getSCANNERModel() {
		switch (scanner) {
		case 1:
			return "SE955";
		case 10:
			return "SE4750";
		case 11:
			return "E480";
		default:
			return null;
		}
	}

	private String getPSAMModel() {
		switch (psam) {
		case 1:
			return "7202PSAM-001";
		default:
			return null;
		}
	}

	private String getESAMModel() {
		switch (esam) {
		case 1:
			return "7202ESAM-001";
		default:
			return null;
		}
	}

	private String getIRDAModel() {
		switch (irda) {
		case 1:
			return "7202IR-001";
		default:
			return null;
		}
	}

	private String getMCUModel() {
		switch (mcu) {
		case 1:
			// The version packs three bytes, e.g. 0x010203 gives "7202MCU-1.2.3". Bits above bit
			// 23 are ignored.
			int ver = MCUHub.getInstance().version();
			return "7202MCU-" + ((ver >> 16) & 0xff) + "." + ((ver >> 8) & 0xff)
					+ "." + (ver & 0xff);
		default:
			return null;
		}
	}

	private String getRS232Model() {
		switch (rs232) {
		case 1:
			return "7202RS232-001";
		default:
			return null;
		}
	}

	private String getRS485Model() {
		switch (rs485) {
		case 1:
			return "7202RS485-001";
		default:
			return null;
		}
	}
	
	private String getBackupBatModel() {
		switch (backupBat) {
		case 1:
			return "DTR-7202K-061";
		default:
			return null;
		}
	}
}
