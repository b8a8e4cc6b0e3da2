/*
 * Mutable view settings owned by a MainFrame2: source record, title, center, offset, and yaw and
 * pitch stored in radians. The degree accessors convert on each call. The constructor sets an
 * empty title, zero center and offset vectors and zero angles, so those getters start non-null.
 * The source and bounds fields start null.
 */
package unnamed;

public class ViewState
{
	private Double yaw;
	private Double pitch;
	private Record source;
	private String title;
	/**
	 * Package-visible with no accessor here; the constructor leaves it null.
	 */
	geometry3.RotationProvider bounds;
	private geometry3.Vector32 center;
	private geometry3.Vector3 offset;
	final MainFrame2 owner;

	public ViewState(MainFrame2 frame)
	{
		owner = frame;
		this.source = null;
		bounds = null;
		center = null;
		offset = null;
		yaw = 0.0;
		pitch = 0.0;
		setTitle("");
		setCenter(new geometry3.Vector32(0.0, 0.0, 0.0));
		setOffset(new geometry3.Vector3(0.0, 0.0, 0.0));
		setYaw(0.0);
		return;
	}

	public Record getSource() { return source; }

	public void setSource(Record source) { this.source = source; }

	public String getTitle() { return title; }

	public void setTitle(String title) { this.title = title; }

	public geometry3.Vector32 getCenter() { return center; }

	public void setCenter(geometry3.Vector32 center) { this.center = center; }

	public geometry3.Vector3 getOffset() { return offset; }

	public void setOffset(geometry3.Vector3 offset) { this.offset = offset; }

	/**
	 * Changes the current offset vector in place, so any caller holding the object from getOffset
	 * sees the new values. A null offset, set through setOffset, would throw here.
	 */
	public void setOffsetXyz(double x, double y, double z) {
		offset.x = x;
		offset.y = y;
		offset.z = z;
	}

	/**
	*@return yaw in radians
	*@see #getYawDegrees
	*/
	public Double getYaw() { return yaw; }

	public void setYaw(Double yaw) { this.yaw = yaw; }

	/**
	*@return yaw in degrees
	*/
	public Double getYawDegrees() { return ((yaw / Math.PI) * 180.0); }

	/**
	 * Converts degrees to radians before storing: 90 becomes π/2, about 1.5708.
	 */
	public void setYawDegrees(Double yaw) { this.yaw =((yaw * Math.PI) / 180.0); }

	/**
	*@return pitch in radians
	*@see #getPitchDegrees
	*/
	public Double getPitch() { return pitch; }

	public void setPitch(Double pitch) { this.pitch = pitch; }

	/**
	*@return pitch in degrees
	*/
	public Double getPitchDegrees() { return ((pitch / Math.PI) * 180.0); }

	/**
	 * Same conversion as for yaw: 180 is stored as π.
	 */
	public void setPitchDegrees(Double pitch) { this.pitch =((pitch * Math.PI) / 180.0); }
}
