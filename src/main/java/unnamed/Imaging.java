package unnamed;

import geom.Matrix2;
import geom.Point3;
import geom.Vector3;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/** Image loading and resizing, and outlines traced over equirectangular images. */
public final class Imaging {

    private Imaging() {
    }

    /** How a resize treats the aspect ratio. */
    public enum ResizeMode {
        /** Keep the aspect ratio; the longer side gets the requested size. */
        FIT,
        /** The default: the same as FIT. */
        DEFAULT,
        /** Smooth (bilinear) scaling that keeps the aspect ratio: how the resizer always scales. */
        SMOOTH
    }

    /** When a channel's image is read. */
    public enum LoadMode {
        /** Read at once. */
        PRELOAD
    }

    /** A loaded image of a channel. */
    public static class Picture {
        private final BufferedImage image;

        Picture(BufferedImage image) {
            this.image = image;
        }

        /** The image, or null if it could not be read. */
        public BufferedImage getImage() {
            return image;
        }
    }

    /** Resizes an image; also traces outlines over it. */
    public static class Resizer {
        private final BufferedImage image;
        private final ResizeMode mode;

        private Resizer(BufferedImage image, ResizeMode mode) {
            this.image = image;
            this.mode = mode;
        }

        /** A resizer for the image; null if there is no image. */
        public static Resizer create(BufferedImage image, ResizeMode mode) {
            return image == null ? null : new Resizer(image, mode);
        }

        public BufferedImage getImage() {
            return image;
        }

        /**
         * The image resized so that its longer side is {@code size} pixels.
         *
         * @param upscale whether a smaller image is enlarged; if not, it stays as it is
         */
        public Resizer resize(int size, boolean upscale) {
            int longer = Math.max(image.getWidth(), image.getHeight());
            if (longer == size || (longer < size && !upscale)) {
                return this;
            }
            double scale = (double) size / longer;
            int w = Math.max(1, (int) Math.round(image.getWidth() * scale));
            int h = Math.max(1, (int) Math.round(image.getHeight() * scale));
            int type = image.getColorModel().hasAlpha() ? BufferedImage.TYPE_INT_ARGB : BufferedImage.TYPE_INT_RGB;
            BufferedImage out = new BufferedImage(w, h, type);
            Graphics2D g = out.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g.drawImage(image, 0, 0, w, h, null);
            g.dispose();
            return new Resizer(out, mode);
        }

        /**
         * Traces the outline through the given directions over this (equirectangular colour) image and a
         * depth image: a point about every {@code step} pixels of this image along each great circle edge.
         * A point's depth is the blue value (0..255) of the depth image, read as 0..1; points without depth
         * are left out. Each edge point lies at its direction times its depth and has this image's colour.
         *
         * @param depth    equirectangular depth image
         * @param layer    which panorama of the depth image (see {@link Geometry2#sample})
         * @param rotation turns the directions first; null: none
         * @param origin   added to every point; null: none
         * @param closed   whether the last direction joins back to the first
         * @param name     names the outline in the log
         * @param filter   keeps only the points it accepts; null: all
         */
        public List<Edge> process(BufferedImage depth, int layer, Matrix2 rotation, Point3 origin,
                                  List<Point3> directions, int step, boolean closed, String name,
                                  Predicate<Edge> filter) {
            List<Edge> edges = new ArrayList<>();
            int count = directions.size();
            int segments = closed ? count : count - 1;
            double spacing = step * 2 * Math.PI / image.getWidth();
            for (int i = 0; i < segments; i++) {
                Point3 a = new Point3(directions.get(i));
                Point3 b = new Point3(directions.get((i + 1) % count));
                if (rotation != null) {
                    rotation.transform(a);
                    rotation.transform(b);
                }
                for (Vector3 d : Geometry2.arc(a, b, spacing, !closed && i == segments - 1)) {
                    double distance = (Geometry2.sample(d, depth, layer, Color.BLACK).getRGB() & 0xFF) / 255.0;
                    if (distance == 0) {
                        continue;
                    }
                    Point3 p = new Point3();
                    p.scale(distance, d);
                    if (origin != null) {
                        p.add(origin);
                    }
                    Edge edge = new Edge(p.x, p.y, p.z, Geometry2.sample(d, image, 0, Color.BLACK).getRGB() & 0xFFFFFF);
                    if (filter == null || filter.test(edge)) {
                        edges.add(edge);
                    }
                }
            }
            Log.logger.debug(name + ": " + edges.size());
            return edges;
        }
    }
}
