/*
 * STAND-IN: part of the host framework that loads this channel plug-in (not this project's code).
 * Only what the plug-in calls; plain behaviour so the plug-in can run.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayOutputStream;

/** A growing byte buffer. */
public final class IPW {
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public void write(byte[] data, int offset, int length) {
		out.write(data, offset, length);
	}

	public byte[] toByteArray() {
		return out.toByteArray();
	}
}
