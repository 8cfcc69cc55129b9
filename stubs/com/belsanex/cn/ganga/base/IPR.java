/*
 * STAND-IN: part of the host framework that loads this channel plug-in (not this project's code).
 * Only what the plug-in calls; plain behaviour so the plug-in can run.
 */
package com.belsanex.cn.ganga.base;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/** Reads the channel data file: big-endian ints and length-prefixed UTF-8 strings. */
public final class IPR {
	private final DataInputStream in;

	public IPR(byte[] data) {
		in = new DataInputStream(new ByteArrayInputStream(data));
	}

	public int readI32() throws IOException {
		return in.readInt();
	}

	/** A big-endian byte count of lenWidth bytes (1, 2 or 4), then that many UTF-8 bytes. */
	public String readUTF8AsStringWithLength(int lenWidth) throws IOException {
		int length = lenWidth == 1 ? in.readUnsignedByte() : lenWidth == 2 ? in.readUnsignedShort() : in.readInt();
		byte[] bytes = new byte[length];
		in.readFully(bytes);
		return new String(bytes, StandardCharsets.UTF_8);
	}
}
