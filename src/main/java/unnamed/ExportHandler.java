package unnamed;

/** Writes the line of a record in the records file of a point cache: its number, name and position. */
public class ExportHandler {

	public String format(Record record, int id) {
		geom.Point3 p = record.getPosition();
		return id + "\t" + record.getName() + "\t" + p.x + " " + p.y + " " + p.z;
	}
}
