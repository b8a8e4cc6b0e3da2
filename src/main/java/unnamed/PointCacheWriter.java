package unnamed;

import app.FilterConstants;
import unnamed.Imaging.ResizeMode;
import app.fs.FileKeys;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import org.jogamp.vecmath.Point2f;

public class PointCacheWriter {
    public static final long DEFAULT_TIMEOUT_MS = 3000;
    public static final int DEFAULT_LIMIT = 500;
    private static final List<Point2f> samplePoints = new ArrayList<>();
    private static final int MAX_SUM_BYTES = 10 * 1024 * 1024;
    private static final int FLUSH_DELAY_MS = 10000;
    private static final float LOAD_FACTOR = 0.6f;
    static final int BUFFER_CAPACITY = 100_000;
    private static final String[] messages;
    protected Loader<OctreeHandle> context;
    private Pipeline pipeline;
    private IndexPlan plan;
    private final FileIndex fileIndex;
    private ExecutorService rootExecutor;
    private ExecutorService cacheExecutor;
    private ExecutorService writeExecutor;
    private ExecutorService singleExecutor;
    private int threadCount;
    private long sizeHint;
    private long pointTotal;
    private long startTime;
    private float progress = 0f;
    private float compressionRatio = 0f;
    private String rootPath = "";
    private static long totalBytesWritten;
    private static long bytesFlushed;
    private static long totalRecords;
    private boolean busy = false;
    private int bufferLimit = DEFAULT_LIMIT;
    private boolean closed;
    private OctreeHandle tree = null;
    private ArrayList<Chunk> buffers = new ArrayList<>();
    private Queue<Chunk> pendingBuffers = new ConcurrentLinkedDeque<>();

    static {
        // Decodes the message table from two length-prefixed blocks.
        String[] decoded = new String[98];
        int count = 0;
        String data = "";
        int key = 58;
        int segmentLength = ',';
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + segmentLength).toCharArray();
            int p = 0;
            do {
                int mask;
                switch (p % 7) {
                    case 0:
                        mask = 35;
                        break;
                    case 1:
                        mask = 40;
                        break;
                    case 2:
                        mask = 30;
                        break;
                    case 3:
                        mask = 25;
                        break;
                    case 4:
                        mask = 26;
                        break;
                    case 5:
                        mask = 44;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                chars[p] = (char) (chars[p] ^ (key ^ mask));
                p++;
            } while (p < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += segmentLength;
            if (pos < data.length()) {
                segmentLength = data.charAt(pos);
                continue;
            }
            if (secondBlock) {
                break;
            }
            secondBlock = true;
            data = "";
            key = 87;
            segmentLength = '\u0012';
            pos = -1;
        }
        messages = decoded;
        samplePoints.add(new Point2f(1, 3));
        samplePoints.add(new Point2f(0, 1));
        samplePoints.add(new Point2f(3, 5));
        float incr = 2;
        float max = 50f;
        for (float i = 5; i < max; i += incr) {
            samplePoints.add(new Point2f(i, i + incr));
        }
    }

    public ArrayList<Chunk> getBuffers() {
        return buffers;
    }

    public Queue<Chunk> getPendingBuffers() {
        return pendingBuffers;
    }

    public Queue<Chunk> getPipelineQueue() {
        return pipeline != null ? pipeline.getBuffer() : null;
    }

    private LocatorMode getMode() {
        return getOptions().locatorMode;
    }

