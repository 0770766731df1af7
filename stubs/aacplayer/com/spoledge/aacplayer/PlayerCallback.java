/*
 * Stand-in for the AAC player library's callback interface (the real library decodes and plays
 * AAC streams on a device). The player reports its start, buffer state, stop and errors here.
 */
package com.spoledge.aacplayer;

public interface PlayerCallback {

	/**
	 * The stream has been opened and playback begins.
	 */
	public void playerStarted();

	/**
	 * Reports how full the audio buffer is while playing.
	 */
	public void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs,
			int audioBufferCapacityMs);

	/**
	 * Playback has ended; perf is a performance figure in percent (0 when unknown).
	 */
	public void playerStopped(int perf);

	/**
	 * Playback failed with the given error.
	 */
	public void playerException(Throwable t);
}
