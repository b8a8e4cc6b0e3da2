package unnamed;

/** The tool buttons of a linked data source: shown while the host is in linked mode. */
public class DataSourcePanel extends OptionPanel {

	private static final long serialVersionUID = 1L;

	private final DataSource dataSource;

	public DataSourcePanel(AppHost host, int iconSize, DataSource dataSource) {
		super(host, iconSize);
		this.dataSource = dataSource;
		initControls();
	}
}
