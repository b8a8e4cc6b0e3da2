/*
 * Draws one tile of an inward-facing sphere patch as a Java 3D Shape3D whose shader appearance
 * samples several texture slots and scalar uniforms. The create factory reuses or builds a
 * triangle-strip geometry from a static cache, and the constructor hangs the shape under root with
 * a quarter-turn about Y and a uniform scale. Display state drives the main image: getTexture
 * resolves and acquires it once, setState either applies it at once or waits for it to load, and
 * dispose releases it. Texture slot 2 is set only by setTexture and cleared by dispose, while
 * setTextures fills slots 0, 1, 3, 4 and 5. Every uniform and texture name is looked up by index
 * in a string table decoded in the static initializer.
 */
package unnamed;

import geom.Point3;
import geom.Vector3f;

import annotation.Tracked;

import app.fs.CacheManager;
import app.fs.Condition;
import app.fs.ImageTask;
import app.fs.PackageResource;
import app.fs.TextureSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Texture;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TriangleStripArray;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point2i;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple2i;

public class TextureTile extends TileBase implements Condition<Texture> {
    
    /**
     * Resolves the tile's image once and caches it, so later calls return the same acquired
     * source. If no ImageRecord is registered, it returns null without caching, and the lookup is
     * tried again on the next call.
     */
    public TextureSource getTexture() {
        if (cachedTexture != null) {
            return cachedTexture;
        }
        
        ImageRecord ctx = AppContext.getInstance().lookup(ImageRecord.class);
        
        if(ctx != null) {
            // A ready context always uses STANDARD; otherwise the per-tile variant chosen at
            // creation is used.
            ImageJob job = ctx.isReady() ? ImageJob.STANDARD : variant;

            // The view is addressed as (tileIndexY, tileIndexX), the reverse of the field order.
            app.fs.ImageResource res = ctx.getImage(job.viewAt(tileIndexY, tileIndexX));
            
            app.fs.Registry manager = CacheManager.registry;
            // Acquiring with this tile as owner pairs with the release in dispose.
            cachedTexture = manager.textureFor(res).acquire(this);
        }
        return cachedTexture;
    }
    private static final double TWO_PI = Math.PI * 2;
    /**
     * Used only by create: 50 divided by the tile size gives the strip count per tile, never less
     * than MIN_SLICES.
     */
    private static final int SEGMENTS = 50;
    private static final int MIN_SLICES = 3;
    private int tileIndexX;
    private int tileIndexY;
    /**
     * Shared by all tiles and filled by buildGeometry itself, so tiles with equal keys share one
     * geometry object.
     */
    private static final HashMap<ByteQuad, Geometry> geometryCache = new HashMap<>();
    private final Shape3D shape;
    private final float scale;
    final static int SECTION_BASE = 0;
    final static int SECTION_FIRST = 1;

    protected final PropertyHandle lightScale;
    protected final PropertyHandle depthScale;
    protected final PropertyHandle textureScale;
    protected final PropertyHandle textureOffset;
    protected final PropertyHandle colorScale;
    protected final PropertyHandle patchScale;
    /**
     * Image job used while the ImageRecord context is not ready.
     */
    private ImageJob variant;
    /**
     * Holds the acquired image; it stays set after the first successful resolve until the tile is
     * disposed.
     */
    private TextureSource cachedTexture;

    /**
     * Private; create supplies the geometry and the remapped indices.
     */
    private TextureTile(CacheLimits limits, int tileIndexX, int tileIndexY, Geometry geometry, boolean flipped, float scale, ImageJob variant) {
        super(strings(4), limits);
        this.scale = scale;


        this.variant = variant;

        // Each handle is bound to this tile's appearance, so later set and update calls change
        // only this tile's shader.
        lightScale = shaderProperties.createUniform(appearance, strings(15), Float.class);
        depthScale = shaderProperties.createUniform(appearance, strings(13), Float.class);
        textureScale = shaderProperties.createUniform(appearance, strings(6), Float.class);
        textureOffset = shaderProperties.createUniform(appearance, strings(5), Point2i.class);
        colorScale = shaderProperties.createUniform(appearance, strings(14), Float.class);
        patchScale = shaderProperties.createUniform(appearance, strings(7), Float.class);

        // Every uniform starts at zero until setParameters is called.
        lightScale.set(0.0f);
        depthScale.set(0.0f);
        textureScale.set(0.0f);
        textureOffset.set(new Point2i(0, 0));
        colorScale.set(0.0f);
        patchScale.set(0.0f);


        shape = new Shape3D(geometry);
        shape.setAppearance(appearance);
        root.addChild(shape);

        this.tileIndexX = tileIndexX;
        this.tileIndexY = tileIndexY;

        // Transform3D.setScale keeps the rotation, so the tile is turned a quarter-turn about Y
        // and then scaled by scale.
        Transform3D transform = new Transform3D();
        transform.rotY(Math.PI / 2);
        transform.setScale(scale);
        root.setTransform(transform);
    }

