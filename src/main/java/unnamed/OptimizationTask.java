/*
 * Fits a shape to each queued entry, a point plus a data source, in a background task, and gathers
 * the successful results. Each entry goes to ShapeFitter.createObject along with the current
 * population. A non-null result is named, wrapped as a ScoredIndividual and, when mirrorResults is
 * set, copied at an enlarged radius into the population. That copy also marks later entries whose
 * points lie inside it as done, so they are never fitted. Progress goes to setProgress/publish,
 * the optional progress panel and a task handle on runner, which comes from Workspace3's services
 * at construction.
 */
package unnamed;

import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import geom.Point3;
import geom.Vector32;
import javafx.util.Pair;

public class OptimizationTask extends BackgroundTask {
   /**
    * Order matters: entries are processed by ascending index, and done and failed are parallel
    * arrays sized from this list in the constructor.
    */
   private List<Pair<Vector32, DataSource>> entries;
   /**
    * Passed to every createObject call and extended with enlarged copies during the run, so later
    * fits see earlier results; getPopulation returns this live list.
    */
   private List<Individual> population;
   /**
    * Holds one ScoredIndividual per non-null fit, in the order the entries were processed.
    */
   private List<Individual> scored;
   private DataSource source;
   private double mutationRate = 0.05D;
   private double crossoverRate = 0.8D;
   private boolean reuseBest;
   private boolean verbose;
   private boolean shuffle;
   private int maxIterations;
   private boolean useWeights;
   /**
    * An entry counts as done once it has been processed, whatever the outcome, or once it lies
    * inside an enlarged copy; either way it is never revisited.
    */
   private boolean[] done;
   private boolean[] failed;
   private boolean mirrorResults;
   private boolean pruneEnabled;
   private boolean stopOnFailure;
   private ServiceRegistry runner;
   /**
    * Set by startTask at the start of doInBackground and later finished by doInBackground or
    * cleanUp.
    */
   private Output handle;
   private static final String[] messages;

   public List<Individual> getPopulation() {
      return this.population;
   }

   public OptimizationTask(
      DataSource source,
      List<Pair<Vector32, DataSource>> entries,
      List<Individual> population,
      boolean useWeights,
      int maxIterations,
      boolean mirrorResults,
      boolean pruneEnabled,
      boolean stopOnFailure,
      boolean reuse,
      boolean verbose,
      boolean shuffle,
      double mutationRate,
      double crossoverRate,
      ProgressPanel progressPanel
   ) {
      super(progressPanel);
      this.source = source;
      if (Workspace3.getInstance() != null) {
         this.runner = Workspace3.getInstance().getServices();
      }

      // Copies are taken so that adding enlarged copies to population never changes the lists the
      // caller passed in.
      this.entries = new ArrayList<>();
      this.entries.addAll(entries);
      this.population = new ArrayList<>();
      this.population.addAll(population);
      this.done = new boolean[this.entries.size()];
      this.failed = new boolean[this.entries.size()];
      this.scored = new ArrayList<>();
      this.useWeights = useWeights;
      this.maxIterations = maxIterations;
      this.mirrorResults = mirrorResults;
      this.pruneEnabled = pruneEnabled;
      this.stopOnFailure = stopOnFailure;
      this.reuseBest = reuse;
      this.verbose = verbose;
      this.shuffle = shuffle;
      this.mutationRate = mutationRate;
      this.crossoverRate = crossoverRate;
   }

