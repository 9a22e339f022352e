/*
 * Reports which add-on modules a handheld has, and a model string for each one. The constructor
 * reads the system serial number once and keeps one small int per module, taking them from
 * characters 4 to 7 when the serial has at least 16 characters. support answers from those ints,
 * and getDeviceModel maps them through one private lookup per module, with "NONE" for anything
 * unknown. A null or short serial leaves every field 0, so every device is unsupported and every
 * model is "NONE".
 */
package com.ralvoro.port.k3g3;

import android.os.Build;

import com.ralvoro.port.Device;
import com.ralvoro.port.PropertiesManager;
import com.ralvoro.util.SystemUtils;

public class K3G3PropertiesManager extends PropertiesManager{
	
	/**
	 * Holds the raw hex digit 0-15 from serial character 4, because support splits it into two
	 * ranges and getRFIDModel matches exact values; scanner works the same way with character 5.
	 */
	int rfid = 0;
	int scanner = 0;
	/**
	 * This field and the ones below hold only 0 or 1, each set from one bit of a serial digit or,
	 * for mcu and backupBat, from the serial alone.
	 */
	int psam = 0;
	int esam = 0;
	int irda = 0;
	int rs232 = 0;
	int rs485 = 0;
	int mcu = 0;
	int backupBat = 0;
	
	public K3G3PropertiesManager(){
		String sn = getSN();
        if(null != sn && sn.length() >= 16){
            // Upper-casing matters only for the 'K' test, since radix-16 parseInt already accepts
            // lowercase; a non-hex character at positions 4 to 7 makes parseInt throw
            // NumberFormatException out of the constructor.
            sn = sn.toUpperCase();
            // serial digits 4..7 encode the fitted modules
            rfid = Integer.parseInt(sn.charAt(4)+"", 16);
            scanner = Integer.parseInt(sn.charAt(5)+"", 16);
            // Character 6 is a bit mask: '5' (binary 0101) sets bits 0 and 2, giving psam = 1 and
            // irda = 1 while esam stays 0.
            int pins = Integer.parseInt(sn.charAt(6)+"", 16);
            if(0 != (pins & 0x01)){
            	psam= 1;
            }
            if(0 != (pins & 0x02)){
            	esam= 1;
            }
            if(0 != (pins & 0x04)){
            	irda= 1;
            }
            // Every serial that passes the length check reports an MCU.
            mcu=1;
            
            // Character 7 is a second mask: '3' sets both rs232 and rs485.
            pins = Integer.parseInt(sn.charAt(7)+"", 16);
            if(0 != (pins & 0x01)){
            	rs232= 1;
            }
            if(0 != (pins & 0x02)){
            	rs485= 1;
            }
            if(sn.charAt(0) == 'K'){
            	backupBat = 1;
            }
        }
	}

	@Override
	public String getVersion() {
		return Build.VERSION.RELEASE;
	}

	@Override
	public String getSN() {
		return SystemUtils.getSystemProperties("ro.serialno");
	}

	@Override
	public boolean support(String strDevice) {
		int device = Device.convertDevice(strDevice);
        // A negative code from Device.convertDevice, or a code with no case below, ends in false.
        if (device < 0) {
            return false;
        }
        
        switch (device) {
        	// One hex digit picks between two device codes. An RFID digit of 1-9 answers UHF, and
        	// A-F (10-15) answers HF. The scanner digit splits SCAN and SCAN2D the same way.
        	case Device.UHF:
        		if(rfid>0 && rfid<10){
        			return true;
        		}
        		break;
        	case Device.HF:
        		if(rfid>=10){
        			return true;
        		}
        		break;
        	case Device.SCAN:
        		if(scanner>0 && scanner<10){
        			return true;
        		}
        		break;
        	case Device.SCAN2D:
        		if(scanner>=10){
        			return true;
        		}
        		break;
        	case Device.PSAM:
        		if(psam>0){
        			return true;
        		}
        		break;
        	case Device.ESAM:
        		if(esam>0){
        			return true;
        		}
        		break;
        	case Device.IRDA:
        		if(irda>0){
        			return true;
        		}
        		break;
        	case Device.MCU:
        		if(mcu>0){
        			return true;
        		}
        		break;
        	case Device.RS232:
        		if(rs232>0){
        			return true;
        		}
        		break;
        	case Device.RS485:
        		if(rs485>0){
        			return true;
        		}
        		break;
        	case Device.BackupPower:
        		if(backupBat>0){
        			return true;
        		}
        		break;
        	default:
        		break;
        }
        return false;
	}

	@Override
	public String getDeviceModel(String strDevice) {
		int device = Device.convertDevice(strDevice);
		if(device<0){
			return "NONE";
		}
		
		String model = null;
		switch(device){
		// UHF and HF share one lookup keyed on the stored digit, so both names return the same
		// string.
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
		default:
			break;
		}
		// A digit with no entry gives null here; rfid 3, for example, passes support as UHF but is
		// reported as "NONE".
		if(null == model){
			model = "NONE";
		}
		return model;
	}
	
	/**
	 * Only the listed digits have a model; every other value, including 0, returns null.
	 */
	private String getRFIDModel(){
		switch(rfid){
		case 0x01:
			return "CL7206D2";
		case 0x02:
			return "CL7206D3";
		case 0X0A:
			return "CL7206E1";
		default:
			return null;
		}
	}
	
	private String getSCANNERModel(){
		switch(scanner){
		case 0x01:
			return "SE955";
		case 0x0A:
			return "SE4750";
		case 0x0B:
			return "E480";
		default:
			return null;
		}
	}
	
	private String getPSAMModel(){
		switch(psam){
		case 0x01:
			return "7202PSAM-001";
		default:
			return null;
		}
	}
	
	private String getESAMModel(){
		switch(esam){
		case 0x01:
			return "7202ESAM-001";
		default:
			return null;
		}
	}
	
	private String getIRDAModel() {
		switch(irda){
		case 0x01:
			return "7202IR-001";
		default:
			return null;
		}
	}
	
	private String getMCUModel(){
		switch(mcu){
		case 0x01:
			return "7202MCU-001";
		default:
			return null;
		}
	}
	
	private String getRS232Model(){
		switch(rs232){
		case 0x01:
			return "7202RS232-001";
		default:
			return null;
		}
	}
	
	private String getRS485Model(){
		switch(rs485){
		case 0x01:
			return "7202RS485-001";
		default:
			return null;
		}
	}
	
	private String getBackupBatModel(){
		switch(backupBat){
		case 0x01:
			return "DTR-7202K-061";
		default:
			return null;
		}
	}
}
