package unnamed;

/** A surface made of faces ({@link Segment}s) over a list of vertices and normals. */
public class Mesh {

	/** the name of the mesh; null for none */
	public final String name;
	/** the corners of the faces, in the mesh's own coordinates */
	public geom.Point3[] vertices;
	/** the normals that the faces' corners take */
	public geom.Vector3f[] normals;
	/** the texture coordinates of the faces' corners, face after face (see {@link #addFace}); null for none */
	public org.jogamp.vecmath.TexCoord2f[] texCoords;
	/** the faces, in named groups */
	public java.util.List<Group2> groups;
	/** where each face added by {@link #addFace} starts in the texture coordinates, with its name and material */
	private final java.util.Map<Segment, Integer> textureStarts = new java.util.LinkedHashMap<Segment, Integer>();
	private final java.util.Map<Segment, String> faceNames = new java.util.HashMap<Segment, String>();
	private final java.util.Map<Segment, String> materials = new java.util.HashMap<Segment, String>();
	/** the transform that places the mesh in the world */
	private geom.Matrix2 matrix;

	public Mesh(String name) {
		this.name = name;
	}

	/** Sets the transform that places the mesh's vertices in the world. */
	public void setMatrix(geom.Matrix2 matrix) {
		this.matrix = matrix;
	}

	/**
	 * Names the face, gives it the material and, when asked to map textures and the mesh has texture coordinates,
	 * lays a texture flat on it: u runs along its first edge and v across it in its plane, one texture length
	 * being scaleU (scaleV) long; the coordinates of its corners are put from {@code offset} on.
	 *
	 * @param document    the document the mesh belongs to
	 * @param textures    the textures the material may name
	 * @param textureMode how the texture is laid on: the flat mapping is the only one
	 * @param mirrored    run u the other way
	 * @param options     further settings of the mapping, null for none
	 * @return where the next face's texture coordinates start
	 */
	public int addFace(Segment face, DataSource document, String material, String faceName, int offset,
			java.util.List<?> textures, boolean mapTextures, double scaleU, double scaleV, int textureMode,
			boolean mirrored, Object options) {
		faceNames.put(face, faceName);
		materials.put(face, material);
		if (!mapTextures || texCoords == null || face.vertices.size() < 3)
			return offset;
		textureStarts.put(face, offset);
		java.util.List<geom.Point32> corners = new java.util.ArrayList<geom.Point32>();
		for (int index : face.vertices)
			corners.add(new geom.Point32(vertices[index]));
		geom.Vector3 normal = PointSets.normal(corners);
		geom.Point3 origin = vertices[face.vertices.get(0)];
		geom.Vector3 u = GeometryUtil.subtract(vertices[face.vertices.get(1)], origin);
		u.normalize();
		geom.Vector3 v = new geom.Vector3();
		v.cross(normal, u);
		double lengthU = scaleU > 0 ? scaleU : 1;
		double lengthV = scaleV > 0 ? scaleV : 1;
		for (int k = 0; k < face.vertices.size() && offset + k < texCoords.length; k++) {
			geom.Vector3 d = GeometryUtil.subtract(vertices[face.vertices.get(k)], origin);
			float s = (float) (d.dot(u) / lengthU);
			texCoords[offset + k] = new org.jogamp.vecmath.TexCoord2f(mirrored ? -s : s, (float) (d.dot(v) / lengthV));
		}
		return offset + face.vertices.size();
	}

	/** Ends the building of the mesh: texture coordinates left unset become (0, 0). */
	public void finish() {
		if (texCoords == null)
			return;
		for (int i = 0; i < texCoords.length; i++) {
			if (texCoords[i] == null)
				texCoords[i] = new org.jogamp.vecmath.TexCoord2f();
		}
	}
}
