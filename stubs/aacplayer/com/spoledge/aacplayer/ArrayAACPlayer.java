/*
 * Stand-in for the AAC player library's player that decodes through an ArrayDecoder. It reads
 * the stream like AACPlayer; as it decodes and plays nothing, the decoder and the buffer
 * capacities go unused.
 */
package com.spoledge.aacplayer;

public class ArrayAACPlayer extends AACPlayer {

	public ArrayAACPlayer(ArrayDecoder decoder, PlayerCallback playerCallback,
			int audioBufferCapacityMs, int decodeBufferCapacityMs) {
		super(playerCallback);
	}
}
