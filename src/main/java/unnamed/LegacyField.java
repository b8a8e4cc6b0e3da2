/*
 * Keeps the shorter record of a field: kind, type and width, then the name as modified UTF-8. The
 * stream constructor passes the stream to the base constructor, which calls read here before this
 * class's fields are initialized.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

@Deprecated
public class LegacyField extends DataField {
	// no initializer: it would run after the stream constructor's read and reset the kind
	protected FieldKind kind;
	private static final String FORMAT;

	public FieldKind getKind() {
		return this.kind;
	}

	@Override
	public String toString() {
		return String.format(FORMAT, new Object[] { getName(),
				Integer.valueOf(getWidth()), getType(), getKind() });
	}

	public LegacyField(DataInputStream data_in) throws IOException {
		super(data_in);
	}

	public LegacyField(FieldKind kind, int width, FieldType type, String name) {
		init(kind, width, type, name);
	}

	public LegacyField(FieldKind kind, int width, FieldType type) {
		// With no name given, getName falls back to the base default.
		this(kind, width, type, null);
	}

	private void init(FieldKind kind, int width, FieldType type, String name) {
		this.kind = kind;
		this.width = width;
		this.type = type;
		this.name = name;
	}

	@Override
	public int write(DataOutputStream data_out) throws IOException {
		data_out.writeShort(this.kind.getCode());
		data_out.writeShort(this.type.getCode());
		data_out.writeInt(this.width);
		// The 8 covers the two shorts and the width int; writeUtf is asked to put its own int
		// length first.
		return 8 + writeUtf(data_out, this.name, true);
	}

	@Override
	protected void read(DataInputStream data_in) throws IOException {
		this.kind = FieldKind.fromCode(data_in.readShort());
		this.type = FieldType.fromCode(data_in.readShort());
		this.width = data_in.readInt();
		this.name = readUtf(data_in);
	}

	static {
		// Decodes the format string
		char[] arrayOfChar = "".toCharArray();
		int key = 93;
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 103;
				break;
			case 1:
				mask = 116;
				break;
			case 2:
				mask = 15;
				break;
			case 3:
				mask = 84;
				break;
			case 4:
				mask = 52;
				break;
			case 5:
				mask = 56;
				break;
			default:
				mask = 123;
				break;
			}
			arrayOfChar[i] = (char) (arrayOfChar[i] ^ (key ^ mask));
			i++;
		} while (i < arrayOfChar.length);
		FORMAT = new String(arrayOfChar).intern();
	}
}
