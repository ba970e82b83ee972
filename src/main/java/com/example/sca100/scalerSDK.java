/*
 * Facade that hands the context and callback to one WeightScale and forwards every scan, connect,
 * disconnect and write call to it.
 */
package com.example.sca100;

import android.content.Context;

import java.util.ArrayList;

public class scalerSDK {
	private WeightScale scale;
	private Context _context;

	public scalerSDK(Context context, IGetBLEScaleDevice iGetDevice){
		scale = new WeightScale(context, iGetDevice);
		_context = context;
	}

	/**
	 *
	 * @return 扫描到的设备列表
	 */
	public ArrayList<ScaleDevice> getDevicelist(){
		return scale.scaleDevices();
	}

	/**
	 * Empties the list that scaleDevices returns; getDevicelist reads through the same call.
	 */
	public void clearDevicelist(){
		scale.scaleDevices().clear();
	}

	/**
	 *
	 * @return true:蓝牙已开启
	 */
	public boolean bleIsEnabled(){
		return scale.bluetoothIsEnabled();
	}

	/**
	 *
	 * @param enable = false 取消扫描
	 */
	public void Scan(boolean enable){
		scale.scanDevice(enable);
	}

	/**
	 *
	 * @param scaledevice 要连接的设备
	 */
	public void connect(ScaleDevice scaledevice){
		scale.connectDevice(scaledevice);
	}

	public void disconnect(){
		scale.disconnectDevice();
	}

	/**
	 *
	 * @param scaledevice 目标设备
	 * @param buf 要发送的指令数据
	 */
	public void write(ScaleDevice scaledevice, byte[] buf){
		// The device is passed along with the bytes, so the caller names the target scale for each
		// command.
		scale.write(scaledevice, buf);
	}
}
