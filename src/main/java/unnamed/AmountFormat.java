package unnamed;

import java.text.DecimalFormat;

/**
 * Formats amounts for display.
 */
public final class AmountFormat {

	private AmountFormat() {
	}

	public static String format(double value) {
		return new DecimalFormat("0.##").format(value);
	}

	/** @return the flag as text ("true" or "false") */
	public static String format(boolean value) {
		return String.valueOf(value);
	}

	/**
	 * An editor of a described amount, to be laid out in the group from the row on: a text field for the description
	 * and the amount; {@link EditorPanel#build()} adds them to the group.
	 */
	public static EditorPanel createEditor(javax.swing.JPanel group, String textLabel, String amountLabel,
			geom.Matrix4 amount, java.util.concurrent.atomic.AtomicInteger row) {
		return new EditorPanel(group, textLabel, amountLabel, amount, row);
	}

	/** The largest unit of which the amount (milliseconds) holds at least one; milliseconds for less than a second. */
	public static Unit chooseUnit(long millis) {
		Unit best = Unit.MILLISECONDS;
		for (Unit unit : Unit.values()) {
			if (Math.abs(millis) >= Unit.toBase(1, unit))
				best = unit;
		}
		return best;
	}

	/**
	 * @param properties the properties the object is transformed with
	 * @return the placement of the object in the scene
	 */
	public static geom.Matrix4 format(PropertyMap properties, SceneObject object) {
		return object.getWorldMatrix();
	}

	/** The mark a project's data file starts with, followed by the version of its format. */
	private static final String DATA_MARK = "PROJECTDATA";
	private static final int DATA_VERSION = 1;

	/** Writes the start of a project's data file: its mark and format version. */
	public static void writeHeader(java.io.DataOutput out) throws java.io.IOException {
		out.writeUTF(DATA_MARK);
		out.writeInt(DATA_VERSION);
	}

	/**
	 * Reads the start of a project's data file.
	 *
	 * @throws java.io.IOException when the file is no project data file, or one of a later version
	 */
	public static void readHeader(java.io.DataInput in) throws java.io.IOException {
		if (!DATA_MARK.equals(in.readUTF()))
			throw new java.io.IOException("not a project data file");
		int version = in.readInt();
		if (version > DATA_VERSION)
			throw new java.io.IOException("project data file of unknown version " + version);
	}

	/** The time span in its best unit, e.g. "1.5 minutes". */
	public static String millisToTimeString(long millis) {
		Unit unit = chooseUnit(millis);
		return format(millis / Unit.toBase(1, unit)) + " " + unit;
	}
}
