package shape;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.RoundRectangle2D;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import unnamed.CommandListener;
import unnamed.DeviceInfo;
import unnamed.EventType;
import unnamed.MouseInput;
import unnamed.PanelType;
import unnamed.Workspace3;

/**
 * A bar of elements (buttons, groups of buttons) drawn over the view of a device. Once active it is registered
 * with the device's workspace as an overlay, drawn over the view and handed the mouse events of the view that
 * fall on it. A bar inside another one (a group) is shown while it is selected.
 */
public class Nullable extends Element2 implements CommandListener {

	protected final DeviceInfo device;
	protected Paint normalPaint = new Color(160, 160, 160, 200);
	protected Paint hoverPaint = new Color(180, 180, 180, 250);
	protected Paint disabledPaint = new Color(160, 160, 160, 100);
	/** the background of the bar; null for the plain one */
	protected ViewSettings style;
	protected final List<Element2> elements = new CopyOnWriteArrayList<>();

	private boolean selected = true;
	private boolean active;
	private Element2 hovered;
	private final MouseAdapter mouseHandler = new MouseAdapter() {
		@Override
		public void mousePressed(MouseEvent e) {
			dispatch(e, EventType.EVT_TYPE_MOUSE_PRESSED);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			dispatch(e, EventType.EVT_TYPE_MOUSE_RELEASED);
		}

		@Override
		public void mouseMoved(MouseEvent e) {
			hover(e);
		}
	};

	public Nullable(DeviceInfo device) {
		this.device = device;
	}

	public DeviceInfo getDevice() {
		return device;
	}

	/** @return whether a click on the bar beside its elements selects (shows) or hides it */
	protected boolean isSelectable() {
		return true;
	}

	/** @return the mouse events the bar takes (see {@link EventType#combine}); none for a plain bar */
	protected int getEventMask() {
		return 0;
	}

	/** @return the height of the bar: that of its highest element */
	public int getItemHeight() {
		int height = 0;
		for (Element2 element : elements)
			height = Math.max(height, element.getHeight());
		return height;
	}

	/** @return the width of the bar: the sum of its elements' widths; 0 while it is not selected (hidden) */
	@Override
	public int getWidth() {
		if (!selected)
			return 0;
		int width = 0;
		for (Element2 element : elements)
			width += element.getWidth();
		return width;
	}

	@Override
	public int getHeight() {
		return selected ? getItemHeight() : 0;
	}

	/** @return the outline of the bar over a view of the size: at the top left corner */
	public RoundRectangle2D createShape(Dimension canvas) {
		return new RoundRectangle2D.Double(0, 0, getWidth(), getItemHeight(), 10, 10);
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
		repaint();
	}

	public boolean isSelected() {
		return selected;
	}

	public void addItem(ClickableElement item) {
		addElement(item);
	}

	public void addElement(Element2 element) {
		elements.add(element);
		repaint();
	}

	/** Sets the background of the bar. */
	public void addSettings(ViewSettings settings) {
		this.style = settings;
		repaint();
	}

	/** Shows the bar over the device's view and lets it take the view's mouse events, or takes it away. */
	public void setActive(boolean active) {
		if (this.active == active || device == null)
			return;
		this.active = active;
		Workspace3 workspace = device.getWorkspace() != null ? device.getWorkspace() : Workspace3.getInstance();
		JComponent view = device.getView();
		if (active) {
			workspace.register(this);
			view.addMouseListener(mouseHandler);
			view.addMouseMotionListener(mouseHandler);
		} else {
			workspace.unregister(this);
			view.removeMouseListener(mouseHandler);
			view.removeMouseMotionListener(mouseHandler);
		}
		repaint();
	}

	public boolean isActive() {
		return active;
	}

	@Override
	public boolean accepts(DeviceInfo deviceInfo) {
		return active && deviceInfo == device;
	}

	@Override
	public boolean render(Graphics2D graphics, PanelType panelType, DeviceInfo deviceInfo) {
		RoundRectangle2D shape = createShape(deviceInfo.getSize());
		Graphics2D g = (Graphics2D) graphics.create();
		try {
			g.translate(shape.getX(), shape.getY());
			paint(g);
		} finally {
			g.dispose();
		}
		return false;
	}

	@Override
	public void paint(Graphics2D graphics) {
		if (!selected)
			return;
		Paint background = style != null && style.getColor() != null ? style.getColor()
				: device != null && !device.isEnabled() ? disabledPaint : normalPaint;
		graphics.setPaint(background);
		graphics.fill(new RoundRectangle2D.Double(0, 0, getWidth(), getItemHeight(), 10, 10));
		int x = 0;
		for (Element2 element : elements) {
			Graphics2D g = (Graphics2D) graphics.create();
			try {
				g.translate(x, 0);
				if (element == hovered && hoverPaint != null) {
					g.setPaint(hoverPaint);
					g.fillRoundRect(0, 0, element.getWidth(), element.getHeight(), 6, 6);
				}
				element.paint(g);
			} finally {
				g.dispose();
			}
			x += element.getWidth();
		}
	}

	@Override
	public Element2 elementAt(int x, int y) {
		if (!selected || x < 0 || y < 0 || x >= getWidth() || y >= getItemHeight())
			return null;
		int left = 0;
		for (Element2 element : elements) {
			if (x < left + element.getWidth())
				return y < element.getHeight() ? element.elementAt(x - left, y) : null;
			left += element.getWidth();
		}
		return null;
	}

	@Override
	public boolean handle(MouseInput input, EventType type) {
		if (!selected)
			return false;
		int left = 0;
		for (Element2 element : elements) {
			if (input.x < left + element.getWidth()) {
				MouseInput relative = new MouseInput();
				relative.x = input.x - left;
				relative.y = input.y;
				relative.action = input.action;
				relative.shiftDown = input.shiftDown;
				relative.altDown = input.altDown;
				relative.ctrlDown = input.ctrlDown;
				return input.y < element.getHeight() && element.handle(relative, type);
			}
			left += element.getWidth();
		}
		if (isSelectable() && type == EventType.EVT_TYPE_MOUSE_RELEASED)
			setSelected(!selected);
		return true;
	}

	/** @return the mouse event in the bar's coordinates, or null when it falls beside the bar */
	private MouseInput toInput(MouseEvent e) {
		Point p = SwingUtilities.convertPoint(e.getComponent(), e.getPoint(), device);
		RoundRectangle2D shape = createShape(device.getSize());
		if (!shape.contains(p))
			return null;
		MouseInput input = new MouseInput();
		input.x = p.x - shape.getX();
		input.y = p.y - shape.getY();
		input.shiftDown = e.isShiftDown();
		input.altDown = e.isAltDown();
		input.ctrlDown = e.isControlDown();
		return input;
	}

	private void dispatch(MouseEvent e, EventType type) {
		if ((getEventMask() & type.bit()) == 0)
			return;
		MouseInput input = toInput(e);
		if (input == null)
			return;
		input.action = type == EventType.EVT_TYPE_MOUSE_PRESSED ? unnamed.MouseAction.MOUSE_PRESSED
				: unnamed.MouseAction.MOUSE_RELEASED;
		if (handle(input, type)) {
			e.consume();
			repaint();
		}
	}

	private void hover(MouseEvent e) {
		MouseInput input = toInput(e);
		Element2 now = input == null ? null : elementAt((int) input.x, (int) input.y);
		if (now == hovered)
			return;
		hovered = now;
		device.getView().setToolTipText(now == null ? null : now.getToolTip());
		repaint();
	}

	private void repaint() {
		if (device != null)
			device.repaint();
	}
}
