package unnamed;

/** How the propagate and transparency rows of a property panel are offered. */
class VisibilityFlags {
	final Availability propagate;
	final Availability transparency;

	VisibilityFlags(Availability propagate, Availability transparency) {
		this.propagate = propagate;
		this.transparency = transparency;
	}
}
