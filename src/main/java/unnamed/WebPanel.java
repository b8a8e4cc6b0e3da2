package unnamed;

import com.sun.javafx.runtime.VersionInfo;
import com.sun.javafx.webkit.WebConsoleListener;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;

import javafx.application.Platform;
import javafx.concurrent.Worker;
import javafx.embed.swing.JFXPanel;
import javafx.geometry.HPos;
import javafx.geometry.VPos;
import javafx.scene.Scene;
import javafx.scene.control.ButtonBar;
import javafx.scene.control.ButtonType;
import javafx.scene.control.Dialog;
import javafx.scene.layout.Region;
import javafx.scene.web.WebEngine;
import javafx.scene.web.WebView;

import javax.swing.JFrame;

import netscape.javascript.JSException;
import netscape.javascript.JSObject;

public class WebPanel extends Region {

	private static boolean initialized;
	private final WebView webView = new WebView();
	private final WebEngine engine = webView.getEngine();

	private static final String[] strings;

	// decodes the obfuscated string table, then prepares the page
	static {
		final String[] decoded = new String[25];
		int count = 0;

		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000f';
		int pos = -1;
		int key = 123;
		boolean secondBlock = false;
		while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 90;
						break;
					case 1:
						mask = 92;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 25;
						break;
					case 4:
						mask = 55;
						break;
					case 5:
						mask = 82;
						break;
					default:
						mask = 102;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
			} else if (!secondBlock) {
				packed = "";
				packedLength = packed.length();
				chunkLength = '\u0017';
				pos = -1;
				key = 112;
				secondBlock = true;
			} else {
				break;
			}
		}
		strings = decoded;

		try {
			sessionToken = UploadBridge.fetchText();
			initialized = true;
		} catch (final IOException ex) {
			initialized = false;
			Log.LOGGER.error(ex.getMessage());
		}
		pagePath = Paths.get(strings[12], strings[16], strings[2], strings[13]);
	}

	private static String sessionToken;
	private static final Path pagePath;

	private UploadBridge bridge;

	// -------------------------------------------------------------------------

	public WebPanel() {

		Log.LOGGER.info(strings[15], pagePath.toString());

		engine.setConfirmHandler((message) -> {
			return confirm(message);
		});

		engine.getLoadWorker().stateProperty().addListener((obs, oldState, newState) -> {
			if (!(new File(engine.getLocation()).getName().equals(pagePath.getFileName().toString()))) {
				return;
			}
			if (Worker.State.SUCCEEDED == newState) {
				Log.LOGGER.info(strings[0]);
				JSObject window = (JSObject) engine.executeScript(strings[19]);
				JSObject method = (JSObject) engine.executeScript(strings[5]);
				
				try {
					Log.LOGGER.info(strings[4]);
					collectPageParams().entrySet().forEach((entry) -> {
						method.call(strings[9], entry.getKey(), entry.getValue());
					});
					
					bridge = new UploadBridge();
					window.setMember(strings[14], bridge);
				} catch (final IOException | JSException ex) {
					Log.LOGGER.error(ex.getMessage());
				}
			}
		});

		// listen to console messages
		WebConsoleListener.setDefaultListener(new ConsoleForwarder(this));

		// load the page
		engine.load(toPageUri(pagePath.toString()));

		// and log some stuff
		Log.LOGGER.info(strings[17], engine.getUserAgent());
		Log.LOGGER.info(strings[24], VersionInfo.getVersion());
		Log.LOGGER.info(strings[1], VersionInfo.getRuntimeVersion());

		this.getChildren().add(webView);
	}

	// -------------------------------------------------------------------------

	private static String toPageUri(String path) {
		return Paths.get(PathResolver.getInstance().getAppDir()).resolve(path).toUri().toString();
	}

	private static Boolean confirm(String message) {
		Log.LOGGER.info(strings[10], message);
		final Dialog<ButtonType> dialog = new Dialog<>();
		dialog.getDialogPane().setContentText(message);
		final String ok = Messages.get(strings[18]);
		final String cancel = Messages.get(strings[3]);
		dialog.getDialogPane().getButtonTypes().addAll(
				new ButtonType(ok, ButtonBar.ButtonData.YES),
				new ButtonType(cancel, ButtonBar.ButtonData.NO));
		return dialog.showAndWait().get().getButtonData().isDefaultButton();
	}

	@Override
	protected void layoutChildren() {
		double w = getWidth();
		double h = getHeight();
		layoutInArea(webView, 0, 0, w, h, 0, HPos.CENTER, VPos.CENTER);
	}

	@Override
	protected double computePrefWidth(double height) {
		return 750;
	}

	@Override
	protected double computePrefHeight(double width) {
		return 500;
	}

	// -------------------------------------------------------------------------

	private HashMap<String, String> collectPageParams() {

		final String userId = Dpf2.getInstance().getUser().getId();
		final String version = BuildInfo.getVersionText();
		final String configPath = java.util.Objects.toString(Settings.getInstance().getConfigPath(), "");
		Log.LOGGER.debug(strings[21] + configPath);

		HashMap<String, String> map = new HashMap<>();
		map.put(strings[22], userId);
		map.put(strings[6], version);
		map.put(strings[7], configPath);

		return map;
	}

	// -------------------------------------------------------------------------

	public static void showPage() {
		if (initialized) {
			createWindow();
		} else {
			// no web view available, hand the page to the file opener
			FileOpener.open(FileOpener.resolve(strings[20], true));
		}
	}

	public static void notifyWindowClosing() {
		if (confirm(Messages.get(strings[8]))) {
			MainWindow3.getWindowListener().windowClosing(null);
		}
	}

	private static void createWindow() {
		JFrame frame = MainWindow3.getFrame();
		Log.LOGGER.info(strings[11]);
		final JFXPanel panel = new JFXPanel();
		frame.add(panel);
		Platform.runLater(() -> {
			Log.LOGGER.info(strings[23]);
			WebPanel webPanel = new WebPanel();
			Scene scene = new Scene(webPanel, 750, 500);
			panel.setScene(scene);
		});
		// keep the JavaFX runtime alive after its last window closes
		Platform.setImplicitExit(false);
	}

	public static boolean isInitialized() {
		return initialized;
	}
}
