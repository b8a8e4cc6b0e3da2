/*
 * Serves as a command-line harness for spherical projection experiments. main compares a mode
 * string against entries of a decoded string table and runs one of three routines: resize and save
 * an image, render a 2:1 equirectangular image from a source file's color channel with edge points
 * overlaid, or draw a projected polyline. logBounds and logAngles compute bounds and angle
 * properties for rotated test points and write them to the debug log, but main does not call them.
 * The static initializer fills the shared string table once, and every method reads its paths, map
 * keys and log text from it.
 */
package unnamed;

import geom.Bounds;
import geom.Coordinate;
import geom.Matrix2;
import geom.Point2d;
import geom.Point3;
import geom.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.jogamp.vecmath.Tuple3d;

/**
 * Only static members are declared and the class is abstract, so it is used through its static
 * methods alone.
 */
public abstract class ProjectionDemo {
    private static final String[] strings;

    public static void main(String[] args) throws IOException {
        // Runs before any branch, because each routine writes through Log.logger.
        Log.init(strings[18]);

        String mode = strings[30];
        // If the mode matches none of the three entries, main returns without doing anything.
        if (mode.equals(strings[4])) {
            // Load, resize and save image:
            BufferedImage image = ImageWriter.read(Paths.get(strings[34]).toFile());
            // read may yield null, in which case nothing is resized or written.
            if (image == null) {
                return;
            }
            Imaging.Resizer resized = Imaging.Resizer.create(image, Imaging.ResizeMode.FIT).resize(2048, false);
            File file = Paths.get(strings[31]).toFile();
            ImageWriter.write(resized.getImage(), file, ImageFormat.PNG);
        } else if (mode.equals(strings[23])) {
            renderEquirect();
        } else if (mode.equals(strings[9])) {
            drawTrajectory();
        }
    }

