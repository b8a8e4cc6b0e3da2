package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;

import javafx.application.Platform;
import javafx.beans.value.ObservableValue;
import javafx.embed.swing.JFXPanel;
import javafx.event.ActionEvent;
import javafx.scene.Group;
import javafx.scene.Scene;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Tooltip;
import javafx.scene.paint.Color;
import javafx.scene.shape.Rectangle;
import javafx.stage.PopupWindow;
import javafx.stage.Window;

public class ColorPickerPanel extends JFXPanel {

	private static final long serialVersionUID = 1L;
	private static final int PICKER_WIDTH = 72, PICKER_HEIGHT = 26, BORDER = 4;

	private ColorPicker picker;
	private boolean popupShown = false;
	private final ArrayList<ActionListener> listeners = new ArrayList<>();

	// -------------------------------------------------------------------------

	public ColorPickerPanel() {
		initUi();
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		picker.setDisable(!enabled);
		if (!picker.isDisable()) {
			picker.setMinSize(PICKER_WIDTH - BORDER, PICKER_HEIGHT - BORDER);
		} else {
			picker.setMinSize(-1, -1);
		}
	}

	@Override
	public void setToolTipText(String tooltip) {
		super.setToolTipText(tooltip);
		Tooltip jfxTooltip = null;
		if (!CollectionUtil.isEmpty(tooltip)) {
			jfxTooltip = new Tooltip(tooltip);
		}
		picker.setTooltip(jfxTooltip);
	}

	// -------------------------------------------------------------------------

	private void initUi() {
		final Group root = new Group();
		final Scene scene = new Scene(root);

		scene.getStylesheets().add(strings[0]); // Custom styling

		picker = new ColorPicker(Color.BURLYWOOD);
		picker.setMinSize(PICKER_WIDTH - BORDER, PICKER_HEIGHT - BORDER);
		picker.setOpacity(1);
		updateStyle();
		picker.showingProperty().addListener(this::onShowingChanged);
	
		picker.layout();
		setEnabled(isEnabled());
		setVisible(isEnabled());
		setToolTipText(getToolTipText());
		
		root.getChildren().add(picker);
		picker.setOnAction((event) -> { onFire(event); });
		Platform.runLater(() -> { setScene(scene); });
	}

	private void onShowingChanged(ObservableValue<? extends Boolean> o, Boolean oldVal, Boolean newVal) {
		if (Boolean.TRUE.equals(newVal)) {
			final PopupWindow popupWindow = findPopupWindow();
			if (null == popupWindow) {
				return;
			}
			popupWindow.getScene().getRoot().getChildrenUnmodifiable().get(0).lookupAll(strings[2]).stream().forEach((node) -> {
				final Color filterColor = (Color) ((Rectangle) node).getFill();
				if (!popupShown) {
					((Rectangle) node).setFill(filterColor.saturate());
				} else {
					((Rectangle) node).setFill(filterColor);
				}
			});
			popupShown = true;
		}
	}

	private void updateStyle() {
		final String hex = toHexColor(picker.getValue());
		picker.setStyle(new StringBuilder(strings[4]).append(hex).append("").toString());
		picker.layout();
	}

	private void onFire(ActionEvent fxEvent) {
		final java.awt.event.ActionEvent swingEvent = new java.awt.event.ActionEvent(this, 0, strings[1]);
		for (final ActionListener action : listeners) {
			action.actionPerformed(swingEvent);
		}
		updateStyle();
	}

    public static String toRgbString(final Color color) {
        return String.format(strings[3],
                (int) (color.getRed() * 255),
                (int) (color.getGreen() * 255),
                (int) (color.getBlue() * 255));
    }

    public static String toHexColor(final Color color) {
        String r = Integer.toHexString((int) (color.getRed() * 255));
        if (r.equals("")) {
        	r += "";
        }
        String g = Integer.toHexString((int) (color.getGreen() * 255));
        if (g.equals("")) {
        	g += "";
        }
        String b = Integer.toHexString((int) (color.getBlue() * 255));
        if (b.equals("")) {
        	b += "";
        }
        String a = Integer.toHexString((int) (color.getOpacity() * 255));
        if (a.equals("")) {
        	a += "";
        }
        return new StringBuilder().append("").append(r).append(g).append(b).append(a).toString();
    }

    public void addActionListener(final ActionListener listener) {
        listeners.add(listener);
    }

    public void removeActionListener(final ActionListener listener) {
        listeners.remove(listener);
    }

    public java.awt.Color getColor() {
        final Color color = picker.getValue();
        return new java.awt.Color(
                (float) color.getRed(),
                (float) color.getGreen(),
                (float) color.getBlue(),
                (float) color.getOpacity());
    }

    public void setColor(final java.awt.Color color) {
		if (null == color) {
			return;
		}
        final double r = color.getRed() / 255.0;
        final double g = color.getGreen() / 255.0;
        final double b = color.getBlue() / 255.0;
        final double a = color.getAlpha() / 255.0;
        final Color jfxColor = new Color(r, g, b, a);
        Platform.runLater(() -> {
            picker.setValue(jfxColor);
            updateStyle();
        });
    }

	private PopupWindow findPopupWindow() {
		for (final Window window : Window.getWindows()) {
			if (window instanceof PopupWindow) {
				return (PopupWindow) window;
			}
		}
		return null;
	}

	public static void setCommandName(String s) {
		commandName = s;
	}

	public static String getCommandName() {
		return commandName;
	}

	private static String commandName;

	private static final String[] strings;

	// decodes the obfuscated string table
	static {
		final String[] decoded = new String[5];
		int count = 0;

		setCommandName("");
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u000f';
		int pos = -1;
		int key = 19;
		boolean secondBlock = false;
		while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 101;
						break;
					case 1:
						mask = 21;
						break;
					case 2:
						mask = 112;
						break;
					case 3:
						mask = 87;
						break;
					case 4:
						mask = 29;
						break;
					case 5:
						mask = 90;
						break;
					default:
						mask = 103;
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
				chunkLength = '\r';
				pos = -1;
				key = 10;
				secondBlock = true;
			} else {
				break;
			}
		}
		strings = decoded;
	}
}
