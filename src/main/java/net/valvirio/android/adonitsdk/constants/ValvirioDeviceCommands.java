/*
 * Integer command codes for the device, numbered 0 through 5, plus a separate value of 40.
 */
package net.valvirio.android.adonitsdk.constants;

/**
 * Command code.
 */
public class ValvirioDeviceCommands {
	public static final int CMD_SET_TIMEOUT = 0;
	public static final int CMD_SET_DISCONNECT = 1;
	public static final int CMD_SET_CPDISCONNECT = 2;
	public static final int CMD_SET_RESETLED = 3;
	public static final int CMD_SET_LATENCY = 4;
	public static final int CMD_SET_LEDCOLOR = 5;
	public static final int CMD_SET_ENGINEERING= 40;
}
