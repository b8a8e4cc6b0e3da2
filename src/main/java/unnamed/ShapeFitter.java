/*
 * Fits a cylinder-like curve segment to edge data gathered from spatial indexes, starting from a
 * seed point or from the stretch between two limit points. It can then write the result into an
 * existing curve, add it to the document, extend its ends, or turn it into a group. The entry
 * points createShape, buildFromRecord and createObject fill a SearchOptions and call fitShape.
 * fitShape calls findBestResult, which samples the seeds, builds a coarse capture shape, grows an
 * edge set in batches and refits it through fitBounds, fitPlane, fitLine and fitLineWithMask. One
 * cache map and one thread count pass unchanged into every intersection and sampling call, and
 * when the progress panel reports cancellation the long loops return null. main fits a synthetic
 * grid of noisy cylinders, and the static initializer fills the string table that the methods
 * index for log text, option keys and property names.
 */
package unnamed;

import geom.Axis;
import geom.Coords;
import geom.Point3;
import geom.Point32;
import geom.Vector3;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.jogamp.vecmath.Tuple3d;

@SuppressWarnings("unchecked")
public class ShapeFitter {
    /**
     * Table of 107 entries filled once by the static initializer. Methods index it for log
     * messages, option keys, property keys and display names, so an index must stay below 107.
     */
    private static final String[] strings;

    /**
     * Refits c0 in place, or builds a new curve when c0 is null, around pt. When c0 is null,
     * fitShape receives store as false and does not add the new curve to the document; the caller
     * gets it detached. When c0 is given, its flags are forwarded and change notifications are
     * fired on it.
     */
    public static CurveCandidate createShape(List<BaseIndex> indexes, CurveCandidate c0, Point3 pt, DataSource src, boolean onlySmart, int bypassIfFewer, boolean restricted, double maxSpread, double maxSumSpread, boolean store, DataSource document, Layer2 lay, int threadCount) {
        // restricted and the two spread limits seed the options' limits. The store argument only
        // sets flagOne, and flagOne later makes fitShape extend both ends through
        // fitAlongAxesFallback.
        SearchOptions fo = new SearchOptions(restricted, maxSpread, maxSumSpread);
        fo.point = pt;
        fo.anchor = null;
        fo.source = src;
        fo.flagOne = store;
        fo.setIndexes(indexes);
        // The label is set only in debug mode. When it is non-null, findBestResult appends to it
        // and the sampling calls receive it; otherwise that tracing is skipped.
        fo.label = Config3.DebugMode.isEnabled() ? document.getSpace().getName() : null;
        // A fresh cache per call, so intersection results are shared across every step of this one
        // fit but never between separate calls.
        Map<Item4, Item4> cache = new HashMap<>();
        // The store flag is c0 != null, so an existing curve gets its recalculation and structure
        // notifications. The flags are copied from c0 and only matter when fitShape adds a new
        // item, which it does only when store is true and no curve is passed.
        CurveCandidate obj = fitShape(c0, fo, null, onlySmart, bypassIfFewer, c0 != null, lay, cache, threadCount, true, c0 != null && c0.hasFlagA(), c0 != null && c0.hasFlagB(), c0 != null && c0.hasFlagC());
        // After the fit, getProgress is invoked on each non-null value the fit left in the cache.
        for (Map.Entry<Item4, Item4> entry : cache.entrySet()) {
            Item4 value = entry.getValue();
            if (value != null) {
                value.getProgress();
            }
        }
        return obj;
    }

