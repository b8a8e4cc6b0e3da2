package app.bench;

/** Builds OpenCL source text. */
public class DockBuilder {

	/** The OpenCL keyword of each {@link DialogMode}, by its ordinal. */
	public static final String[] modifierNames = { "__global", "__local", "__constant", "__private" };
}
