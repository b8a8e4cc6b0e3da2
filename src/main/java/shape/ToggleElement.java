package shape;

import java.awt.Color;
import java.awt.Paint;

import unnamed.EventType;
import unnamed.Messages;
import unnamed.MouseInput;

/** A button of a bar drawn over a view that is switched on and off by its clicks; it shows a third icon while on. */
public class ToggleElement extends ClickableElement {

	private final Paint selectedIcon;
	private boolean selected;

	public ToggleElement(Paint icon, Paint pressedIcon, Paint selectedIcon, Color color, Messages text,
			EventType pressEvent, EventType clickEvent) {
		super(icon, pressedIcon, color, text, pressEvent, clickEvent);
		this.selectedIcon = selectedIcon;
	}

	public boolean isSelected() {
		return selected;
	}

	@Override
	protected Paint currentIcon() {
		return selected && !isPressed() ? selectedIcon : super.currentIcon();
	}

	@Override
	protected void onClick(MouseInput input) {
		selected = !selected;
		super.onClick(input);
	}
}
