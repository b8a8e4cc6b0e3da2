package unnamed;

import geom.Point3;

import java.util.Date;

/**
 * A named record placed at a point of a document, such as a point read from a list: with a comment, a link,
 * a value and named attributes. It lies on a layer of the scene.
 */
public class ExtraOptions {

	private final Workspace3 owner;
	private final DataSource document;
	private final PropertyMap attributes = new PropertyMap();
	private String name;
	private Date created;
	private Date modified;
	private Point3 location;
	private String comment;
	private FileOpener link;
	private String value;
	private Layer2 layer;

	/**
	 * @param owner the workspace the record is made in
	 * @param document the document the record belongs to
	 */
	public ExtraOptions(Workspace3 owner, DataSource document) {
		this.owner = owner;
		this.document = document;
	}

	public void setCreated(Date created) {
		this.created = created;
	}

	public void setModified(Date modified) {
		this.modified = modified;
	}

	/** @param notify tell the document's listeners of the change */
	public void setName(String name, boolean notify) {
		this.name = name;
		changed(notify);
	}

	/**
	 * Places the record at the point.
	 *
	 * @param from the document whose coordinates the point is given in; null for the record's own
	 * @param notify tell the document's listeners of the change
	 */
	public void setLocation(Point3 point, DataSource from, boolean notify) {
		this.location = from == null || document == null ? new Point3(point) : AppContext.transform(point, from, document);
		changed(notify);
	}

	/**
	 * @param append add the text to the comment the record has
	 * @param notify tell the document's listeners of the change
	 */
	public void setComment(String comment, boolean append, boolean notify) {
		this.comment = append && this.comment != null ? this.comment + comment : comment;
		changed(notify);
	}

	/** @param notify tell the document's listeners of the change */
	public void setLink(FileOpener link, boolean notify) {
		this.link = link;
		changed(notify);
	}

	/**
	 * @param trim take the value without the white space around it
	 * @param notify tell the document's listeners of the change
	 */
	public void setValue(String value, boolean notify, boolean trim) {
		this.value = trim && value != null ? value.trim() : value;
		changed(notify);
	}

	/** @param notify tell the document's listeners of the change */
	public void setAttribute(String key, Object value, boolean notify) {
		attributes.put(key, value);
		changed(notify);
	}

	/** @return the attribute of the key, or null */
	public Object getAttribute(String key) {
		return attributes.get(key);
	}

	/** @param notify tell the document's listeners of the change */
	public void removeAttribute(String key, boolean notify) {
		attributes.remove(key);
		changed(notify);
	}

	/**
	 * Moves the record onto the layer of the id.
	 *
	 * @param name the name the record takes there; null to keep its own
	 */
	public void moveTo(String layerId, String name) {
		Layer2 target = Layer2.find(layerId);
		if (target == null)
			return;
		if (layer != null)
			layer.getRecords().remove(this);
		layer = target;
		target.getRecords().add(this);
		if (name != null)
			this.name = name;
	}

	private void changed(boolean notify) {
		modified = new Date();
		if (notify && document != null && document.getEvents() != null)
			document.getEvents().fire(ChangeKind.STRUCTURE_MODIFIED, layer, false);
	}

	@Override
	public String toString() {
		return name + (location == null ? "" : " " + Coordinates.format(location));
	}
}
