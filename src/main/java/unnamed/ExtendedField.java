/*
 * Extends the base field with a kind, a flags byte, a value range and a table of names keyed by
 * short codes. They go out in a fixed order: short kind, short type, int width, int min, int max,
 * flags byte, char-string name, then the name table as a short count and per entry a short code
 * and char string. read fills every field from that layout, write emits it and returns its byte
 * count, and flags survive only on FLAG fields.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ExtendedField extends DataField {
	protected FieldKind kind = FieldKind.UNDEFINED;
	protected byte flags = -1;
	protected Map<Integer, String> names = new HashMap<Integer, String>();
	private Range value = new Range();
	private static final String FORMAT;

	public FieldKind getKind() {
		return this.kind;
	}

	public byte getFlags() {
		return this.flags;
	}

	public Map<Integer, String> getNames() {
		return this.names;
	}

	public String getNameAt(int code) {
		return this.names.get(Integer.valueOf(code));
	}

	public Range getValue() {
		return this.value;
	}

	@Override
	public String toString() {
		return String.format(FORMAT, new Object[] { getName(),
				Integer.valueOf(getWidth()), getType(), getKind(),
				Byte.valueOf(getFlags()), getValue() });
	}

	/**
	 * The implicit no-arg super constructor and this class's field initializers both run before
	 * this body, so what read stores is kept.
	 */
	public ExtendedField(DataInputStream data_in) throws IOException {
		read(data_in);
	}

	public ExtendedField(FieldKind kind, int width, FieldType type,
			Range value, String name) {
		init(kind, width, type, (byte) -1, value, name,
				null);
	}

	public ExtendedField(FieldKind kind, int width, FieldType type,
			Range value) {
		init(kind, width, type, (byte) -1, value, null, null);
	}

	public ExtendedField(FieldKind kind, int width, FieldType type) {
		init(kind, width, type, (byte) -1, null, null, null);
	}

	public ExtendedField(byte flags, int width, FieldType type,
			Range value, String name, Map<Integer, String> names) {
		init(FieldKind.FLAG, width, type, flags, value, name,
				names);
	}

	private void init(FieldKind kind, int width, FieldType type, byte flags,
			Range value, String name, Map<Integer, String> names) {
		this.kind = kind;
		this.width = width;
		this.type = type;
		// kind is assigned first because setFlags checks it; the other way round a FLAG field
		// would lose its flags.
		setFlags(flags);
		this.name = name;
		this.names = names;
		this.value = value;
	}

	public boolean setFlags(byte flags) {
		// Kind FLAG with flags 3 stores 3 and returns true; any other kind, or a negative byte,
		// stores -1 and returns false.
		if ((getKind() != FieldKind.FLAG) || (flags < 0)) {
			this.flags = -1;
			return false;
		}
		this.flags = flags;
		return true;
	}

	public void setNames(Map<Integer, String> names) {
		this.names = names;
	}

	@Override
	public int write(DataOutputStream data_out) throws IOException {
		data_out.writeShort(this.kind.getCode());
		data_out.writeShort(this.type.getCode());
		data_out.writeInt(this.width);
		data_out.writeInt(this.value.getMin());
		data_out.writeInt(this.value.getMax());
		data_out.write(this.flags);
		// The fixed part is 2 + 2 + 4 + 4 + 4 + 1 = 17 bytes.
		return 17 + writeCharString(data_out, this.name) + writeNames(data_out);
	}

	@Override
	public void read(DataInputStream data_in) throws IOException {
		this.kind = FieldKind.fromCode(data_in.readShort());
		this.type = FieldType.fromCode(data_in.readShort());
		this.width = data_in.readInt();

		// Java evaluates arguments left to right, so min is read before max, matching write.
		this.value = new Range(data_in.readInt(), data_in.readInt());

		// A stored byte 255 becomes -1, the unset value.
		this.flags = (byte) data_in.read();
		this.name = readCharString(data_in);
		readNames(data_in);
	}

	private void readNames(DataInputStream data_in) throws IOException {
		this.names = null;
		// The count is a signed short, so zero or negative leaves an empty map; a repeated code
		// keeps its last name.
		short length = data_in.readShort();

		this.names = new HashMap<Integer, String>();
		if (length <= 0)
			return;
		try {
			for (int i = 0; i < length; i++) {
				int code = data_in.readShort();
				this.names.put(Integer.valueOf(code), readCharString(data_in));
			}
		} catch (IOException e) {
			throw unwrapException2(e);
		}
	}

	private int writeNames(DataOutputStream data_out) throws IOException {
		// A null map writes count 0. One entry 1 to "on" returns 2 + 2 + (1 + 4) = 9.
		short length = this.names == null ? 0 : (short) this.names.values()
				.size();
		data_out.writeShort(length);
		int len = 2;
		if (length <= 0)
			return len;
		try {
			for (Map.Entry<Integer, String> entry : this.names.entrySet()) {
				data_out.writeShort(entry.getKey().intValue());
				len += 2 + writeCharString(data_out, entry.getValue());
			}
		} catch (IOException e) {
			throw unwrapException2(e);
		}

		return len;
	}

	private static IOException unwrapException2(IOException e) {
		return e;
	}

	static {
		// Decodes the format string
		char[] arrayOfChar = "".toCharArray();
		int key = 83;
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 126;
				break;
			case 1:
				mask = 115;
				break;
			case 2:
				mask = 94;
				break;
			case 3:
				mask = 22;
				break;
			case 4:
				mask = 103;
				break;
			case 5:
				mask = 68;
				break;
			default:
				mask = 87;
				break;
			}
			arrayOfChar[i] = (char) (arrayOfChar[i] ^ (key ^ mask));
			i++;
		} while (i < arrayOfChar.length);
		FORMAT = new String(arrayOfChar).intern();
	}
}
