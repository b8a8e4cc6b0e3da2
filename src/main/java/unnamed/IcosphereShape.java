/*
 * Makes a feature whose scene node is a circular curve, and separately builds a unit-sphere mesh
 * by repeatedly splitting the 20 triangles of an icosahedron. Midpoints of split edges are pushed
 * out onto the unit sphere and cached per edge, so neighbouring triangles reuse one vertex instead
 * of making duplicates. The feature's name is built once in the static initializer and handed to
 * the Feature constructor.
 */
package unnamed;

import geom.Vector32;
import geom.Vector3f;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class IcosphereShape extends Feature {
   /**
    * buildNode offsets a point by half of this value along x, so with an identity transform a
    * radius of 4 gives a curve radius of 2.
    */
   public double radius;
   private static final String shapeName;

   public IcosphereShape(Context context) {
      super(shapeName, context);
   }

   @Override
   protected ActiveComponent buildNode(Settings2 settings, DataSource source, boolean active, boolean flag) {
      // The settings and flag parameters are not read here; only source and active shape the
      // result.
      Curve curve = new Curve((Item) null, source);
      Vector32 v1 = new Vector32();
      // The result of transform is not used, so the origin vector v1 itself is the one
      // transformed.
      Coordinates.transform(v1);
      Vector32 v2 = new Vector32(this.radius * 0.5D, 0.0D, 0.0D);
      Coordinates.transform(v2);
      // The radius is measured after both points are transformed, so any scaling in
      // Coordinates.transform carries into the curve size.
      double r = GeometryUtil.distance(v1, v2);
      curve.setPosition(v1, source, false);
      curve.setRadius(r, false);
      // When inactive, the curve keeps whatever active state the Curve constructor gives it.
      if(active) {
         curve.setActive(true);
      }

      return curve;
   }

   static {
      // Each character is XORed with 6 and with one of seven keys picked by index % 7, and the
      // result is interned.
      char[] chars = "".toCharArray();
      int index = 0;
      // a single character is decoded before the length is checked
      boolean decodeFirst = chars.length <= 1;

      while(decodeFirst || index < chars.length) {
         decodeFirst = false;
         int key;
         switch(index % 7) {
            case 0:
               key = 20;
               break;
            case 1:
               key = 64;
               break;
            case 2:
               key = 26;
               break;
            case 3:
               key = 86;
               break;
            case 4:
               key = 18;
               break;
            case 5:
               key = 65;
               break;
            default:
               key = 26;
         }

         chars[index] = (char) (chars[index] ^ 6 ^ key);
         ++index;
      }

      shapeName = new String(chars).intern();
   }

   /**
    * Each pass turns every triangle into four, so faces go 20, 80, 320 and vertices 12, 42, 162
    * (10·4^n + 2). A subdivisions value of zero or less skips the loop and yields the plain
    * icosahedron. The midpoint cache lives across all passes, which works because vertices are
    * only ever appended and old indices never move.
    */
   public static Mesh buildIcosphere(int subdivisions) {
      Mesh mesh = new Mesh(null);
      PropertyMap midpointCache = new PropertyMap();
      List<Vector32> vertices = icosahedronVertices();
      // Each geom.Segment holds three vertex indices (x, y, z) into the 12 starting vertices.
      List<geom.Segment> faces = new ArrayList();
      faces.add(new geom.Segment(0, 11, 5));
      faces.add(new geom.Segment(0, 5, 1));
      faces.add(new geom.Segment(0, 1, 7));
      faces.add(new geom.Segment(0, 7, 10));
      faces.add(new geom.Segment(0, 10, 11));
      faces.add(new geom.Segment(1, 5, 9));
      faces.add(new geom.Segment(5, 11, 4));
      faces.add(new geom.Segment(11, 10, 2));
      faces.add(new geom.Segment(10, 7, 6));
      faces.add(new geom.Segment(7, 1, 8));
      faces.add(new geom.Segment(3, 9, 4));
      faces.add(new geom.Segment(3, 4, 2));
      faces.add(new geom.Segment(3, 2, 6));
      faces.add(new geom.Segment(3, 6, 8));
      faces.add(new geom.Segment(3, 8, 9));
      faces.add(new geom.Segment(4, 9, 5));
      faces.add(new geom.Segment(2, 4, 11));
      faces.add(new geom.Segment(6, 2, 10));
      faces.add(new geom.Segment(8, 6, 7));
      faces.add(new geom.Segment(9, 8, 1));

      for (int i = 0; i < subdivisions; ++i) {
         List<geom.Segment> newFaces = new ArrayList();
         Iterator<geom.Segment> faceIterator = faces.iterator();

         while (faceIterator.hasNext()) {
            geom.Segment f = faceIterator.next();
            // a, b and c are the midpoints of edges xy, yz and zx.
            int a = getMidpointIndex(f.x, f.y, midpointCache, vertices);
            int b = getMidpointIndex(f.y, f.z, midpointCache, vertices);
            int c = getMidpointIndex(f.z, f.x, midpointCache, vertices);
            // Three corner triangles plus the middle triangle a-b-c replace the original face.
            newFaces.add(new geom.Segment(f.x, a, c));
            newFaces.add(new geom.Segment(f.y, b, a));
            newFaces.add(new geom.Segment(f.z, c, b));
            newFaces.add(new geom.Segment(a, b, c));
         }

         faces = newFaces;
      }

      // Every vertex lies on the unit sphere, so its position doubles as its outward normal, and
      // the two arrays share indices.
      mesh.vertices = new geom.Point3[vertices.size()];
      mesh.normals = new Vector3f[vertices.size()];
      Iterator<Vector32> vertexIterator = vertices.iterator();

      for (int i = 0; vertexIterator.hasNext(); ++i) {
         Vector32 v = vertexIterator.next();
         mesh.vertices[i] = new geom.Point3(v);
         mesh.normals[i] = new Vector3f(v);
      }

      mesh.groups = new ArrayList();
      // All faces go into one group with an empty name.
      Group2 group = new Group2("");
      mesh.groups.add(group);
      Iterator<geom.Segment> faceIterator = faces.iterator();

      while (faceIterator.hasNext()) {
         geom.Segment f = faceIterator.next();
         Segment face = new Segment();
         group.add(face);
         // Vertex and normal share an index because the two arrays were filled in step.
         face.addVertex(f.x);
         face.addNormal(f.x);
         face.addVertex(f.y);
         face.addNormal(f.y);
         face.addVertex(f.z);
         face.addNormal(f.z);
      }

      // finish runs only after the vertices, normals and groups are all in place.
      mesh.finish();
      return mesh;
   }

   /**
    * Scales the point to length 1 before adding it; a zero-length input would give NaN components.
    */
   private static void addNormalizedPoint(double x, double y, double z, List<Vector32> out) {
      double length = Math.sqrt(x * x + y * y + z * z);
      out.add(new Vector32(x / length, y / length, z / length));
   }

   /**
    * The key puts the smaller index first, so edge (3,7) and edge (7,3) share one midpoint. In the
    * first pass the first new midpoint is added at index 12 and stored under "3,7", and a later
    * call with 7 and 3 returns 12 without adding a vertex.
    */
   private static int getMidpointIndex(int index1, int index2, PropertyMap cache, List<Vector32> vertices) {
      boolean firstSmaller = index1 < index2;
      int smallerIndex = firstSmaller ? index1 : index2;
      int largerIndex = firstSmaller ? index2 : index1;
      String key = smallerIndex + "," + largerIndex;
      if(cache.containsKey(key)) {
         return ((Integer) cache.get(key)).intValue();
      } else {
         Vector32 point1 = vertices.get(index1);
         Vector32 point2 = vertices.get(index2);
         Vector32 middle = GeometryUtil.midpoint(point1, point2);
         addNormalizedPoint(middle.x, middle.y, middle.z, vertices);
         int index = vertices.size() - 1;
         cache.put(key, Integer.valueOf(index));
         return index;
      }
   }

   private static List<Vector32> icosahedronVertices() {
      ArrayList vertices = new ArrayList();
      // t is the golden ratio; the twelve points (±1,±t,0), (0,±1,±t) and (±t,0,±1) are the
      // corners of a regular icosahedron, here scaled to unit length.
      double t = (1.0D + Math.sqrt(5.0D)) / 2.0D;
      addNormalizedPoint(-1.0D, t, 0.0D, vertices);
      addNormalizedPoint(1.0D, t, 0.0D, vertices);
      addNormalizedPoint(-1.0D, -t, 0.0D, vertices);
      addNormalizedPoint(1.0D, -t, 0.0D, vertices);
      addNormalizedPoint(0.0D, -1.0D, t, vertices);
      addNormalizedPoint(0.0D, 1.0D, t, vertices);
      addNormalizedPoint(0.0D, -1.0D, -t, vertices);
      addNormalizedPoint(0.0D, 1.0D, -t, vertices);
      addNormalizedPoint(t, 0.0D, -1.0D, vertices);
      addNormalizedPoint(t, 0.0D, 1.0D, vertices);
      addNormalizedPoint(-t, 0.0D, -1.0D, vertices);
      addNormalizedPoint(-t, 0.0D, 1.0D, vertices);
      return vertices;
   }
}
