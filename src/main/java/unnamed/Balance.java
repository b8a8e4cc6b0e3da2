package unnamed;

import geom.Vector3f;

/**
 * An annotation entry of a document.
 */
public class Balance {

	private int index;
	private final Document3 document;
	private final Vector3f position = new Vector3f();
	private final float angle;
	private final String side;
	private long amount;
	private final String note;

	/**
	 * @param angle  in radians
	 * @param amount a time span in milliseconds (see {@link Unit})
	 */
	public Balance(int index, Document3 document, float x, float y, float z, float angle, String side, long amount,
			String note) {
		this.index = index;
		this.document = document;
		this.position.set(x, y, z);
		this.angle = angle;
		this.side = side;
		this.amount = amount;
		this.note = note;
	}

	/** @return the document the row belongs to */
	public Document3 getDocument() {
		return document;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public Vector3f getPosition() {
		return position;
	}

	public float getAngle() {
		return angle;
	}

	public String getSide() {
		return side;
	}

	public long getAmount() {
		return amount;
	}

	public void setAmount(long amount) {
		this.amount = amount;
	}

	public String getNote() {
		return note;
	}
}