    /**
     * Runs the same seed, grow and refit pipeline as findBestResult, with its own log strings,
     * plus one extra acceptance test: the fitted surface must hold at least 5 percent of the edges
     * expected from its area and pointSpacing. Returns a Candidate with endpoints, segment and
     * model, or null when there are no seeds, no edges, no optimizer start, a NaN fallback cost,
     * low coverage, a seed too far from the surface, or cancellation.
     */
    public static Candidate findFitResult(SearchOptions fo, List<Individual> existingItems, boolean onlySmart, int bypassIfFewer, Layer2 lay, double axLen, double axWid, double maxSumSpread, double minStep, Map<Item4, Item4> cache, int threadCount) {
        // Each seed must lie within this residual of the final fitted surface, or the whole result
        // is rejected.
        double maxSeedResidual = 0.01;
        DataSource sc = lay != null ? lay.getDataSource() : null;
        Persistence space = sc != null ? sc.getSpace() : null;
        ContrastOptions eventBus = sc != null ? sc.getEvents() : null;
        // Limits exist only when both start and end references are set; a single one is ignored
        // everywhere in this method.
        boolean hasLimits = fo.startPoint != null && fo.endPoint != null;
        BrightnessOptions debugSink = null;
        Vector3[] forcedAxes = null;
        // A given axis vector is resolved against the data source and becomes the only axis the
        // sampler tries.
        if (fo.axisVector != null) {
            Vector3 forcedAx = Locator.resolveVector(fo.axisVector, fo.axisSource, sc);
            GeometryUtil.isValid(forcedAx);
            forcedAxes = new Vector3[]{ forcedAx };
        }
        Point3[] seeds = null;
        Point3 startPt = hasLimits ? Locator.resolvePoint(fo.startPoint, fo.startSource, sc) : null;
        Point3 endPt = hasLimits ? Locator.resolvePoint(fo.endPoint, fo.endSource, sc) : null;
        Vector3 refDir = hasLimits ? GeometryUtil.direction(startPt, endPt) : null;
        // An explicit point wins and gives one seed. Otherwise, with limits, seeds are spread
        // evenly from start to end; with no point and no limits, seeds stays null and the method
        // returns.
        if (fo.point == null) {
            if (hasLimits) {
                if (refDir != null) {
                    double spread = GeometryUtil.distance(startPt, endPt);
                    // With limits 1.0 apart and minStep 0.25, this gives 1 + 4 = 5 seeds (if
                    // maxSeeds allows) and delta 0.25, so the seeds sit at 0, 0.25, 0.5, 0.75 and
                    // 1.0 along the direction. The float cast truncates, so a spread of 0.99 gives
                    // only 4 seeds.
                    int seedCount = Math.min(1 + (int)((float)spread / minStep), Constants2.maxSeeds);
                    double delta = seedCount == 1 ? 0.0 : spread / (seedCount - 1);
                    seeds = new Point3[seedCount];
                    for (int s = 0; s < seedCount; s++) {
                        seeds[s] = GeometryUtil.offsetPoint(startPt, refDir, s * delta);
                    }
                } else {
                    // A null direction, for coincident limit points, leaves just the start as the
                    // seed.
                    seeds = new Point3[]{ startPt };
                }
            }
        } else {
            seeds = new Point3[]{ Locator.resolvePoint(fo.point, fo.source, sc) };
        }
        if (seeds == null) {
            Log.logger.debug(strings[88]);
            return null;
        }
        Point3 peakOrigin = null;
        Point3 peakParam = null;
        Vector3 peakNormal = null;
        double peakScore = 0.0;
        if (fo.label != null) {
            CollectionUtil.appendLine(fo.label, strings[77], true);
        }
        Log.logger.debug(strings[40] + seeds.length + "");
        // A cross-section is sampled at each seed, with cancellation checked before each one.
        // Entries may be null, and groupSamples below receives the array as is.
        Sample[] hits = new Sample[seeds.length];
        for (int h = 0; h < seeds.length; h++) {
            if (ProgressPanel.checkCancelled(fo.progress)) {
                return null;
            }
            hits[h] = MathUtil.sample(seeds[h], forcedAxes, axLen, axWid, maxSumSpread, fo.limits, sc, fo.getIndexes(), existingItems, onlySmart, bypassIfFewer, fo.label, strings[77] + h, true, cache, threadCount);
        }
        // The returned indices into hits are ordered so the first is the winning sample and the
        // last is the far end of the group. An empty or null list skips to the capture-shape path
        // with no peak.
        List<Integer> clusterIndexes = ContourBuilder.groupSamples(hits);
        if (!CollectionUtil.isEmpty(clusterIndexes)) {
            int winnerIndex = clusterIndexes.get(0);
            Sample winner = hits[winnerIndex];
            if (winner == null) {
                Log.logger.error(strings[25]);
                return null;
            }
            peakParam = new Point3(winner.getStartDistance(), winner.getEndDistance(), winner.getDepth());
            peakScore = winner.score;
            peakOrigin = seeds[winnerIndex];
            // With one sample there is no second point, so the axis comes from the sampled
            // surface's direction, normalized.
            if (clusterIndexes.size() == 1) {
                Log.logger.debug(strings[42]);
                peakNormal = new Vector3(winner.getSurface().getDirection());
                peakNormal.normalize();
            } else {
                // With several samples, the axis runs from the winner's centre to the last
                // sample's centre.
                Sample farSample = hits[clusterIndexes.get(clusterIndexes.size() - 1).intValue()];
                Point3 farPoint = new Point3(farSample.getStartDistance(), farSample.getEndDistance(), farSample.getDepth());
                peakNormal = GeometryUtil.direction(peakParam, farPoint);
                // With limits and a multi-sample group, a direct segment fit between the two
                // centres is tried first, using the mean score as the starting radius. If it
                // fails, the method falls through to the iterative search.
                if (hasLimits) {
                    double scoreSum = 0.0;
                    for (Integer idx : clusterIndexes) {
                        scoreSum += hits[idx.intValue()].score;
                    }
                    Candidate seg = fitSegment(peakParam, farPoint, scoreSum / clusterIndexes.size(), sc, fo.getIndexes(), existingItems, onlySmart, bypassIfFewer, cache, threadCount);
                    if (seg != null) {
                        seg.probe = debugSink;
                        return seg;
                    }
                }
            }
        }
        Point3 searchStart = null;
        Point3 searchEnd = null;
        double radiusGuess = 0.0;
        // The capture size is a fifth of the sampling length. Half of it becomes the fallback
        // sphere radius and the optimizer's capture radius.
        double captureSize = 0.2 * axLen;
        ActiveComponent candidate;
        if (peakParam != null && peakNormal != null && peakOrigin != null) {
            Log.logger.debug(strings[28]);
            Log.logger.debug(strings[9] + peakParam);
            Log.logger.debug(strings[26] + peakNormal);
            Log.logger.debug(strings[19] + peakScore);
            // The first search window is minStep long and centred on the peak along the peak
            // normal. It also feeds fitBounds as the previous endpoints, which makes it refine a
            // line instead of scanning axes.
            searchStart = GeometryUtil.offsetPoint(peakParam, peakNormal, -minStep / 2.0);
            searchEnd = GeometryUtil.offsetPoint(peakParam, peakNormal, minStep / 2.0);
            radiusGuess = peakScore;
            CurveCandidate c1 = new CurveCandidate(null, sc);
            Point3 arcStart;
            Point3 arcEnd;
            if (hasLimits) {
                // Each limit point is projected onto the peak axis, so the capture curve spans
                // exactly the limit range along that axis.
                double startOffset = GeometryUtil.dot(GeometryUtil.subtract(peakParam, startPt), peakNormal);
                double endOffset = GeometryUtil.dot(GeometryUtil.subtract(peakParam, endPt), peakNormal);
                arcStart = GeometryUtil.offsetPoint(peakParam, peakNormal, startOffset);
                arcEnd = GeometryUtil.offsetPoint(peakParam, peakNormal, endOffset);
            } else {
                // Without limits, the capture curve is axLen long, centred on the peak.
                arcStart = GeometryUtil.offsetPoint(peakParam, peakNormal, -axLen / 2.0);
                arcEnd = GeometryUtil.offsetPoint(peakParam, peakNormal, axLen / 2.0);
            }
            // The capture radius is inflated 20 percent above the sampled score so edges slightly
            // outside the estimate are still gathered.
            c1.setArc(arcStart, arcEnd, 1.2 * peakScore);
            candidate = c1;
        } else {
            // With no peak, a round capture shape is placed at the first seed. searchStart and
            // searchEnd stay null and radiusGuess stays 0, which makes fitBounds try each
            // candidate axis.
            Log.logger.debug(strings[103] + captureSize + "");
            peakOrigin = seeds[0];
            Curve c2 = new Curve(null, sc);
            c2.setPosition(peakOrigin, sc, false);
            c2.setRadius(0.5 * captureSize, false);
            candidate = c2;
        }
        if (candidate == null) {
            return null;
        }
        candidate.finish();
        candidate.setName(strings[100], false);
        List<Individual> singletonList = new ArrayList<>();
        singletonList.add(new WeightedIndividual(candidate));
        // Intersecting the capture shape with the indexes gives the initial edge set. It seeds the
        // optimizer and is reused by the fallback fit when no batch fit succeeds.
        List<Edge> edges = Intersector.intersect(singletonList, fo.getIndexes(), existingItems, sc, threadCount, onlySmart, bypassIfFewer, null, 0, Estimator::new, cache);
        Log.logger.debug(strings[81] + (edges != null ? edges.size() : 0));
        if (CollectionUtil.isEmpty(edges)) {
            Log.logger.debug(strings[12]);
            return null;
        }
        double captureRadius = 0.5 * captureSize;
        // The optimizer is built over the initial edges. solve starts from the winning seed, or
        // the first seed, and is limited to captureRadius; a null start ends the search.
        Optimizer optimizer = new Optimizer(100, 0.01f, edges, sc);
        Solution2 node = optimizer.solve(peakOrigin.x, peakOrigin.y, peakOrigin.z, captureRadius);
        if (node == null) {
            Log.logger.debug(strings[65]);
            return null;
        }
        // The stepper advances from the start node and hands back new solutions in batches of
        // stepBatch. Their edges are the growing data set for the refits below.
        Stepper stepper = new Stepper(optimizer, node);
        Candidate previous = new Candidate();
        Point3 bestCandidateStart = null;
        Point3 bestCandidateEnd = null;
        ModelTwo firstModel = null;
        ModelTwo bestK = null;
        int bestStep = 0;
        int processedCount = 0;
        boolean converged = false;
        boolean stopLoop = false;
        Box2 accumSpatial = new Box2();
        List<Edge> allEdges = new ArrayList<>();
        List<Edge> pendingEdges = new ArrayList<>();
        List<Solution2> allSolutions = new ArrayList<>();
        int totalBatches = 0;
        // Each pass takes one batch of solutions and queues their edges. Once enough new edges
        // have queued, it fits on the full accumulated set. The loop ends on cancellation, when
        // the stepper is done, on patience or batch limits, or when the batch count passes
        // maxBatches.
        while (!stopLoop) {
            if (ProgressPanel.checkCancelled(fo.progress)) {
                return null;
            }
            List<Solution2> newSolutions = stepper.step(Constants2.stepBatch);
            // The batch returned by the step that reports done is not queued; the loop exits
            // before that.
            if (stepper.isDone()) {
                stopLoop = true;
                break;
            }
            if (newSolutions != null) {
                allSolutions.addAll(newSolutions);
                for (Solution2 sol : newSolutions) {
                    List<Edge> solEdges = sol.getEdges();
                    if (solEdges != null) {
                        pendingEdges.addAll(solEdges);
                    }
                }
            }
            // A refit runs only when more than minNewEdges edges are waiting. Smaller amounts keep
            // accumulating across steps, and processedCount grows only when a batch is flushed.
            int totalPending = processedCount + pendingEdges.size();
            if (totalPending > processedCount + Constants2.minNewEdges) {
                processedCount = totalPending;
                allEdges.addAll(pendingEdges);
                accumSpatial.include(pendingEdges);
                pendingEdges.clear();
                totalBatches++;
                // fitBounds refits from the previous endpoints and radius, or scans the candidate
                // axes while none exist. previous makes it reject a model that costs more than the
                // last accepted one.
                Candidate trial = fitBounds(allEdges, accumSpatial, searchStart, searchEnd, radiusGuess, fo.limits.getMin(), fo.limits.getMax(), minStep, previous);
                if (trial == null) {
                    continue;
                }
                ModelTwo trialK = trial.scene;
                bestCandidateStart = trial.start;
                bestCandidateEnd = trial.end;
                previous = trial;
                boolean stop = false;
                // bestStep is set only when the first model is accepted, so the patience window
                // counts batches from that first success.
                if (firstModel == null) {
                    firstModel = trialK;
                    bestK = firstModel;
                    bestStep = totalBatches;
                } else if (trialK.getCost() < bestK.getCost()) {
                    bestK = trialK;
                }
                // The accepted endpoints and radius seed the next refit, so each batch refines the
                // one before.
                searchStart = bestCandidateStart;
                searchEnd = bestCandidateEnd;
                radiusGuess = (float) trialK.getValues()[4];
                // With patience 3 and the first fit at batch 2, the loop stops once totalBatches
                // reaches 6, or at maxBatches, whichever comes first.
                if (totalBatches > bestStep + Constants2.patience || totalBatches >= Constants2.maxBatches) {
                    stop = true;
                }
                if (stop) {
                    converged = true;
                    stopLoop = true;
                    break;
                }
            }
            if (!converged && totalBatches <= Constants2.maxBatches) {
                continue;
            }
            stopLoop = true;
            break;
        }
        // If no batch produced a model but a peak window exists, a cylinder is fitted directly to
        // the initial capture edges over the peak window. A NaN cost rejects the result.
        if (bestK == null && searchStart != null && searchEnd != null) {
            allEdges = edges;
            bestCandidateStart = new Point3(searchStart);
            bestCandidateEnd = new Point3(searchEnd);
            bestK = new CylinderModel();
            bestK.setValues(CylinderModel.initialParams(bestCandidateStart, bestCandidateEnd, radiusGuess));
            Vector3 dir = GeometryUtil.direction(bestCandidateStart, bestCandidateEnd);
            double len = GeometryUtil.distance(bestCandidateStart, bestCandidateEnd);
            // Each edge is marked 1 when its start projects strictly between the window ends along
            // the axis, and 0 otherwise. For a window of length 0.1, a projection of 0.05 gives 1
            // and 0.12 gives 0.
            short[] groups = new short[allEdges.size()];
            for (int gi = 0; gi < allEdges.size(); gi++) {
                Point32 start = allEdges.get(gi).getStart();
                double proj = GeometryUtil.dotComponents(start.x - searchStart.x, start.y - searchStart.y, start.z - searchStart.z, dir.x, dir.y, dir.z);
                groups[gi] = proj > 0.0 && proj < len ? (short) 1 : (short) 0;
            }
            double[] residuals = new double[allEdges.size()];
            bestK.fitSimple(allEdges, groups);
            if (Double.isNaN(bestK.getCost())) {
                Log.logger.debug(strings[54] + bestK.getCost());
                return null;
            }
            Log.logger.debug(strings[4]);
        }
        // Endpoints exist only when a model was set, either from a batch or from the fallback, so
        // bestK is non-null here.
        if (bestCandidateStart != null && bestCandidateEnd != null) {
            CurveCandidate segment = new CurveCandidate(null, sc);
            double[] vals = bestK.getValues();
            // Index 4 of the model values is the size passed to setArc and is also compared
            // against the limits below. setParams then copies all the values onto the segment
            // between the chosen endpoints.
            segment.setArc(bestCandidateStart, bestCandidateEnd, (float) vals[4]);
            segment.setParams(vals, bestCandidateStart, bestCandidateEnd);
            Point3 curveStart = segment.getPoint(0, false);
            Point3 curveEnd = segment.getPoint(1, false);
            double curveRadius = 0.5 * segment.getRadius(false);
            double minCoverage = 0.05;
            double spacing = Constants2.pointSpacing * Constants2.pointSpacing;
            // The expected count is the surface area 2πrL divided by the square of pointSpacing.
            // For r 0.05, L 1 and spacing 0.01, that is about 3141, so at least about 158 edges
            // must lie within surfaceTolerance.
            int expectedCount = (int) (6.283185307179586 * curveRadius * segment.getLength(false) / spacing);
            int insideCount = 0;
            for (Edge e : allEdges) {
                if (Math.abs(segment.signedDistance(e.getCenter())) < Constants2.surfaceTolerance) {
                    insideCount++;
                }
            }
            // If expectedCount is 0, the double division gives Infinity or NaN, and neither is
            // below minCoverage, so this check passes.
            if ((double) insideCount / expectedCount < minCoverage) {
                Log.logger.debug(strings[8]);
                return null;
            }
            // Every seed must lie on the fitted surface within 0.01, so a segment that drifted
            // away from where the user pointed is rejected.
            for (Point3 seed : seeds) {
                double residual = CylinderModel.residual(seed.x, seed.y, seed.z, curveStart.x, curveStart.y, curveStart.z, curveEnd.x, curveEnd.y, curveEnd.z, curveRadius);
                if (Math.abs(residual) > maxSeedResidual) {
                    Log.logger.debug(strings[104] + residual + strings[63]);
                    return null;
                }
            }
            double radius = bestK.getValues()[4];
            Log.logger.debug(strings[36] + (float) radius + strings[98] + bestK.getCost());
            Vector3 refined = segment.getDirection(false);
            Log.logger.debug(strings[14] + refined);
            // The model is refitted along the segment's own direction and length from the start
            // point. It replaces bestK only if its cost is under maxCost and its index-4 value
            // lies inside the limits; otherwise the earlier model stays.
            if (GeometryUtil.isValid(refined) && !CollectionUtil.isEmpty(allEdges)) {
                Log.logger.debug(strings[85] + refined + strings[15] + bestK.getCost());
                Point3 refinedEnd = GeometryUtil.offsetPoint(bestCandidateStart, refined, segment.getLength(false));
                bestK.getCost();
                ModelTwo refit = fitLine(bestCandidateStart, refinedEnd, 0.5F * segment.getRadius(false), allEdges, false);
                if (refit != null && refit.getCost() < Constants2.maxCost && fo.limits.contains(refit.getValues()[4])) {
                    bestK = refit;
                    segment.setParams(bestK.getValues(), bestCandidateStart, bestCandidateEnd);
                    Log.logger.debug(strings[91] + bestK.getCost());
                }
            }
            // The returned candidate carries the endpoints chosen by the search, not the refit
            // endpoints, together with the segment and the model.
            segment.finish();
            Candidate finalCandidate = new Candidate();
            finalCandidate.start = bestCandidateStart;
            finalCandidate.end = bestCandidateEnd;
            finalCandidate.segment = segment;
            finalCandidate.probe = debugSink;
            finalCandidate.scene = bestK;
            return finalCandidate;
        }
        return null;
    }