    public static void renderEquirect() {
        // Test parameters:
        double offX = -0;
        double offY = 0;
        double distance = 2.0;
        double sizeX = 1.0;
        double sizeY = 1.0;

        // Create the source file:
        SourceFile file = new SourceFile(
                Paths.get(strings[14]),
                null
        );

        // Load file:
        FormatReader reader = file.openReader();
        if (reader == null) {
            Log.logger.error(strings[37] + file.getName());
            return;
        }

        // Get base image:
        BufferedImage colorSource = reader.readChannel(Channel2.COLOR, Imaging.LoadMode.PRELOAD).getImage();
        BufferedImage depthSource = reader.readChannel(Channel2.DEPTH, Imaging.LoadMode.PRELOAD).getImage();

        // Get the layer:
        int layer = reader.getLayer();

        // Get the rotation matrix:
        Matrix2 rotation = file.getRotation();

        // Invert rotation:
        Matrix2 invRotation = new Matrix2(rotation);
        invRotation.invert();

        // Create camera:
        Camera camera = new Camera();
        camera.setPosition((Tuple3d) file.getPosition());
        camera.lookAt(file.getTarget(), file.getUp(), false, false);

        // Build corners:
        Point3 p0 = camera.pointAt(+ (-sizeX * 0.5) + offX, +(-sizeY * 0.5) + offY, distance);
        Point3 p1 = camera.pointAt(+ ( sizeX * 0.5) + offX, +(-sizeY * 0.5) + offY, distance);
        Point3 p2 = camera.pointAt(+ ( sizeX * 0.5) + offX, +( sizeY * 0.5) + offY, distance);
        Point3 p3 = camera.pointAt(+ (-sizeX * 0.5) + offX, +( sizeY * 0.5) + offY, distance);

        List<Point3> vertices = new ArrayList<>();
        vertices.add(p0);
        vertices.add(p1);
        vertices.add(p2);
        vertices.add(p3);

        // Create resizer:
        Imaging.Resizer resizer;
        Log.logger.debug(strings[26]);
        resizer = Imaging.Resizer.create(colorSource, Imaging.ResizeMode.FIT);
        if (resizer == null) {
            Log.logger.error(strings[13]);
            return;
        }

        // Prepare direction vector:
        Log.logger.debug(strings[16]);
        List<Point3> directions = new ArrayList<>();
        for (Point3 point3 : vertices) {
            // Each corner is copied before the inverse rotation, so the vertices list keeps the
            // untransformed points.
            Point3 p = new Point3(point3);
            invRotation.transform(p);
            directions.add(p);
        }

        // The returned edge list may be null, which the overlay step checks before drawing.
        List<Edge> edges = resizer.process(depthSource,
                layer,
                null,
                null,
                directions, 1, true, strings[32],
                null
        );

        // Equirect variables:
        Log.logger.debug(strings[27]);
        int width = colorSource.getWidth();
        int height = colorSource.getHeight();
        int outWidth = 2000;
        // A 2:1 output (2000 by 1000) matches a 360 by 180 degree layout.
        int outHeight = outWidth / 2;

        // Create image:
        BufferedImage color = new BufferedImage(outWidth, outHeight, BufferedImage.TYPE_INT_RGB);

        // Get coordinates of each pixel:
        Vector3 position = new Vector3();
        // One Point3 and one Vector3 are overwritten for all 2,000,000 output pixels instead of
        // being allocated per pixel.
        Point3 direction = new Point3();
        for(int x = 0; x < outWidth; x++) {
            for(int y = 0; y < outHeight; y++) {
                // Get texture coordinates (mirrored):
                int u = (int) ((double) (outWidth - x) * width / outWidth);
                // Both axes are reversed and scaled to source size. With width 4000, x = 0 gives u
                // = 4000 and x = 1999 gives u = 4. The spherical call then maps u to a longitude
                // of 2π·u/width and v to a latitude of π·(v − height/2)/height, so v = height
                // gives π/2. The direction is then reordered to (−x, z, y) before sampling.
                int v = (int) ((double) (outHeight - y) * height / outHeight);

                // Compute position based off the coordinates: (u, v)
                Angles.spherical(2 * Math.PI * u / width, Math.PI * (v - height / 2.0) / height, direction);

                // Convert to sampling direction:
                position.set(-direction.x, direction.z, direction.y);

                // Get color at this point:
                int rgb = Geometry2.sample(position,
                        colorSource,
                        0,
                        null
                ).getRGB();

                // x and y are always below outWidth and outHeight here, so the modulo leaves them
                // unchanged.
                color.setRGB(x % outWidth, y % outHeight, rgb);
            }
        }

        // Project edge points onto the equirect image:
        Graphics2D graphics = color.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        if (edges != null) {
            for(Edge edge : edges) {
                // Render point onto equirect location:
                Point2d coordinates = Geometry2.project(edge.getX(), edge.getY(), edge.getZ(), width, height);

                // Projected coordinates are truncated to whole source pixels.
                int x = (int)coordinates.x;
                int y = (int)coordinates.y;

                // Convert back to equirect:
                x = (int) ((double) x * outWidth / width);
                // Scales from source size back to output size. With width 4000, a projected x of
                // 4000 becomes 2000, and the modulo on the next write wraps it to column 0.
                y = (int) ((double) y * outHeight / height);

                // Draw point:
                java.awt.Color paint = new java.awt.Color(edge.getColor());
                // The red channel is forced to 255, while green and blue come from the edge's
                // color.
                color.setRGB(x % outWidth, y % outHeight, ColorUtil.pack(255, paint.getGreen(), paint.getBlue()));
            }
        }

        // Cleanup:
        graphics.dispose();

        // Save image to disk:
        ImageWriter.write(color, strings[1], ImageFormat.JPG);
        Log.logger.debug(strings[3]);
    }

