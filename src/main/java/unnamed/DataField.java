/*
 * Gives binary-serialized fields a shared base of type, width and name, plus static helpers that
 * read and write sized integers, floats, strings and 4x4 matrices on Data streams. Subclasses
 * supply read and write, and each write helper returns the bytes it put out so callers can sum a
 * record's size. readValue, readUnsignedValue, writeValue and writeFloating apply the static
 * helpers with the field's own width.
 */
package unnamed;

import geom.Matrix2;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public abstract class DataField {
	static final int FORMAT_VERSION = 2;
	private static final String[] STRINGS;

	protected FieldType type = FieldType.UNDEFINED;
	protected int width = 0;
	protected String name;

	public FieldType getType() {
		return this.type;
	}

	public int getWidth() {
		return this.width;
	}

	public String getName() {
		// A null name reports the same table entry that the no-arg constructor assigns.
		return (this.name != null) ? this.name : STRINGS[5];
	}

	protected DataField() {
		this.name = STRINGS[5];
	}

	public DataField(DataInputStream data_in) throws IOException {
		// The default stays only if read leaves name alone. read runs inside this super call,
		// before the subclass's own field initializers, so a subclass field with an initializer
		// would overwrite what read stored.
		this.name = STRINGS[6];
		read(data_in);
	}

	public abstract int write(DataOutputStream data_out)
			throws IOException;

	protected abstract void read(DataInputStream data_in)
			throws IOException;

	@Deprecated
	public static String readCharString(DataInputStream data_in)
			throws IOException {
		// The length is one unsigned byte, 0 to 255, followed by that many two-byte chars, so "ab"
		// takes 1 + 4 = 5 bytes.
		int n = data_in.read();
		char[] chars = new char[n];
		try {
			for (int i = 0; i < n; i++) {
				chars[i] = data_in.readChar();
			}
		} catch (IOException e) {
			throw unwrapException(e);
		}
		return new String(chars);
	}

	public static String readUtf(DataInputStream data_in) throws IOException {
		return data_in.readUTF();
	}

	@Deprecated
	public static int writeCharString(DataOutputStream data_out, String string)
			throws IOException {
		// The length must fit one byte, so longer strings are cut to their first 255 chars and the
		// cut text is logged as an error.
		if (string.length() > 255) {
			string = string.substring(0, 255);
			Log.LOGGER.error(STRINGS[4] + string);
		}
		byte n = (byte) string.length();
		data_out.write(n);
		data_out.writeChars(string);
		// The mask undoes the sign of the byte cast: 255 chars give byte -1, which masks back to
		// 255, for 1 + 510 = 511 bytes.
		return 1 + (n & 0xFF) * 2;
	}

	public static int writeUtf(DataOutputStream data_out, String string,
			boolean writeLength) throws IOException {
		// Encoding into a scratch buffer first makes the size known before anything reaches
		// data_out, so the optional int length can go in front.
		ByteArrayOutputStream bytearray_out = new ByteArrayOutputStream(
				string.length() * 2);
		DataOutputStream data_temp_out = new DataOutputStream(bytearray_out);

		data_temp_out.writeUTF(string);

		// len includes the two-byte length that writeUTF puts first, so "abc" gives 5; the
		// optional four-byte int is not counted in the result.
		int len = bytearray_out.size();
		try {
			if (writeLength)
				data_out.writeInt(len);
		} catch (IOException e) {
			throw unwrapException(e);
		}
		bytearray_out.writeTo(data_out);

		return len;
	}

	public static int writeIntegerSized(DataOutputStream data_out, long value,
			int width) throws IOException {
		try {
			// Each width writes the value's low bytes big-endian and returns the width; 300 at
			// width 1 writes 44. Any other width throws below.
			switch (width) {
			case 8:
				data_out.writeLong(value);
				return width;
			case 4:
				data_out.writeInt((int) value);
				return width;
			case 2:
				data_out.writeShort((int) value);
				return width;
			case 1:
				data_out.write((byte) (int) value);
				return width;
			case 0:
				// a zero width writes nothing
				return width;
			}
		} catch (IOException e) {
			throw unwrapException(e);
		}
		throw new IOException(STRINGS[3] + width);
	}

	public static long readIntegerSized(DataInputStream data_in, int width)
			throws IOException {
		try {
			// Results are sign-extended, so byte 0xFF reads as -1; width 0 is not a case here and
			// throws.
			switch (width) {
			case 8:
				return data_in.readLong();
			case 4:
				return data_in.readInt();
			case 2:
				return data_in.readShort();
			case 1:
				return data_in.readByte();
			}
		} catch (IOException e) {
			throw unwrapException(e);
		}
		throw new IOException(STRINGS[0] + width);
	}

	public static long readUnsignedIntegerSized(DataInputStream data_in,
			int width) throws IOException {
		try {
			// Masking zero-extends: byte 0xFF reads as 255 and int 0xFFFFFFFF as 4294967295. Width
			// 8 throws.
			switch (width) {
			case 4:
				return data_in.readInt() & 0xFFFFFFFFL;
			case 2:
				return data_in.readShort() & 0xFFFF;
			case 1:
				return data_in.readByte() & 0xFF;
			}
		} catch (IOException e) {
			throw unwrapException(e);
		}
		throw new IOException(STRINGS[2] + width);
	}

	public long readValue(DataInputStream data_in) throws IOException {
		return readIntegerSized(data_in, getWidth());
	}

	public long readUnsignedValue(DataInputStream data_in) throws IOException {
		return readUnsignedIntegerSized(data_in, getWidth());
	}

	public int writeValue(DataOutputStream data_out, long value)
			throws IOException {
		return writeIntegerSized(data_out, value, getWidth());
	}

	public static double readFloatingSized(DataInputStream data_in, int width)
			throws IOException {
		try {
			switch (width) {
			case 8:
				return data_in.readDouble();
			case 4:
				return data_in.readFloat();
			}
		} catch (IOException e) {
			throw unwrapException(e);
		}
		throw new IOException(STRINGS[7] + width);
	}

	public static int writeFloatingSized(DataOutputStream data_out,
			double value, int width) throws IOException {
		try {
			switch (width) {
			case 8:
				data_out.writeDouble(value);
				return width;
			case 4:
				data_out.writeFloat((float) value);
				return width;
			}
		} catch (IOException e) {
			throw unwrapException(e);
		}
		throw new IOException(STRINGS[1] + width);
	}

	public int writeFloating(DataOutputStream data_out, double value)
			throws IOException {
		return writeFloatingSized(data_out, value, getWidth());
	}

	public static Matrix2 readMatrix(DataInputStream data_in) throws IOException {
		Matrix2 matrix = new Matrix2();
		// Reads 16 doubles row by row, y the row and x the column, the order writeMatrix uses.
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				matrix.setElement(y, x, data_in.readDouble());
			}
		}

		return matrix;
	}

	public static int writeMatrix(DataOutputStream data_out, Matrix2 matrix)
			throws IOException {
		// A null matrix is written as Angles.identity(), so 16 doubles always go out.
		matrix = matrix == null ? Angles.identity() : matrix;
		for (int y = 0; y < 4; y++) {
			for (int x = 0; x < 4; x++) {
				data_out.writeDouble(matrix.getElement(y, x));
			}
		}

		// 16 doubles of 8 bytes each
		return 128;
	}

	private static IOException unwrapException(IOException e) {
		// Returns its argument unchanged, so each catch rethrows what it caught.
		return e;
	}

	static {
		// Decodes the string table from its packed form
		String[] arrayOfString = new String[8];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int chunkLength = 53;
		int key = 39;
		int pos = -1;
		boolean secondPart = false;
		while (true) {
			pos++;
			char[] arrayOfChar = packed.substring(pos, pos + chunkLength)
					.toCharArray();
			int j = 0;
			do {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 63;
					break;
				case 1:
					mask = 2;
					break;
				case 2:
					mask = 117;
					break;
				case 3:
					mask = 119;
					break;
				case 4:
					mask = 96;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 61;
					break;
				}
				// Each char is XORed with key ^ mask, the mask picked by the char's index mod 7.
				arrayOfChar[j] = (char) (arrayOfChar[j] ^ (key ^ mask));
				j++;
			} while (j < arrayOfChar.length);
			arrayOfString[count++] = new String(arrayOfChar).intern();

			pos += chunkLength;
			// The char after each chunk gives the next chunk's length.
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// The first source exhausted, the loop restarts once on a second source with its own
			// key and length.
			if (secondPart)
				break;
			secondPart = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\b';
			key = 12;
			pos = -1;
		}

		STRINGS = arrayOfString;
	}
}