    /**
     * Builds a curve 10 percent wider than radius between start and end, gathers the edges it
     * intersects and fits a cylinder model to them, weighting by whether each edge lies inside the
     * span. Returns null when no edges are found, or when the cost is NaN or above maxCost.
     */
    public static Candidate fitSegment(Point3 start, Point3 end, double radius, DataSource sc, List<BaseIndex> indexes, List<Individual> existingItems, boolean onlySmart, int bypassIfFewer, Map<Item4, Item4> cache, int threadCount) {
        CurveCandidate seg = new CurveCandidate(null, sc);
        // The 1.1 factor widens the gathering shape so edges on a surface slightly larger than the
        // estimate are still collected.
        seg.setArc(start, end, 1.1 * radius);
        seg.finish();
        seg.setName(strings[100], false);
        Vector3 dir = GeometryUtil.direction(start, end);
        List<Individual> singletonList = new ArrayList<>();
        singletonList.add(new WeightedIndividual(seg));
        List<Edge> edges = Intersector.intersect(singletonList, indexes, existingItems, sc, threadCount, onlySmart, bypassIfFewer, null, 0, Estimator::new, cache);
        if (CollectionUtil.isEmpty(edges)) {
            return null;
        }
        double[] init = CylinderModel.initialParams(start, end, radius);
        ModelTwo model = new CylinderModel();
        model.setValues(init);
        double lineLen = GeometryUtil.distance(start, end);
        // The inside mask uses each edge's own coordinates. An edge projecting to exactly 0 or
        // exactly lineLen counts as outside.
        short[] groups = new short[edges.size()];
        for (int gi = 0; gi < edges.size(); gi++) {
            Edge edge = edges.get(gi);
            double proj = GeometryUtil.dotComponents(edge.getX() - start.x, edge.getY() - start.y, edge.getZ() - start.z, dir.x, dir.y, dir.z);
            groups[gi] = proj > 0.0 && proj < lineLen ? (short) 1 : (short) 0;
        }
        model.fit(edges, groups, new double[edges.size()]);
        double[] finalParams = model.getValues();
        double finalCost = model.getCost();
        if (Double.isNaN(finalCost) || finalCost > Constants2.maxCost) {
            return null;
        }
        // The result segment keeps the given start and end and only takes its size from index 4 of
        // the fitted values.
        double finalRadius = finalParams[4];
        CurveCandidate segment = new CurveCandidate(null, sc);
        segment.setArc(start, end, (float) finalRadius);
        Vector3 curDir = segment.getDirection(false);
        Log.logger.debug(strings[14] + curDir);
        Log.logger.debug(strings[41] + finalCost);
        segment.finish();
        Candidate result = new Candidate();
        result.start = start;
        result.end = end;
        result.segment = segment;
        result.scene = model;
        return result;
    }

    /**
     * Tries one candidate axis direction. The edges are boxed in a frame aligned to that axis, a
     * line is fitted along the box's z extent, and the result is kept only when it beats the prior
     * model. Returns null on empty edges, a zero normal, a span shorter than minSpanZ, a cost
     * above maxCost, an index-4 value above maxBounds, or a cost worse than the prior.
     */
    private static Candidate fitPlane(List<Edge> edges, Vector3 planeNormal, double maxBounds, double minSpanZ, Candidate prior) {
        if (CollectionUtil.isEmpty(edges)) {
            return null;
        }
        if (planeNormal == null || planeNormal.lengthSquared() == 0.0) {
            return null;
        }
        Vector3 n = new Vector3(planeNormal);
        n.normalize();
        Geometry2 candidateAxes = new Geometry2();
        // The frame's axis is the normalized candidate direction, so the box's z extent measures
        // the data along that direction.
        candidateAxes.setAxis((Axis) n, false);
        Box2 bounds = new Box2(candidateAxes);
        bounds.include(edges);
        double spanLen = bounds.sizeX();
        double spanWid = bounds.sizeY();
        // Data thinner than minSpanZ along the axis cannot support a line fit in that direction.
        if (bounds.sizeZ() < minSpanZ) {
            return null;
        }
        // The starting radius is half the larger cross extent, and the line is placed at that
        // offset from the box minimum. For a box 0.4 by 0.2, dist is 0.2 and the line sits at
        // local x 0.2, y 0.2.
        double dist = 0.5 * Math.max(spanLen, spanWid);
        double x0 = bounds.min().x;
        double y0 = bounds.min().y;
        double z0 = bounds.min().z;
        double z1 = bounds.max().z;
        Point3 cs = candidateAxes.toWorld(x0 + dist, y0 + dist, z0);
        Point3 ce = candidateAxes.toWorld(x0 + dist, y0 + dist, z1);
        FitModel existing = prior != null ? prior.scene : null;
        ModelTwo model = fitLine(cs, ce, dist, edges, false);
        if (model == null || model.getCost() > Constants2.maxCost || model.getValues()[4] > maxBounds) {
            return null;
        }
        // Comparing with the prior makes a chain of calls keep only improvements.
        if (existing != null && model.getCost() > existing.getCost()) {
            return null;
        }
        Candidate result = new Candidate();
        result.scene = model;
        result.start = cs;
        result.end = ce;
        return result;
    }

    /**
     * Produces the next trial model for the growing edge set. Without a previous line or radius,
     * it scans the candidate axes and returns the last one that beat its predecessor. Otherwise it
     * refits around the previous line and rebuilds endpoints spanning the data box. Returns null
     * when no fit is acceptable.
     */
    private static Candidate fitBounds(List<Edge> edges, Box2 bounds, Point3 prevStart, Point3 prevEnd, double radiusGuess, double minBounds, double maxBounds, double minSpanZ, Candidate prior) {
        if (CollectionUtil.isEmpty(edges)) {
            return null;
        }
        Candidate result = null;
        ModelTwo existing = prior != null ? prior.scene : null;
        Point3 oldStart = prior != null ? prior.start : null;
        Point3 oldEnd = prior != null ? prior.end : null;
        Candidate current = prior;
        // A radius of exactly 0 means no estimate exists yet, as when findBestResult found no
        // peak.
        if (prevStart == null || prevEnd == null || radiusGuess == 0.0) {
            // current is passed on as the prior, so each later axis must beat the best one
            // accepted so far, and the result is the final improvement.
            for (Object candidateAxis : MathUtil.candidateAxes) {
                Candidate plane = fitPlane(edges, (Vector3) candidateAxis, maxBounds, minSpanZ, current);
                if (plane != null) {
                    current = plane;
                    result = plane;
                }
            }
            return result;
        }
        // The line is refitted using the previous endpoints and radius as the starting guess.
        ModelTwo model = fitLine(prevStart, prevEnd, radiusGuess, edges, false);
        // The model is accepted only if its cost is under maxCost, its index-4 value lies strictly
        // between minBounds and maxBounds, and it is cheaper than the prior, when there is one.
        if (model != null && model.getCost() < Constants2.maxCost && model.getValues()[4] < maxBounds && model.getValues()[4] > minBounds && (existing == null || model.getCost() < existing.getCost())) {
            Vector3 curveDir = GeometryUtil.direction(prevStart, prevEnd);
            Vector3 modelDir = CylinderModel.directionOf(model.getValues());
            // The model's axis is flipped when needed so it points the same way as the previous
            // line. Without this, start and end could swap between batches.
            if (GeometryUtil.dot(modelDir, curveDir) < 0.0) {
                modelDir.negate();
            }
            double minProjStart = Double.POSITIVE_INFINITY;
            double maxProjEnd = Double.NEGATIVE_INFINITY;
            // The eight box corners are projected onto the axis. The spread between the lowest and
            // highest projection is the length of data along the axis, whatever the projections'
            // origin.
            for (Point32 corner : bounds.corners(false)) {
                double s = GeometryUtil.dotComponents(corner.x, corner.y, corner.z, modelDir.x, modelDir.y, modelDir.z);
                if (s < minProjStart) {
                    minProjStart = s;
                }
                if (s > maxProjEnd) {
                    maxProjEnd = s;
                }
            }
            // For corner projections from 0.3 to 1.5, the span is 1.2, and the new endpoints sit
            // 0.6 either side of the previous midpoint.
            double span = maxProjEnd - minProjStart;
            Point3 mid = GeometryUtil.midpoint(prevStart, prevEnd);
            Point3 pa = GeometryUtil.offsetPoint(mid, modelDir, -0.5 * span);
            Point3 pb = GeometryUtil.offsetPoint(mid, modelDir, 0.5 * span);
            result = new Candidate();
            result.scene = model;
            result.start = pa;
            result.end = pb;
            return result;
        }
        return result;
    }

    /**
     * Runs one detection from a render request. It reads options from the request's file name
     * string, announces the start, creates the object through createObject, names it, and
     * announces success or failure with the object's scale and step count. Returns the status text
     * only when the matching option was given, otherwise null.
     */
    public static String buildFromRecord(RenderRequest rec, int maxRun, Map<Item4, Item4> cache, int threadCount) {
        List<BaseIndex> indexes = rec.objects;
        Point3 point = rec.origin;
        DataSource document = rec.settings;
        boolean onlySmart = rec.cached;
        int bypassIfFewer = rec.depth;
        String label = rec.sourceName;
        Object parsed = rec.fileName;
        Layer2 lay = rec.renderer;
        // Defaults come from Constants2. They are applied to the limits only when an option below
        // sets useLimits, and the limits are set only when an option string was parsed.
        boolean useLimits = Constants2.defaultRestricted;
        double maxSpread = Constants2.defaultMaxSpread;
        double maxSumSpread = Constants2.defaultMaxSumSpread;
        SearchOptions fo = new SearchOptions(useLimits, maxSpread, maxSumSpread);
        fo.point = point;
        fo.source = document;
        fo.setIndexes(indexes);
        fo.label = label;
        fo.hint = null;
        fo.enabled = true;
        // Progress goes to the current workspace's project panel when one exists. With no panel,
        // the cancellation checks treat the run as never cancelled only if ProgressPanel accepts
        // null.
        fo.progress = Workspace3.current() != null ? Workspace3.current().project() : null;
        ProgressPanel.restart(fo.progress, Messages.get(strings[67], new Object[0]));
        fo.sizeHint = 100.0f;
        if (fo.progress != null) {
            fo.progress.setCloseOnFinish(true);
        }
        // The default name combines a table string with maxRun. It is replaced by the request's
        // display name when one is set.
        String prefix = strings[24] + maxRun;
        fo.hint = null;
        fo.flagOne = false;
        fo.flagTwo = false;
        boolean returnStatus = false;
        boolean store = false;
        boolean restrictedAdd = true;
        boolean flagA = true;
        boolean flagB = true;
        boolean flagC = false;
        boolean addToContext = false;
        // Only a String file name is parsed as options; any other value keeps all defaults.
        if (parsed instanceof String) {
            PropertyMap params = Parser.parse((String) parsed);
            if (params != null) {
                for (Object item : params.entries()) {
                    Map.Entry entry = (Map.Entry) item;
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    // keys given without a value act as switches
                    boolean empty = value == null || "".equals(value);
                    String lowerKey = key.toLowerCase();
                    // This key also forces flagOne, so converting to a group always comes with end
                    // extension in fitShape.
                    if (lowerKey.equals(strings[35])) {
                        fo.flagTwo = empty;
                        if (fo.flagTwo) {
                            fo.flagOne = true;
                        }
                    } else if (lowerKey.equals(strings[53])) {
                        fo.flagOne = empty;
                    } else if (lowerKey.equals(strings[51])) {
                        returnStatus = empty;
                    } else if (lowerKey.equals(strings[71])) {
                        store = empty;
                    } else if (lowerKey.equals(strings[62])) {
                        flagA = empty;
                    } else if (lowerKey.equals(strings[23])) {
                        flagB = empty;
                    } else if (lowerKey.equals(strings[7])) {
                        flagC = empty;
                    } else if (lowerKey.equals(strings[97])) {
                        useLimits = true;
                        maxSpread = Double.parseDouble(value.trim());
                    } else if (lowerKey.equals(strings[59])) {
                        useLimits = true;
                        maxSumSpread = Double.parseDouble(value.trim());
                    } else if (lowerKey.equals(strings[6])) {
                        addToContext = empty;
                    }
                }
            }
            // Limits are overwritten only when a numeric key was seen, with both spreads even if
            // only one was given, the other keeping its default.
            if (useLimits) {
                fo.limits.set(useLimits, maxSpread, maxSumSpread);
            }
        }
        // A DETECT report with status ONGOING is dispatched before the fit, and a second report
        // with the outcome after it.
        PropagReport beginReport = new PropagReport();
        beginReport.setMode(Phase.DETECT);
        beginReport.setStatus(Status.ONGOING);
        JobScheduler.dispatchEvent(new Event2(beginReport));
        // No existing items are passed, and restrictedAdd is always true here.
        ActiveComponent candidate = createObject(fo, null, onlySmart, bypassIfFewer, lay, cache, threadCount, store, restrictedAdd, flagA, flagB, flagC);
        String status;
        PropagReport finalReport = new PropagReport();
        finalReport.setMode(Phase.DETECT);
        if (candidate == null) {
            finalReport.setStatus(Status.DONE_FAIL);
            status = strings[105];
        } else {
            if (!CollectionUtil.isBlank(rec.displayName)) {
                prefix = rec.displayName;
            }
            // For a curve, the name is the display name used as a MessageFormat pattern, with the
            // size converted from metres to inches and formatted with argument 1. A null display
            // name gives an empty pattern.
            if (candidate instanceof CurveCandidate) {
                float r = ((CurveCandidate) candidate).getRadius(false);
                Quantity param = new Quantity<>(LengthUnit.METRE, r);
                prefix = MessageFormat.format(rec.displayName != null ? rec.displayName : "", param.convertTo(LengthUnit.INCH).format(1));
            }
            candidate.setName(prefix, true);
            if (candidate.getDocument() != null && candidate.getDocument().getEvents() != null) {
                // GROUP_MODIFIED is fired on the object's layer events so listeners refresh after
                // the rename.
                candidate.getDocument().getEvents().fire(ChangeKind.GROUP_MODIFIED, lay, false);
            }
            if (addToContext) {
                AppContext3.instance().add(candidate);
            }
            finalReport.setStatus(Status.DONE_SUCCESS);
            // A Branch reports its diameter and point count minus one. Otherwise the object is a
            // curve, as createObject returns, and reports its length and one step.
            double scale = candidate instanceof Branch ? ((Branch) candidate).getDiameter() : ((CurveCandidate) candidate).getLength(false);
            int steps = candidate instanceof Branch ? ((Branch) candidate).getCount() - 1 : 1;
            finalReport.setScale(scale);
            finalReport.setSteps(steps);
            finalReport.setPayload(candidate);
            status = strings[87];
        }
        ProgressPanel.hideControls(fo.progress);
        JobScheduler.dispatchEvent(new Event2(finalReport));
        Log.logger.debug(strings[30] + status);
        // The status string is returned only when requested. Either way, it is logged and the
        // progress controls are hidden first.
        return returnStatus ? status : null;
    }

