package unnamed;

import com.sun.javafx.webkit.WebConsoleListener;

import javafx.scene.web.WebView;

/** Writes the console messages of a web panel's page to the log. */
public class ConsoleForwarder implements WebConsoleListener {

	private final WebPanel panel;

	public ConsoleForwarder(WebPanel panel) {
		this.panel = panel;
	}

	@Override
	public void messageAdded(WebView webView, String message, int lineNumber, String sourceId) {
		Log.logger.info(sourceId + ":" + lineNumber + ": " + message);
	}
}
