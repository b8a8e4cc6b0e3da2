package unnamed;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** What an installation allows: the profile folders that may open it (any, when it names none). */
public class Preferences {

	private final List<String> allowed;

	/** The value of a preferences entry (see {@link PathResolver#get(String)}), or null. */
	private Object value;

	public Preferences(List<String> allowed) {
		this.allowed = new ArrayList<>(allowed);
	}

	/** A preferences entry holding the value; it allows any profile. */
	public Preferences(Object value) {
		this(new ArrayList<String>());
		this.value = value;
	}

	/** @return the value of the entry, or null */
	public Object getValue() {
		return value;
	}

	/** @return whether the profile in the folder may open the installation */
	public boolean isAllowedProfile(String profilePath) {
		if (allowed.isEmpty())
			return true;
		if (profilePath == null)
			return false;
		for (String path : allowed) {
			if (Paths.get(path).toAbsolutePath().normalize().equals(Paths.get(profilePath).toAbsolutePath().normalize()))
				return true;
		}
		return false;
	}

	/** @return whether the other preferences allow the same profile folders */
	public boolean matches(Preferences other) {
		return other != null && allowed.equals(other.allowed);
	}

	/** @return the profile folders allowed to open the installation; empty for any */
	public List<String> getAllowedList() {
		return new ArrayList<>(allowed);
	}
}