    /**
     * Resolves a layer (the given one, or else the project root's), fits a new curve with
     * fitShape, and adds it to the document when fitShape did not. When flagTwo is set, it
     * replaces the curve with a placed group. Returns null when fitting or grouping fails.
     */
    public static ActiveComponent createObject(SearchOptions fo, List<Individual> existingItems, boolean onlySmart, int bypassIfFewer, Layer2 lay, Map<Item4, Item4> cache, int threadCount, boolean store, boolean restricted, boolean addedA, boolean addedB, boolean addedC) {
        Layer2 layer = lay;
        if (layer == null) {
            ProjectInfo ci = AppContext3.getProject();
            Persistence sc = ci != null ? ci.getPersistence() : null;
            layer = sc != null && sc.getRoot() != null ? sc.getRoot().getLayer() : null;
        }
        DataSource document = layer != null ? layer.getDataSource() : null;
        CurveCandidate newObj = fitShape(null, fo, existingItems, onlySmart, bypassIfFewer, store, layer, cache, threadCount, restricted, addedA, addedB, addedC);
        if (newObj == null) {
            return null;
        }
        // fitShape adds the new curve itself only when store is true, so here it is added only
        // when store is false. Either way, it enters the document once.
        if (!store && document != null && document.getSpace() != null && document.getEvents() != null) {
            document.getSpace().addItem(newObj, layer, new AddOptions(addedA, addedB, addedC), restricted, -1, null);
            document.getEvents().fire(ChangeKind.ITEM_ADDED, lay, false, newObj);
        }
        // Without flagTwo, the fitted curve is the result. With it, the curve is converted and the
        // group returned, or null when placement fails.
        if (!fo.flagTwo) {
            return newObj;
        }
        Branch group = convertToGroup(newObj, fo, existingItems, onlySmart, bypassIfFewer, cache, threadCount, restricted);
        if (group == null) {
            return null;
        }
        // The group is disabled and told to recalculate its shape after placement.
        group.setEnabled(false);
        group.notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
        return group;
    }

    /**
     * Turns a fitted curve into a two-point group with half the curve's size as radius, deletes
     * the curve through the workspace, adds the group to the curve's layer with the curve's flags,
     * and lets ItemPlacer place it. If placement returns -1, the group is deleted too and null is
     * returned.
     */
    public static Branch convertToGroup(CurveCandidate src, SearchOptions fo, List<Individual> existingItems, boolean onlySmart, int bypassIfFewer, Map<Item4, Item4> cache, int threadCount, boolean store) {
        if (src == null) {
            return null;
        }
        DataSource document = src.getDocument();
        Item item = src.getLayer();
        Layer2 lay = item != null ? item.getLayer() : null;
        Branch group = new Branch(null, src.getDocument());
        List<Point3> pts = new ArrayList<>();
        pts.add(src.getPoint(0, false));
        pts.add(src.getPoint(1, false));
        // The points are read from the source before it is deleted below, so the group keeps its
        // geometry.
        group.setPoints(pts, 0.5f * src.getRadius(false));
        group.finish();
        List<CurveCandidate> removal = new ArrayList<>();
        removal.add(src);
        if (Workspace3.current() != null) {
            Workspace3.current().perform(ActionType.DELETE_ITEMS, removal);
        }
        if (document != null && lay != null && document.getSpace() != null && document.getEvents() != null) {
            boolean a = src.hasFlagA();
            boolean b = src.hasFlagB();
            boolean c = src.hasFlagC();
            // The group is added only when document, layer, space and events are all present.
            // Otherwise it exists only as a returned object.
            document.getSpace().addItem(group, lay, new AddOptions(a, b, c), store, -1, null);
            document.getEvents().fire(ChangeKind.GROUP_MODIFIED, lay, false);
        }
        // Placement uses the options' indexes, label, limits and progress. A return of -1 marks
        // failure.
        if (ItemPlacer.place(group, existingItems, fo.getIndexes(), onlySmart, bypassIfFewer, fo.label, fo.limits, cache, threadCount, true, true, true, fo.progress) == -1) {
            List<Branch> delList = new ArrayList<>();
            delList.add(group);
            if (Workspace3.current() != null) {
                Workspace3.current().perform(ActionType.DELETE_ITEMS, delList);
            }
            return null;
        }
        return group;
    }

    /**
     * Core fit. It resolves the layer (given, else obj's, else the project root's), refuses an obj
     * from another document, and runs findBestResult. It records the model text and cost as
     * properties, trims the curve to the limits unless ends are to be extended, and then either
     * copies the geometry onto obj or adds the new curve when store is set. When flagOne is set,
     * both ends are extended and the end model replaces the stored properties. Returns the curve,
     * or null on failure or cancellation.
     */
    public static CurveCandidate fitShape(CurveCandidate obj, SearchOptions fo, List<Individual> existingItems, boolean onlySmart, int bypassIfFewer, boolean store, Layer2 lay, Map<Item4, Item4> cache, int threadCount, boolean restricted, boolean addedA, boolean addedB, boolean addedC) {
        Layer2 layer = lay;
        if (layer == null) {
            if (obj != null && obj.getLayer() != null) {
                layer = obj.getLayer().getLayer();
            } else {
                ProjectInfo ci = AppContext3.getProject();
                if (ci != null) {
                    Persistence sc = ci.getPersistence();
                    layer = sc != null && sc.getRoot() != null ? sc.getRoot().getLayer() : null;
                }
            }
        }
        DataSource document = layer != null ? layer.getDataSource() : null;
        // An obj from a different document than the resolved layer's is rejected, so the search
        // and the edit always use the same data source.
        if (obj != null && obj.getDocument() != document) {
            Log.logger.error(strings[72]);
            return null;
        }
        // The sampling sizes, spread, axis length and gap all come from Constants2, so callers
        // cannot change them.
        Candidate fnd = findBestResult(fo, existingItems, onlySmart, bypassIfFewer, layer, Constants2.ceSize, Constants2.ceSpread, Constants2.axisL, Constants2.ceGap, cache, threadCount);
        if (fnd == null) {
            return null;
        }
        CurveCandidate newObj = fnd.segment;
        ModelTwo currentScore = fnd.scene;
        if (newObj == null || currentScore == null) {
            return null;
        }
        newObj.setProperty(strings[3], currentScore.toString(), false);
        newObj.setProperty(strings[58], currentScore.getCost(), false);
        boolean useForcedAx = fo.flagOne;
        boolean hasLimits = fo.startPoint != null && fo.endPoint != null;
        Point3 startPt = hasLimits ? Locator.resolvePoint(fo.startPoint, fo.startSource, document) : null;
        Point3 endPt = hasLimits ? Locator.resolvePoint(fo.endPoint, fo.endSource, document) : null;
        Vector3 limitDir = hasLimits ? GeometryUtil.direction(startPt, endPt) : null;
        // When the ends will be extended later, trimming to the limits is skipped, since
        // fitAlongAxesFallback moves the ends itself.
        if (hasLimits && !useForcedAx) {
            Point3 curveStart = newObj.getPoint(0, false);
            Vector3 curveDir0 = newObj.getDirection(false);
            Geometry2 curveAxes = new Geometry2();
            curveAxes.setOrigin((Tuple3d) curveStart);
            curveAxes.setAxis((Axis) curveDir0, false);
            // Each limit point is expressed as an offset along the curve's own axis, measured from
            // its first point. The curve is rebuilt between those offsets on the axis, keeping its
            // direction and size but matching the limit range.
            double startOffset = curveAxes.offsetAlong(startPt.x, startPt.y, startPt.z);
            double endOffset = curveAxes.offsetAlong(endPt.x, endPt.y, endPt.z);
            newObj.setArc(curveAxes.toWorld(0.0, 0.0, startOffset), curveAxes.toWorld(0.0, 0.0, endOffset), 0.5 * newObj.getRadius(false));
            newObj.update();
        }
        if (ProgressPanel.checkCancelled(fo.progress)) {
            return null;
        }
        // For an existing curve, only its geometry and properties change. The new curve object is
        // used just as a source of points and size.
        if (obj != null) {
            obj.setArc(newObj.getPoint(0, false), newObj.getPoint(1, false), 0.5 * newObj.getRadius(false));
            obj.update();
            obj.clearCache();
            obj.setProperty(strings[64], currentScore.toString(), false);
            obj.setProperty(strings[101], currentScore.getCost(), false);
            if (store) {
                obj.notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
                obj.notifyChange(ChangeKind.STRUCTURE_MODIFIED, false);
            }
        } else if (store && document != null && document.getSpace() != null && document.getEvents() != null) {
            document.getSpace().addItem(newObj, layer, new AddOptions(addedA, addedB, addedC), restricted, -1, null);
            document.getEvents().fire(ChangeKind.ITEM_ADDED, layer, false, newObj);
        }
        // Later steps work on whichever curve the caller will get back: obj when one was given,
        // otherwise the new curve.
        CurveCandidate handle = obj != null ? obj : newObj;
        if (!useForcedAx) {
            return handle;
        }
        // End extension can fail as a whole, and then the method returns null even though the
        // curve was already updated or added above.
        ModelTwo s2 = fitAlongAxesFallback(handle, existingItems, fo.getIndexes(), fo.limits, onlySmart, bypassIfFewer, store, cache, threadCount, fo.progress);
        if (s2 == null) {
            return null;
        }
        handle.setProperty(strings[64], s2.toString(), false);
        handle.setProperty(strings[101], s2.getCost(), false);
        return handle;
    }

