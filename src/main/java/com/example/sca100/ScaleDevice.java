/*
 * Plain data holder for one scale's Bluetooth name, address, state and weight readings.
 */
package com.example.sca100;

public class ScaleDevice {
	public String devicename;					//蓝牙设备名称
	public String deviceaddr;					//蓝牙设备地址
	public int state_ble;						//蓝牙状态
	public float scalevalue;					//测试重量
	public float sumvalue;
}
