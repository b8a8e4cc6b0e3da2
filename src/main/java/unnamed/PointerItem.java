package unnamed;

import annotation.Marked;
import annotation.Tracked;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PointerItem extends DataItem {
	protected SectionTag type;
	protected int value;

	private static final String[] strings;

	// decodes the packed string table
	static {
		String[] s;

		s = new String[2];

		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0002';
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 88;
					break;
				case 1:
					mask = 58;
					break;
				case 2:
					mask = 56;
					break;
				case 3:
					mask = 75;
					break;
				case 4:
					mask = 66;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 66;
					break;
				}
				chars[index] = (char) (chars[index] ^ (109 ^ mask));
				index++;
			} while (index < chars.length);
			s[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			strings = s;
			break;
		}
	}

	public PointerItem(SectionTag objectType, int objectIndex) {
		this(objectType, objectIndex, 0, 0);
	}

	public PointerItem() {
		this(SectionTag.UNDEFINED);
	}

	public PointerItem(SectionTag objectType) {
		this(objectType, -1);
	}

	public PointerItem(SectionTag objectType, int objectIndex, long start, long length) {
		super(start, length);

		type = objectType;
		value = objectIndex;
	}

	public PointerItem(@Tracked PointerItem that) {
		super(that);

		type = that.type;
		value = that.value;
	}


	@Override
	public PointerItem copy() {
		return new PointerItem(this);
	}

	@Override
	@Tracked
	public SectionTag getType() {
		return SectionTag.POINTER;
	}

	public int getValue() { return value; }

	public void setValue(int newValue) { value = newValue; }

	public boolean copyFrom(@Marked DataItem that) {
		if(that == null)
			return false;

		value = (int)that.getIndex();

		return true;
	}

	public boolean copyFromInfo(@Marked NodeTree that) {
		if(that == null)
			return false;

		return copyFrom(that.getItem());
	}

	@Override
	public boolean read(InputReader2 input)
		throws IOException {

		if(!super.read(input)) return false;

		value = input.readInt();
		type = AbstractDataFile.readTag((DataInputStream) input);

		return true;
	}

	@Override
	public boolean write(DataOutputStream output)
		throws IOException {

		if(!super.write(output)) return false;

		output.writeInt(value);
		AbstractDataFile.writeTag(output, type);

		return true;
	}

	@Override
	public String toString() {
		String s;

		s = super.toString();
		s += strings[1];
		s += type;
		s += strings[0];
		s += value;
		s += "";

		return s;
	}

}
