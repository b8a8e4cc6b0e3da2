package unnamed;

/** What the mode options' radio buttons do: each switches a setting of the main window's host or the gizmo. */
public final class InfoText {

	private InfoText() {
	}

	/** @return the settings of the running instance (the option lines among them); empty while there is none */
	public static PropertyMap getShared() {
		AppContext2 context = AppContext2.current();
		return context == null ? new PropertyMap() : context.getProperties();
	}

	/** @return the host of the main window of the running instance; null while there is none */
	private static AppHost host() {
		AppContext2 context = AppContext2.current();
		return context == null ? null : context.getMainWindow();
	}

	public static void onSoundRadio() {
		AppHost host = host();
		if (host != null)
			host.setSoundOn(!host.isSoundOn());
	}

	public static void onMusicRadio() {
		AppHost host = host();
		if (host != null)
			host.setMusicOn(!host.isMusicOn());
	}

	public static void onVoiceRadio() {
		AppHost host = host();
		if (host != null)
			host.setVoiceOn(!host.isVoiceOn());
	}

	public static void onEffectsRadio() {
		AppHost host = host();
		if (host != null)
			host.setEffectsOn(!host.isEffectsOn());
	}

	/** Switches the gizmo between the element's own axes and the scene's. */
	public static void onFullscreenRadio() {
		TransformGizmo gizmo = TransformGizmo.getInstance();
		gizmo.setLocalSpace(!gizmo.isLocalSpace());
	}

	/** The gizmo moves the selection. */
	public static void onToggleRadio() {
		TransformGizmo.getInstance().mode = TransformMode.TRANSLATE;
	}

	/** The gizmo turns the selection. */
	public static void onWindowedRadio() {
		TransformGizmo.getInstance().mode = TransformMode.ROTATE;
	}
}
