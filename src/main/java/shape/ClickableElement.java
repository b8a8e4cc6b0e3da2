package shape;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.TexturePaint;
import java.util.function.Consumer;

import unnamed.EventType;
import unnamed.Messages;
import unnamed.MouseInput;

/**
 * A button of a bar drawn over a view: an icon, another one while it is pressed, and a text shown over it. It is
 * pressed by one mouse event and runs its click listener on the other.
 */
public class ClickableElement extends Element2 {

	private static final int DEFAULT_SIZE = 30;

	private Paint icon;
	private Paint pressedIcon;
	private final Color color;
	private Messages text;
	private final EventType pressEvent;
	private final EventType clickEvent;
	private final int size;
	private boolean pressed;
	private Consumer<MouseInput> clickListener;

	/**
	 * @param color the background drawn while the button is pressed
	 * @param pressEvent the mouse event that presses the button
	 * @param clickEvent the mouse event that then clicks it
	 */
	public ClickableElement(Paint icon, Paint pressedIcon, Color color, Messages text, EventType pressEvent,
			EventType clickEvent) {
		this.icon = icon;
		this.pressedIcon = pressedIcon;
		this.color = color;
		this.text = text;
		this.pressEvent = pressEvent;
		this.clickEvent = clickEvent;
		this.size = icon instanceof TexturePaint ? ((TexturePaint) icon).getImage().getWidth() : DEFAULT_SIZE;
	}

	/** A button of the size whose icons are set later (see {@link ShapeUtil#setIcon}). */
	public ClickableElement(int size, Messages text) {
		this.color = Color.DARK_GRAY;
		this.text = text;
		this.pressEvent = EventType.EVT_TYPE_MOUSE_PRESSED;
		this.clickEvent = EventType.EVT_TYPE_MOUSE_RELEASED;
		this.size = size;
	}

	public void setClickListener(Consumer<MouseInput> listener) {
		this.clickListener = listener;
	}

	/** Sets the text shown over the button. */
	public void setHandler(Messages text) {
		this.text = text;
	}

	void setIcon(Paint icon) {
		this.icon = icon;
	}

	void setPressedIcon(Paint icon) {
		this.pressedIcon = icon;
	}

	public boolean isPressed() {
		return pressed;
	}

	@Override
	public int getWidth() {
		return size;
	}

	@Override
	public int getHeight() {
		return size;
	}

	@Override
	public String getToolTip() {
		return text == null ? null : text.toString();
	}

	/** @return the icon drawn now */
	protected Paint currentIcon() {
		return pressed && pressedIcon != null ? pressedIcon : icon;
	}

	@Override
	public void paint(Graphics2D graphics) {
		if (pressed && color != null) {
			graphics.setColor(color);
			graphics.fillRoundRect(0, 0, size, size, 6, 6);
		}
		Paint paint = currentIcon();
		if (paint != null) {
			graphics.setPaint(paint);
			graphics.fillRect(0, 0, size, size);
		}
	}

	@Override
	public boolean handle(MouseInput input, EventType type) {
		if (type == pressEvent) {
			pressed = true;
			return true;
		}
		if (type == clickEvent && pressed) {
			pressed = false;
			onClick(input);
			return true;
		}
		return false;
	}

	/** Runs the click listener. */
	protected void onClick(MouseInput input) {
		if (clickListener != null)
			clickListener.accept(input);
	}
}