    /**
     * Fits a cylinder model starting from the line start to end with the given radius. Returns
     * null when either point is missing, the list is empty or the direction is undefined.
     */
    public static ModelTwo fitLine(Point3 start, Point3 end, double radius, List<Edge> cand, boolean doSplit) {
        if (start == null || end == null || CollectionUtil.isEmpty(cand)) {
            return null;
        }
        Vector3 curveDir = GeometryUtil.direction(start, end);
        if (curveDir == null) {
            return null;
        }
        double pathLength = GeometryUtil.distance(start, end);
        short[] positiveSlice = null;
        // With doSplit, edges strictly between the ends along the axis are marked 1 and the rest
        // 0. Without it, the mask is null and the decision is left to fit.
        if (doSplit) {
            positiveSlice = new short[cand.size()];
            for (int ci = 0; ci < cand.size(); ci++) {
                Edge edge = cand.get(ci);
                double proj = GeometryUtil.dotComponents(edge.getX() - start.x, edge.getY() - start.y, edge.getZ() - start.z, curveDir.x, curveDir.y, curveDir.z);
                positiveSlice[ci] = (short)(proj > 0.0 && proj < pathLength ? 1 : 0);
            }
        }
        return ShapeFitter.fitLineWithMask(start, end, radius, cand, positiveSlice);
    }

    /**
     * Builds the initial cylinder parameters from the line and radius, fits them to all edges with
     * the optional inside mask, and returns the model whatever its cost. Callers check the cost.
     */
    public static ModelTwo fitLineWithMask(Point3 start, Point3 end, double radius, List<Edge> cand, short[] positiveSlice) {
        if (start == null || end == null || CollectionUtil.isEmpty(cand)) {
            return null;
        }
        double[] vec = CylinderModel.initialParams(start, end, radius);
        double[] residuals = new double[cand.size()];
        ModelTwo model = new CylinderModel();
        model.setValues(vec);
        model.fit(cand, positiveSlice, residuals);
        return model;
    }

    /**
     * Extends the ends of src using only the contour's primary index and its points as the
     * existing items. Returns null when the contour, its item or its primary index is missing.
     */
    public static ModelTwo fitFromContour(CurveCandidate src, Contour spline, ConstraintSet limits, boolean storeModel, Map<Item4, Item4> cache, int threadCount, ProgressPanel prog) {
        if (spline == null || spline.getItem() == null || spline.getItem().getPrimary() == null) {
            return null;
        }
        List<BaseIndex> indexes = new ArrayList<>();
        indexes.add(spline.getItem().getPrimary());
        return fitAlongAxesFallback(src, spline.getPoints(), indexes, limits, false, 0, storeModel, cache, threadCount, prog);
    }

    /**
     * Extends each end of src outward until the data stops looking like the same cylinder. Each
     * pass probes beyond an end, histograms edges by distance along the probe, and slides a window
     * looking for too many off-surface edges or too few on-surface ones. A side is finished once a
     * boundary is found or the probe finds nothing. When both sides are finished, it returns the
     * shape src builds over the indexes.
     */
    public static ModelTwo fitAlongAxes(CurveCandidate src, List<Individual> existingItems, List<BaseIndex> indexes, ConstraintSet limits, boolean onlySmart, int bypassIfFewer, boolean store, Map<Item4, Item4> cache, int threadCount, ProgressPanel prog) {
        if (src == null) {
            Log.logger.error(strings[102]);
            return null;
        }
        DataSource document = src.getDocument();
        // Index 0 tracks the start end and index 1 the end end. A side marked true is never probed
        // again.
        boolean[] failed = new boolean[2];
        while (true) {
            // The loop exits only when both sides are finished or the run is cancelled; a side
            // with no boundary keeps extending on later passes.
            if (failed[0] && failed[1]) {
                return src == null ? null : src.buildShape(indexes, existingItems, onlySmart, bypassIfFewer, cache, threadCount);
            }
            for (int axisIdx = 0; axisIdx < 2; ++axisIdx) {
                if (ProgressPanel.checkCancelled(prog)) {
                    return null;
                }
                if (failed[axisIdx]) {
                    continue;
                }
                // Points, size and direction are reread on each pass, because the previous side's
                // move may have changed them.
                Point3 a = src.getPoint(0, false);
                Point3 b = src.getPoint(1, false);
                double r = 0.5 * src.getRadius(false);
                Vector3 curveDir = src.getDirection(false);
                Point3 pivot = axisIdx == 0 ? a : b;
                // The probe points away from the curve: backwards at the start, forwards at the
                // end.
                Vector3 axisDir = axisIdx == 0 ? new Vector3(-curveDir.x, -curveDir.y, -curveDir.z) : new Vector3(curveDir);
                double probeRadius = r * Constants2.probeRadiusFactor;
                Geometry2 axes = new Geometry2();
                axes.setOrigin((Tuple3d) pivot);
                axes.setAxis((Axis) axisDir, false);
                // The probe reaches probeOffset plus minProbeLength beyond the end, so any hit
                // data has at least that much room to show a boundary.
                Point3 probeEnd = GeometryUtil.offsetPoint(pivot, axisDir, Constants2.probeOffset + Constants2.minProbeLength);
                CurveCandidate probe = new CurveCandidate(null, document);
                probe.setArc(pivot, probeEnd, probeRadius);
                probe.finish();
                List<Individual> probes = new ArrayList<>();
                // ISOLATE mode with weight 0 is requested for the probe's intersection.
                probes.add(new WeightedIndividual(probe, probe.getDocument(), IntersectMode.ISOLATE, 0.0F));
                List<Edge> probeEdges = Intersector.intersect(probes, indexes, existingItems, document, threadCount, onlySmart, bypassIfFewer, null, 0, Estimator::new, cache);
                if (CollectionUtil.isEmpty(probeEdges)) {
                    failed[axisIdx] = true;
                    continue;
                }
                List<Edge> localPoints = new ArrayList<>();
                Box2 bounds = new Box2();
                for (Edge edge : probeEdges) {
                    // Edges are moved into the probe's local frame, so z is the distance along the
                    // probe from the end point.
                    Point32 local = axes.toLocal(edge.getStart());
                    localPoints.add(new SamplePoint(local.x, local.y, local.z));
                    bounds.includePoint((Coords) local);
                }
                // If the data reaches less than minProbeLength along the probe, the side is
                // finished without moving.
                float zLen = bounds.upper().z;
                if (zLen < Constants2.minProbeLength) {
                    failed[axisIdx] = true;
                    continue;
                }
                int maxZBin = (int) (zLen / (float) Constants2.binSize);
                Histogram outerBins = new Histogram(maxZBin, Constants2.binSize, 0.0);
                Histogram innerBins = new Histogram(maxZBin, Constants2.binSize, 0.0);
                // Residuals are measured against a cylinder of radius r along local z from 0 to
                // probeOffset, so negative values fall inside that radius and values near zero lie
                // on it.
                double[] residuals = CylinderModel.computeResiduals(localPoints, 0.0, 0.0, 0.0, 0.0, 0.0, Constants2.probeOffset, r);
                double cutoff = Constants2.residualFactor * r;
                for (int ei = 0; ei < localPoints.size(); ++ei) {
                    Edge localPoint = localPoints.get(ei);
                    double res = residuals[ei];
                    // Edges more than cutoff inside the radius count as outer, edges within the
                    // cutoff band as inner, and edges farther out are ignored.
                    if (res < -cutoff) {
                        outerBins.add(localPoint.getZ());
                    } else if (res < cutoff) {
                        innerBins.add(localPoint.getZ());
                    }
                }
                // The usable bin count is the longer of the two histograms. Fewer bins than one
                // window means no test can run and the side is finished.
                int zBins = Math.max(outerBins.count(), innerBins.count());
                if (zBins < Constants2.windowBins) {
                    failed[axisIdx] = true;
                    continue;
                }
                int bestZ = -1;
                // The limits come from the radius and three point spacings: range[0] is the least
                // on-surface count a window must keep, and range[1] the most off-surface count it
                // may hold.
                int[] range = SearchOptions.computeIndexRange(r, 3.0 * Constants2.pointSpacing);
                int minInner = range[0];
                int maxOuter = range[1];
                // Window start positions stop one short of zBins - windowBins. With windowBins 5
                // and zBins 20, starts run from 0 to 14.
                for (int binStart = 0; binStart < zBins - Constants2.windowBins; ++binStart) {
                    int sumOuter = 0;
                    int sumInner = 0;
                    for (int k = 0; k < Constants2.windowBins; ++k) {
                        sumOuter += binStart + k < outerBins.count() ? outerBins.get(binStart + k) : 0;
                        sumInner += binStart + k < innerBins.count() ? innerBins.get(binStart + k) : 0;
                    }
                    // Too many edges inside the radius means another object begins here, so the
                    // boundary is this window's start.
                    if (sumOuter > maxOuter) {
                        Log.logger.debug(strings[38] + axisIdx + strings[20] + binStart + strings[93] + sumOuter + strings[84] + maxOuter + "");
                        bestZ = binStart;
                        break;
                    }
                    // Too few edges on the surface means the cylinder has ended, so the boundary
                    // is this window's start.
                    if (sumInner < minInner) {
                        Log.logger.debug(strings[13] + axisIdx + strings[60] + binStart + strings[37] + sumInner + strings[56] + minInner + "");
                        bestZ = binStart;
                        break;
                    }
                }
                boolean truncated = false;
                int stopBin = bestZ;
                if (stopBin == -1) {
                    // no boundary found yet: extend to the probe end and probe this side again
                    stopBin = zBins - 1;
                    truncated = true;
                } else {
                    // A boundary was found, so this side is finished after this move.
                    failed[axisIdx] = true;
                }
                // The end moves outward by stopBin bins. With binSize 0.01 and stopBin 7, it moves
                // 0.07 along the probe direction.
                Point3 target = GeometryUtil.offsetPoint(axisIdx == 0 ? a : b, axisDir, stopBin * Constants2.binSize);
                if (truncated) {
                    Geometry2 search = new Geometry2();
                    search.setOrigin((Tuple3d) target);
                    search.setAxis((Axis) axisDir, false);
                    // After extending to the probe end, the cross-section there is resampled. If
                    // its score is within tolerance of r, the end snaps to that section's centre
                    // so it follows a curving path.
                    Sample sResult = MathUtil.sampleFrame(search, 2.0 * probeRadius, 2.0 * probeRadius, null, document, probeEdges, limits, null, null, true, Constants2.ceSpread, Constants2.axisL, Constants2.profileResolution, 0.0, Double.POSITIVE_INFINITY, Constants2.profileLimit);
                    if (sResult != null && MathUtil.isWithin(sResult.score, r)) {
                        target = new Point3(sResult.getStartDistance(), sResult.getEndDistance(), sResult.getDepth());
                        Log.logger.debug(strings[16]);
                    }
                }
                // The end is written back and src updated at once, so the next side or pass works
                // with the new geometry. When store is set, cached data is cleared and a
                // recalculation is requested.
                src.setPoint(axisIdx, target);
                src.update();
                if (store) {
                    src.clearCache();
                    src.notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
                    src.setEnabled(false);
                }
            }
        }
    }