    /**
     * Renders a projected trajectory to an image.
     */
    public static void drawTrajectory() {
        // Position:
        double angle = 0; // In degrees

        // Rotation matrix:
        Matrix2 rotation = new Matrix2();
        // rotation stays the identity, so its inverse below is the identity too.
        rotation.setIdentity();

        // Build rotation:
        Matrix2 transform = Angles.axisRotation(
                new Vector3(0, 1, 0),
                angle * Math.PI / 180,

                new Vector3(1, 0, 0),
                new Vector3(0, 1, 0),
                new Vector3(0, 0, 1)
        );

        // Dimensions:
        Point3 p1 = new Point3(100, -10, 0.5);
        Point3 p2 = new Point3(-100, -10, 0.5);
        // Both points are rotated about the Y axis by angle converted to radians. angle is 0 here.
        transform.transform(p1); transform.transform(p2);

        // Build camera-to-world matrix:
        Matrix2 invRotation = new Matrix2(rotation);
        invRotation.invert();

        // Image properties:
        int width = 1000;
        int height = 500;

        // Properties:
        PropertyMap map = Geometry2.buildProperties(width, height, rotation, invRotation, p1, p2);

        // Get angle:
        double angle2 = (double)map.get(strings[15]) * 180 / Math.PI;
        // Map values arrive in radians and are turned into degrees.
        angle = (double)map.get(strings[8]) * 180 / Math.PI;

        // Get relative points from map:
        Point2d[] originalPoints = (Point2d[]) map.get(strings[0]);
        Point3  center = (Point3) map.get(strings[19]);
        ArrayList<Point2d> vertices = (ArrayList<Point2d>) map.get(strings[35]);

        double x0 = originalPoints[0].x;
        double x2 = originalPoints[1].x;
        double y0 = originalPoints[0].y;
        double y2 = originalPoints[1].y;

        // The first two original points are turned into pixel coordinates of the 1000 by 500
        // image.
        Coordinate a0 = Geometry2.toCoordinate(originalPoints[0], width, height);
        Coordinate a2 = Geometry2.toCoordinate(originalPoints[1], width, height);

        // Every line is shifted left by the second point's column. With a2.x = 600, a vertex at
        // column 700 is drawn at 100.
        int offsetX = a2.x;
        int offsetY = 0;

        int fromX = a0.x;
        int fromY = 0;

        // A start column left of the offset is moved one image width to the right, so 200 becomes
        // 1200 when the offset is 600.
        if (fromX < offsetX) {
            fromX += width;
        }

        BufferedImage color = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);

