/*
 * Fetches a URL with a blocking HTTP GET and returns the response body as a string, creating a new
 * client with two-minute connect and read timeouts on each call. A 404 status becomes
 * NotFoundException, and any other failure, whether another error status, an I/O problem or a bad
 * URL, becomes ConnectionException.
 */
package com.garlavo.smartphone.nhl.android.service;

import com.garlavo.smartphone.nhl.android.service.exception.ConnectionException;
import com.garlavo.smartphone.nhl.android.service.exception.NotFoundException;

import org.apache.http.HttpStatus;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpDataService {

	/**
	 * 120000 ms, which is two minutes, used both for the connect wait and as the socket read
	 * timeout.
	 */
	private final static int CONNECTION_TIMEOUT = 120000;
	private final static int SOCKET_TIMEOUT = CONNECTION_TIMEOUT;

	public static String getRemoteData(String url) throws ConnectionException,
			NotFoundException {
		try {
			HttpParams params = new BasicHttpParams();

			/* Set the timeout in milliseconds until a connection is established. */
			HttpConnectionParams.setConnectionTimeout(params,
					CONNECTION_TIMEOUT);
			/* Set the default socket timeout (SO_TIMEOUT) in milliseconds */
			HttpConnectionParams.setSoTimeout(params, SOCKET_TIMEOUT);

			DefaultHttpClient httpclient = new DefaultHttpClient(params);

			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			HttpGet httpget = new HttpGet(url);
			// BasicResponseHandler returns the body for status codes below 300 and throws
			// HttpResponseException for 300 and above, which the first catch maps.
			String response = httpclient.execute(httpget, responseHandler);

			httpclient.getConnectionManager().shutdown();

			return response;
		} catch (HttpResponseException hrx) {
			if (hrx.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
				throw new NotFoundException(hrx);
			}
			else {
				throw new ConnectionException(hrx);
			}
		} catch (Exception x) {
			throw new ConnectionException(x);
		}
	}
}