    public Pipeline getPipeline() {
        return pipeline;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public OctreeHandle getTree() {
        return this.tree;
    }

    public float getProgressPercent() {
        return 100*progress;
    }

    public float getRatioPercent() {
        return 100*compressionRatio;
    }

    public Loader<OctreeHandle> getContext() {
        return this.context;
    }

    public Config getOptions() {
        return context == null ? null : context.config;
    }

    public int getBufferLimit() {
        return bufferLimit;
    }

    public boolean isBusy() {
        return busy;
    }

    public void adjustLimit(int amount, int direction) {
        for (int i = 0; i < amount; i++) {
            if (direction == 0) {
                discardBuffer(buffers);
            }
            else {
                addNewBuffer(buffers, getOptions().format);
            }
        }
        if (direction == 0) {
            bufferLimit -= amount;
        }
        else {
            bufferLimit += amount;
        }
    }

    int lookupIndex(String path) {
        fileIndex.register(path);
        return fileIndex.indexOf(path);
    }

    public PointCacheWriter(Loader<OctreeHandle> loader) {
        context = loader;
        fileIndex = new FileIndex(context.config, false);
    }

    public PointCacheWriter(Config config) {
        context = new Loader<>(OctreeHandle.class, config);
        context.config = config;
        fileIndex = new FileIndex(config, false);
    }

    public static void recycleBuffer(ArrayList<Chunk> pool, int limit, Chunk chunk) {
        synchronized (pool) {
            if (pool == null || pool.size() >= limit) {
                return;
            }
            chunk.reset();
            pool.add(chunk);
        }
    }

    public static Chunk pollBuffer(List<Chunk> pool) {
        synchronized (pool) {
            if (pool == null || pool.isEmpty()) {
                return null;
            }
            return pool.remove(0);
        }
    }

    public static void addNewBuffer(List<Chunk> pool, Element2 format) {
        synchronized (pool) {
            if (pool == null) {
                return;
            }
            pool.add(new Chunk("", ByteBuffer.allocateDirect(BUFFER_CAPACITY * format.getByteSize()), BUFFER_CAPACITY));
            return;
        }
    }

    public static void discardBuffer(List<Chunk> pool) {
        synchronized (pool) {
            if (pool == null || pool.isEmpty()) {
                return;
            }
            Chunk chunk = pool.remove(0);
            chunk = null;
            return;
        }
    }

    public CompletableFuture<Exception> startAsync(ProgressStats pipelineStats, Consumer<String> listener) {
        return CompletableFuture.completedFuture(pipelineStats)
                .thenCombineAsync(CompletableFuture.completedFuture(listener), this::execute);
    }

    public Exception execute(ProgressStats stats, Consumer<String> consumer) {
        if (stats == null) {
            return execute(new ProgressStats(), consumer);
        }
        if (consumer == null) {
            return execute(stats, System.out::println);
        }
        getOptions().progressCallback = consumer;
        context.setTimestamp(getOptions().startDate.getTime());
        long t1 = System.currentTimeMillis();
        consumer.accept(messages[95]);
        consumer.accept(messages[50]);
        startTime = System.currentTimeMillis();
        List<EntrySource> entries = ensureInitialized();
        if (CollectionUtil.isEmpty(entries)) {
            return new IllegalArgumentException(messages[48]);
        }
        sizeHint = plan.total;
        pointTotal = sizeHint;
        consumer.accept(messages[29] + getMode().name());
        consumer.accept(messages[51] + pointTotal);
        consumer.accept(messages[76] + entries.size());
        AtomicBoolean readingDone = new AtomicBoolean(false);
        context.reset();
        final long maxMemory = Runtime.getRuntime().maxMemory();
        bufferLimit = DEFAULT_LIMIT;
        try {
            for (int i = 0; i < bufferLimit; i++) {
                buffers.add(new Chunk("", ByteBuffer.allocateDirect(BUFFER_CAPACITY * getOptions().format.getByteSize()), BUFFER_CAPACITY));
            }
        }
        catch (Exception e) {
            busy = false;
            Log.logger.debug(Log.stackTrace(e));
            consumer.accept(messages[80]+ e.getMessage());
            return e;
        }
        busy = true;
        consumer.accept(messages[58]);
        Box2 bounds;
        if (Box2.isValid(getOptions().boundsSpec)) {
            bounds = Box2.fromBounds(getOptions().boundsSpec);
        }
        else {
            bounds = Box2.fromBounds(getMode().computeBounds(entries, getOptions()));
        }
        Box2 finalBounds = buildConfig(bounds.getOrigin(), bounds.getExtent(), getOptions().maxPointsPerNode, getOptions().voxelSize);
        consumer.accept(messages[22] + finalBounds);
        context.bounds = finalBounds;
        rootExecutor.submit(() -> {
            try {
                ListenerManager metadata = new ListenerManager();
                metadata.set(messages[10], getOptions().basePath.getFileName());
                OctreeWriter.write(finalBounds, new FileOutputStream(context.getOutputFile()), getOptions().maxPointsPerNode, Layout.FLAT, getOptions(), metadata);
                this.fileIndex.scan(getOptions().outputDir);
                consumer.accept(messages[27] + fileIndex.getSummary() + messages[25]);
            } catch (IOException e) {
                busy = false;
                Log.logger.error(messages[66]);
                Log.logger.error(Log.stackTrace(e));
                consumer.accept(messages[71]);
            }
        });
        consumer.accept("");
        consumer.accept(messages[96]);
        try {
            tree = new OctreeHandle(finalBounds, getOptions());
        }
        catch (Throwable e) {
            Log.logger.debug(Log.stackTrace(e));
            consumer.accept(messages[80]+ e.getMessage());
            busy = false;
            return new Exception(e);
        }
        final CountDownLatch latch = new CountDownLatch(2);
        Source root = tree.getRoot();
        try {
            if (root instanceof Source) {
                pipeline = new Pipeline(cacheExecutor, BUFFER_CAPACITY, pendingBuffers, buffers, getOptions(), root);
                pipeline.setListeners(stats, consumer);
                Thread monitor = new Thread(() -> {
                    Exception lastError = null;
                    while (lastError == null && isBusy()) {
                        // wait until the pipeline has started
                        if (!pipeline.isRunning()) {
                            continue;
                        }
                        System.out.printf(messages[13]);
                        progress = pipeline.getProgress();
                        pointTotal = pipeline.getRemainingBytes();
                        compressionRatio = (float) (totalBytesWritten + bytesFlushed) / (float) (pointTotal * getOptions().format.getByteSize());
                        stats.accept(progress, compressionRatio);
                        consumer.accept(messages[79] + buffers.size() + messages[90] + pipeline.getBuffer().size() + messages[44] + pendingBuffers.size() + messages[73] + TimeUtils.formatRoundedSeconds(startTime) + "\r");
                        System.out.printf(String.format(messages[16], 100.0f * progress, 100.0f * compressionRatio)+ messages[64]);
                        try {
                            if (pipeline.hasFailed()) {
                                lastError = pipeline.getFailure();
                                continue;
                            }
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e) {
                            lastError = e;
                        }
                    }
                    if (lastError != null) {
                        consumer.accept(messages[80]+ lastError.getMessage());
                    }
                });
                monitor.start();
                Thread monitor2 = new Thread(() -> {
                    long prevTimeStamp = 0;
                    boolean running = true;
                    while (running) {
                        running = isBusy() && !pipeline.hasFailed();
                        Runtime rt = Runtime.getRuntime();
                        long freeMemory = rt.freeMemory()+maxMemory-rt.totalMemory();
                        String elapsed = TimeUtils.formatMillisDuration(getStartTime());
                        if (freeMemory < 0.05 * maxMemory && !pipeline.lowMemory) {
                            String msg = String.format(messages[18], freeMemory);
                            Log.logger.debug(msg + elapsed);
                            PointCacheWriter.appendToFile(getOptions().outputDir.toString(), messages[36], msg + elapsed + "\n");
                            consumer.accept(messages[91] + msg);
                            pipeline.lowMemory = true;
                        }
                        if (pipeline.lowMemory && freeMemory > 0.3 * maxMemory) {
                            String msg = String.format(messages[86], freeMemory);
                            appendToFile(getOptions().outputDir.toString(), messages[23], msg + elapsed + "\n");
                            Log.logger.debug(msg + elapsed + "\n");
                            consumer.accept(messages[1] + msg);
                            pipeline.lowMemory = false;
                        }
                    }
                });
                monitor2.start();
                Future<Boolean> poolFuture = pipeline.start2(new ArrayDeque<>(entries), pointTotal, bufferLimit, threadCount).
                        thenApplyAsync(bool -> {
                            Log.logger.info(messages[42]);
                            return true;
                        }).exceptionally(throwable -> {
                            Log.logger.error(messages[21]);
                            Log.logger.error(Log.stackTrace(throwable));
                            Log.logger.error(messages[88]);
                            consumer.accept(messages[8] + Log.stackTrace(throwable));
                            return false;
                        }).thenApplyAsync(res -> {
                            readingDone.set(true);
                            latch.countDown();
                            return res;
                        });
                Consumer<Long> bytesListener = c -> {
                    float pct = (float) c / (float) (pointTotal * getOptions().format.getByteSize());
                };
                Future<Boolean> drainFuture = rootExecutor.submit(() -> {
                    return drainQueue(latch, pendingBuffers, buffers, this, readingDone, getOptions(), context, stats, consumer);
                });
                latch.await();
                boolean poolFinished = poolFuture.get();
                boolean drainFinished = drainFuture.get();
                if (!poolFinished) {
                    String msg = messages[5];
                    Log.logger.error(msg);
                    consumer.accept(messages[80] + msg);
                }
                if (!drainFinished) {
                    String msg = messages[55];
                    Log.logger.error(msg);
                    consumer.accept(messages[80] + msg);
                }
            }
            else {
                String e = messages[93];
                Log.logger.error(e);
                consumer.accept(messages[80] + e);
                busy = false;
                return new IllegalArgumentException(e);
            }
        } catch (InterruptedException e) {
            busy = false;
            Log.logger.error(messages[39]);
            Thread.currentThread().interrupt();
            return e;
        } catch (ExecutionException e) {
            busy = false;
            Log.logger.error(messages[62]);
            Log.logger.error(Log.stackTrace(e));
            return e;
        } catch (Throwable e) {
            busy = false;
            Log.logger.error(messages[38]);
            Log.logger.error(Log.stackTrace(e));
            return new Exception(e);
        }
        progress = pipeline.getProgress();
        compressionRatio = (float) (totalBytesWritten+bytesFlushed) / (float) (pointTotal * getOptions().format.getByteSize());
        System.out.println(messages[97]);
        Log.logger.debug(String.format(messages[52], (System.currentTimeMillis() - t1) / 1000.0));
        consumer.accept(String.format(messages[40], (System.currentTimeMillis() - t1) / 1000.0));
        Log.logger.debug(String.format(messages[2], pointTotal));
        consumer.accept(String.format(messages[89], pointTotal));
        writeTree(tree, context.getOutputFile());
        context.finish();
        context.close();
        busy = false;
        String elapsed = TimeUtils.formatMillisDuration(startTime);
        Log.logger.info(messages[33] + elapsed);
        System.out.println(messages[7]);
        System.out.println(messages[77]);
        return pipeline.getFailure();
    }

    private Box2 buildConfig(geometry3.Vector32 min, double w, int maxPointsPerNode, double resolution) {
        Box2 nodeBox = new Box2();
        double exactSize = resolution * maxPointsPerNode * Math.pow(2, ceilLog2(w, maxPointsPerNode, resolution));
        nodeBox.setOrigin(min);
        nodeBox.setSize(exactSize / 2);
        return nodeBox;
    }

    private static int ceilLog2(double x, int capacity, double resolution) {
        return (int) Math.ceil(Math.log(x / (double) capacity / resolution) / Math.log(2));
    }

    private void writeTree(OctreeHandle tree, File outputFile) {
        try (PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(outputFile, true)))) {
            tree.getRoot().traverse(ColorMode2.LEVEL_BY_LEVEL, node -> {
                Item4 block = (Item4) node;
                String k = block.getName();
                long v = block.getSize();
                return true;
            });
        } catch (IOException e) {
            Log.logger.error(messages[60]);
            Log.logger.error(Log.stackTrace(e));
        } catch (Throwable t) {
            Log.logger.error(messages[84]);
            Log.logger.error(Log.stackTrace(t));
        }
    }

    private synchronized List<EntrySource> ensureInitialized() {
        if (plan == null) plan = createPlan();
        IndexPlan p = plan;
        List<EntrySource> entries = p.entries;
        boolean initialized = cacheExecutor != null;
        if (!initialized) {
            Path cacheRoot = p.root;
            Path outputRoot = getOptions().outputDir.getRoot();
            cacheExecutor = PathExecutors.create(cacheRoot);
            rootExecutor = PathExecutors.create(outputRoot);
            writeExecutor = PathExecutors.create(cacheRoot);
            singleExecutor = Executors.newSingleThreadExecutor();
            final int reserve = PathExecutors.reservedCores() + 1;
            int cores = Runtime.getRuntime().availableProcessors();
            int pool = cores - reserve;
            if (pool < 1) {
                Log.logger.warn(messages[68]);
                pool = 1;
            }
            if (pool > getOptions().threads) {
                Log.logger.warn(String.format(messages[81], pool, reserve, getOptions().threads, reserve));
                pool = getOptions().threads;
            }
            this.threadCount = pool;
        }
        return entries;
    }

    public static void appendToFile(String parent, String err, String entry)
    {
        try {
            BufferedWriter buffWriter = new BufferedWriter(
                    new FileWriter(parent + "" + err + messages[11], true));
            buffWriter.append(entry);
            buffWriter.close();
        }catch (Exception e2){
            Log.logger.debug(Log.stackTrace(e2));
        }
    }

    private static boolean drainQueue(final CountDownLatch latch, final Queue<Chunk> queue, ArrayList<Chunk> recycles, final PointCacheWriter pointCacheWriter, AtomicBoolean readingDone, final Config config, final Loader<OctreeHandle> context, final ProgressStats stats, final Consumer<String> callback) {
        try {
            Map<Source, CacheEntry2> bucket = new HashMap<>();
            String outputFile = config.outputDir.toString();
            long backupStart = System.currentTimeMillis();
            long backupLength = 0;
            int processed = 0;
            long backupBytesLength = 0;
            long bytesAvailable = 0;
            long startTime = 0;
            final byte[] buffer = new byte[BUFFER_CAPACITY * config.format.getByteSize()];
            while (true) {
                if (readingDone.get() && queue.isEmpty()) {
                    reportSummary(queue, config, context, callback, bucket);
                    break;
                }
                try {
                    startTime = System.nanoTime();
                    Chunk chunk = queue.poll();
                    if (chunk == null) continue;
                    if (chunk.logged) {
                        String rec = messages[12] + chunk.label;
                        appendToFile(outputFile, messages[17], rec + "\n");
                        Log.logger.debug(rec+ "\n");
                        callback.accept(rec);
                        stats.setLabel(chunk.label);
                    }
                    bytesAvailable += System.nanoTime() - startTime;
                    if (chunk != null) {
                        startTime = System.nanoTime();
                        int copied = chunk.encode(bucket, buffer);
                        if (copied + chunk.getUsedBytes() != chunk.getCapacity()) {
                            System.out.println();
                        }
                        backupBytesLength += System.nanoTime() - startTime;
                        backupLength += copied;
                        processed++;
                        bytesFlushed += chunk.getUsedBytes();
                        totalRecords += chunk.getCapacity();
                        if (chunk.traced) {
                            String msg = messages[31] + chunk.label +"\n";
                            PointCacheWriter.appendToFile(outputFile, messages[87], msg);
                            Log.logger.debug(messages[32] + chunk.label+ "\n");
                            callback.accept(messages[32] + chunk.label);
                        }
                        recycleBuffer(recycles, pointCacheWriter.getBufferLimit(), chunk);
                    }
                    startTime = System.currentTimeMillis();
                    if (queue.isEmpty() || startTime > backupStart + FLUSH_DELAY_MS) {
                        double elapsed = (startTime - backupStart) / 1000.0;
                        int throughput = (int) (backupLength / (1024 * 1024));
                        processed = 0;
                        backupLength = 0;
                        backupStart = startTime;
                        List<CacheEntry2> items = bucket.values().stream().collect(Collectors.toList());
                        Collections.sort(items);
                        Deque<CacheEntry2> collected = new ArrayDeque<>(items);
                        long sumBytes = items.stream().mapToLong(CacheEntry2::getBytes).sum();
                        int flushed = 0;
                        long savedTotal = 0;
                        // evict the smallest entries until the cached total fits
                        while (sumBytes > MAX_SUM_BYTES) {
                            CacheEntry2 entry = collected.remove();
                            int size = entry.getBytes();
                            backupLength += size;
                            totalBytesWritten += size;
                            sumBytes -= size;
                            Chunk.loadEntry(entry.getSource(), null, entry);
                            bucket.remove(entry.getSource(), entry);
                            flushed ++;
                            savedTotal += size;
                        }
                    }
                } catch (IOException e) {
                    Log.logger.error(messages[9]);
                    Log.logger.error(Log.stackTrace(e));
                }
                catch (Exception e) {
                    Log.logger.error(messages[54]);
                    Log.logger.error(Log.stackTrace(e));
                }
            }
            return true;
        }catch (Throwable e){
            Log.logger.error(messages[65]);
            Log.logger.error(Log.stackTrace(e));
        }
        finally {
            latch.countDown();
        }
        return false;
    }

    private static void reportSummary(Queue<Chunk> queue, Config config, Loader<OctreeHandle> context, Consumer<String> callback, Map<Source,CacheEntry2> bucket)
            throws IOException, FileNotFoundException {
        long t1 = System.currentTimeMillis() ;
        List<CacheEntry2> entries = bucket.values().stream().collect(Collectors.toList());
        long chunkBytes = entries.stream().mapToLong(CacheEntry2::getBytes).sum();
        Log.logger.debug(String.format(messages[34], chunkBytes, entries.size()));
        writeDataFile(config, context, entries);
        Duration copyTime = Duration.ofMillis(System.currentTimeMillis()-t1);
        Log.logger.debug(String.format(messages[43], copyTime.toString()));
        callback.accept(String.format(messages[35], copyTime.toString()));
        Log.logger.debug(String.format(messages[63], totalBytesWritten));
        callback.accept(String.format(messages[83], totalBytesWritten));
        Log.logger.debug(String.format(messages[20], totalBytesWritten / 20L));
        callback.accept(String.format(messages[56], totalBytesWritten / 20L));
        Log.logger.debug(String.format(messages[37], queue.size()));
        callback.accept(String.format(messages[15], queue.size()));
    }

    private static void writeIndexFiles(Config config, List<CacheEntry2> chunks) throws IOException, FileNotFoundException {
        File indexFile = config.outputDir.resolve(messages[61]).toFile();
        File dataFile = config.outputDir.resolve(messages[85]).toFile();
        AppPaths.clear(dataFile);
        AppPaths.clear(indexFile);
        try (PrintWriter writer = new PrintWriter(new BufferedOutputStream(new FileOutputStream(indexFile)))) {
            try (BufferedOutputStream stream = new BufferedOutputStream(new FileOutputStream(dataFile))) {
                long offset = 0;
                for (CacheEntry2 entry : chunks) {
                    int size = entry.getBytes();
                    totalBytesWritten += size;
                    Source source = entry.getSource();
                    long maxBytes = source.getSize();
                    if (source.getFile().exists() || maxBytes > config.sizeThreshold) {
                        Chunk.loadEntry(source, null, entry);
                        continue;
                    }
                    writer.printf(messages[57], source.getName(), offset, size);
                    entry.writeTo(stream);
                    offset += size;
                }
                stream.flush();
            }
        }
    }

    private static void writeDataFile(Config options, Loader<OctreeHandle> writer, List<CacheEntry2> chunks) throws IOException, FileNotFoundException {
        File binFile = options.outputDir.resolve(options.format.getHeader().getName()).toFile();
        AppPaths.clear(binFile);
        Log.logger.info(messages[24] + binFile);
        long written;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(binFile))) {
            ByteArrayOutputStream payload = new ByteArrayOutputStream();

            writer.mode = Loader.ENTRY_MODE;

            IndexSummary summary = writeEntries(chunks, options.sizeThreshold, payload);

            writer.headerSize = (int) summary.count;
            writer.payload = payload;
            writer.totalBytes = summary.size;

            writer.sizeCallback = () -> {
                long size = 0;
                try {
                    for (CacheEntry2 entry : chunks) {
                        int bytes = entry.getBytes();
                        Source source = entry.getSource();
                        long maxBytes = source.getSize();
                        if (source.getFile().exists() || maxBytes > options.sizeThreshold) {
                            continue;
                        }
                        entry.writeTo(out);
                        size += bytes;
                    }
                } catch (IOException e) {
                    Log.logger.debug(Log.stackTrace(e));
                }
                return size;
            };

            writer.prepare();
            written = writer.write(out, status -> {
            });
            Log.logger.info(messages[75] + written +messages[3]);
        }
        long bytes = binFile.length();
        if (written != bytes) {
            if (bytes > writer.config.maxBytes) {
                Log.logger.error(messages[70] + written + Integer.MAX_VALUE +
                        messages[28] +
                        messages[19] + bytes +
                        messages[26]);
            }
            else {
                Log.logger.error(messages[94] + written + messages[6] + bytes + messages[74]);
            }
        }
    }

    private static IndexSummary writeEntries(List<CacheEntry2> chunks, long maxBytes, ByteArrayOutputStream payload) throws IOException {
        DataOutputStream out = new DataOutputStream(payload);
        int count = 0;
        long offset = 0;
        for (CacheEntry2 entry : chunks) {
            int size = entry.getBytes();
            totalBytesWritten += size;
            Source source = entry.getSource();
            long sourceSize = source.getSize();
            if (source.getFile().exists() || sourceSize > maxBytes) {
                Chunk.loadEntry(source, null, entry);
                continue;
            }
            out.writeLong(source.getOffset());
            out.writeInt((int) offset);
            out.writeInt(size);
            offset += size;
            count ++;
        }
        return new IndexSummary(offset, count);
    }

    public CompletableFuture<IndexPlan> planAsync() {
        return CompletableFuture.supplyAsync(this::createPlan);
    }

    private IndexPlan createPlan() {
        LocatorMode mode = getMode();
        List<EntrySource> entries = mode.locate(this, getOptions());
        if (entries.isEmpty()) {
            return new IndexPlan(null, null);
        }
        Path root;
        switch (mode) {
            case PTS:
            case LOCATORS:
                root = getOptions().basePath.getRoot();
                break;
            case E57:
                root = getOptions().inputs.get(0).getFile().toPath().getRoot();
                break;
            default:
                root = null;
        }
        return new IndexPlan(entries, root);
    }

    public static void main(String[] args) {
        double start = System.currentTimeMillis();
        FileKeys.init();
        InputStreamReader in = new InputStreamReader(System.in);
        BufferedReader bufferedReader = new BufferedReader(in);
        Path path = null;
        while (true) {
            if (path != null) {
                Path outputDir = null;
                while (true) {
                    if (outputDir != null) {
                        Config options = new Config();
                        geom.Point2d origin = new geom.Point2d(0, 0);
                        options.inputs = null;
                        options.outputDir = outputDir;
                        options.namePrefix = "";
                        options.basePath = path;
                        options.origin = origin;
                        options.setDepth(50);
                        options.threshold = 0;
                        options.resizeMode = ResizeMode.DEFAULT;
                        options.filterQuality = FilterConstants.octreeFilterPointQuality;
                        options.voxelSize = 0.003f;
                        options.tolerance = 1e-3f;
                        options.minDepth = 4;
                        options.maxDepth = 2;
                        options.levelStep = 1;
                        options.compressed = true;
                        options.sizeThreshold = 200;
                        options.maxPointsPerNode = 200;
                        options.verbose = true;
                        options.threads = Runtime.getRuntime().availableProcessors() - 2;
                        options.filter = eg -> eg.getIndex() != -1;
                        options.locatorMode = LocatorMode.LOCATORS;
                        options.startDate = new Date();
                        parseArgs(options, args);
                        PointCacheWriter task = new PointCacheWriter(options);
                        ProgressStats listeners = new ProgressStats();
                        Runnable reportTask = () -> {
                        };
                        ScheduledFuture<?> future = Executors
                                .newSingleThreadScheduledExecutor()
                                .scheduleAtFixedRate(reportTask, 10*1000, 100, TimeUnit.MILLISECONDS);
                        CountDownLatch latch = new CountDownLatch(1);
                        task.startAsync(listeners, System.out::println).thenAccept(r -> latch.countDown());
                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                        }
                        String elapsed = TimeUtils.formatMillisDuration(Log.startTime);
                        future.cancel(false);
                        System.out.println(messages[30]);
                        Log.logger.info(messages[45] + elapsed);
                        System.out.printf(messages[78]);
                        try {
                            bufferedReader.read();
                        } catch (IOException e) {
                            Log.logger.error( Log.stackTrace(e));
                        }
                        System.exit(0);
                        return;
                    }
                    System.out.println(messages[47]);
                    String o = "";
                    try {
                        outputDir = Paths.get(bufferedReader.readLine());
                        if (!outputDir.toFile().exists() || outputDir.toFile().listFiles().length <= 0) {
                            continue;
                        }
                        System.out.println(messages[67]);
                        outputDir = null;
                    } catch (InvalidPathException e) {
                        System.out.println(messages[82]);
                        outputDir = null;
                    } catch (IOException e) {
                        Log.logger.debug(Log.stackTrace(e));
                    }
                }
            }
            System.out.println(messages[49]);
            String o = "";
            try {
                path = Paths.get(bufferedReader.readLine());
                if (!path.toFile().exists()) {
                    System.out.println(messages[72]);
                    path = null;
                }
            } catch (InvalidPathException e) {
                System.out.println(messages[0]);
                path = null;
            } catch (IOException e) {
                Log.logger.debug(Log.stackTrace(e));
            }
        }
    }

    private static void parseArgs(Config options, String[] args) {
        for (int i = 0; i < args.length; ) {
            String key = args[i];
            if (key.equals(messages[46])) {
                options.compressed = !options.compressed;
            }
            else if (key.equals(messages[41])) {
                try {
                    options.setDepth(Integer.parseInt(args[++i]));
                } catch (NumberFormatException e) {
                    System.out.println(messages[59] + args[i]);
                }
            }
            else if (key.equals(messages[4])) {
                options.verbose = !options.verbose;
            }
            else if (key.equals(messages[14])) {
                try {
                    options.maxPointsPerNode = Integer.parseInt(args[++i]);
                } catch (NumberFormatException e) {
                    System.out.println(messages[92] + args[i]);
                }
            }
            else if (key.equals(messages[69])) {
                try {
                    options.voxelSize = Float.parseFloat(args[++i]);
                } catch (NumberFormatException e) {
                    System.out.println(messages[53] + args[i]);
                }
            }
            i++;
        }
    }
}
