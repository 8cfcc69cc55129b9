/*
 * STAND-IN: part of the host framework that loads this channel plug-in (not this project's code).
 * Only what the plug-in calls; plain behaviour so the plug-in can run.
 */
package com.belsanex.cn.ganga.base;

/** The channel data file's byte encoding: each byte XORed with the key. */
public final class IBH {
	private IBH() {
	}

	public static byte[] decodeXorVB1(byte[] data, int key) {
		byte[] out = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			out[i] = (byte) (data[i] ^ key);
		}
		return out;
	}
}