   /**
    * Fits a shape for each entry that is not yet done and collects the results.
    */
   @Override
   public Integer doInBackground() {
      super.doInBackground();
      // When this is non-null, the forward scans below stop at their first match; when it is null,
      // they run past it.
      String[] flags = controlFlags();
      this.setProgress(0);
      this.handle = this.runner.startTask(new Object[]{messages[7], 0});
      if (this.progressPanel != null) {
         this.progressPanel.updateAll(true, true, true, Messages.format(messages[1], new Object[0]), 0);
         TaskInvokeAction cancelAction = new TaskInvokeAction(this, "");
         this.progressPanel.setCancelAction(cancelAction);
      }

      Workspace3.getInstance();
      String label = this.source.getName(false);
      Persistence space = this.source.getSpace();
      // Stays null when the source has no space or the space has no root; it is passed straight to
      // createObject.
      Layer2 layer = space != null && space.getRoot() != null ? space.getRoot().getLayer() : null;
      if (0 != 0) {
         Log.logger.error(messages[5]);
         int percent = 100;
         this.setProgress(Math.min(percent, 100));
         this.publish(new Integer[]{Math.min(percent, 100)});
         if (this.progressPanel != null) {
            this.progressPanel.setControlsVisible(false);
         }

         return null;
      }

      int offset = 0;
      // Counts successful fits only, so result names run 1, 2, 3 with no gaps left by failed
      // entries.
      int counter = 1;
      int size = this.entries.size();
      // One options object is reused for every entry; only point and source are reassigned on each
      // pass.
      SearchOptions options = new SearchOptions(true, 0.0, 0.5);
      options.apply(AppContext.getDefaults());
      options.label = label;
      options.hint = null;
      options.enabled = false;
      options.hint = null;
      options.flagOne = this.pruneEnabled;
      options.flagTwo = this.stopOnFailure;
      int index = 0;
      boolean finished = false;

      do {
         // Cancellation is checked before each fit, so results already added to scored and
         // population remain.
         if (this.isCancelled()) {
            this.setBusy(true);
            return null;
         }

         this.setBusy(false);
         String name = messages[6] + counter;
         Pair entry = this.entries.get(index);
         options.point = new Point3((Vector32)entry.getKey());
         options.source = (DataSource)entry.getValue();
         ActiveComponent component = ShapeFitter.createObject(
            options, this.population, this.useWeights, this.maxIterations, layer, null, offset, this.reuseBest, true, true, true, false
         );
         if (component != null) {
            component.setName(name, true);
            this.scored.add(new ScoredIndividual(component, component.getGeometry()));
            if (this.mirrorResults) {
               ActiveComponent enlarged;
               if (component instanceof Branch branch) {
                  // Example: with margin 0.1 and diameter 4.0 the radius is 1.1 * 4.0 / 2 = 2.2,
                  // which is 10% larger than the fitted one.
                  double radius = (1.0D + FitSettings.margin) * branch.getDiameter() / 2.0D;
                  Branch copy = new Branch(null, this.source);
                  copy.setPoints(branch.getPoints(), radius);
                  enlarged = copy;
               } else {
                  CurveCandidate curve = (CurveCandidate)component;
                  double radius = (1.0D + FitSettings.margin) * curve.getDiameter(false) / 2.0D;
                  CurveCandidate copy = new CurveCandidate(null, this.source);
                  copy.setArc(curve.getPoint(0, false), curve.getPoint(1, false), radius);
                  enlarged = copy;
               }

               if (enlarged != null) {
                  enlarged.rebuild();
                  // The attribute records which fitted component this copy was derived from.
                  enlarged.setAttribute(messages[4], component.getName(), false);
                  // ISOLATE mode and weight 0 are passed with the copy; adding it here lets every
                  // later createObject call in this run see it.
                  this.population.add(new WeightedIndividual(enlarged, enlarged.getDocument(), IntersectMode.ISOLATE, 0.0F));

                  // Later entries lying inside the enlarged copy need no fit of their own.
                  int next = index + 1;
                  // Only entries after the current one are tested, since earlier ones are already
                  // done.
                  boolean skipBoundCheck = flags == null;
                  while (skipBoundCheck || next < size) {
                     skipBoundCheck = false;
                     if (!this.done[next]) {
                        Pair other = this.entries.get(next);
                        Vector32 point = (Vector32)other.getKey();
                        if (enlarged.contains(point.getX(), point.getY(), point.getZ())) {
                           this.done[next] = true;
                        }
                     }

                     next++;
                  }
               }
            }

            this.failed[index] = false;
            counter++;
            if (flags == null) {
               this.failed[index] = true;
            }
         } else {
            this.failed[index] = true;
         }

         // Set whatever the outcome, so a failed entry is not retried and the scan below moves
         // past it.
         this.done[index] = true;
         this.setBusy(true);
         index++;

         // Move on to the next entry that is not done yet.
         boolean allDone = true;
         // Example: with done = [T,T,F,T,F] after processing index 1, the scan starts at 2 and,
         // with non-null flags, picks index 2.
         int candidate = index;
         boolean skipCheck = flags == null;
         while (skipCheck || candidate < size) {
            skipCheck = false;
            if (!this.done[candidate]) {
               index = candidate;
               allDone = false;
               if (flags != null) {
                  break;
               }
            }

            candidate++;
         }

         // If no undone entry remains, the loop ends even though index may be below size.
         if (allDone) {
            finished = true;
            if (flags != null) {
               break;
            }
         }

         // Example: index 3 of size 8 gives 37; a non-null flags value never reaches this line
         // with index equal to size, so 100 is set only after the loop.
         int percent = (int)(100.0F * index / size);
         if (percent % 1 == 0 && percent != 0) {
            this.setProgress(Math.min(percent, 100));
            this.publish(new Integer[]{Math.min(percent, 100)});
         }

         this.setProgress(Math.min(percent, 100));
         Log.logger.debug(messages[8] + index);
         // This covers the case where the scan left index at or beyond the list end.
         if (index >= size) {
            finished = true;
         }
      } while (!finished);

      // Progress is forced to 100 even when some entries failed or were skipped as covered.
      this.setProgress(Math.min(100, 100));
      if (this.progressPanel != null) {
         this.progressPanel.setControlsVisible(false);
      }

      ActionListener listener = event -> {};
      // The handle is first moved to 100 and then finished, and a notification is shown with a
      // listener that does nothing.
      this.runner.updateTask(this.handle, new Object[]{messages[3], 100});
      this.runner.finishTask(this.handle);
      this.runner.showNotification(messages[2], listener);
      return null;
   }

