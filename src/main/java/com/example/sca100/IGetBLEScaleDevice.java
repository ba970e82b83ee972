package com.example.sca100;

import java.util.ArrayList;

/**
 * Callback for the scale SDK: receives the list of scanned scale devices and per-device connection
 * state changes.
 */
public interface IGetBLEScaleDevice {

	/**
	 * ble scaledevice 扫描回调
	 * @param scaledevices : 扫描到的ble scale device
	 */
	public void onGetBluetoothDevice(ArrayList<ScaleDevice> scaledevices);

	/**
	 * ble scaledevice 连接状态回调
	 * @param scaledevice : 状态变化的ble scale device
	 * @param state : scaledevice 连接状态
	 */
	public void onBluetoothState(ScaleDevice scaledevice, int state);
}
