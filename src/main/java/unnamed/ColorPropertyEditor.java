/*
 * Edits a COLOR property through a ColorPickerPanel that is created on first request. The
 * constructor rejects models of any other type, and readValue accepts the stored value only when
 * it is a Color. getEditorComponent builds the picker once, seeds it with get() and attaches a
 * ColorAction, then on every call refreshes its enabled state from the availability rules and its
 * tooltip. setValue and getCurrentValue both go through the picker, and onEvent feeds get() back
 * into accept after the base handling. Messages and labels come from the static strings table.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JComponent;

public class ColorPropertyEditor extends PropertyEditor<Color> {

    /**
     * Color picker, created on first request.
     */
    ColorPickerPanel picker;

    /**
     * Creates a RGB Color editor for the given property model.
     *
     * @param model property model
     */
    protected ColorPropertyEditor(PropertyModel model) {
        super(model);
        // The type check runs after super(model), so the base constructor has already received the
        // model when the IllegalArgumentException is thrown.
        if (model.getType() != PropertyType.COLOR) {
            throw new IllegalArgumentException(strings[2]);
        }
    }

    @Override
    protected PropertyDescriptor buildDescriptor() {
        return new DescriptorBuilder().build(strings[1]);
    }

    @Override
    protected JComponent createComponent() {
        return null;
    }

    @Override
    public void setValue(Color color) {
        // Goes through getEditorComponent rather than the field, so the picker is built and seeded
        // first if it does not exist yet.
        getEditorComponent().setColor(color);
    }

    @Override
    protected Color readValue() {
        Object o = getStoredValue();
        try {
            if (o instanceof Color){
                return (Color) o;
            }
            // Any stored value that is not a Color, null included, reads as null.
            return null;
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
    }

    @Override
    public ColorPickerPanel getEditorComponent() {
        // The panel is built once and reused, so the ColorAction listener is attached only on the
        // first call.
        if (picker == null) {
            Color color = get();
            picker = new ColorPickerPanel();
            picker.setColor(color);
			picker.addActionListener(new ColorAction(this, this, strings[0],
					picker));
        }
        try {
            // The picker is enabled only when the rules return ENABLED for this property with a
            // null value argument. This is rechecked on every call, so the picker follows changes
            // in the rules.
            picker.setEnabled(getAvailabilityRules().check(getProperty(), (Object) null) == Availability.ENABLED);
        } catch (IllegalArgumentException ex) {
            throw ex;
        }
        picker.setToolTipText(getToolTip());
        return picker;
    }

    @Override
    protected void onEvent(PropertyEvent event) {
        super.onEvent(event);
        // Re-reads the value after the base class has handled the event and passes it to accept.
        accept(get());
    }

    @Override
    public Color getCurrentValue() {
        return picker.getColor();
    }

	private static final String[] strings;
	static {
		// Three entries: index 0 names the picker action, index 1 builds the descriptor, and index
		// 2 is the constructor's error message.
		String[] s = new String[3];
		int i = 0;
		String obfStr = "";
		int obfStrLen = obfStr.length();
		int obfSta = 0x0e;
		int startCharIndex = -1;

		// Each pass cuts a chunk of the current length, transforms it and stores it. It then reads
		// the next chunk length from the character just after the chunk, and stops once the index
		// reaches the end of the source.
		while (true) {
			startCharIndex++;
			char[] chars = obfStr.substring(startCharIndex, startCharIndex + obfSta).toCharArray();
			int keyGen0 = 70;
			int index0 = 0;

			// XOR-decode the chunk in place with a fixed key and a 7-entry table
			do {
				int xorTable0 = keyGen0;

				// The mask for each position is keyGen0 XOR a constant chosen by index0 mod 7, so
				// the pattern repeats every seven characters.
				switch (index0 % 7) {
					case 1:
						xorTable0 ^= 10;
						break;
					case 0:
						xorTable0 ^= '6';
						break;
					case 2:
						xorTable0 ^= 'F';
						break;
					case 4:
						xorTable0 ^= 20;
						break;
					case 3:
						xorTable0 ^= 'N';
						break;
					case 5:
						xorTable0 ^= 95;
						break;
					default:
						xorTable0 ^= 11;
				}

				chars[index0] = (char)(chars[index0] ^ xorTable0);
				index0++;
			} while (index0 < chars.length);

			String intern = new String(chars).intern();
			s[i++] = intern;

			startCharIndex += obfSta;
			if (startCharIndex < obfStrLen) {
				obfSta = obfStr.charAt(startCharIndex);
				continue;
			}
			break;
		}

		strings = s;
	}

}