    /**
     * Passes the values to the base class, then pushes each one to its matching uniform handle.
     */
    @Override
    public void setParameters(Float scaleDepth, Float scaleTexture,
                              Float patchScaleValue, Float colorScaleValue, Tuple2i textureOffsetValue,
                              Float lightScaleValue) {
        super.setParameters(scaleDepth, scaleTexture, patchScaleValue, colorScaleValue, textureOffsetValue, lightScaleValue);
        lightScale.update(lightScaleValue);
        depthScale.update(scaleDepth);
        textureScale.update(scaleTexture);
        textureOffset.update(textureOffsetValue);
        colorScale.update(colorScaleValue);
        patchScale.update(patchScaleValue);

    }

    /**
     * A null state throws at once. Calls after dispose, or before an appearance exists, change
     * nothing, and repeating the current state is a no-op.
     */
    @Override
    public void setState(@Tracked DisplayState state) {
        Objects.requireNonNull(state);
        if (appearance == null || disposed) {
            return;
        }
        if (state == this.state) {
            return;
        }

        this.state = state;

        switch (state) {
            case HIDDEN -> {
                setTexture((TextureSource) null);
            }
            case SHOWN -> {
                // hasTexture stays false until setTexture applies a loaded image.
                hasTexture = false;

                TextureSource image = getTexture();

                // A null image goes through setTexture to the empty-texture path, and a loaded one
                // is applied right away.
                if (image == null || image.isLoaded()) {
                    setTexture(image);
                    return;
                }

                // The callback runs onTextureReady, which checks the state again, so a tile hidden
                // before loading finishes does not show the image.
                image.requestTexture(this).future().thenAccept(this::onTextureReady);
            }
            // DEBUG leaves the texture as it is and only applies the fallback cache limits.
            case DEBUG -> applyLimits(CacheLimits.FALLBACK);
        }
    }

    /**
     * Setting disposed first makes setState and setTexture ignore later calls.
     */
    @Override
    public synchronized void dispose() {
        disposed = true;
        shaderProperties.reset(appearance);
        if (cachedTexture != null) {
            cachedTexture.release(this);
        }
        shaderProperties.setTexture(appearance, 2, null);
    }

    /**
     * Integer division happens before ceil, so size 4 gives 50/4 = 12 slices and size 20 gives 2,
     * raised to 3.
     */
    public static TextureTile create(CacheLimits limits, int xIndex, int yIndex, int size, float scale, ImageJob
            variant) {
        int slices = Math.max(MIN_SLICES, (int) Math.ceil(SEGMENTS / size));

        ByteQuad key = new ByteQuad(xIndex, yIndex, size, slices);
        final Geometry geometry;

        // On a miss, buildGeometry also stores the new geometry in the cache.
        if (geometryCache.containsKey(key)) {
            geometry = geometryCache.get(key);
        } else {
            geometry = buildGeometry(key);
        }

        // The tile's indices are remapped: x becomes yIndex and y becomes 2*size-1-xIndex, so with
        // size 4 and xIndex 1 the y index is 6.
        return new TextureTile(limits, yIndex, 2 * size - 1 - xIndex, geometry, xIndex >= size, scale, variant);
    }