    /**
     * Test driver: builds a 4 by 4 grid of vertical noisy cylinders, each 4 units tall with a
     * random radius, as edge points. It then steps cross-section frames through the data along one
     * direction, clusters the contour samples into runs and turns each run into a curve segment,
     * logging each one. It logs an error and stops when the data box is too thin along any axis.
     */
    public static void main(String[] args) {
        double positionScale = 1.0;
        double gridCountX = 4.0;
        double gridCountY = 4.0;
        double stickHeight = 4.0;
        double axialRadiusMin = 0.02;
        double axialRadiusMax = 0.4;
        double edgeNoise = 0.003;
        double radialNoise = 0.001;
        Path debugDir = Paths.get(strings[79], strings[70], strings[44]);
        AppPaths.ensureDirectory(debugDir, true);
        String dumpPrefix = debugDir.toString();
        // A fixed seed makes the generated radii and points the same on every run.
        Random rnd = new Random(0L);
        DataSource document = null;
        Log.logger.debug(strings[10]);
        List<Edge> allEdges = new ArrayList<>();
        Vector3 axialNormalBase = new Vector3(0.0, 0.0, 1.0);
        for (int i = 0; i < gridCountX; ++i) {
            for (int j = 0; j < gridCountY; ++j) {
                Point3 centerB = new Point3(i * positionScale, j * positionScale, 0.0);
                Point3 centerT = new Point3(i * positionScale, j * positionScale, stickHeight * positionScale);
                // The radius is uniform between 0.02 and 0.4.
                double axialRadius = axialRadiusMin + rnd.nextDouble() * (axialRadiusMax - axialRadiusMin);
                Log.logger.debug(strings[74] + centerB + strings[45] + centerT + strings[18] + axialRadius);
                List<Edge> edgeRing = new ArrayList<>();
                Geometry2 stickLocal = new Geometry2();
                stickLocal.setAxis((Axis) axialNormalBase, false);
                stickLocal.setOrigin((Tuple3d) GeometryUtil.midpoint(centerB, centerT));
                double axialLen = GeometryUtil.distance(centerB, centerT);
                // The point count targets one point per edgeNoise² of surface area. For radius 0.1
                // and length 4, that is 2π·0.1·4/0.000009, about 279,000 points.
                int targetCount = (int) (6.283185307179586 * axialRadius * axialLen / (edgeNoise * edgeNoise));
                for (int k = 0; k < targetCount; ++k) {
                    double theta = rnd.nextDouble() * 2.0 * Math.PI;
                    double localAxial = (rnd.nextDouble() - 0.5) * axialLen;
                    // The radial jitter is uniform within ±radialNoise/2 around the radius.
                    double localRadial = axialRadius + (rnd.nextDouble() - 0.5) * radialNoise;
                    double cx = localRadial * Math.cos(theta);
                    double cy = localRadial * Math.sin(theta);
                    double cz = localAxial;
                    double wx = stickLocal.pointX(cx, cy, cz);
                    double wy = stickLocal.pointY(cx, cy, cz);
                    double wz = stickLocal.pointZ(cx, cy, cz);
                    edgeRing.add(new SamplePoint(wx, wy, wz));
                }
                if (!CollectionUtil.isEmpty(edgeRing)) {
                    allEdges.addAll(edgeRing);
                }
            }
        }
        Log.logger.debug(strings[73] + allEdges.size());
        Log.logger.debug(strings[1]);
        double histInterval = 0.1;
        double minTrackingDist = 0.1;
        double maxTrackingDist = 5.0 * minTrackingDist;
        double axisThreshold = 0.003;
        double filterMin = 0.01;
        double filterMax = 1.0;
        Box2 bounds = new Box2();
        bounds.include(allEdges);
        // Step counts are the box extents divided by 0.1. A box about 3 plus the outer radii wide
        // and 4 tall gives roughly 30 to 38 steps across and 40 in height.
        int countX = (int) (bounds.sizeX() / minTrackingDist);
        int countY = (int) (bounds.sizeY() / minTrackingDist);
        int countZ = (int) (bounds.sizeZ() / minTrackingDist);
        // Every extent must allow more than one step, or no tracking is possible.
        if (countX > 1 && countY > 1 && countZ > 1) {
            Point3 origin = bounds.center();
            new Point3();
            // Each seed starts at the box minimum along one axis and at the box centre in the
            // other two.
            Point3[] seeds = new Point3[]{ new Point3(bounds.min().x, origin.y, origin.z), new Point3(origin.x, bounds.min().y, origin.z), new Point3(origin.x, origin.y, bounds.min().z) };
            int[] steps = new int[]{ countX, countY, countZ };
            Vector3[] axialNormals = new Vector3[]{ GeometryUtil.axisX(), GeometryUtil.axisY(), GeometryUtil.axisZ() };
            Vector3[] radialBasis1 = new Vector3[]{ GeometryUtil.axisY(), GeometryUtil.axisZ(), GeometryUtil.axisX() };
            Vector3[] radialBasis2 = new Vector3[]{ GeometryUtil.axisZ(), GeometryUtil.axisX(), GeometryUtil.axisY() };
            Vector3[] radialSizes = new Vector3[]{ new Vector3(bounds.sizeY(), bounds.sizeZ(), histInterval), new Vector3(bounds.sizeZ(), bounds.sizeX(), histInterval), new Vector3(bounds.sizeX(), bounds.sizeY(), histInterval) };
            String[] namePrefixes = new String[]{ strings[43], strings[34], strings[69] };
            new HashMap<>();
            List<CurveCandidate> results = new ArrayList<>();
            for (int axi = 0; axi < 3; ++axi) {
                // Only the third direction setup is tracked: frames with a Z normal and X radial
                // axis, stepped along Y from the centre at minimum Z, for countZ steps.
                if (axi == 2) {
                    Vector3 stepDir = radialBasis2[axi];
                    List<List<Sample>> sampleRuns = new ArrayList<>();
                    for (int ai = 0; ai < steps[axi]; ++ai) {
                        // Frames are 0.1 apart, and each slice spans 1.2 times the box in both
                        // cross directions, so cylinders near the edges still fall inside.
                        Point3 current = GeometryUtil.offsetPoint(seeds[axi], stepDir, ai * minTrackingDist);
                        Geometry2 stick = new Geometry2();
                        stick.setOrigin((Tuple3d) current);
                        stick.setFrame(axialNormals[axi], radialBasis1[axi], false, false);
                        double radialLen = 0.6 * radialSizes[axi].x;
                        double radialWid = 0.6 * radialSizes[axi].y;
                        double axialHalf = 0.5 * radialSizes[axi].z;
                        String tag = namePrefixes[axi] + (ai + 1);
                        ContourBuilder contour = ContourBuilder.buildContour(stick, 2.0 * radialLen, 2.0 * radialWid, document, allEdges, Constants2.profileResolution, 0.0, 0.0, dumpPrefix, tag, true, null, axisThreshold, histInterval, filterMin, filterMax, Constants2.profileLimit);
                        if (contour != null && !CollectionUtil.isEmpty(contour.points)) {
                            sampleRuns.add(contour.points);
                        }
                    }
                    // Slices whose contours came back empty are left out. clusterSamples links
                    // samples across slices using clusterGap and a jump limit of 0.5, five times
                    // the step.
                    List<List<Sample>> clusters = ContourBuilder.clusterSamples(sampleRuns, Constants2.clusterGap, maxTrackingDist, true, true);
                    if (!CollectionUtil.isEmpty(clusters)) {
                        Log.logger.debug(namePrefixes[axi] + strings[2] + clusters.size() + strings[39]);
                        int tagCounter = 0;
                        // Each cluster becomes a segment from its first to its last sample centre,
                        // with the mean of those two scores as its size.
                        for (List<Sample> cl : clusters) {
                            ++tagCounter;
                            Sample s0 = cl.get(0);
                            Sample s1 = cl.get(cl.size() - 1);
                            CurveCandidate segment = new CurveCandidate(null, document);
                            segment.setName(namePrefixes[axi] + tagCounter, false);
                            Point3 axStart = new Point3(s0.getStartDistance(), s0.getEndDistance(), s0.getDepth());
                            Point3 axEnd = new Point3(s1.getStartDistance(), s1.getEndDistance(), s1.getDepth());
                            double scaledRadius = 0.5 * (s0.score + s1.score);
                            segment.setArc(axStart, axEnd, scaledRadius);
                            segment.finish();
                            results.add(segment);
                            Log.logger.debug(strings[99] + CollectionUtil.formatPoint(axStart.x, axStart.y, axStart.z, strings[31]) + strings[22] + CollectionUtil.formatPoint(axEnd.x, axEnd.y, axEnd.z, strings[11]) + strings[95] + CollectionUtil.format(Double.valueOf(scaledRadius)));
                        }
                    }
                }
            }
            Log.logger.debug(strings[33]);
            return;
        }
        // Reached only when a box extent gives one step or fewer.
        Log.logger.error(strings[80]);
    }

