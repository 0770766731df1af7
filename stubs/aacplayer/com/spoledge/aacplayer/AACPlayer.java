/*
 * Stand-in for the AAC player library's stream player (the real one decodes AAC and plays it on
 * the device's audio output). playAsync opens the URL with java.net on a thread of its own,
 * reports playerStarted, reads the stream into a buffer until stop() or the stream's end and then
 * reports playerStopped(0), or playerException if reading fails while not stopped. It decodes
 * nothing and plays nothing.
 */
package com.spoledge.aacplayer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AACPlayer {

	private static final int BUFFER_SIZE = 8192;

	protected final PlayerCallback playerCallback;

	private Reader reader;

	public AACPlayer(PlayerCallback playerCallback) {
		this.playerCallback = playerCallback;
	}

	/**
	 * Starts playing the stream at url on a new thread and returns at once.
	 */
	public synchronized void playAsync(String url) {
		reader = new Reader(url);
		reader.start();
	}

	/**
	 * Stops the stream being played: its connection is closed, so the reading ends.
	 */
	public synchronized void stop() {
		if (reader != null) {
			reader.halt();
			reader = null;
		}
	}

	/**
	 * Reads one stream until it ends or is halted.
	 */
	private class Reader extends Thread {

		private final String url;
		private volatile boolean stopped;
		private HttpURLConnection connection;

		Reader(String url) {
			super("AACPlayer");
			setDaemon(true);
			this.url = url;
		}

		void halt() {
			stopped = true;
			disconnect();
		}

		private synchronized void disconnect() {
			if (connection != null) {
				connection.disconnect();
				connection = null;
			}
		}

		@Override
		public void run() {
			try {
				read();
			} catch (IOException e) {
				if (!stopped) {
					playerCallback.playerException(e);
					return;
				}
			} finally {
				disconnect();
			}
			playerCallback.playerStopped(0);
		}

		private void read() throws IOException {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			synchronized (this) {
				if (stopped) {
					return;
				}
				connection = c;
			}
			InputStream in = c.getInputStream();
			playerCallback.playerStarted();
			byte[] buffer = new byte[BUFFER_SIZE];
			while (!stopped && in.read(buffer) != -1) {
				// each read overwrites the buffer: nothing is decoded
			}
		}
	}
}
