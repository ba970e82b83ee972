/*
 * Finds BLE scales by scanning, connects to a chosen one over GATT, turns on its notifications,
 * parses weight text from them and writes raw command bytes to it. Scan results are kept in one
 * list by address and handed to the IGetBLEScaleDevice listener. Service discovery queues
 * descriptors to enable and picks the command characteristic. connectDevice must run first, since
 * the GATT callbacks update the stored device.
 */
package com.example.sca100;

import android.bluetooth.*;
import android.content.Context;

import java.util.ArrayList;
import java.util.UUID;
import java.util.regex.*;

/**
 * Scans for BLE scales, connects to one, reads its weight and sends it commands.
 */
public class WeightScale extends BluetoothGattCallback implements BluetoothAdapter.LeScanCallback {
	private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/**
	 * Matches an optional minus, digits and an optional fraction; in "W 12.5 S 30" the matches are
	 * 12.5, then 30.
	 */
	private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
	private Context context;
	private IGetBLEScaleDevice iGetDevice;
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private ArrayList<ScaleDevice> devices = new ArrayList<>();
	/**
	 * Drained one descriptor per onDescriptorWrite callback; cleared on disconnect so stale
	 * descriptors are never written.
	 */
	private ArrayList<BluetoothGattDescriptor> pending = new ArrayList<>();
	private ScaleDevice device;						//connected scale
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic command;	//takes the commands

	public WeightScale(Context context, IGetBLEScaleDevice iGetDevice){
		this.context = context;
		this.iGetDevice = iGetDevice;
	}

	public ArrayList<ScaleDevice> scaleDevices(){
		return devices;
	}

	public boolean bluetoothIsEnabled(){
		return adapter.isEnabled();
	}

	public void scanDevice(boolean enable){
		if(enable) adapter.startLeScan(this);
		else adapter.stopLeScan(this);
	}

	@Override
	public void onLeScan(BluetoothDevice bd, int rssi, byte[] scanRecord){
		// Skips addresses already seen, so the listener is only called when a new scale appears,
		// and gets the whole list.
		for(ScaleDevice d : devices) if(d.deviceaddr.equals(bd.getAddress())) return;
		ScaleDevice d = new ScaleDevice();
		d.devicename = bd.getName();
		d.deviceaddr = bd.getAddress();
		devices.add(d);
		iGetDevice.onGetBluetoothDevice(devices);
	}

	public void connectDevice(ScaleDevice scaledevice){
		device = scaledevice;
		// autoConnect is false, and every GATT callback for this link comes back to this object.
		gatt = adapter.getRemoteDevice(scaledevice.deviceaddr).connectGatt(context, false, this);
	}

	public void disconnectDevice(){
		if(gatt != null) gatt.disconnect();
	}

	public void write(ScaleDevice scaledevice, byte[] buf){
		// Commands are dropped when no writable characteristic has been found yet or after a
		// disconnect.
		if(command == null) return;
		command.setValue(buf);
		gatt.writeCharacteristic(command);
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt g, int status, int newState){
		device.state_ble = newState;
		iGetDevice.onBluetoothState(device, newState);
		if(newState == BluetoothProfile.STATE_CONNECTED) g.discoverServices();
		else if(newState == BluetoothProfile.STATE_DISCONNECTED){
			g.close();
			gatt = null;
			command = null;
			pending.clear();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt g, int status){
		for(BluetoothGattService s : g.getServices()){
			for(BluetoothGattCharacteristic c : s.getCharacteristics()){
				int p = c.getProperties();
				if((p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0 && c.getDescriptor(CCCD) != null){
					g.setCharacteristicNotification(c, true);
					pending.add(c.getDescriptor(CCCD));
				}
				// If several characteristics are writable, the last one found is used.
				if((p & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0) command = c;
			}
		}
		// Starts the descriptor queue by calling the callback directly; with an empty queue
		// nothing is written.
		onDescriptorWrite(g, null, status);
	}

	@Override
	public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status){
		// one GATT write at a time
		if(pending.isEmpty()) return;
		BluetoothGattDescriptor d = pending.remove(0);
		d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		g.writeDescriptor(d);
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c){
		// text from the scale: first number is the weight, a second one the sum
		Matcher m = NUMBER.matcher(new String(c.getValue()));
		if(!m.find()) return;
		device.scalevalue = Float.parseFloat(m.group());
		// If the text holds only one number, sumvalue keeps its previous value.
		if(m.find()) device.sumvalue = Float.parseFloat(m.group());
	}
}
