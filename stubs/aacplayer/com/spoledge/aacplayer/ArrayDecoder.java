/*
 * Stand-in for the AAC player library's native array decoder. The stand-in decodes nothing, so
 * it reports no decoder features, and create() only hands back a decoder object for the player.
 */
package com.spoledge.aacplayer;

public class ArrayDecoder {

	/**
	 * Creates a decoder of the given kind.
	 */
	public static ArrayDecoder create(int decoder) {
		return new ArrayDecoder();
	}

	/**
	 * Returns the bit set of the decoders available on this device; none here.
	 */
	public static int getFeatures() {
		return 0;
	}
}
