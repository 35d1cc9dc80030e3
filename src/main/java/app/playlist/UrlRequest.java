/*
 * Base for HTTP requests that keep only their URL; the constructor also sets 60-second connect,
 * socket and connection-manager timeouts on a new client.
 */
package app.playlist;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public abstract class UrlRequest {

	public final String url;
	
	public UrlRequest(String url) {
		
	    // The configured client is not kept.
	    Integer timeoutMillis = 60 * 1000;
	    HttpClient httpClient = new DefaultHttpClient();
	    HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), timeoutMillis);
	    HttpConnectionParams.setSoTimeout(httpClient.getParams(), timeoutMillis);
	    ConnManagerParams.setTimeout(httpClient.getParams(), timeoutMillis.intValue());

		// The URL is stored as given, and PlaylistLoadTask uses it for the cache file name and the
		// download.
		this.url = url;
	}
}