   /**
    * Hides the progress controls and releases the runner handle.
    */
   @Override
   public void cleanUp() {
      // Runs after the background work; it hides the controls and finishes the same handle that
      // doInBackground started.
      super.cleanUp();
      if (this.progressPanel != null) {
         this.progressPanel.setControlsVisible(false);
      }

      this.runner.finishTask(this.handle);
      this.runner.showMessage(messages[0]);
   }

   static {
      // Fills the nine message slots in order by decoding two packed parts, each with its own key;
      // the methods above read these slots by index.
      String[] decoded = new String[9];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      char chunkLength = '\u001a';
      int index = -1;
      int key = 111;
      boolean lastPart = false;

      // Each chunk is preceded by its length and masked with the part key and a 7-step pattern.
      while (true) {
         index++;
         char[] chars = packed.substring(index, index + chunkLength).toCharArray();
         int position = 0;
         do {
            int mask;
            switch (position % 7) {
               case 0:
                  mask = 25;
                  break;
               case 1:
                  mask = 91;
                  break;
               case 2:
                  mask = 117;
                  break;
               case 3:
                  mask = 118;
                  break;
               case 4:
                  mask = 107;
                  break;
               case 5:
                  mask = 49;
                  break;
               default:
                  mask = 73;
                  break;
            }

            chars[position] = (char)(chars[position] ^ (key ^ mask));
            position++;
         } while (position < chars.length);

         decoded[count++] = new String(chars).intern();
         if ((index += chunkLength) < packedLength) {
            chunkLength = packed.charAt(index);
            continue;
         }

         if (lastPart) {
            break;
         }

         lastPart = true;
         packed = "";
         packedLength = packed.length();
         chunkLength = '\u0015';
         index = -1;
         key = 92;
      }

      messages = decoded;
   }
}
