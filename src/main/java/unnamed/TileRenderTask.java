package unnamed;

import java.awt.image.BufferedImage;
import java.text.MessageFormat;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CompletionException;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import app.fs.Condition;
import app.fs.ImageResource;
import app.fs.ImageTask;

class TileRenderTask {

    public TileRenderTask(SourceFile sourceFile, ExportOptions sizeLimiter, RenderContext context, Semaphore slots, Consumer progress,
                          AtomicInteger retryCount, AtomicLong bytes, List items) {
        this.sizeLimiter = sizeLimiter;
        this.context = context;
        this.slots = slots;
        this.progressSink = progress;
        this.retryCount = retryCount;
        this.totalBytes = bytes;
        this.items = items;

        active = true;
        FormatReader reader = sourceFile.reader();
        if (reader == null) {
            Log.logger.error(strings[9] + sourceFile.getName());
            return;
        }
        primaryImage = reader.getResource(Channel2.PRIMARY);
        secondaryImage = reader.getResource(Channel2.SECONDARY);
        tertiaryImage = reader.getResource(Channel2.TERTIARY);
        loadListener = this::isActive;

        this.task = sourceFile;
    }

    public void execute() throws InterruptedException {
        boolean done = false;
        Config2[] configs = Job.getConfigs();
        slots.acquire();
        Log.logger.debug(strings[13] + task.toString());
        progressSink.accept(strings[12] + task.toString());
        task.addLoadCondition(loadListener);
        primaryImage.withFilter(loadListener);
        tertiaryImage.withFilter(loadListener);
        secondaryImage.withFilter(loadListener);
        while (!done) {
            try {
                if (primaryImage.isAvailable()) {
                    if (primaryImage.load() == null) {
                        throw new ExecutionException(new OutOfMemoryError(strings[8]));
                    }
                }
                if (tertiaryImage.isAvailable()) {
                    if (tertiaryImage.load() == null) {
                        throw new ExecutionException(new OutOfMemoryError(strings[1]));
                    }
                }
                if (secondaryImage.isAvailable()) {
                    if (secondaryImage.load() == null) {
                        throw new ExecutionException(new OutOfMemoryError(strings[10]));
                    }
                }
                done = true;
                Log.logger.debug(strings[15] + task.toString());
            }
            catch (ExecutionException | CompletionException ex) {
                if (ex.getCause() instanceof OutOfMemoryError) {
                    long preSize = (tertiaryImage.getMemoryUsage() + secondaryImage.getMemoryUsage()) + primaryImage.getMemoryUsage();
                    //clean up
                    tertiaryImage.removeFilter(loadListener);
                    secondaryImage.removeFilter(loadListener);
                    primaryImage.removeFilter(loadListener);
                    tertiaryImage.release();
                    secondaryImage.release();
                    primaryImage.release();
                    long postSize = (tertiaryImage.getMemoryUsage() + secondaryImage.getMemoryUsage()) + primaryImage.getMemoryUsage();
                    int retries = retryCount.decrementAndGet();
                    Log.logger.debug(strings[3] + CollectionUtil.formatSize(preSize - postSize));
                    if (retries > 0) {
                        Log.logger.debug(strings[4] + retries + strings[18]);
                        progressSink.accept(strings[6] + retries + strings[7]);
                        slots.release();
                        slots.acquire();
                        if (configs != null) {
                            continue;
                        }
                    }
                    Log.logger.debug(strings[0]);
                    System.gc();
                    Thread.sleep(1000);
                    continue;
                }
            }
        }
        Log.logger.debug(strings[16] + task.toString());
    }

