package om.commonClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Fetches the services' XML and reads values out of it.
 */
public class XMLParser {

	/**
	 * Returns the response body of a GET on url, or null when the request fails.
	 */
	public String getXmlFromUrl(String url) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (!saveUrl(url, body)) {
			return null;
		}
		try {
			return body.toString("UTF-8");
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Writes the body of a GET on url to file; false when the request or the write fails.
	 */
	public static boolean saveUrl(String url, File file) {
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				return saveUrl(url, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	private static boolean saveUrl(String url, OutputStream out) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				return true;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Parses xml into a Document, or returns null when it is not well formed.
	 */
	public Document getDomElement(String xml) {
		try {
			return DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The text of item's first element named str. Callers compare the result with != "", so a
	 * missing or empty element gives the literal "".
	 */
	public String getValue(Element item, String str) {
		Node node = item.getElementsByTagName(str).item(0);
		if (node == null || node.getTextContent().length() == 0) {
			return "";
		}
		return node.getTextContent();
	}

	/**
	 * True when a network interface other than loopback is up.
	 */
	public static boolean isOnline() {
		try {
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback()) {
					return true;
				}
			}
		} catch (IOException e) {
			// no interfaces to ask: offline
		}
		return false;
	}
}
