/*
 * Stand-in for the AAC player library's player of streams split into file chunks. It reads the
 * stream and stops like AACPlayer; it decodes and plays nothing.
 */
package com.spoledge.aacplayer;

public class AACFileChunkPlayer extends AACPlayer {

	public AACFileChunkPlayer(PlayerCallback playerCallback) {
		super(playerCallback);
	}
}
