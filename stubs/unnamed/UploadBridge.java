/* Stand-in (the upload service of the product's server, which is not rebuilt here): see below. */
package unnamed;

import java.io.IOException;

/**
 * STAND-IN for the bridge through which the web page uploads to the product's server. It reaches no server: the
 * session token is empty and uploads are only logged.
 */
public class UploadBridge {

	/** @return the session token of the upload service: empty, as there is no service */
	public static String fetchText() throws IOException {
		return "";
	}

	public UploadBridge() throws IOException {
	}

	/** Called by the page: logs the file it would upload. */
	public void upload(String file) {
		Log.logger.info("upload (stand-in, nothing sent): " + file);
	}
}
