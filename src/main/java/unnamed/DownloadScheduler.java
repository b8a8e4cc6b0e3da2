/*
 * Coordinates a multi-threaded download. start launches a fixed pool of DownloadWorker threads, a
 * background polling thread and a dispatch chain that takes EntrySource tasks one at a time. Each
 * task's edges go through a ChunkCallback in handleResult steps, which are resubmitted to the
 * executor until advance reports done; then the next task is dispatched. Chunks reach the workers
 * through the shared buffer via enqueue. Completion is tracked twice: doneLatch counts finished
 * tasks, and completedCount is compared against expectedCount. Once both latches open, the future
 * returned by start logs totals summed over the workers.
 */
package unnamed;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public class DownloadScheduler {
   /**
    * Flush delay in milliseconds used by the poller. Each poll cycle recomputes it from buffer
    * fill unless delayFixed is true.
    */
   private double delayMillis = 120000.0;
   private boolean delayFixed = false;
   final int chunkSize;
   int capacity;
   public boolean fastMode = false;
   List<Chunk> items;
   private boolean running = false;
   final Queue<Chunk> inbox;
   /**
    * Queue shared with the workers, with room for 1,000,000 chunks. enqueue offers into it, and
    * its size relative to queueLimit sets the delay.
    */
   final Queue<Chunk> buffer;
   private float progress = 0.0F;
   /**
    * Running sum of readBatch results across poll cycles.
    */
   private long totalCount = 0L;
   final Config settings;
   /**
    * checkComplete compares completedCount with expectedCount. expectedCount starts at the task
    * count and grows by one for each enqueue call.
    */
   final AtomicLong completedCount = new AtomicLong(0L);
   final AtomicLong expectedCount = new AtomicLong(0L);
   private CompletableFuture<Boolean> result;
   final Source fetcher;
   private final ExecutorService executor;
   private CountDownLatch doneLatch;
   final UnaryOperator<Edge> transformer;
   final Predicate<Edge> filter;
   private ProgressStats monitor = new ProgressStats();
   private Consumer<String> listener;
   private int total;
   private String path;
   private long remainingBytes = 0L;
   /**
    * Starts at 500 and is replaced by start's capacity argument. The poller's 0.75 and 0.4
    * thresholds are fractions of it.
    */
   int queueLimit;
   private List<DownloadWorker> workers;
   /**
    * Set only by handleResult's general catch. A non-null value stops the poller loop.
    */
   private Exception failure;


   /**
    * Passing delayFixed true keeps the poller from overwriting the delay given here.
    */
   public void setLimits(boolean delayFixed, double delay) {
      this.delayMillis = delay;
      this.delayFixed = delayFixed;
   }

   public double getDelay() {
      return this.delayMillis;
   }

   public boolean isRunning() {
      return this.running;
   }

   public Queue<Chunk> getBuffer() {
      return this.buffer;
   }

   public float getProgress() {
      return this.progress;
   }

   public long getTotalCount() {
      return this.totalCount;
   }

   public long getRemainingBytes() {
      return this.remainingBytes;
   }

   /**
    * When config supplies no transformer or filter, the constructor uses identity and accept-all.
    * Clamp example: chunkSize 4096 and chunkCount 1,000,000 gives 4,096,000,000, which is at least
    * Integer.MAX_VALUE. chunkCount then becomes 2147483647 / 4096 = 524287, so capacity is
    * 2,147,479,552.
    */
   public DownloadScheduler(
      ExecutorService executor, int chunkCount, Queue<Chunk> inbox, List<Chunk> items, Config config, Source fetcher
   ) {
      this.listener = Log.logger::debug;
      this.queueLimit = 500;
      this.buffer = new ArrayBlockingQueue<>(1000000);
      this.inbox = inbox;
      this.items = items;
      this.executor = executor;
      this.settings = config;
      this.path = this.settings.outputDir.toString();
      UnaryOperator<Edge> edgeTransformer = config.edgeTransformer.value();
      if (edgeTransformer == null) {
         edgeTransformer = UnaryOperator.identity();
      }

      this.transformer = edgeTransformer;
      if (this.settings.edgeFilter == null) {
         this.filter = e -> true;
      } else {
         this.filter = this.settings.edgeFilter;
      }

      this.fetcher = fetcher;
      this.chunkSize = config.chunkSize.value();
      // The long cast keeps the product from overflowing int before the comparison.
      if ((long)chunkCount * this.chunkSize >= Integer.MAX_VALUE) {
         chunkCount = Integer.MAX_VALUE / this.chunkSize;
      }

      this.capacity = chunkCount * this.chunkSize;
   }

   /**
    * Holds the source's busy mark for the whole check through try-with-resources. It flushes only
    * if entries are pending and the last update is older than delay. Example: now 500,000, last
    * update 300,000, delay 120,000 gives 200,000 > 120,000, so it flushes. A StreamException
    * yields 0.
    */
   public int readBatch(Source source, double now, double delay) throws IOException, InterruptedException {
      try (FlagReset handle = source.markBusy()) {
         if (source.pendingCount() > 0 && now - source.lastUpdateTime() > delay) {
            return source.flushPending();
         }
      } catch (StreamException e) {
      }

      return 0;
   }

   /**
    * Reads workers, so start must have run first.
    */
   public long sumWorkerProgress() {
      long total = 0L;

      for (DownloadWorker worker : this.workers) {
         total += worker.dataCount;
      }

      return total;
   }

   public CompletableFuture<Boolean> start(Deque<EntrySource> taskQueue, long estimatedTotal, int capacity, int threads) throws InterruptedException {
      Log.logger.debug(strings[21]);
      this.running = true;
      this.remainingBytes = estimatedTotal;
      this.queueLimit = capacity;
      // Gives worker threads suffix numbers starting at 1.
      AtomicInteger idCounter = new AtomicInteger(0);
      ExecutorService workerPool = Executors.newFixedThreadPool(
         threads, r -> new Thread(r, strings[4] + idCounter.incrementAndGet())
      );
      this.workers = new ArrayList<>(threads);
      int totalTasks = taskQueue.size();
      this.expectedCount.set(totalTasks);
      // One count per worker. It is handed to each worker, and the completion stage awaits it as
      // well.
      CountDownLatch startLatch = new CountDownLatch(threads);

      for (int i = 0; i < threads; i++) {
         DownloadWorker worker = new DownloadWorker(this, startLatch);
         this.workers.add(worker);
         workerPool.submit(worker);
      }

      Log.logger.debug(strings[3] + threads + strings[1]);
      // One count per task. dispatch and handleResult count it down as each task is skipped or
      // finished.
      this.doneLatch = new CountDownLatch(totalTasks);
      this.total = totalTasks;
      this.result = new CompletableFuture<>();
      // With no tasks the result completes at once, so the poller's loop condition is false from
      // the start.
      if (totalTasks == 0) {
         this.result.complete(true);
      }
      new Thread(() -> {
         while (!this.hasFailed() && !this.result.isDone()) {
            // Unless a delay was set explicitly, adapt it to how full the buffer is
            if (!this.delayFixed) {
               if (this.fastMode) {
                  this.delayMillis = 0.0;
               } else if (this.buffer.size() > 0.75 * this.queueLimit) {
                  this.delayMillis = 300000.0;
               } else if (this.buffer.size() < 0.4 * this.queueLimit) {
                  this.delayMillis = 60000.0;
               } else {
                  this.delayMillis = 120000.0;
               }
            }

            // Time and delay are captured once, so every source in one traversal is judged against
            // the same cutoff.
            long pollTime = System.currentTimeMillis();
            double currentDelay = this.delayMillis;

            try {
               this.fetcher.traverse(ColorMode2.LEVEL_BY_LEVEL, handle -> {
                  try {
                     // Checked exceptions cannot leave the lambda, so they are wrapped here and
                     // told apart by the catches below.
                     this.totalCount += this.readBatch((Source)handle, (double)pollTime, currentDelay);
                     return true;
                  } catch (IOException e) {
                     throw new UncheckedIOException(e);
                  } catch (InterruptedException e) {
                     throw new RuntimeException(e);
                  }
               });
               // One-second pause between cycles. The pause is skipped when the traversal throws.
               Thread.sleep(1000L);
            } catch (UncheckedIOException e) {
               Log.logger.error(strings[24]);
               Log.logger.error(Log.stackTrace(e));
            } catch (RuntimeException e) {
               // A wrapped interrupt ends the poller with the interrupt flag restored. Any other
               // runtime exception is rethrown and ends the thread.
               if (e.getCause() instanceof InterruptedException) {
                  Thread.currentThread().interrupt();
                  break;
               }

               throw e;
            } catch (Exception e) {
               Log.logger.error(strings[28]);
               Log.logger.error(Log.stackTrace(e));
            }
         }
      })
         .start();
      // The dispatch chain runs on the injected executor, not on workerPool.
      this.executor.submit(() -> this.dispatch(taskQueue));
      Log.logger.debug(strings[12]);
      // Runs once result completes. It waits on both latches before reporting and returns false if
      // interrupted.
      return this.result.thenApplyAsync(success -> {
         Log.logger.debug(strings[17]);

         try {
            this.doneLatch.await();
            startLatch.await();
         } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
         }

         if (Boolean.TRUE.equals(success)) {
            long dataTotal = 0L;
            long pointsTotal = 0L;
            long uncompressedTotal = 0L;
            int compressedChunks = 0;
            int uncompressedChunks = 0;

            for (DownloadWorker worker : this.workers) {
               dataTotal += worker.dataCount;
               pointsTotal += worker.pointCount;
               uncompressedTotal += worker.uncompressedCount;
               compressedChunks += worker.compressedChunkCount;
               uncompressedChunks += worker.uncompressedChunkCount;
            }

            Log.logger.debug(String.format(strings[26]));
            Log.logger.debug(String.format(strings[6]));
            Log.logger.debug(String.format(strings[14], pointsTotal + dataTotal));
            // Each count is passed to its format string together with that count multiplied by 20.
            Log.logger.debug(String.format(strings[8], pointsTotal, pointsTotal * 20L));
            Log.logger.debug(String.format(strings[19], dataTotal, dataTotal * 20L));
            Log.logger.debug(String.format(strings[22], uncompressedTotal, uncompressedTotal * 20L));
            Log.logger.debug(String.format(strings[23], compressedChunks, uncompressedChunks));
            Log.logger.debug(String.format(strings[11]));
         } else {
            Log.logger.error(strings[10]);
         }

         workerPool.shutdown();
         return success;
      });
   }

   /**
    * Pops one task per call. An empty queue only logs, which ends the chain.
    */
   private void dispatch(Deque<EntrySource> taskQueue) {
      if (!taskQueue.isEmpty()) {
         EntrySource task = taskQueue.pop();
         task.prepare();
         PointCacheWriter.appendToFile(this.path, strings[15], strings[20] + task.getName() + "\n");
         this.listener.accept(strings[27] + task.getName());
         this.monitor.setLabel(task.getName());
         // The next dispatch is submitted only after this task's ready future resolves, so tasks
         // run one after another. A task that reports false counts as finished without being
         // processed.
         task.ready().thenAccept(done -> {
            if (done) {
               this.process(task, taskQueue);
            } else {
               this.executor.submit(() -> this.dispatch(taskQueue));
               this.doneLatch.countDown();
               this.checkComplete();
            }
         });
      } else {
         Log.logger.debug(strings[13]);
      }
   }

   /**
    * A RuntimeException caused by an interrupt, or an IllegalStateException, cancels the result
    * future. Any other RuntimeException is rethrown to the executor.
    */
   private void process(EntrySource task, Deque<EntrySource> taskQueue) {
      try {
         task.prepare();
         ChunkCallback callback = new ChunkCallback(this, task);
         Iterator<Edge> edges = task.entries(1);
         this.handleResult(edges, callback, taskQueue);
      } catch (RuntimeException e) {
         if (e.getCause() instanceof InterruptedException) {
            this.result.cancel(false);
            Thread.currentThread().interrupt();
            return;
         }

         if (e instanceof IllegalStateException) {
            this.result.cancel(false);
            Log.logger.error(Log.stackTrace(e));
            return;
         }

         throw e;
      }
   }

   private void handleResult(Iterator<Edge> edges, ChunkCallback callback, Deque<EntrySource> taskQueue) {
      try {
         // Zero-based index of the task just popped. With total 10 and 7 tasks left, it is 10 - 7
         // - 1 = 2.
         float currentIndex = this.total - taskQueue.size() - 1;
         if (callback.advance(edges)) {
            PointCacheWriter.appendToFile(this.path, strings[7], strings[2] + callback.label + "\n");
            this.listener.accept(strings[0] + callback.label);
            // remainingBytes drops by what the task actually handled, total size minus skipped
            // size.
            long currentSize = callback.totalSize - callback.skippedSize;
            this.remainingBytes -= currentSize;
            this.executor.submit(() -> this.dispatch(taskQueue));
            this.doneLatch.countDown();
            this.checkComplete();
            // After task index 2 of 10 finishes, progress = 3 / 10 = 0.3.
            this.progress = (currentIndex + 1.0F) / this.total;
         } else {
            // When the task is not finished, the step resubmits itself so other executor work can
            // interleave. With callback.progress() at 0.5, progress = 2/10 + 0.5/10 = 0.25.
            this.executor.submit(() -> this.handleResult(edges, callback, taskQueue));
            this.progress = currentIndex / this.total + (float)((double)callback.progress() / this.total);
         }
      } catch (RetryException e) {
         Log.logger.debug(strings[5]);
         // A RetryException schedules the same step again through TaskTimer instead of failing the
         // run.
         TaskTimer.schedule(() -> this.executor.submit(() -> this.handleResult(edges, callback, taskQueue)), 1000000000L, 1000L);
      } catch (Exception e) {
         Log.logger.error(e.getMessage());
         PointCacheWriter.appendToFile(this.path, strings[25], strings[16]);
         PointCacheWriter.appendToFile(this.path, strings[18], Log.stackTrace(e));
         // Recording the failure stops the poller. The doneLatch is drained so the completion
         // stage's await returns and it can report false.
         this.failure = e;
         this.result.complete(false);

         while (this.doneLatch.getCount() > 0L) {
            this.doneLatch.countDown();
         }
      }
   }

   public boolean hasFailed() {
      return this.getFailure() != null;
   }

   public Exception getFailure() {
      return this.failure;
   }

   /**
    * expectedCount rises before the emptiness check, so a dropped empty chunk still counts toward
    * the total checkComplete waits for. offer does not block; it returns false and skips the chunk
    * when the buffer is full.
    */
   void enqueue(Chunk chunk) {
      this.expectedCount.incrementAndGet();
      if (chunk.data.remaining() == 0) {
         Log.logger.error(strings[9]);
      } else {
         this.buffer.offer(chunk);
      }
   }

   /**
    * Each call counts one completion. result becomes true only on exact equality. Example: 3 tasks
    * and 5 enqueued chunks give 8 expected, and the eighth call completes it.
    */
   final void checkComplete() {
      long done = this.completedCount.incrementAndGet();
      long expected = this.expectedCount.get();
      if (done == expected) {
         this.result.complete(true);
      }
   }

   /**
    * Replaces the defaults, the fresh ProgressStats and the Log.logger debug sink. dispatch and
    * handleResult read them, so they should be set before start.
    */
   public void setListeners(ProgressStats monitor, Consumer<String> listener) {
      this.monitor = monitor;
      this.listener = listener;
   }

   /**
    * A table of 29 entries filled by the static block. Its indexes supply log text, file names and
    * thread names.
    */
   private static final String[] strings;

   // Unpacks the string table: two packed sections, each part XOR-masked with its section's key
   static {
      // Each decoded part is stored in order into the next free slot of decoded.
      String[] decoded = new String[29];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char partLength = '\u0018';
      int pos = -1;
      int key = 99;
      boolean secondSection = false;

      // After each part, the character at the new position gives the next part's length. When the
      // first section runs out, the loop switches to the second with its own key and starting
      // length. It stops once the second section runs out.
      while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + partLength).toCharArray();
         int index = 0;

         do {
            int mask;
            // The mask cycles over seven values by character index and is combined with the
            // section key before XOR.
            switch (index % 7) {
               case 0:
                  mask = 102;
                  break;
               case 1:
                  mask = 127;
                  break;
               case 2:
                  mask = 3;
                  break;
               case 3:
                  mask = 70;
                  break;
               case 4:
                  mask = 14;
                  break;
               case 5:
                  mask = 65;
                  break;
               default:
                  mask = 32;
                  break;
            }

            chars[index] = (char)(chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);

         decoded[count++] = new String(chars).intern();
         pos += partLength;
         if (pos < packedLength) {
            partLength = packed.charAt(pos);
         } else if (secondSection) {
            break;
         } else {
            packed = "";
            packedLength = packed.length();
            partLength = '\u0017';
            pos = -1;
            key = 36;
            secondSection = true;
         }
      }

      strings = decoded;
   }
}
