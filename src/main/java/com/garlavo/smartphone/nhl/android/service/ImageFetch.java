/*
 * Downloads one image over HTTP and decodes it into a Bitmap in a single static call. A status
 * under 300 yields the decoded image; 404 becomes NotFoundException, and any other status or any
 * exception on the way becomes ConnectionException.
 */
package com.garlavo.smartphone.nhl.android.service;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Fetches an image and decodes it, with the failures mapped as HttpDataService maps them.
 */
public class ImageFetch {

	/**
	 * Milliseconds: 120000 is two minutes, used for both the connect and the read timeout.
	 */
	private final static int TIMEOUT = 120000;

	/**
	 * Returns null when the body is not an image.
	 */
	public static Bitmap getImageFromUrl(String url) throws NotFoundException, ConnectionException {
		int status;
		try {
			HttpParams params = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, TIMEOUT);

			// A new client per call; the finally shuts its connection manager down once the body
			// is decoded or an exception leaves.
			DefaultHttpClient httpclient = new DefaultHttpClient(params);
			try {
				HttpResponse response = httpclient.execute(new HttpGet(url));
				status = response.getStatusLine().getStatusCode();
				if (status < 300) {
					return BitmapFactory.decodeStream(response.getEntity().getContent());
				}
			} finally {
				httpclient.getConnectionManager().shutdown();
			}
		} catch (Exception x) {
			// The status checks below sit outside this try, so their exceptions are not wrapped a
			// second time.
			throw new ConnectionException(x);
		}
		// Example: 404 gives NotFoundException "404 url"; 500 or 302 gives ConnectionException
		// "500 url" or "302 url".
		if (status == HttpStatus.SC_NOT_FOUND) {
			throw new NotFoundException(new Exception("404 " + url));
		}
		throw new ConnectionException(new Exception(status + " " + url));
	}
}
