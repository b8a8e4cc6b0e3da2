package unnamed;

/**
 * A document shown in the scene browser (see {@link SceneBrowserDialog}): its name, value, object data and scene,
 * the box around its selection, and the options chosen for it.
 */
public class DocumentModel implements DocumentInfo {

	private final String name;
	private final String path;
	private final String value;
	private final ObjectData data;
	private final Item scene;
	private final Box2 selectionBox;
	private final boolean aligned;
	private boolean checked;
	private long selectedKey;
	private LengthUnit selectedUnit;

	/**
	 * @param aligned whether the scene lies in the frame of the document already; else it is turned with the
	 *                default rotation
	 */
	public DocumentModel(String name, String path, String value, ObjectData data, Item scene, Box2 selectionBox,
			boolean aligned) {
		this.name = name;
		this.path = path;
		this.value = value;
		this.data = data;
		this.scene = scene;
		this.selectionBox = selectionBox;
		this.aligned = aligned;
	}

	@Override
	public String getName(boolean full) {
		return full ? path : name;
	}

	@Override
	public String getValueText() {
		return value;
	}

	@Override
	public ObjectData getObjectData() {
		return data;
	}

	@Override
	public long getSelectedKey() {
		return selectedKey;
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public LengthUnit getLengthUnit() {
		return selectedUnit;
	}

	public Item getScene() {
		return scene;
	}

	public Box2 getSelectionBox() {
		return selectionBox;
	}

	public boolean isAligned() {
		return aligned;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public void setSelectedKey(long selectedKey) {
		this.selectedKey = selectedKey;
	}

	public void setSelectedUnit(LengthUnit selectedUnit) {
		this.selectedUnit = selectedUnit;
	}
}