    /**
     * Search used by fitShape. It samples seeds, finds a peak axis, grows an edge set with the
     * optimizer in batches refitted through fitBounds, and falls back to a direct fit on the
     * capture edges when no batch succeeds. It then checks that every seed lies on the result and
     * refits along the result's direction. Unlike findFitResult, it has no minimum-coverage
     * rejection. Returns null on any failure or on cancellation.
     */
    public static Candidate findBestResult(SearchOptions fo, List<Individual> existingItems, boolean onlySmart, int bypassIfFewer, Layer2 lay, double axLen, double axWid, double maxSumSpread, double minStep, Map<Item4, Item4> cache, int threadCount) {
        double maxSeedResidual = 0.01;
        DataSource sc = lay != null ? lay.getDataSource() : null;
        Persistence space = sc != null ? sc.getSpace() : null;
        ContrastOptions eventBus = sc != null ? sc.getEvents() : null;
        boolean hasLimits = fo.startPoint != null && fo.endPoint != null;
        BrightnessOptions debugSink = null;
        Vector3[] forcedAxes = null;
        if (fo.axisVector != null) {
            Vector3 forcedAx = Locator.resolveVector(fo.axisVector, fo.axisSource, sc);
            GeometryUtil.isValid(forcedAx);
            forcedAxes = new Vector3[]{ forcedAx };
        }
        Point3[] seeds = null;
        Point3 startPt = hasLimits ? Locator.resolvePoint(fo.startPoint, fo.startSource, sc) : null;
        Point3 endPt = hasLimits ? Locator.resolvePoint(fo.endPoint, fo.endSource, sc) : null;
        Vector3 refDir = hasLimits ? GeometryUtil.direction(startPt, endPt) : null;
        // Seeds come from the explicit point when there is one, else from evenly spaced points
        // between the limits. With neither, the method returns null.
        if (fo.point == null) {
            if (hasLimits) {
                if (refDir != null) {
                    double spread = GeometryUtil.distance(startPt, endPt);
                    // The float cast truncates, so a spread just below a multiple of minStep gives
                    // one fewer seed; maxSeeds caps the count.
                    int seedCount = Math.min(1 + (int)((float)spread / minStep), Constants2.maxSeeds);
                    double delta = seedCount == 1 ? 0.0 : spread / (seedCount - 1);
                    seeds = new Point3[seedCount];
                    for (int s = 0; s < seedCount; s++) {
                        seeds[s] = GeometryUtil.offsetPoint(startPt, refDir, s * delta);
                    }
                } else {
                    seeds = new Point3[]{ startPt };
                }
            }
        } else {
            seeds = new Point3[]{ Locator.resolvePoint(fo.point, fo.source, sc) };
        }
        if (seeds == null) {
            Log.logger.debug(strings[92]);
            return null;
        }
        Point3 peakOrigin = null;
        Point3 peakParam = null;
        Vector3 peakNormal = null;
        double peakScore = 0.0;
        if (fo.label != null) {
            CollectionUtil.appendLine(fo.label, strings[21], true);
        }
        Log.logger.debug(strings[5] + seeds.length + "");
        Sample[] hits = new Sample[seeds.length];
        for (int h = 0; h < seeds.length; h++) {
            if (ProgressPanel.checkCancelled(fo.progress)) {
                return null;
            }
            hits[h] = MathUtil.sample(seeds[h], forcedAxes, axLen, axWid, maxSumSpread, fo.limits, sc, fo.getIndexes(), existingItems, onlySmart, bypassIfFewer, fo.label, strings[77] + h, true, cache, threadCount);
        }
        // An empty cluster list, or one that gives no peak, sends the search to the round capture
        // shape at the first seed.
        List<Integer> clusterIndexes = ContourBuilder.groupSamples(hits);
        if (!CollectionUtil.isEmpty(clusterIndexes)) {
            int winnerIndex = clusterIndexes.get(0);
            Sample winner = hits[winnerIndex];
            // A cluster index pointing at a null sample is logged as an error and ends the search.
            if (winner == null) {
                Log.logger.error(strings[32]);
                return null;
            }
            peakParam = new Point3(winner.getStartDistance(), winner.getEndDistance(), winner.getDepth());
            peakScore = winner.score;
            peakOrigin = seeds[winnerIndex];
            if (clusterIndexes.size() == 1) {
                Log.logger.debug(strings[49]);
                peakNormal = new Vector3(winner.getSurface().getDirection());
                peakNormal.normalize();
            } else {
                Sample farSample = hits[clusterIndexes.get(clusterIndexes.size() - 1).intValue()];
                Point3 farPoint = new Point3(farSample.getStartDistance(), farSample.getEndDistance(), farSample.getDepth());
                peakNormal = GeometryUtil.direction(peakParam, farPoint);
                // Only limit-driven searches with several samples try the direct segment fit. A
                // point-driven search always goes through the optimizer.
                if (hasLimits) {
                    double scoreSum = 0.0;
                    for (Integer idx : clusterIndexes) {
                        scoreSum += hits[idx.intValue()].score;
                    }
                    Candidate seg = fitSegment(peakParam, farPoint, scoreSum / clusterIndexes.size(), sc, fo.getIndexes(), existingItems, onlySmart, bypassIfFewer, cache, threadCount);
                    if (seg != null) {
                        seg.probe = debugSink;
                        return seg;
                    }
                }
            }
        }
        Point3 searchStart = null;
        Point3 searchEnd = null;
        double radiusGuess = 0.0;
        double captureSize = 0.2 * axLen;
        ActiveComponent candidate;
        if (peakParam != null && peakNormal != null && peakOrigin != null) {
            Log.logger.debug(strings[29]);
            Log.logger.debug(strings[17] + peakParam);
            Log.logger.debug(strings[47] + peakNormal);
            Log.logger.debug(strings[66] + peakScore);
            // The first search window is minStep long around the peak and gives fitBounds a
            // previous line to refine.
            searchStart = GeometryUtil.offsetPoint(peakParam, peakNormal, -minStep / 2.0);
            searchEnd = GeometryUtil.offsetPoint(peakParam, peakNormal, minStep / 2.0);
            radiusGuess = peakScore;
            CurveCandidate c1 = new CurveCandidate(null, sc);
            Point3 arcStart;
            Point3 arcEnd;
            if (hasLimits) {
                double startOffset = GeometryUtil.dot(GeometryUtil.subtract(peakParam, startPt), peakNormal);
                double endOffset = GeometryUtil.dot(GeometryUtil.subtract(peakParam, endPt), peakNormal);
                arcStart = GeometryUtil.offsetPoint(peakParam, peakNormal, startOffset);
                arcEnd = GeometryUtil.offsetPoint(peakParam, peakNormal, endOffset);
            } else {
                arcStart = GeometryUtil.offsetPoint(peakParam, peakNormal, -axLen / 2.0);
                arcEnd = GeometryUtil.offsetPoint(peakParam, peakNormal, axLen / 2.0);
            }
            // The 1.2 factor makes the capture curve larger than the sampled size.
            c1.setArc(arcStart, arcEnd, 1.2 * peakScore);
            candidate = c1;
        } else {
            Log.logger.debug(strings[83] + captureSize + "");
            peakOrigin = seeds[0];
            Curve c2 = new Curve(null, sc);
            c2.setPosition(peakOrigin, sc, false);
            c2.setRadius(0.5 * captureSize, false);
            candidate = c2;
        }
        if (candidate == null) {
            return null;
        }
        candidate.finish();
        candidate.setName(strings[50], false);
        List<Individual> singletonList = new ArrayList<>();
        singletonList.add(new WeightedIndividual(candidate));
        // The capture shape's edges start the optimizer. If none exist, there is nothing to grow
        // from.
        List<Edge> edges = Intersector.intersect(singletonList, fo.getIndexes(), existingItems, sc, threadCount, onlySmart, bypassIfFewer, null, 0, Estimator::new, cache);
        Log.logger.debug(strings[90] + (edges != null ? edges.size() : 0));
        if (CollectionUtil.isEmpty(edges)) {
            Log.logger.debug(strings[61]);
            return null;
        }
        double captureRadius = 0.5 * captureSize;
        Optimizer optimizer = new Optimizer(100, 0.01f, edges, sc);
        // The optimizer is limited to half the capture size around the peak origin.
        Solution2 node = optimizer.solve(peakOrigin.x, peakOrigin.y, peakOrigin.z, captureRadius);
        if (node == null) {
            Log.logger.debug(strings[82]);
            return null;
        }
        Stepper stepper = new Stepper(optimizer, node);
        Candidate previous = new Candidate();
        Point3 bestCandidateStart = null;
        Point3 bestCandidateEnd = null;
        ModelTwo firstModel = null;
        ModelTwo bestK = null;
        int bestStep = 0;
        int processedCount = 0;
        boolean converged = false;
        boolean stopLoop = false;
        Box2 accumSpatial = new Box2();
        List<Edge> allEdges = new ArrayList<>();
        List<Edge> pendingEdges = new ArrayList<>();
        List<Solution2> allSolutions = new ArrayList<>();
        int totalBatches = 0;
        // The loop is the same batch loop as in findFitResult: edges are flushed once more than
        // minNewEdges are queued, each flush is refitted, and the loop stops after patience
        // batches past the first accepted fit or at maxBatches.
        while (!stopLoop) {
            if (ProgressPanel.checkCancelled(fo.progress)) {
                return null;
            }
            List<Solution2> newSolutions = stepper.step(Constants2.stepBatch);
            if (stepper.isDone()) {
                stopLoop = true;
                break;
            }
            if (newSolutions != null) {
                allSolutions.addAll(newSolutions);
                for (Solution2 sol : newSolutions) {
                    List<Edge> solEdges = sol.getEdges();
                    if (solEdges != null) {
                        pendingEdges.addAll(solEdges);
                    }
                }
            }
            int totalPending = processedCount + pendingEdges.size();
            // If a step adds 3 edges and minNewEdges is 10, nothing is fitted until the queue
            // exceeds 10.
            if (totalPending > processedCount + Constants2.minNewEdges) {
                processedCount = totalPending;
                allEdges.addAll(pendingEdges);
                accumSpatial.include(pendingEdges);
                pendingEdges.clear();
                totalBatches++;
                Candidate trial = fitBounds(allEdges, accumSpatial, searchStart, searchEnd, radiusGuess, fo.limits.getMin(), fo.limits.getMax(), minStep, previous);
                if (trial == null) {
                    continue;
                }
                ModelTwo trialK = trial.scene;
                bestCandidateStart = trial.start;
                bestCandidateEnd = trial.end;
                previous = trial;
                boolean stop = false;
                if (firstModel == null) {
                    firstModel = trialK;
                    bestK = firstModel;
                    bestStep = totalBatches;
                } else if (trialK.getCost() < bestK.getCost()) {
                    bestK = trialK;
                }
                searchStart = bestCandidateStart;
                searchEnd = bestCandidateEnd;
                // The new radius guess is index 4 of the accepted model, narrowed to float
                // precision.
                radiusGuess = (float) trialK.getValues()[4];
                if (totalBatches > bestStep + Constants2.patience || totalBatches >= Constants2.maxBatches) {
                    stop = true;
                }
                if (stop) {
                    converged = true;
                    stopLoop = true;
                    break;
                }
            }
            if (!converged && totalBatches <= Constants2.maxBatches) {
                continue;
            }
            stopLoop = true;
            break;
        }
        // The direct fallback fit is possible only when a peak gave a search window; a search
        // started from the round capture shape has none and ends with null.
        if (bestK == null && searchStart != null && searchEnd != null) {
            allEdges = edges;
            bestCandidateStart = new Point3(searchStart);
            bestCandidateEnd = new Point3(searchEnd);
            bestK = new CylinderModel();
            bestK.setValues(CylinderModel.initialParams(bestCandidateStart, bestCandidateEnd, radiusGuess));
            Vector3 dir = GeometryUtil.direction(bestCandidateStart, bestCandidateEnd);
            double len = GeometryUtil.distance(bestCandidateStart, bestCandidateEnd);
            short[] groups = new short[allEdges.size()];
            for (int gi = 0; gi < allEdges.size(); gi++) {
                Point32 start = allEdges.get(gi).getStart();
                double proj = GeometryUtil.dotComponents(start.x - searchStart.x, start.y - searchStart.y, start.z - searchStart.z, dir.x, dir.y, dir.z);
                groups[gi] = proj > 0.0 && proj < len ? (short) 1 : (short) 0;
            }
            double[] residuals = new double[allEdges.size()];
            bestK.fitSimple(allEdges, groups);
            if (Double.isNaN(bestK.getCost())) {
                Log.logger.debug(strings[52] + bestK.getCost());
                return null;
            }
            Log.logger.debug(strings[55]);
        }
        if (bestCandidateStart != null && bestCandidateEnd != null) {
            CurveCandidate segment = new CurveCandidate(null, sc);
            double[] vals = bestK.getValues();
            segment.setArc(bestCandidateStart, bestCandidateEnd, (float) vals[4]);
            segment.setParams(vals, bestCandidateStart, bestCandidateEnd);
            Point3 curveStart = segment.getPoint(0, false);
            Point3 curveEnd = segment.getPoint(1, false);
            double curveRadius = 0.5 * segment.getRadius(false);
            double spacing = Constants2.pointSpacing * Constants2.pointSpacing;
            // Expected edges are 2πrL / pointSpacing², with r half of the segment's size.
            int expectedCount = (int) (6.283185307179586 * curveRadius * segment.getLength(false) / spacing);
            int insideCount = 0;
            for (Edge e : allEdges) {
                if (Math.abs(segment.signedDistance(e.getCenter())) < Constants2.surfaceTolerance) {
                    insideCount++;
                }
            }
            double coverage = (double) insideCount / expectedCount;
            // Seeds are checked against the final line and radius. Any seed farther than 0.01 from
            // the surface rejects the result.
            for (Point3 seed : seeds) {
                double residual = CylinderModel.residual(seed.x, seed.y, seed.z, curveStart.x, curveStart.y, curveStart.z, curveEnd.x, curveEnd.y, curveEnd.z, curveRadius);
                if (Math.abs(residual) > maxSeedResidual) {
                    Log.logger.debug(strings[48] + residual + strings[27]);
                    return null;
                }
            }
            double radius = bestK.getValues()[4];
            Log.logger.debug(strings[86] + (float) radius + strings[46] + bestK.getCost());
            Vector3 refined = segment.getDirection(false);
            Log.logger.debug(strings[89] + refined);
            // The refit is kept only when it is under maxCost and its index-4 value lies in the
            // limits. Otherwise the batch model stays.
            if (GeometryUtil.isValid(refined) && !CollectionUtil.isEmpty(allEdges)) {
                Log.logger.debug(strings[57] + refined + strings[68] + bestK.getCost());
                Point3 refinedEnd = GeometryUtil.offsetPoint(bestCandidateStart, refined, segment.getLength(false));
                bestK.getCost();
                ModelTwo refit = fitLine(bestCandidateStart, refinedEnd, 0.5F * segment.getRadius(false), allEdges, false);
                if (refit != null && refit.getCost() < Constants2.maxCost && fo.limits.contains(refit.getValues()[4])) {
                    bestK = refit;
                    segment.setParams(bestK.getValues(), bestCandidateStart, bestCandidateEnd);
                    Log.logger.debug(strings[94] + bestK.getCost());
                }
            }
            segment.finish();
            Candidate finalCandidate = new Candidate();
            finalCandidate.start = bestCandidateStart;
            finalCandidate.end = bestCandidateEnd;
            finalCandidate.segment = segment;
            finalCandidate.probe = debugSink;
            finalCandidate.scene = bestK;
            return finalCandidate;
        }
        return null;
    }