    // Sphere segment with inward normals, one triangle strip per latitude band
    private static Geometry buildGeometry(ByteQuad key) {
        byte levels = key.flags;

        // Every strip has 2*(levels+1) vertices, two per column from 0 to levels; with levels 3
        // that is 8 per strip and 24 in total.
        int[] stripCounts = new int[levels];
        Arrays.fill(stripCounts, levels * 2 + 2);
        int stripVertexTotal = levels * stripCounts[0];

        Point3 point3 = new Point3();
        Vector3f normal = new Vector3f();
        TexCoord2f texCoord = new TexCoord2f();
        TexCoord2f tileTexCoord = new TexCoord2f();
        TriangleStripArray triangleStripArray = new TriangleStripArray(stripVertexTotal, TriangleStripArray
                .COORDINATES | TriangleStripArray.NORMALS | TriangleStripArray.TEXTURE_COORDINATE_2 | TriangleStripArray
                .COLOR_3, 2, new int[]{0, 0, 1}, stripCounts);

        // Starting longitude, as a fraction of a full turn.
        double reference = key.offset / ((double) 2 * key.length);

        // Starting latitude, where 1 maps to angle -π/2 and 0 to π/2 through s = π/2 - nπ.
        double latitude = 1 - (double) key.start / key.length;
        double stepNS = 1.0 / key.length;

        double n = latitude;
        double s = Math.PI / 2 - latitude * Math.PI;
        double sinS = Math.sin(s);
        double cosS = Math.cos(s);

        int vertexCount = 0;
        Color3f[] palette = {
                new Color3f(1.0f, 0, 0.5f),
                new Color3f(0, 1.0f, 0.5f),
                new Color3f(0, 0.5f, 1.0f),
                new Color3f(0.5f, 1.0f, 0)
        };

        float[] topCoords = new float[levels + 1];
        float[] bottomCoords = new float[levels + 1];

        for (int ns = 1; ns <= levels; ns++) {
            double nPrev = n;

            double sPrev = s;

            double sinSPrev = sinS, cosSPrev = cosS;

            // Each band moves n down by stepNS/levels, so all bands together span one stepNS.
            n = latitude - ns * stepNS / levels;
            s = Math.PI / 2 - n * Math.PI;
            sinS = Math.sin(s);
            cosS = Math.cos(s);

            for (int we = 0; we <= levels; we++) {
                // Longitude spans half a stepNS across the columns; theta covers π/length radians.
                double w = reference + we * 0.5 * stepNS / levels;
                double theta = TWO_PI * w;
                double sinW = Math.sin(theta);
                double cosW = Math.cos(theta);

                // The point lies on a unit sphere; |cos s| scales the ring radius for the current
                // latitude.
                point3.set(sinW * Math.abs(cosS), sinS, -cosW * Math.abs(cosS));
                // Normals are the negated position, so they face inward toward the viewer at the
                // centre.
                normal.set((float) -point3.x, (float) -point3.y, (float) -point3.z);
                texCoord.x = (float) w;
                texCoord.y = 1.0F - (float) n;

                if (ns == 1) {
                    bottomCoords[we] = texCoord.x;
                }

                try {
                    if (ns == levels) {
                        topCoords[we] = texCoord.x;
                    }
                } catch (Exception e) {
                    throw e;
                }

                // Texture set 1 holds tile-local 0..1 coordinates, while set 0 holds the global
                // (w, 1-n) coordinates.
                tileTexCoord.x = (float) we / levels;
                tileTexCoord.y = (float) ns / levels;

                // Colours cycle through the four palette entries by vertex index.
                Color3f color3f = palette[vertexCount % palette.length];
                try {
                    triangleStripArray.setNormal(vertexCount, normal);
                    triangleStripArray.setCoordinate(vertexCount, point3);
                    triangleStripArray.setTextureCoordinate(0, vertexCount, texCoord);
                    triangleStripArray.setTextureCoordinate(1, vertexCount, tileTexCoord);
                    triangleStripArray.setColor(vertexCount, color3f);
                } catch (Exception e) {
                    // A failed setter is logged, and the vertex index still advances so the later
                    // vertices stay in place.
                    Log.logger.debug(Log.describe(e));
                }
                vertexCount++;

                // The second vertex of the column lies on the previous band's latitude, so the
                // strip zigzags between the two rows.
                point3.set(sinW * Math.abs(cosSPrev), sinSPrev, -cosW * Math.abs(cosSPrev));
                normal.set((float) -point3.x, (float) -point3.y, (float) -point3.z);
                texCoord.y = 1.0F - (float) nPrev;

                tileTexCoord.y = (ns - 1) / (float) levels;
                color3f = palette[vertexCount % palette.length];
                try {
                    triangleStripArray.setNormal(vertexCount, normal);
                    triangleStripArray.setCoordinate(vertexCount, point3);
                    triangleStripArray.setTextureCoordinate(0, vertexCount, texCoord);
                    triangleStripArray.setTextureCoordinate(1, vertexCount, tileTexCoord);
                    triangleStripArray.setColor(vertexCount, color3f);
                } catch (Exception e) {
                    Log.logger.debug(Log.describe(e));
                }
                vertexCount++;
            }
        }
        geometryCache.put(key, triangleStripArray);

        return triangleStripArray;
    }



    /**
     * Writes five scalar uniforms by name on this tile's appearance.
     */
    @Override
    public void setUniforms(float primaryBlend, float blendChannel, float l, float mix, float brightness) {
        final ShaderAppearance appearance = this.appearance;
        shaderProperties.setUniform(appearance, strings(11), primaryBlend);
        shaderProperties.setUniform(appearance, strings(12), blendChannel);
        shaderProperties.setUniform(appearance, strings(3), l);
        shaderProperties.setUniform(appearance, strings(0), mix);
        shaderProperties.setUniform(appearance, strings(16), brightness);
    }

