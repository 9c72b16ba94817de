/*
 * Queues pairs of chain nodes, each with two tracks, then intersects the segment between the two
 * nodes with the other track's node chain. Where a crossing falls strictly between the two nodes,
 * it inserts a shared node into both tracks' chains. schedule and scheduleSegment append work to a
 * first-in, first-out queue, while scheduleLink and markProcessed record pairs that processAll
 * must skip. A processAll call made while one is already running returns at once, so work queued
 * by the insertions is left to the running loop.
 */
package com.valrinix.earth;

import com.valrinix.util.math.Point3D;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Queues node pairs to be intersected with other tracks and processes them,
 * inserting nodes at the intersection points into both chains. Pairs marked
 * as processed are skipped.
 */
public class IntersectionProcessor {

    /**
     * Entries are appended at the tail and popped from the head, so pairs are handled in the order
     * they were scheduled.
     */
    private LinkedList pending = new LinkedList();
    /**
     * Pairs are matched with contains, so UnorderedPair equality decides which pairs are skipped;
     * each lookup scans the whole list.
     */
    private ArrayList processed = new ArrayList();

    /**
     * Set while processAll drains the queue; it is what turns nested processAll calls into no-ops.
     */
    private boolean running;

    public void schedule(UnorderedPair Pair, ClusterTrack string0, ClusterTrack string1) {
        pending.add(new Triangle(this, Pair, string0, string1));
    }

    public void scheduleSegment(Node2 track0, Node2 track1, ClusterTrack string0, ClusterTrack string1) {
        UnorderedPair Pair = new UnorderedPair(track0, track1);
        schedule(Pair, string0, string1);
    }

    public void markProcessed(UnorderedPair nPair) {
        processed.add(nPair);
    }

    /**
     * Records the pair as done instead of queueing it, so any queued intersection for the same
     * pair is skipped until the skip list is reset.
     */
    public void scheduleLink(Node2 track0, Node2 track1) {
        UnorderedPair Pair = new UnorderedPair(track0, track1);

        markProcessed(Pair);
    }

    public void processAll() {
        boolean testMode = FaceTriangulator.singleStep;
        if (running) {
            return;
        }

        running = true;

        while (!pending.isEmpty()) {

            Triangle triangle = (Triangle) pending.pop();

            UnorderedPair crac = triangle.getMiddle();

            if (processed.contains(crac)) {
                if (testMode) {
                    break;
                }
                continue;
            }

            Node2 nodeFrom = crac.getFirst();
            Node2 nodeTo = crac.getSecond();

            ClusterTrack strFrom = triangle.getEndPoint();
            ClusterTrack strTo = triangle.getStartPoint();

            ProfileChain listFrom = strFrom.getNodeSet();
            ProfileChain listTo = strTo.getNodeSet();

            // Crossing points of strFrom's chain with strTo, leaving out nodes that already carry
            // strTo.
            List inters = listFrom.intersect(strTo, false);

            // Projects both ends of the pair onto strTo's axis, so each crossing can be placed
            // relative to the two nodes along that axis.
            double crcTestFrom = strTo.getAxis().innerProduct(nodeFrom.getPoint());
            double crcTestTo = strTo.getAxis().innerProduct(nodeTo.getPoint());

            for (Iterator iAI = inters.iterator(); iAI.hasNext();) {
                Point3D interP = (Point3D) iAI.next();

                double cTest = strTo.getAxis().innerProduct(interP);

                // The product is negative only when the crossing projects strictly between the two
                // ends. For example, ends at 2 and 5 with a crossing at 3 give (2-3)*(5-3) = -2,
                // which is kept; a crossing at exactly 2 gives 0 and is skipped.
                if ((crcTestFrom - cTest) * (crcTestTo - cTest) < 0) {
                    // The node is tagged with both tracks before it goes into both chains, so each
                    // chain holds the same node object at the crossing.
                    Node2 joinNodea = nodeFrom.getParent().findOrCreateNode(interP);

                    joinNodea.addItem(strTo);
                    joinNodea.addItem(strFrom);

                    listTo.insert(joinNodea);
                    listFrom.insert(joinNodea);
                }
                if (testMode) {
                    break;
                }
            }

            if (testMode) {
                break;
            }
        }

        // The skip list is cleared only once the queue is empty, so marks made during a run apply
        // to every pair still queued in that run.
        processed = new ArrayList();
        running = false;
    }
}