    public List<TileResult> process(final List<Tile> tiles) {
        CopyOnWriteArrayList<Tile> workSet = new CopyOnWriteArrayList<>(tiles);
        Config2[] configs = Job.getConfigs();
        Log.logger.debug(strings[22] + task.toString());
        progressSink.accept(strings[19] + task.toString());
        final long tileTimer = System.currentTimeMillis();
        Stream<TileResult> wrappedTiles = workSet.stream().map(t -> {
            //clamp tile size to filter tiles larger than maxSpectral
            int maxSpectral = sizeLimiter.getMaxSpectral(task.getFormat());
            if (maxSpectral <= 0) {
                maxSpectral = 0x80 + 4;
            }
            if (maxSpectral <= t.getStart()) {
                return null; //throw away
            }
            double clampedTileSize = Math.min(t.getEnd(), maxSpectral);
            return new TileResult(task, context, task.getMetadata(), t.getStart(), clampedTileSize, TileResult.STANDARD);
        }).filter(Objects::nonNull).parallel();
        boolean estimateSizes = true;
        if (primaryImage.isAvailable() && tertiaryImage.isAvailable()) {
            wrappedTiles = wrappedTiles.peek(TileResult::prefetch);
            if (configs != null) {
                estimateSizes = false;
            }
            else {
                Config2.parse("");
            }
        }
        if (estimateSizes) {
            Log.logger.error(strings[11] + task.getName() + strings[20]);
            progressSink.accept(strings[17] + task.getName() + strings[14]);
            //estimate each tile's size as a quarter of the total size, spread evenly
            long estimatedTileSize = (long)(((double)(task.getByteSize(new Channel2[]{ Channel2.FULL }) / 4L) / (double)workSet.size()));
            progressSink.accept(strings[2] + estimatedTileSize);
            wrappedTiles = wrappedTiles.peek((t) -> { t.setEstimatedSize(estimatedTileSize); });
        }
        List<TileResult> completedTasks = wrappedTiles.peek(result -> totalBytes.addAndGet(result.getByteCount())).sequential().collect(Collectors.toList());
        final long tileTimerComplete = System.currentTimeMillis();
        String progressFormat = strings[23];
        Log.logger.debug(MessageFormat.format(progressFormat, items.size(), task.getName(), tileTimerComplete - tileTimer));
        progressSink.accept(MessageFormat.format(progressFormat, items.size(), task.getName(), tileTimerComplete - tileTimer));
        cleanup();
        return completedTasks;
    }

    private void cleanup() {
        active = false;
        task.removeLoadCondition(loadListener);
        tertiaryImage.removeFilter(loadListener);
        secondaryImage.removeFilter(loadListener);
        primaryImage.removeFilter(loadListener);
        tertiaryImage.release();
        secondaryImage.release();
        primaryImage.release();
        Log.logger.debug(strings[5] + task.toString());
        progressSink.accept(strings[21] + task.toString());
        //done, release slot for other image
        System.gc();
        slots.release();
    }

    private boolean isActive(ImageTask task) {
        return active;
    }

    private ImageResource primaryImage, secondaryImage, tertiaryImage;

    private Condition<BufferedImage> loadListener;

    private boolean active;

    SourceFile task;

    private final ExportOptions sizeLimiter;
    private final RenderContext context;
    private final Semaphore slots;
    private final Consumer progressSink;
    private final AtomicInteger retryCount;
    private final AtomicLong totalBytes;
    private final List items;

    private static final String[] strings;

    static {
        String[] decoded = new String[24];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '9';
        int offset = -1;
        int key = 105;
        boolean lastPart = false;
        while (true) {
            offset++;
            char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            // each chunk is xor-masked with the part key and a seven-step cycle
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 72;
                        break;
                    case 2:
                        mask = 21;
                        break;
                    case 3:
                        mask = 30;
                        break;
                    case 4:
                        mask = 100;
                        break;
                    case 5:
                        mask = 99;
                        break;
                    default:
                        mask = 28;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < packedLength) {
                chunkLength = packed.charAt(offset);
                continue;
            }
            if (lastPart) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u000f';
            offset = -1;
            key = 112;
            lastPart = true;
        }
        strings = decoded;
    }
}