        Graphics2D graphics = color.createGraphics();
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);

        // Color:
        graphics.setColor(Color.WHITE);

        // Draw lines:
        for (int i = 0; i < vertices.size() - 1; i++) {
            // Get vertices:
            Point2d current = vertices.get(i);
            // Consecutive vertices form segments, so n vertices give n − 1 lines, and fewer than
            // two draw none.
            Point2d next = vertices.get(i + 1);

            // Get positions on texture:
            a0 = Geometry2.toCoordinate(current, width, height);
            a2 = Geometry2.toCoordinate(next, width, height);

            fromX = a0.x;
            fromY = a0.y;

            int toX = a2.x;
            int toY = a2.y;

            // Render line:
            graphics.draw(new Line2D.Double(fromX - offsetX, fromY - offsetY, toX - offsetX, toY - offsetY));
        }

        // Dispose graphics object:
        graphics.dispose();

        // Save image to disk:
        ImageWriter.write(color, strings[11], ImageFormat.JPG);
    }

    public static void logBounds() {
        // Params: -55 degrees in radians
        double angle = -0.9599310885968813;

        // Matrix2 parameters:
        Matrix2 rotation = new Matrix2();
        // rotation stays the identity, and only transform rotates the test points.
        rotation.setIdentity();

        // Rotate:
        Matrix2 transform = Angles.axisRotation(
                new Vector3(0, 1, 0),
                angle,
                new Vector3(1, 0, 0),
                new Vector3(0, 1, 0),
                new Vector3(0, 0, 1)
        );

        // Test image properties. Test:
        Point3 p0 = new Point3(-1, 0, 1);
        // Together with p0, these corners outline a square spanning x from −1 to 1 and y from 0 to
        // 1 in the plane z = 1.
        Point3 p1 = new Point3(1, 0, 1);
        Point3 p2 = new Point3(1, 1, 1);
        Point3 p3 = new Point3(-1, 1, 1);

        // All four corners are rotated in place by −55 degrees about Y before they go into the
        // corners list.
        transform.transform(p0);
        transform.transform(p1);
        transform.transform(p2);
        transform.transform(p3);

        // Build corners array:
        List<Point3> corners = new ArrayList<>();
        corners.add(p0);
        corners.add(p1);
        corners.add(p2);
        corners.add(p3);

        // Image properties:
        int width = 10000;
        int height = 5000;

        // Build camera-to-world matrix:
        Matrix2 invRotation = new Matrix2(rotation);
        invRotation.invert();

        // A 10000 by 5000 image gives bounds at a fine pixel resolution for the logged values.
        Bounds bounds = Geometry2.buildBounds(width, height, rotation, invRotation, corners);

        // The bounds are logged in the order x, z, y, w.
        Log.logger.debug(strings[21] + bounds.x);
        Log.logger.debug(strings[7] + bounds.z);
        Log.logger.debug(strings[20] + bounds.y);
        Log.logger.debug(strings[12] + bounds.w);
    }

    public static void logAngles() {
        // Matrix2 parameters:
        Matrix2 rotation = new Matrix2();
        rotation.setIdentity();

        // Build camera-to-world matrix:
        Matrix2 invRotation = new Matrix2(rotation);
        invRotation.invert();

        // Rotate:
        Matrix2 transform = Angles.axisRotation(
                new Vector3(0, 1, 0),
                2.0 * Math.PI / 360,
                new Vector3(1, 0, 0),
                new Vector3(0, 1, 0),
                new Vector3(0, 0, 1)
        );

        // Test image properties. Test:
        Point3 p1 = new Point3(-1, 1, 1);
        // Two points at x = −1, z = 1 and y = ±1, rotated in place by 1 degree (2π/360) about Y.
        Point3 p2 = new Point3(-1, -1, 1);

        transform.transform(p1);
        transform.transform(p2);

        // Image properties:
        int width = 10000;
        int height = 5000;
        PropertyMap map = Geometry2.buildProperties(width, height, rotation, invRotation, p1, p2);

        // Get angle:
        double angle1 = (double)map.get(strings[22]);
        double angle2 = (double)map.get(strings[5]);

        // Get relative points from map:
        Point2d[] relative = (Point2d[]) map.get(strings[29]);
        Point3 center = (Point3) map.get(strings[17]);

        // Each relative component is converted from radians to degrees, so π/2 logs as 90.
        Log.logger.debug(strings[36] + relative[0].x * 180 / Math.PI);
        Log.logger.debug(strings[25] + relative[1].x * 180 / Math.PI);
        Log.logger.debug(strings[10] + relative[0].y * 180 / Math.PI);
        Log.logger.debug(strings[2] + relative[1].y * 180 / Math.PI);

        Log.logger.debug(strings[24] + angle1 * 180 / Math.PI);
        Log.logger.debug(strings[6] + angle2 * 180 / Math.PI);

        // == compares references, so this branch shows whether the map returned the p1 object
        // itself rather than an equal point.
        if (center == p1)
            Log.logger.debug(strings[33]);
        else
            Log.logger.debug(strings[28]);
    }

    // Decodes the string table from two length-prefixed blocks.
    static {
        // Holds 38 entries, which the methods above read by index.
        String[] strings1 = new String[38];
        int fieldCount = 0;
        String str = "";
        int len = str.length();
        // The first entry of each block has a fixed length of 12. Every later length is read from
        // the character that follows the previous entry.
        char c = '\f';
        int offset = -1;
        int mask = 123;
        boolean secondBlock = false;
        while (true) {
            offset++;
            // offset was just advanced past the length character, except for the first entry,
            // where −1 advances to 0.
            char[] chars = str.substring(offset, offset + c).toCharArray();
            int i = 0;
            do {
                int n;
                // The per-character key cycles through seven constants by position within the
                // entry and is combined with the block's mask.
                switch (i % 7) {
                    case 0:
                        n = 31;
                        break;

                    case 1:
                        n = 24;
                        break;

                    case 2:
                        n = 122;
                        break;

                    case 3:
                        n = 46;
                        break;

                    case 4:
                        n = 84;
                        break;

                    case 5:
                        n = 54;
                        break;

                    default:
                        n = 56;
                        break;
                }
                chars[i] = (char) (chars[i] ^ (mask ^ n));
                i++;
            } while (i < chars.length);

            // Interning lets identical decoded entries share one String instance.
            strings1[fieldCount++] = new String(chars).intern();

            // Moves offset onto the next length character. Reaching the block's end ends the
            // block.
            offset += c;
            if (offset < len) {
                c = str.charAt(offset);
                continue;
            }
            if (secondBlock)
                break;

            secondBlock = true;
            str = "";
            len = str.length();
            c = '\f';
            offset = -1;
            // The second block uses a different mask but the same seven-value cycle and the same
            // first length.
            mask = 27;
        }
        // The field is assigned only after both blocks are decoded, so methods see the complete
        // table.
        strings = strings1;
    }
}
