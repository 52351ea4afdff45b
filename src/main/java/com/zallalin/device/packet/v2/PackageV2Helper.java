/*
 * Static entry points that encode and parse frames through one shared PackageV2Codec built with a
 * null device.
 */
package com.zallalin.device.packet.v2;

import com.zallalin.device.io.DeviceIOException;

public class PackageV2Helper {
	private static PackageV2Codec codec = new PackageV2Codec(null);

	public PackageV2Helper(){
		// Constructing a helper replaces the shared codec, discarding its stored head, payload and
		// seed.
		codec = new PackageV2Codec(null);
	}
	
	public static byte[] encode(byte[] content){
		return codec.encode(content);
	}
	
	public static byte[] transceive(byte[] content, final int milliSeconds) throws DeviceIOException {
		return codec.sendAndVerify(content, milliSeconds);
	}

}
