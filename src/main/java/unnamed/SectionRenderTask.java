/*
 * Cuts cross sections between two branch polylines and optionally renders an annotated image of
 * each one. `run` walks along the first branch in unit steps. At each step it casts from the
 * current point along the local segment direction to find crossings with the second branch. The
 * nearest crossing becomes a two-point Segment2, which is added to a new layer. When the selected
 * scene object is backed by a file index with a legacy index, each section is also rendered to a
 * PNG. The PNG gets a section line, a length label and a height-difference leg.
 */
package unnamed;

import geom.Point2d;
import geom.Point3;
import geom.Point32;
import geom.Vector3;
import geom.Vector3f;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.util.Pair;

import javax.swing.JToolBar;

import org.jogamp.vecmath.Tuple3d;

public class SectionRenderTask extends Task {

	public SectionRenderTask(List<Node2> list, int i) {
		super(list, i);
	}

	public SectionRenderTask(JToolBar bar, int i) {
		super(bar, i);
	}

	public SectionRenderTask(int i, List<ButtonFactory> list) {
		super(i, list);
	}

	@Override
	public Messages getDescriptor() {
		return new Messages(strings[7]);
	}

	@Override
	public String getHelpText() {
		return null;
	}

	@Override
	public boolean accepts(Object o) {
		if(!super.accepts(o)) return false;
		boolean valid;
		if(o instanceof Branch) {
			final Branch branch = (Branch)o;
			valid = branch.isValid() && branch.getCount() >= 2;
		} else {
			valid = false;
		}
		if(!valid) {
			Log.logger.error(strings[8]);
			return false;
		}
		return true;
	}

