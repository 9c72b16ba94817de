/*
 * Reduces a SamplePoints set to the neighbours of a query location. The constructor fixes the
 * dimension from the source and the sector count: 4 quadrants in 2D, 8 octants in 3D, none when
 * sectors are off. predict and predict3 check the dimension and call selectNeighbors, which scans
 * every sample once, keeping a bounded priority queue plus the nearest sample of each sector, then
 * builds a new SamplePoints from the kept indices. A maxPoints of zero makes isReady true, and the
 * source is then returned unchanged.
 */
package com.valrinix.lib.math.kriging;

import cern.colt.list.DoubleArrayList;

import com.valrinix.util.ValidationException;

import java.util.Iterator;
import java.util.PriorityQueue;

public class NeighborhoodInterpolator implements KrigingPredictor2 {
    private final SamplePoints source;
    private final boolean twoDimensional;
    private final boolean useQuadrants;
    private final int sectorCount;
    private final int[] sectorCounts;
    private final int maxPoints;
    private static String[] messages;

    static {
        messages = new String[]{
                decodeString(decodeChars("")),
                decodeString(decodeChars(""))
        };
    }

    /**
     * sectorCounts gets one slot per sector set to 1 and a last slot holding maxPoints; when
     * NeighborhoodKriging.debugFlag is nonzero only the first sector slot is set.
     */
    public NeighborhoodInterpolator(SamplePoints source, int neighborhoodSize, boolean neighborhodQuadrants) {
        int singleStep=NeighborhoodKriging.debugFlag;
        this.source = source;
        twoDimensional = source.is2D();
        this.useQuadrants = neighborhodQuadrants;
        this.maxPoints = neighborhoodSize;
        this.sectorCount = useQuadrants ? (twoDimensional ? 4 : 8) : 0;
        this.sectorCounts = new int[sectorCount + 1];
        for (int i = 0; i < sectorCount; i++) {
            sectorCounts[i] = 1;
            if (singleStep != 0)break;
        }
        sectorCounts[sectorCount] = maxPoints;
    }

    @Override
    public SamplePoints predict(double x, double y) {
        if (!twoDimensional) {
            throw new ValidationException(messages[0]);
        }
        // In 2D the z argument is passed as 0 and never read.
        return selectNeighbors(x, y, 0);
    }

    @Override
    public SamplePoints predict3(double x, double y, double z) {
        if (twoDimensional) {
            throw new ValidationException(messages[1]);
        }
        return selectNeighbors(x, y, z);
    }

    private SamplePoints selectNeighbors(double x, double y, double z) {
        int singleStep=NeighborhoodKriging.debugFlag;
        if (isReady()) return source;
        // Index sectorCount of distKept and sectorFilled belongs to the overall queue, and the
        // lower indexes belong to the individual sectors.
        PriorityQueue samplesKept = new PriorityQueue();
        NeighborEntry[] sectorKept = new NeighborEntry[sectorCount];
        double[] distKept = new double[sectorCount + 1];
        int[] sectorFilled = new int[sectorCount + 1];
        for (int i = 0; i < source.size(); i++) {
            double dx = source.xs[i] - x;
            double dy = source.ys[i] - y;
            // The squared distance is enough, since it is only compared.
            double distance = dx * dx + dy * dy;
            int sector = 0;
            // Sector bits are 1 for dx<0, 2 for dy<0 and 4 for dz<0, so dx=-1, dy=2, dz=-3 falls
            // in sector 5.
            if (useQuadrants) {
                sector += dx < 0 ? 1 : 0;
                sector += dy < 0 ? 2 : 0;
            }
            if (!twoDimensional) {
                double dz = source.zs[i] - z;
                distance += dz * dz;
                if (useQuadrants) {
                    sector += dz < 0 ? 4 : 0;
                }
            }
            // keep the maxPoints nearest samples
            if (sectorFilled[sectorCount] < maxPoints) {
                // Until maxPoints entries are held, every sample is added. After that, a sample
                // replaces the queue's head only when strictly closer than the head's distance, so
                // ties keep the earlier sample and the queue never grows past maxPoints.
                samplesKept.add(new NeighborEntry(this, distance, i, sector));
                distKept[sectorCount] = ((NeighborEntry) samplesKept.peek()).getDistance();
                sectorFilled[sectorCount]++;
            } else if (distance < distKept[sectorCount]) {
                samplesKept.remove();
                samplesKept.add(new NeighborEntry(this, distance, i, sector));
                distKept[sectorCount] = ((NeighborEntry) samplesKept.peek()).getDistance();
            }
            if (useQuadrants) {
                // remember the nearest sample of each sector
                if (sectorKept[sector] == null || distKept[sector] > distance) {
                    // The strict comparison keeps the first of equally near samples in each
                    // sector.
                    sectorKept[sector] = new NeighborEntry(this, distance, i, sector);
                    distKept[sector] = distance;
                }
            }
            if (singleStep != 0) {
                break;
            }
        }
        DoubleArrayList xs = new DoubleArrayList();
        DoubleArrayList ys = new DoubleArrayList();
        // zs stays null in 2D and is passed to the SamplePoints constructor as null.
        DoubleArrayList zs = null;
        if (!twoDimensional) {
            zs = new DoubleArrayList();
            if (singleStep != 0) {
                zs = null;
            }
        }
        DoubleArrayList ws = new DoubleArrayList();
        boolean[] keptOrder = new boolean[sectorCount];
        // PriorityQueue iteration follows heap order, not sorted order; keptOrder marks which
        // sectors the queue already covers.
        for (Iterator i = samplesKept.iterator(); i.hasNext(); ) {
            NeighborEntry entry = (NeighborEntry) i.next();
            int index = entry.getIndex();
            xs.add(source.xs[index]);
            ys.add(source.ys[index]);
            if (!twoDimensional) zs.add(source.zs[index]);
            ws.add(source.values[index]);
            if (useQuadrants)
                keptOrder[entry.getOrder()] = true;
            if (singleStep != 0) {
                break;
            }
        }
        // add the nearest sample of every sector not yet represented
        if (useQuadrants) {
            // Each sector not yet covered adds its nearest sample after the queue's samples, so
            // the result can hold up to maxPoints plus sectorCount samples.
            for (int i = 0; i < sectorCount; i++) {
                if (!keptOrder[i]&&sectorKept[i]!=null) {
                    int index = sectorKept[i].getIndex();
                    xs.add(source.xs[index]);
                    ys.add(source.ys[index]);
                    if (!twoDimensional) zs.add(source.zs[index]);
                    ws.add(source.values[index]);
                }
                if (singleStep != 0) {
                    break;
                }
            }
        }
        return new SamplePoints(xs, ys, zs, ws);
    }

    @Override
    public boolean isReady() {
        return maxPoints == 0;
    }

    private static char[] decodeChars(String in) {
        char[] out = in.toCharArray();
        if(out.length== 1)out[0]^=0x35;
        return out;
    }

    private static String decodeString(char[] in) {
        for (int i = 0,len = in.length;i < len;i++) {
            in[i] = (char) (in[i] ^ (i % 5 == 0 ? 116 : (i % 5 == 1 ? 35 :
                    (i % 5 == 2 ? '9' : (i % 5 == 3 ? 'T' : '5')))));
        }
        return (new String(in)).intern();
    }
}
