package app.bench;

/** The OpenCL address space a variable lives in; its keyword is in {@link DockBuilder#modifierNames}. */
public enum DialogMode {
	GLOBAL,
	LOCAL,
	CONSTANT,
	PRIVATE
}
