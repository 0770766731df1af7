/*
 * Reads the now-playing line of an ICY stream once and splits it into artist and title at the
 * first " - ". Both public getters go through getStreamTitle. It caches the first successful read,
 * so later calls return that value even after the stream moves on. A failed read throws and leaves
 * the cache null, so the next call tries again.
 */
package com.quanevik;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Reads the now-playing title from a stream's ICY metadata: the first metadata block, found after
 * icy-metaint bytes of audio, holds StreamTitle='Artist - Title';.
 */
public class IcyStreamMeta {

	private final URL streamUrl;
	private String streamTitle;

	public IcyStreamMeta(URL streamUrl) {
		this.streamUrl = streamUrl;
	}

	public String getArtist() throws IOException {
		String title = getStreamTitle();
		// For "Band - Song" the dash sits at 4, giving "Band". A line without " - " gives an empty
		// artist.
		int dash = title.indexOf(" - ");
		return dash < 0 ? "" : title.substring(0, dash);
	}

	public String getTitle() throws IOException {
		String title = getStreamTitle();
		int dash = title.indexOf(" - ");
		// Skipping dash + 3 drops the three characters " - ", so "Band - Song" gives "Song". With
		// no dash the whole line is the title.
		return dash < 0 ? title : title.substring(dash + 3);
	}

	private String getStreamTitle() throws IOException {
		if (streamTitle == null) {
			streamTitle = readStreamTitle();
		}
		return streamTitle;
	}

	private String readStreamTitle() throws IOException {
		URLConnection con = streamUrl.openConnection();
		con.setRequestProperty("Icy-MetaData", "1");
		con.setRequestProperty("Connection", "close");
		DataInputStream in = new DataInputStream(con.getInputStream());
		try {
			String metaInt = con.getHeaderField("icy-metaint");
			if (metaInt == null) {
				throw new IOException("no icy-metaint in the stream's headers");
			}
			in.readFully(new byte[Integer.parseInt(metaInt.trim())]);
			// The length byte counts 16-byte units: a byte of 3 means a 48-byte block. A byte of 0
			// means an empty block, and the method then returns "".
			byte[] block = new byte[in.readUnsignedByte() * 16];
			in.readFully(block);
			String meta = new String(block, "UTF-8");
			int start = meta.indexOf("StreamTitle='");
			if (start < 0) {
				return "";
			}
			start += "StreamTitle='".length();
			int end = meta.indexOf("';", start);
			// Without a closing "';" the rest of the block is taken. trim also strips trailing NUL
			// padding, since NUL is below the space character.
			return end < 0 ? meta.substring(start).trim() : meta.substring(start, end);
		} finally {
			in.close();
		}
	}
}
