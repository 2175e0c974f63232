// Stand-in for android.net.http.AndroidHttpClient from Android's legacy Apache HTTP library,
// which is in no Maven artifact; only the static call the app makes is here.
package android.net.http;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class AndroidHttpClient {

	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream content = entity.getContent();
		Header encoding = entity.getContentEncoding();
		if (content != null && encoding != null && "gzip".equalsIgnoreCase(encoding.getValue())) {
			return new GZIPInputStream(content);
		}
		return content;
	}
}
