package unnamed;

/**
 * The session loader of an application instance that works without a source of its own (the console
 * instance): its sessions belong to no source.
 */
public class DefaultResourceLoader extends ResourceLoader {

	private final AppContext2 app;

	public DefaultResourceLoader(AppContext2 app) {
		super(null);
		this.app = app;
	}

	/** @return the application instance the loader works for */
	public AppContext2 getApp() {
		return app;
	}
}