	@Override
	public Object run() {
		final Branch branch = (Branch)inputs.get(0);
		final Branch other = (Branch)inputs.get(1);
		final DataSource dataSource = branch.getDocument();
		final Persistence persistence = dataSource.getPersistence();
		boolean done = false;

		// Rendering is enabled only when every link of this chain exists: selected scene object, a
		// worker that is a FileIndex, and its legacy index. Otherwise workspace stays null and
		// only sections are produced.
		final SceneObject2 selected0 = dataSource.findSceneObject();
		final BaseIndex index0 = selected0 != null ? selected0.getWorker() : null;
		final FileIndex fileIndex = index0 instanceof FileIndex ? (FileIndex)index0 : null;
		final Filter2 legacyIndex = fileIndex != null ? fileIndex.getLegacyIndex() : null;
		final Workspace2 workspace = legacyIndex != null ? new Workspace2(legacyIndex, null, true, strings[13]) : null;

		final List<Point32> controlPoints = branch.getPoints(false);
		final double length = branch.getLength(false);
		final int numPoints = controlPoints.size();
		final List<Point32> otherPoints = other.getPoints(false);

		// The do-while always runs at least once, even for a zero-length branch. A length of 3.5
		// samples positions 0, 1, 2 and 3.
		final double step = 1;
		double pos = 0;
		final Layer2 layer = persistence.create(branch.getName() + strings[4], dataSource);
		layer.getAppearance().setColor(AppearanceStyles.whiteColor);

		final List<BaseIndex> list = CollectionUtil.listOf(new BaseIndex[] {index0});
		// The output directory is created once, before the loop, under the data source's path.
		final Path path = Paths.get(dataSource.getPath().toString(), strings[12], branch.getName() + strings[10]);
		FileOps.ensureDirectory(path);
		final String dir = path.toString();
		double pixelSize = 0.003;
		int n = 0;
		do {
			n++;
			// The pair carries the index of the segment that contains pos, plus the fraction along
			// it. Index index1 + 1 must therefore exist in controlPoints.
			final Pair pairPos = Intersections.findIntersection(controlPoints, pos);
			if(pairPos != null) {
				final int index1 = (Integer)pairPos.getKey();
				final double frac = (Double)pairPos.getValue();
				final Point32 start = controlPoints.get(index1);
				final Point32 end = controlPoints.get(index1 + 1);
				final Vector3f direction = GeometryUtil.direction(start, end);
				final Point32 location = GeometryUtil.scaleAdd(start, direction, frac);
				final List<Point3> crossings = Intersections.findIntersections(
					otherPoints,
					false,
					new Point3(location),
					new Vector3(direction)
				);
				// When the cast meets the other branch more than once, an error is logged, but the
				// crossing nearest to location is still used.
				if(!CollectionUtil.isEmpty((Collection)crossings)) {
					if(crossings.size() > 1) {
						Log.logger.error(strings[0]);
					}
					double minDistance = Double.POSITIVE_INFINITY;
					Point3 sectionEnd0 = null;
					for(Point3 point: crossings) {
						final double d = GeometryUtil.distance(new Point3(location), point);
						if(d < minDistance) {
							minDistance = d;
							sectionEnd0 = point;
						}
					}
					if(sectionEnd0 != null) {
						// n counts every step, including steps without a crossing, so section
						// names can skip numbers.
						final Segment2 section = new Segment2((Item)null, dataSource);
						section.setName(strings[1] + n, false);
						final List<Point3> controlPointsX = new ArrayList<Point3>();
						controlPointsX.add(new Point3(location));
						controlPointsX.add(new Point3(sectionEnd0));
						section.setPoints(controlPointsX);

						if(workspace != null) {
							// The frame's origin is the section midpoint. Its horizontal axis is
							// the section direction flattened onto XZ, and its vertical axis is Y,
							// so the image is an upright view of the section plane.
							Vector3 vectorRight = GeometryUtil.subtract(controlPointsX.get(1), controlPointsX.get(0));
							final Vector3 proj = new Vector3(vectorRight.x, 0, vectorRight.z);
							proj.normalize();
							final Geometry2 frame = new Geometry2();
							frame.setOrigin((Tuple3d)GeometryUtil.midpoint(controlPointsX.get(0), controlPointsX.get(1)));
							frame.setFrame(proj, GeometryUtil.axisY(), false, false);

							// The crop is 3 by 2 units around the midpoint. At a pixel size of
							// 0.003 this gives an output of 1000 by 666 pixels, because the height
							// is truncated from 666.67.
							float radiusCropX = 1.5f;
							float radiusCropY = 1f;
							float padding = 0.5f;
							double width = 2 * radiusCropX;
							double height = 2 * radiusCropY;
							ImageFormat format = ImageFormat.PNG;
							String filename = branch.getName() + strings[11] + n;
							final PropertyMap slots = Renderer.render(
								frame,
								width,
								height,
								padding,
								pixelSize,
								list,
								false,
								0,
								dataSource,
								dir,
								filename,
								format,
								DesignSettings.smoothingPasses,
								null,
								false
							);
							BufferedImage image = null;
							if(slots != null) {
								image = (BufferedImage)slots.get(strings[5]);
							}
							// post-processing, when the renderer gave an image
							if(image != null) {
								// The rendered image is redrawn with bicubic scaling into exactly
								// w by h pixels, so the overlay coordinates below match it.
								final int w = (int)(width / pixelSize), h = (int)(height / pixelSize);
								final BufferedImage output = new BufferedImage(w, h, image.getType());
								final Graphics2D g = output.createGraphics();
								g.setRenderingHint(
									RenderingHints.KEY_INTERPOLATION,
									RenderingHints.VALUE_INTERPOLATION_BICUBIC
								);
								g.drawImage(image, 0, 0, w, h, null);
								// draw overlay
								final Point3 head = controlPointsX.get(0);
								final Point3 tail = controlPointsX.get(1);
								// section endpoints projected into image pixels
								final double x1 = (frame.projectX(head) + .5 * width) * w / width;
								final double y1 = (-frame.projectY(head) + .5 * height) * h / height;
								final double x2 = (frame.projectX(tail) + .5 * width) * w / width;
								final double y2 = (-frame.projectY(tail) + .5 * height) * h / height;
								IconLoader2.drawLine(
									g,
									new Point2d(x1, y1),
									new Point2d(x2, y2),
									Color.GREEN,
									new BasicStroke(2),
									null
								);
								// The label sits at the pixel midpoint of the green line and shows
								// the 3D distance between the section endpoints.
								IconLoader2.drawLabel(
									.5 * (x1 + x2),
									.5 * (y1 + y2),
									CollectionUtil.format(GeometryUtil.distance(head, tail), 3, 0),
									true,
									true,
									Color.gray,
									Color.GREEN,
									0,
									0,
									10,
									AppearanceStyles.textAttributes,
									g,
									true
								);
								// The orange leg runs vertically at the head's x down to the
								// tail's height. Its label gives head.y - tail.y, so a positive
								// value means the head is higher.
								IconLoader2.drawLine(
									g,
									new Point2d(x1, y1),
									new Point2d(x1, y2),
									Color.ORANGE,
									new BasicStroke(2),
									null
								);
								IconLoader2.drawLabel(
									x1,
									.5 * (y1 + y2),
									CollectionUtil.format(head.y - tail.y, 3, 0),
									true,
									true,
									Color.gray,
									Color.GREEN,
									0,
									0,
									10,
									AppearanceStyles.textAttributes,
									g,
									true
								);
								g.dispose();
								// The image is written under the directory string with the
								// filename and the format's extension appended.
								ImageWriter.write(output, dir + "" + filename + format.extension(), format);
							}
						}

						// The section is added to the layer whether or not an image was rendered.
						persistence.addItem(
							section,
							layer,
							null,
							false,
							-1,
							null
						);
					}
				}
			}
			pos += step;
		} while(pos < length);
		Log.logger.error(strings[2]);
		return done ? branch : null;
	}

	@Override
	public List<PluginBinding> getParameters() {
		return CollectionUtil.listOf(new PluginBinding[] {
			new PluginBinding(Branch.class, new Messages(strings[6]), strings[9]),
			new PluginBinding(Branch.class, new Messages(strings[14]), strings[3])
		});
	}

	private static final String[] strings;

	// decodes the string table
	static {
		// Builds the string table the same way as the other task: each character is XOR-ed with
		// seed ^ key from a seven-value cycle, and chunk lengths are read inline. The second
		// source also switches the seed.
		final String[] stringtable = new String[15];
		int i = 0;
		String st = "";
		int l = st.length();
		int w = 33;
		int seed = 2;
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
						key = 84;
						break;
					case 1:
						key = 105;
						break;
					case 2:
						key = 78;
						break;
					case 3:
						key = 27;
						break;
					case 4:
						key = 88;
						break;
					case 5:
						key = 67;
						break;
					default:
						key = 124;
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
				w = 26;
				seed = 5;
				io = -1;
				secondSource = true;
			} else {
				break;
			}
		}

		strings = stringtable;
	}
}