    /**
     * Ignored after dispose or without an appearance. A null or unloaded item resets hasTexture,
     * timestamp and alpha and puts the empty texture in slot 2.
     */
    public void setTexture(TextureSource item) {
        if(appearance == null || disposed) {
            return;
        }
        if (item == null || !item.isLoaded()) {
            hasTexture = false;
            this.timestamp = 0L;
            this.alpha.set(0f);
            shaderProperties.setTexture(appearance, 2, TextureSource.empty());
            return;
        }
        hasTexture = true;
        // Gives the underlying texture to the other setTexture overload, then binds the source to
        // slot 2 and refreshes.
        setTexture(item.get());
        shaderProperties.setTexture(appearance, 2, item);
        refresh();
    }

    /**
     * Condition check: false while hidden, while root is not live, or for a null task; otherwise
     * true only when the task equals the cached texture.
     */
    @Override
    public boolean test(ImageTask<? extends Texture> imageTask) {
        if(this.state == DisplayState.HIDDEN || !root.isLive()) {
            return false;
        }
        if(imageTask == null) {
            return false;
        }
        return imageTask.equals(cachedTexture);
    }

    /**
     * Slot 2 is left out here because setTexture manages it.
     */
    public void setTextures(Map<TextureIndex, TextureSource> textures) {
        shaderProperties.setTexture(appearance, 0, pickTexture(textures, TextureIndex.TEXT_INDEX_COLOR));
        shaderProperties.setTexture(appearance, 1, pickTexture(textures, TextureIndex.TEXT_INDEX_DEPTH));
        shaderProperties.setTexture(appearance, 3, pickTexture(textures, TextureIndex.TEXT_INDEX_MASK_Z));
        shaderProperties.setTexture(appearance, 4, pickTexture(textures, TextureIndex.TEXT_INDEX_PATCH_COLOR_Z));
        shaderProperties.setTexture(appearance, 5, pickTexture(textures, TextureIndex.TEXT_INDEX_PATCH_DEPTH_Z));
    }

    /**
     * A missing or unloaded entry becomes the empty texture, so each slot is always bound to
     * something.
     */
    private TextureSource pickTexture(Map<TextureIndex, TextureSource> textures, TextureIndex textureType) {
        TextureSource texture = textures.get(textureType);
        return texture != null && texture.isLoaded() ? texture : TextureSource.empty();
    }

    static final int SECTION_SECOND = 2;
    static final int SECTION_THIRD = 3;
    static final int SECTION_FOURTH = 4;
    static final int SECTION_FIFTH = 5;

    /**
     * Only the three Z channels map to uniforms; any other index logs an error and changes
     * nothing.
     */
    public void setChannelEnabled(@Tracked TextureIndex index, boolean enabled) {
        float value = enabled ? 1 : 0;
        switch (index) {

            case TEXT_INDEX_MASK_Z -> shaderProperties.setUniform(appearance, strings(2), value);
            case TEXT_INDEX_PATCH_COLOR_Z -> shaderProperties.setUniform(appearance, strings(10), value);
            case TEXT_INDEX_PATCH_DEPTH_Z -> shaderProperties.setUniform(appearance, strings(1), value);
            default -> Log.logger.error(strings(9));
        }

    }

    /**
     * Sends the flag to the shader as 1.0 or 0.0.
     */
    public void setFlagEnabled(boolean enabled) {
        shaderProperties.setUniform(appearance, strings(8), enabled ? 1.0F : 0.0F);
    }

    /**
     * Reads the image again through getTexture instead of using the argument, and applies it only
     * while still SHOWN.
     */
    private void onTextureReady(Texture texture) {
        if (state == DisplayState.SHOWN) {
            setTexture(getTexture());
        }
    }

    private static final String[] stringTable;

    // Decodes the string table from its two length-prefixed parts
    static {
        // Seventeen entries, matching the indices 0 to 16 passed to strings.
        String[] table = new String[17];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = 11;
        int position = -1;
        int key = 45;
        boolean secondPart = false;

        // Each pass first moves position past the length char, then decodes a chunk of chunkLength
        // chars into the next table entry.
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven values by char index within the chunk.
                switch (index % 7) {
                    case 0 -> mask = 82;
                    case 1 -> mask = 44;
                    case 2 -> mask = 51;
                    case 3 -> mask = 38;
                    case 4 -> mask = 56;
                    case 5 -> mask = 40;
                    default -> mask = 35;
                }
                // Every char is XORed with key^mask, so the two parts decode differently because
                // their keys differ.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);

            table[count++] = new String(chars).intern();

            // If data remains, the char at the new position gives the next chunk's length.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // After the first part, decoding restarts on the second part with its own key and
            // starting chunk length; the loop ends once that part is used up too.
            data = "";
            dataLength = "".length();
            chunkLength = 12;
            position = -1;
            key = 46;
            secondPart = true;
        }
        stringTable = table;
    }

    /**
     * Index must be within 0..16; names are looked up here rather than kept as literals.
     */
    private static String strings(int index) {
        return stringTable[index];
    }
    
}
