/*
 * Splits the spherical cap of a curve into two caps along the chord where a straight segment
 * crosses it. The task takes a Curve and then a Segment2 as inputs, in the order getParameters
 * declares. `accepts` and `split` both refuse an incomplete segment. `run` calls the static
 * `split`, then places and finishes every cap it gets back. `prepare` refreshes the curve before
 * the base preparation.
 */
package unnamed;

import geom.Coords;
import geom.Point3;
import geom.Point32;
import geom.Vector3;
import geom.Vector3f;

import java.util.List;

import javax.swing.JToolBar;

public class ChordSplitTask extends Task {

	public ChordSplitTask(List<Node2> list, int i) {
		super(list, i);
	}

	public ChordSplitTask(JToolBar bar, int i) {
		super(bar, i);
	}

	public ChordSplitTask(int i, List<ButtonFactory> list) {
		super(i, list);
	}

	@Override
	public List<PluginBinding> getParameters() {
		return CollectionUtil.listOf(new PluginBinding[] {
			new PluginBinding(Curve.class, new Messages(strings[8]), strings[7]),
			new PluginBinding(Segment2.class, new Messages(strings[2]), strings[9])
		});
	}

	@Override
	public Messages getDescriptor() {
		return new Messages(strings[6]);
	}

	@Override
	public String getHelpText() {
		return strings[5];
	}

	@Override
	public boolean accepts(Object o) {
		if(!super.accepts(o)) {
			return false;
		} else if(mode == 1 && !((Segment2)o).isComplete()) {
			Log.logger.error(strings[1]);
			return false;
		}
		return true;
	}

	@Override
	public Object run() {
		final Curve curve = (Curve)inputs.get(0);
		final SphereCapBounds[] split = split(curve, (Segment2)inputs.get(1));
		if(split == null) return null;

		for(int i = 0, n = split.length; i < n; i++) {
			final SphereCapBounds cap = split[i];
			// Each cap is placed at the curve's origin and depth before finish is called on it.
			cap.place(curve.getOrigin(), curve.getDepth());
			cap.finish();
		}
		return split;
	}

	@Override
	protected Callback prepare(Object o) {
		final Curve curve = (Curve)inputs.get(0);
		if(curve != null) curve.refresh(false, true);
		return super.prepare(o);
	}

	/**
	 * Returns null for an incomplete segment and an empty array when the line's offset from the
	 * cap center reaches the radius. Otherwise it returns two caps, one on each side of the chord.
	 */
	public static SphereCapBounds[] split(Curve curve, Segment2 segment) {
		if(!segment.isComplete()) {
			Log.logger.error(strings[3]);
			return null;
		}

		final SphereCapBounds[] split = new SphereCapBounds[2];
		final DataSource document = curve.getDocument();
		split[0] = new SphereCapBounds(Workspace3.getInstance(), document);
		split[1] = new SphereCapBounds(Workspace3.getInstance(), document);

		final double radius = curve.getRadius(true);

		// get line in cap coordinates
		final Point3 lineStart = AppContext.transform(new Point3(segment.getStart()), segment.getDocument(), document);
		final Vector3 lineDirection = AppContext.transform(segment.getDirection(), segment.getDocument(), document);
		// cap center
		final Point32 fullCenter = curve.getCenter();
		final Point3 center = new Point3(fullCenter);
		final Point3 capBase = new Point3();
		// The code treats dist as a signed offset of the line from the cap center. Only its
		// absolute value is compared with the radius.
		final double dist = GeometryUtil.solveIntersection(
			lineStart.x, lineStart.y, lineStart.z,
			lineDirection.x, lineDirection.y, lineDirection.z,
			center.x, center.y, center.z,
			lineDirection.x, lineDirection.y, lineDirection.z,
			capBase
		);
		final double dist0 = Math.abs(dist);

		if(dist0 >= radius) return new SphereCapBounds[0];

		// Half the chord length by Pythagoras: radius 5 and dist 3 give base 4.
		final double base = Math.sqrt(radius * radius - dist * dist);
		for(int i = 0; i < split.length; i++) {
			final SphereCapBounds cap = split[i];
			final float sideSnap = i == 0 ? 1f : -1f;
			// Cap 0 gets radius + dist and cap 1 gets radius - dist, so the two offsets always sum
			// to 2 * radius. With radius 5 and dist 3 they are 8 and 2.
			cap.setAxisOffset((float)(radius + dist * sideSnap), true);
			cap.setHalfWidth((float)base, true);
			cap.setRadiusScaled((float)radius, true);
			cap.setName(strings[4] + (i + 1) + " " + curve.getName() + strings[0] + segment.getName(), false);
			final Point32 centerOffset = new Point32(fullCenter);
			final Vector3f offset = GeometryUtil.scaled(new Vector3f(lineDirection), (float)dist * sideSnap);
			centerOffset.add(offset);
			cap.setCenter((Coords)centerOffset, true);
			// the line direction is flipped in place, so each cap gets the opposite orientation of the previous one
			lineDirection.scale(-1.0);
			cap.loadFrom(lineDirection);
		}
		return split;
	}

	private static final String[] strings;

	// decodes the string table
	static {
		// Builds the string table by XOR-ing each chunk's characters with seed ^ key, where key
		// cycles through seven values by position. After each chunk, the next character gives the
		// next chunk's length. When the first source runs out, a second source is read with its
		// own starting length.
		final String[] stringtable = new String[10];
		int i = 0;
		String st = "";
		int l = st.length();
		int w = 3;
		final int seed = 26;
		boolean secondSource = false;
		int io = -1;

		while(true) {
			io++;
			final char[] seq = st.substring(io, io + w).toCharArray();
			int ix = 0;
			do {
				final int key;
				switch(ix % 7) {
					case 0:
						key = 9;
						break;
					case 1:
						key = 94;
						break;
					case 2:
						key = 35;
						break;
					case 3:
						key = 69;
						break;
					case 4:
						key = 79;
						break;
					case 5:
						key = 79;
						break;
					default:
						key = 14;
						break;
				}
				seq[ix] = (char)(seq[ix] ^ (seed ^ key));
				ix++;
			} while(ix < seq.length);
			stringtable[i++] = new String(seq).intern();
			io += w;
			if(io < l) {
				w = st.charAt(io);
			} else if(!secondSource) {
				st = "";
				l = st.length();
				w = 27;
				io = -1;
				secondSource = true;
			} else {
				break;
			}
		}

		strings = stringtable;
	}
}
