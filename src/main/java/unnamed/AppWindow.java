/*
 * Shows a modal dialog for drawing arrows, rectangles, circles and text over an image and saving
 * the result to a file. Each shape is a Layer on the tools stack: selectTool reuses the top layer
 * while it is incomplete or pushes a new one, and renderShapes draws the base image and then every
 * layer, in stack order, into a new image for saveImage. Line width, font size and colours live in
 * one static ToolSettings shared by every window, and the option widgets and the setters keep it
 * in step. refreshControls must run after any change to the mode, the progress or the output path
 * so that the widgets, the save button and the progress bar match. Key presses arrive through
 * isKeyConsumed, which ignores them while the file chooser is open.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;
import java.util.concurrent.Future;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JSpinner;
import javax.swing.SpinnerListModel;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;

import net.miginfocom.swing.MigLayout;

import geom.Point2d;

public class AppWindow extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * Filled once by the static block below; the labels, layout constraints, resource names and
	 * the work directory are all read from it by index.
	 */
	private static final String[] strings;

	static {
		String[] decoded = new String[33];
		// The first call fills slots from 0 and returns how many it wrote, so the second call
		// appends right after them.
		int count = decodeStrings("", '\u0015', 49, decoded, 0);
		decodeStrings("", '$', 36, decoded, count);
		strings = decoded;
	}

	// each blob holds length-prefixed segments, every char masked with the key
	private static int decodeStrings(String blob, char firstLength, int key,
	        String[] target, int count) {
		// The first segment's length comes from firstLength; after each segment, the char at the
		// current position gives the next length. The loop returns the running count once the
		// position reaches the end of the blob.
		int position = 0;
		int length = firstLength;

		while (true) {
			char[] chars = blob.substring(position, position + length)
			        .toCharArray();

			int index = 0;
			do {
				int mask;
				// The mask repeats every seven chars and is XORed with the key, so the same key
				// and mask undo each other when applied twice.
				switch (index % 7) {
					case 0:
						mask = 93;
						break;
					case 1:
						mask = 103;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 94;
						break;
					case 4:
						mask = 116;
						break;
					case 5:
						mask = 54;
						break;
					default:
						mask = 21;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);

			// Interning makes equal decoded strings share one instance.
			target[count++] = new String(chars).intern();

			position += length;
			if (position >= blob.length())
				return count;

			length = blob.charAt(position);
			position++;
		}
	}

	/**
	 * A relative path that defaultOutputPath resolves against the project directory.
	 */
	public static final Path workDir = Paths.get(AppWindow.strings[25]);

	/**
	 * The float constructor makes this white at half opacity; startTask uses it as the background
	 * of the caption text.
	 */
	private static final Color overlayColor = new Color(1, 1, 1, 0.5f);

	/**
	 * The layer being edited; null means getCurrentMode reports NOTHING.
	 */
	transient Layer currentTool = null;

	transient ImageView canvas;

	private JPanel contentPanel;

	private BufferedImage image;

	/**
	 * Static, so every window shares the same last directory.
	 */
	private static Path lastDirectory;

	/**
	 * Layers in drawing order; the top one is the layer that selectTool may reuse.
	 */
	Stack<Layer> tools = new Stack<Layer>();

	private JSpinner lineWidthSpinner;

	private JSpinner fontSizeSpinner;

	private JLabel lineWidthLabel;

	private ColorPickerPanel strokeColorPicker;

	private JLabel fillColorLabel;

	private ColorPickerPanel fillColorPicker;

	private JLabel fontSizeLabel;

	private JMenuBar menuBar;

	private JPanel optionsPanel;

	private JProgressBar progressBar;

	/**
	 * Static, so values chosen in one window carry over to windows opened later.
	 */
	private static ToolSettings settings = new ToolSettings();

	private AppContext2 host;

	private final ButtonGroup toolGroup = new ButtonGroup();

	/**
	 * Cleared by selectTool and removeFinishedTools; the Delete key only removes the current layer
	 * while this is set.
	 */
	boolean toolPending = false;

	AffineTransform transform;

	private Path outputPath;

	/**
	 * A fraction from 0 to 1; refreshControls scales it by 100 for the bar, so 0.456 shows as 45.
	 */
	private double progress;

	private boolean progressVisible;

	private JButton saveButton;

	/**
	 * Any earlier task still running is cancelled when startTask replaces it or when the window is
	 * hidden.
	 */
	private Future<?> task;

	/**
	 * Turned off while the file chooser is open, so key presses meant for the chooser are not
	 * treated as drawing commands.
	 */
	private boolean keysEnabled = true;

	private DeviceInfo owner;

	private static ObservableHolder[] hooks;

	/** @return the holders set in place, null while none are */
	static ObservableHolder[] hooks() {
		return hooks;
	}

	public AppWindow(Window owner, DeviceInfo info, AppContext2 host, int scale) {
		this(owner, info.getImageSource().getImage(), host, scale);

		// Set after delegation so that buildFileNameSuffix can read the device name from it.
		this.owner = info;
	}

	public AppWindow(Window owner, DeviceInfo info, AppContext2 host) {
		this(owner, info, host, 1);
	}

	public AppWindow(Window owner, BufferedImage image, AppContext2 host,
	        int scale) {
		super(owner, ModalityType.APPLICATION_MODAL);
		this.host = host;

		// A scale of 2 turns a 640 by 480 image into 1280 by 960; a scale of 1 or less keeps the
		// image as it is.
		if (scale > 1) {
			image = ImageWriter.scale(image, scale * image.getWidth(),
			        scale * image.getHeight(), 4);
		}

		buildUi(image);
	}

	/** Annotates the image that the point-of-view panel shows now. */
	public AppWindow(Window owner, PovPanel panel, AppHost host) {
		this(owner, panel.captureImage(), host.getContext(), 1);
	}

	private void buildUi(BufferedImage image) {
		this.image = image;

		// Returning here leaves every control null; refreshControls checks progressBar for null so
		// that later calls do nothing.
		if (this.image == null) {
			Log.logger.error(strings[29]);
			return;
		}

		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

		canvas = new InteractiveLayer(this, this.image, strings[13], "");

		contentPanel = new JPanel();
		contentPanel.setBorder(null);
		canvas.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(contentPanel);
		contentPanel.setLayout(new MigLayout("", strings[24], strings[17]));

		JPanel panel = new JPanel();
		panel.setBorder(new LineBorder(Color.GRAY));
		contentPanel.add(panel, strings[1]);
		panel.setLayout(new MigLayout("", strings[2], strings[14]));

		ToolButton arrowsBtn = new ToolButton(strings[22], this, toolGroup,
		        ToolMode.ARROWS);
		toolGroup.add(arrowsBtn);
		panel.add(arrowsBtn, strings[10]);

		ToolButton rectanglesBtn = new ToolButton(strings[9], this, toolGroup,
		        ToolMode.RECTANGLES);
		toolGroup.add(rectanglesBtn);
		panel.add(rectanglesBtn, strings[3]);

		ToolButton circlesBtn = new ToolButton(strings[6], this, toolGroup,
		        ToolMode.CIRCLES);
		toolGroup.add(circlesBtn);
		panel.add(circlesBtn, strings[16]);

		ToolButton textsBtn = new ToolButton(strings[23], this, toolGroup,
		        ToolMode.TEXTS);
		toolGroup.add(textsBtn);
		panel.add(textsBtn, strings[12]);

		saveButton = new JButton(strings[15]);
		saveButton
		        .setIcon(new ImageIcon(AppWindow.class.getResource(strings[31])));
		saveButton.addActionListener(e -> saveImage());

		optionsPanel = new JPanel();
		optionsPanel.setBorder(new LineBorder(new Color(0, 0, 0)));
		panel.add(optionsPanel, strings[5]);
		optionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));

		lineWidthSpinner = new JSpinner();
		// range has an exclusive end, so the widths offered run from 1 to 60.
		SpinnerListModel spinnerModel = new SpinnerListModel(
		        IntStream.range(1, 61).boxed().collect(Collectors.toList()));
		lineWidthSpinner.setModel(spinnerModel);
		lineWidthSpinner.setValue(settings.lineWidth);
		// Not focusable, so keyboard focus stays away from the spinners.
		lineWidthSpinner.setFocusable(false);
		optionsPanel.add(lineWidthSpinner);
		lineWidthSpinner
		        .addChangeListener((ChangeEvent event) -> settings.lineWidth = (int) spinnerModel
		                .getValue());

		fontSizeSpinner = new JSpinner();
		// Font sizes offered run from 8 to 79.
		SpinnerListModel fontSizeModel = new SpinnerListModel(
		        IntStream.range(8, 80).boxed().collect(Collectors.toList()));
		fontSizeSpinner.setModel(fontSizeModel);
		fontSizeSpinner.setValue(settings.fontSize);
		fontSizeSpinner.setFocusable(false);
		optionsPanel.add(fontSizeSpinner);
		fontSizeSpinner
		        .addChangeListener((ChangeEvent event) -> settings.fontSize = (int) fontSizeModel
		                .getValue());

		lineWidthLabel = new JLabel(strings[11]);
		optionsPanel.add(lineWidthLabel);

		strokeColorPicker = new ColorPickerPanel();
		optionsPanel.add(strokeColorPicker);
		strokeColorPicker.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		strokeColorPicker.setColor(settings.strokeColor);
		strokeColorPicker.addActionListener(
		        (ActionEvent event) -> settings.strokeColor = strokeColorPicker.getColor());

		fillColorLabel = new JLabel(strings[18]);
		optionsPanel.add(fillColorLabel);

		fillColorPicker = new ColorPickerPanel();
		optionsPanel.add(fillColorPicker);
		fillColorPicker.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 0));
		fillColorPicker.setColor(settings.fillColor);
		fillColorPicker.addActionListener(
		        (ActionEvent event) -> settings.fillColor = fillColorPicker.getColor());

		fontSizeLabel = new JLabel(strings[28]);
		optionsPanel.add(fontSizeLabel);

		menuBar = new JMenuBar();
		optionsPanel.add(menuBar);

		panel.add(saveButton, strings[8]);

		contentPanel.add(canvas, strings[7]);
		setBounds(100, 100, 1073, 767);

		// Created last, so a non-null progressBar means every control above already exists.
		progressBar = new JProgressBar(0, 100);
		contentPanel.add(progressBar, strings[21]);

		// Runs after all the widgets exist, to set their visibility for the starting mode.
		refreshControls();
	}

	private boolean saveImage() {
		Path path = outputPath;

		// A path set by startTask skips the chooser; otherwise the user picks one, and a cancelled
		// or failed choice returns null and saves nothing.
		if (path == null)
			path = chooseOutputFile();

		if (path == null)
			return false;

		AppPaths.ensureDirectory(path.getParent(), true);

		// The layers are drawn onto a copy, so the base image itself is left unchanged.
		BufferedImage resultImage = renderShapes();

		ImageWriter.write(resultImage, path, ImageFormat.forFile(path.toFile()));

		return true;
	}

	private Path chooseOutputFile() {
		Path path = null;

		try {
			Path defaultPath = defaultOutputPath();
			String defaultFilename = buildFileNameSuffix();

			String title = Messages.format(strings[27], new Object[] {});

			// keysEnabled is reset after the try block, so it comes back on even when the chooser
			// throws.
			keysEnabled = false;
			path = AppFileChooser.choosePath(title, defaultPath,
			        defaultFilename, this, AppFileChooser.FILES_ONLY,
			        Arrays.asList(ImageFormat.JPG.getFileFilter(),
			                ImageFormat.PNG.getFileFilter()),
			        true);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}

		keysEnabled = true;

		return path;
	}

	// render the current image to an image that can be saved
	private BufferedImage renderShapes() {
		// The copy has the same size and pixel type as the base image.
		BufferedImage resultImage = new BufferedImage(image.getWidth(),
		        image.getHeight(), image.getType());

		Graphics g = resultImage.createGraphics();
		g.drawImage(image, 0, 0, null);
		// The identity transform places shapes in image pixels rather than in the canvas view's
		// coordinates.
		AffineTransform t = new AffineTransform();

		// The stack iterates from bottom to top, so later layers are painted over earlier ones.
		for (Layer tool : tools) {
			tool.draw(g, t, false);
		}

		g.dispose();

		return resultImage;
	}

	protected Path defaultOutputPath() {
		Path defaultPath;

		try {
			ProjectInfo project = AppContext.getInstance().getProject();

			defaultPath = project.getPath().resolve(workDir);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));

			// Any failure to get the project falls back to the application's default path.
			defaultPath = AppPaths.defaultPath;
		}

		return defaultPath;
	}

	private String buildFileNameSuffix() {
		String deviceName = strings[32];

		// Only a Document4 owner adds its model name and a space before the timestamp; if
		// validation fails, the default prefix stays.
		if (this.owner instanceof Document4) {
			try {
				ProjectInfo project = AppContext.getInstance().getProject();

				project.validate();

				Document4 document = (Document4) this.owner;
				deviceName = new StringBuilder()
				        .append(document.getModel().getName()).append(" ") //$NON-NLS-1$
				        .toString();
			} catch (Exception e) {
				Log.logger.error(Log.describe(e));
			}
		}

		return new StringBuilder().append(deviceName)
		        .append(TimeUtils.formatNow(strings[26])).toString();
	}

	/**
	 * Stores both values and redraws the controls at once; with show false the bar is hidden but
	 * the value is kept.
	 */
	public void setProgress(boolean show, double progress1) {
		progressVisible = show;
		progress = progress1;

		refreshControls();
	}

	public BufferedImage getImage() {
		return image;
	}

	public Path getLastDirectory() {
		return lastDirectory;
	}

	public void setLastDirectory(Path lastDirectory) {
		this.lastDirectory = lastDirectory;
	}

	public void startTask(String string, Path path, Future<?> task1) {
		setTitle(CollectionUtil.format(strings[0], new Object[] { string }));

		// With an output path set, the save button writes straight to this file.
		outputPath = path;

		TextTool tool = new TextTool(this);
		tool.setup(string, new Point2D.Double(5.0, 5.0), Color.BLACK,
		        overlayColor);
		tool.setWidth(100);
		// A caption layer holding the given text, drawn in black at (5, 5) with a width of 100, is
		// pushed under any shapes added later.
		tools.push(tool);

		selectTool(ToolMode.CIRCLES);

		refreshControls();

		// Cancels the previous task only if it has not finished yet.
		if (task != null && !task.isDone())
			task.cancel(true);

		task = task1;
	}

	public Layer selectTool(ToolMode toolid) {
		switch (toolid) {
			case ARROWS:
				// An incomplete layer on top is reused instead of stacking a second unfinished
				// one.
				if (tools.isEmpty() || tools.peek().isComplete())
					tools.push(new ArrowTool(this));
				currentTool = (ArrowTool) tools.peek();
				break;

			case CIRCLES:
				if (tools.isEmpty() || tools.peek().isComplete())
					tools.push(new CircleTool(this));
				currentTool = (CircleTool) tools.peek();
				break;

			case RECTANGLES:
				if (tools.isEmpty() || tools.peek().isComplete())
					tools.push(new RectangleTool(this));
				currentTool = (RectangleTool) tools.peek();
				break;

			case TEXTS:
				if (tools.isEmpty() || tools.peek().isComplete())
					tools.push(new TextTool(this));
				currentTool = (TextTool) tools.peek();
				break;

			case NOTHING:
			default:
				break;
		}

		toolPending = false;

		refreshControls();

		// Falls back to the default cursor when no tool is active, for example after NOTHING is
		// chosen first.
		int cursorType = Cursor.DEFAULT_CURSOR;
		if (currentTool != null)
			cursorType = currentTool.getCursorType();

		setCursor(new Cursor(cursorType));

		return currentTool;
	}

	/* remove tools that are not complete */
	public void removeFinishedTools() {
		if (tools.isEmpty())
			return;

		// The iterator's remove is used so the stack can be changed while it is walked.
		for (Iterator<Layer> iterator = tools.iterator(); iterator
		        .hasNext();) {
			Layer tool = iterator.next();

			if (!tool.isComplete()) {
				iterator.remove();
			}
		}

		revalidate();
		repaint();

		toolPending = false;
		// With no current layer, getCurrentMode reports NOTHING and the option widgets hide.
		currentTool = null;
		refreshControls();
	}

	public void close() {
		setVisible(false);
		if (host != null)
			host.removeDialog(this);
	}

	void refreshControls() {
		if (progressBar == null) // check for possible NPE
			return;

		ToolMode toolMode = getCurrentMode();

		lineWidthSpinner.setVisible(toolMode.usesLineWidth());
		fontSizeSpinner.setVisible(toolMode.usesFontSize());
		lineWidthLabel.setVisible(toolMode.usesLineWidth() || toolMode.usesFontSize());
		strokeColorPicker.setVisible(toolMode.usesStrokeColor());
		fillColorLabel.setVisible(toolMode.usesStrokeColor());
		fillColorPicker.setVisible(toolMode.usesFillColor());
		fontSizeLabel.setVisible(toolMode.usesFillColor());
		menuBar.setVisible(toolMode.usesMenu());

		// choose the right button face
		if (outputPath != null) {
			// While a shown progress is below 5 percent, say 0.03, the button shows a busy text
			// and is disabled; from 0.05 on it names the output file.
			if (progressVisible && progress < 0.05) {
				saveButton.setText(strings[4]);
				saveButton.setEnabled(false);
			} else {
				saveButton.setText(new StringBuilder(strings[19])
				        .append(outputPath.getFileName()).toString());
				saveButton.setEnabled(true);
			}
		} else {
			saveButton.setText(strings[20]);
		}

		optionsPanel.revalidate();
		optionsPanel.repaint();

		progressBar.setVisible(progressVisible);
		progressBar.setValue((int) (100 * progress));

		canvas.repaint();
	}

	public static Point2d toDoublePoint(Point2D pt) {
		return new Point2d(pt.getX(), pt.getY());
	}

	public void setStrokeColor(Color color) {
		strokeColorPicker.setColor(color);
		settings.strokeColor = color;
	}

	public Color getStrokeColor() {
		return settings.strokeColor;
	}

	public void setFillColor(Color color) {
		fillColorPicker.setColor(color);
		settings.fillColor = color;
	}

	public Color getFillColor() {
		return settings.fillColor;
	}

	/**
	 * Each setter updates both the widget and the shared settings.
	 */
	public void setLineWidth(int width) {
		lineWidthSpinner.setValue(width);
		settings.lineWidth = width;
	}

	public int getLineWidth() {
		return settings.lineWidth;
	}

	public void setFontSize(int size) {
		fontSizeSpinner.setValue(size);
		settings.fontSize = size;
	}

	public int getFontSize() {
		return settings.fontSize;
	}

	public int readFontSizeSpinner() {
		return (int) fontSizeSpinner.getValue();
	}

	@Override
	public boolean isKeyConsumed(KeyEvent e) {
		// Starts from whether the window is active, so keys pressed while this window has focus
		// are consumed even when no branch below handles them.
		boolean consumed = isActive();

		// Only key-pressed events are acted on; typed and released events just get the check
		// above.
		if (e.getID() == KeyEvent.KEY_PRESSED && keysEnabled) {
			if (currentTool instanceof TextTool) {
				consumed = ((TextTool) currentTool).handleKey(e);
			}

			if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
				// cancel current selection

				if (currentTool == null) {
					toolGroup.clearSelection();
				} else {
					// The mode is read before removeFinishedTools clears currentTool.
					ToolMode nextSelection = currentTool.getMode();

					removeFinishedTools();
					if (toolPending)
						selectTool(nextSelection);
				}

				refreshControls();

				consumed = true;
			}

			// Ctrl+Z is consumed after a debug log line; the layers stay as they are.
			if (e.getKeyCode() == KeyEvent.VK_Z && e.isControlDown()) {
				Log.logger.debug(strings[30]);

				consumed = true;
			}

			if (e.getKeyCode() == KeyEvent.VK_DELETE) {
				if (currentTool != null && toolPending) {
					removeTool(currentTool);
				}

				consumed = true;
			}

			revalidate();
			repaint();
		}

		if (consumed) {
			e.consume();
		}

		return consumed;
	}

	public Rectangle2D getCursorBounds() {
		final float cursorWidth = 20f;
		final float cursorHeight = 20f;
		Point2D mousePos = canvas.getMousePosition();

		if (mousePos != null) {
			// A pointer at (100, 50) gives a box whose corner is at (90, 40) and whose size is 10
			// by 10; null means the pointer is outside the canvas.
			return new Rectangle2D.Double(mousePos.getX() - cursorWidth / 2f,
			        mousePos.getY() - cursorHeight / 2f, cursorWidth / 2f,
			        cursorHeight / 2f);
		}

		return null;
	}

	private void removeTool(Layer tool) {
		tools.remove(tool);
	}

	@Override
	public void setVisible(boolean visible) {
		// Registers with the host when shown; when hidden, unregisters and cancels a task that is
		// still running.
		if (visible) {
			host.addDialog(this);
		} else {
			host.removeDialog(this);

			if (task != null && !task.isDone())
				task.cancel(true);
		}

		super.setVisible(visible);
	}

	public ToolMode getCurrentMode() {
		if (currentTool == null)
			return ToolMode.NOTHING;

		return currentTool.getMode();
	}
}
