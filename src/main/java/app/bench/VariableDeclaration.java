/*
 * Holds one variable declaration: name, access modifier, static and final flags, type and a
 * dimension count. toString renders it as declaration text, and getSize multiplies the dimensions
 * by the type's size. Both constructors route through initialize, so a later call to initialize
 * can reset every field at once.
 */
package app.bench;

import unnamed.Log;

/**
 * Class with Var Info.
 *
 */
public class VariableDeclaration {

	String name;
	DialogMode modifier;
	boolean isStatic;
	ClConstants type;
	short dimensions;
	boolean isFinal;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public DialogMode getModifier() {
		return modifier;
	}

	public void setModifier(DialogMode modifier) {
		this.modifier = modifier;
	}

	public boolean isStatic() {
		return isStatic;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public ClConstants getType() {
		return type;
	}

	public void setType(ClConstants type) {
		this.type = type;
	}

	public short getDimensions() {
		return dimensions;
	}

	public void setDimensions(short dimensions) {
		this.dimensions = dimensions;
	}

	public boolean isFinal() {
		return isFinal;
	}

	public void setFinal(boolean isFinal) {
		this.isFinal = isFinal;
	}

	VariableDeclaration(String name, DialogMode modifier, boolean isStatic, ClConstants type, short dimensions,
			boolean isFinal) {
		initialize(name, modifier, isStatic, type, dimensions, isFinal);
	}

	/**
	 * The default is an unnamed private, non-static, non-final CL_VOID with one dimension.
	 */
	VariableDeclaration() {
		initialize(null, DialogMode.PRIVATE, false, ClConstants.CL_VOID, (short) 1, false);
	}

	public void initialize(String name, DialogMode modifier, boolean isStatic, ClConstants type, short dimensions,
			boolean isFinal) {
		this.modifier = modifier;
		this.isStatic = isStatic;
		this.type = type;
		this.isFinal = isFinal;
		this.dimensions = dimensions;
		this.name = name;
	}

	@Override
	public String toString() {
		String decl = "";

		// Indexes the name table by ordinal, so modifierNames must follow DialogMode's declaration
		// order.
		decl += DockBuilder.modifierNames[modifier.ordinal()] + " ";

		if (isStatic)
			decl += messages[2];

		decl += type.getTypeName();

		// One dimension, or fewer, adds no suffix; dimensions are passed as the format argument of
		// messages[0].
		if (dimensions > 1)
			decl += String.format(messages[0], dimensions);

		if (isFinal)
			decl += "";

		// A null name is appended as the text "null" by string concatenation.
		decl += " " + name;

		return decl;
	}

	public int getSize() {
		// The short is widened to int before multiplying; for example, 4 dimensions with a type
		// size of 4 give 16.
		int prod = dimensions * type.getSize();
		// A zero product is logged as an error but still returned to the caller.
		if (prod == 0)
			Log.logger.error(messages[1]);
		return prod;
	}

	private static final java.lang.String[] messages;
	static {
		// decode the string table
		String[] decoded = new String[3];
		int index = 0;

		String data = "";
		int dataLength = "".length();
		char escape = 2;
		int key = -1;
		while (true) {
			key++;
			// Reads chunks the same way as the benchmark's table, XORing with 85 ^ pattern, until
			// the data runs out after at most three entries.
			final char[] buffer = data.substring(key, key + escape).toCharArray();
			int i = 0;
			do {
				int pattern;
				switch (i % 7) {
				case 0:
					pattern = 104;
					break;
				case 1:
					pattern = 104;
					break;
				case 2:
					pattern = 72;
					break;
				case 3:
					pattern = 77;
					break;
				case 4:
					pattern = 54;
					break;
				case 5:
					pattern = 12;
					break;
				default:
					pattern = 111;
					break;
				}

				buffer[i] = (char) (buffer[i] ^ (85 ^ pattern));
				i++;
			} while (i < buffer.length);

			decoded[index++] = new String(buffer).intern();

			if ((key += escape) < dataLength) {
				escape = data.charAt(key);
				continue;
			}
			break;
		}
		messages = decoded;
	}
}
