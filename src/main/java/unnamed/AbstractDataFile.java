package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** A project's data file, made of sections of data items; its items' section types are written by number. */
public abstract class AbstractDataFile {

	/** @return the section type read (its number) */
	public static SectionTag readTag(DataInputStream input) throws IOException {
		return SectionTag.values()[input.readInt()];
	}

	/** Writes the section type (its number). */
	public static void writeTag(DataOutputStream output, SectionTag tag) throws IOException {
		output.writeInt(tag.ordinal());
	}
}