    /**
     * End extension used by fitShape and fitFromContour. It probes beyond each end and bins edges
     * by radial distance in the probe's frame. A boundary is found when a window holds too many
     * edges inside the radius, or after five sparse windows. The end is moved through
     * shiftEndpoint, and the loop repeats until both sides are finished or the run is cancelled.
     * It then returns the shape src builds.
     */
    public static ModelTwo fitAlongAxesFallback(CurveCandidate src, List<Individual> existingItems, List<BaseIndex> indexes, ConstraintSet limits, boolean onlySmart, int bypassIfFewer, boolean store, Map<Item4, Item4> cache, int threadCount, ProgressPanel prog) {
        if (src == null) {
            Log.logger.error(strings[96]);
            return null;
        }
        DataSource document = src.getDocument();
        // Index 0 is the start end and index 1 the end end. Once a side is marked, it is skipped
        // on every later pass.
        boolean[] failed = new boolean[2];
        while (true) {
            // Both sides are finished, so the extended curve is turned into the returned model.
            if (failed[0] && failed[1]) {
                return src == null ? null : src.buildShape(indexes, existingItems, onlySmart, bypassIfFewer, cache, threadCount);
            }
            for (int axisIdx = 0; axisIdx < 2; ++axisIdx) {
                if (ProgressPanel.checkCancelled(prog)) {
                    return null;
                }
                if (failed[axisIdx]) {
                    continue;
                }
                Point3 a = src.getPoint(0, false);
                Point3 b = src.getPoint(1, false);
                double r = 0.5 * src.getRadius(false);
                Vector3 curveDir = src.getDirection(false);
                Point3 pivot = axisIdx == 0 ? a : b;
                // Each probe points outward from its end: reversed direction at the start, forward
                // direction at the end.
                Vector3 axisDir = axisIdx == 0 ? new Vector3(-curveDir.x, -curveDir.y, -curveDir.z) : new Vector3(curveDir);
                double probeRadius = r * Constants2.probeRadiusFactor;
                Geometry2 axes = new Geometry2();
                axes.setOrigin((Tuple3d) pivot);
                axes.setAxis((Axis) axisDir, false);
                // The probe covers probeOffset plus one full window of bins, so at least one
                // window fits beyond the offset.
                double probeLen = Constants2.probeOffset + Constants2.binSize * Constants2.windowBins;
                Point3 probeEnd = GeometryUtil.offsetPoint(pivot, axisDir, probeLen);
                CurveCandidate probe = new CurveCandidate(null, document);
                probe.setArc(pivot, probeEnd, probeRadius);
                probe.finish();
                List<Individual> probes = new ArrayList<>();
                probes.add(new WeightedIndividual(probe));
                List<Edge> probeEdges = Intersector.intersect(probes, indexes, existingItems, document, threadCount, onlySmart, bypassIfFewer, null, 0, Estimator::new, cache);
                if (CollectionUtil.isEmpty(probeEdges)) {
                    failed[axisIdx] = true;
                    continue;
                }
                double cutoff = Constants2.residualFactor * r;
                double binSize = Constants2.binSize;
                // For probeLen 0.1 and binSize 0.01, this gives 10 bins. With windowBins 5, window
                // starts run from 0 to 4.
                int zBinCount = (int) (probeLen / binSize);
                Histogram outerBins = new Histogram(zBinCount, binSize, 0.0);
                Histogram innerBins = new Histogram(zBinCount, binSize, 0.0);
                for (Edge e : probeEdges) {
                    Point3 cp = e.getCenter();
                    double dx = axes.localX(cp);
                    double dy = axes.localY(cp);
                    double dz = axes.localZ(cp);
                    // The residual is the radial distance from the probe axis minus r, so negative
                    // values lie inside the expected surface.
                    double res = Math.sqrt(dx * dx + dy * dy) - r;
                    if (res < -cutoff) {
                        outerBins.add(dz);
                    } else if (res < cutoff) {
                        innerBins.add(dz);
                    }
                }
                int stopBin = -1;
                // The threshold grows with the bin size and the radius. For binSize 0.01 and r
                // 0.05, it is 1 × 1 × 100 = 100 edges per window.
                double distThreshold = binSize / 0.01 * (2.0 * r / 0.1) * 100.0;
                int maxSparse = 5;
                int sparseCount = 0;
                int lastSparse = -1;
                int winLen = Constants2.windowBins;
                int limit = zBinCount - winLen;
                // When limit is 0 or less, no window is tested, stopBin stays -1, and the end is
                // extended to the probe end.
                for (int binStart = 0; binStart < limit; ++binStart) {
                    int sumInner = 0;
                    int sumOuter = 0;
                    for (int k = 0; k < winLen; ++k) {
                        sumInner += binStart + k < innerBins.count() ? innerBins.get(binStart + k) : 0;
                        sumOuter += binStart + k < outerBins.count() ? outerBins.get(binStart + k) : 0;
                    }
                    // A window with fewer on-surface edges than the threshold counts as sparse and
                    // becomes the latest candidate boundary.
                    if (sumInner < distThreshold) {
                        lastSparse = binStart;
                        ++sparseCount;
                    }
                    // Twice the threshold of edges inside the radius means other material, so the
                    // boundary is this window.
                    if (sumOuter > 2.0 * distThreshold) {
                        Log.logger.debug(strings[13] + axisIdx + strings[60] + binStart + strings[0] + sumOuter + strings[78] + distThreshold + "");
                        stopBin = binStart;
                        break;
                    }
                    // After five sparse windows, the end stops at the last sparse one. With sparse
                    // windows at 2, 3, 5, 6 and 8, it stops at window 8.
                    if (sparseCount == maxSparse) {
                        Log.logger.debug(strings[13] + axisIdx + strings[60] + binStart + strings[76] + sumInner + strings[106] + distThreshold + "");
                        stopBin = lastSparse;
                        break;
                    }
                    // On the last window, any sparse window already seen becomes the boundary even
                    // when fewer than five were counted.
                    if (binStart == limit - 1 && lastSparse != -1) {
                        stopBin = lastSparse;
                        break;
                    }
                }
                boolean fallback = false;
                int usedBins = stopBin;
                if (usedBins == -1) {
                    // no boundary found yet: extend to the probe end and probe this side again
                    usedBins = zBinCount - 1;
                    fallback = true;
                } else {
                    // A boundary was found, so this side is finished after this shift.
                    failed[axisIdx] = true;
                }
                // The end is shifted by the chosen number of bins. The returned curve is the same
                // object, so later passes see the move.
                src = shiftEndpoint(src, axisIdx, usedBins * binSize, fallback, store, probeEdges, limits);
            }
        }
    }

    /**
     * Moves one end of src outward along its own axis by shiftAmount. When exactAdjustment is set,
     * it snaps the new end to the centre of the cross-section sampled there, if that section's
     * score matches the radius. It updates src, clears caches and requests recalculation when
     * store is set, and returns src.
     */
    private static CurveCandidate shiftEndpoint(CurveCandidate src, int axisIdx, double shiftAmount, boolean exactAdjustment, boolean store, List<Edge> edges, ConstraintSet limits) {
        Point3 a = src.getPoint(0, false);
        Point3 b = src.getPoint(1, false);
        double r = 0.5 * src.getRadius(false);
        Vector3 curveDir = src.getDirection(false);
        // Index 0 moves backwards along the curve and index 1 forwards, so a positive shift always
        // lengthens the curve.
        Vector3 axisDir = axisIdx == 0 ? new Vector3(-curveDir.x, -curveDir.y, -curveDir.z) : new Vector3(curveDir);
        DataSource document = src.getDocument();
        double probeRadius = r * Constants2.probeRadiusFactor;
        Point3 target = GeometryUtil.offsetPoint(axisIdx == 0 ? a : b, axisDir, shiftAmount);
        // Snapping is used only when no boundary was found. The end sits at the probe limit, and
        // recentring keeps it on the data as the path bends.
        if (exactAdjustment) {
            Geometry2 axes = new Geometry2();
            axes.setOrigin((Tuple3d) target);
            axes.setAxis((Axis) axisDir, false);
            Sample sResult = MathUtil.sampleFrame(axes, 2.0 * probeRadius, 2.0 * probeRadius, null, document, edges, limits, null, null, true, Constants2.ceSpread, Constants2.axisL, Constants2.profileResolution, 0.0, Double.POSITIVE_INFINITY, Constants2.profileLimit);
            // The snap is applied only when the sample score is within tolerance of r. Otherwise
            // the straight offset point is kept.
            if (sResult != null && MathUtil.isWithin(sResult.score, r)) {
                target = new Point3(sResult.getStartDistance(), sResult.getEndDistance(), sResult.getDepth());
                Log.logger.debug(strings[75]);
            }
        }
        src.setPoint(axisIdx, target);
        src.update();
        // With store, the curve's cache is cleared and recalculation requested, and it is
        // disabled.
        if (store) {
            src.clearCache();
            src.notifyChange(ChangeKind.RECALCULATE_SHAPE, false);
            src.setEnabled(false);
        }
        return src;
    }

    static {
        // Builds the string table from length-prefixed chunks of packed text. Each chunk's
        // characters are XORed with the block key combined with a mask that cycles through seven
        // values. Two blocks are read with different keys, and the table is published to strings
        // only after both finish.
        String[] decoded = new String[107];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first chunk's length is given here. Every later chunk's length is read from the
        // character just before it.
        char chunkLength = '\u0015';
        int pos = -1;
        int key = 57;
        boolean lastBlock = false;
        while (true) {
            // pos starts at -1, so after this increment it points at the first chunk character.
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            // every chunk decodes at least its first character
            do {
                int mask;
                // The mask cycles with period 7 over a chunk's character positions and restarts at
                // 0 in every chunk.
                switch (index % 7) {
                    case 0:
                        mask = 59;
                        break;
                    case 1:
                        mask = 70;
                        break;
                    case 2:
                        mask = 68;
                        break;
                    case 3:
                        mask = 1;
                        break;
                    case 4:
                        mask = 115;
                        break;
                    case 5:
                        mask = 71;
                        break;
                    default:
                        mask = 22;
                        break;
                }
                // Each character is XORed with key XOR mask. Applying the same step again restores
                // the packed character.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            // While packed text remains, the character at pos gives the next chunk's length, and
            // the loop moves past it on the next increment.
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // The second block restarts with its own first chunk length and a different key.
            // lastBlock ends decoding after it.
            packed = "";
            packedLength = packed.length();
            chunkLength = '\u0016';
            pos = -1;
            key = 108;
            lastBlock = true;
        }
        // The static field is assigned only after every entry is decoded, so no method sees a
        // partly filled table.
        strings = decoded;
    }
}
