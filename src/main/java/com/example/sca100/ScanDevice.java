/*
 * Plain data holder for one scan result: name, address and raw scan record bytes.
 */
package com.example.sca100;

public class ScanDevice {
	public String devicename;					//蓝牙设备名称
	public String deviceaddr;					//蓝牙设备地址
	public byte[] scanRecord;
}
