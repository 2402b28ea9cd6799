/*
 * Opens a connection to the URL and decodes the response stream into a Bitmap. The nested finally
 * blocks close the stream and disconnect even when decoding throws.
 */
package com.jaltero.net;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/** Fetches one picture over HTTP and decodes it. */
public class HttpImageService {

	public static Bitmap httpGetBitMapFromServer(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			InputStream in = connection.getInputStream();
			try {
				// decodeStream gives null for bytes it cannot decode, so this can return null
				// without throwing.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} finally {
			connection.disconnect();
		}
	}
}
