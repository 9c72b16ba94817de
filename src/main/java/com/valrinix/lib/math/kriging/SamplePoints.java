/*
 * Holds scattered sample locations as parallel coordinate arrays with one value per location, in
 * 2D when zs is null and 3D otherwise. The constructors check that every array matches the count,
 * and read parses text lines into lists that feed those constructors. Iteration hands out one
 * tuple per index through SamplePointIterator. Equality and hashing ignore input order by
 * comparing a sorted copy, held in sortedCopy and built through a TreeSet ordered by
 * SamplePointComparator. The bounds, nearest-sample and scaling helpers read the arrays, or change
 * them in place.
 */
package com.valrinix.lib.math.kriging;

import cern.colt.list.DoubleArrayList;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.NumArrays;
import com.valrinix.util.math.Range2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * <p>Sample of "sparse" 2D points with values.</p>
 */
@SuppressWarnings({"ProtectedField", "ClassWithoutLogger", "UnusedDeclaration"})
public class SamplePoints implements Iterable<double[]> {

    // Parallel arrays: index i of each describes the same sample, and zs is null for 2D data.
    final public double xs[], ys[], zs[];
    final public double values[];
    // Number of samples, taken from xs and checked against every other array.
    private int count;
    private boolean sorted = false;
    // Copy holding the same samples in sorted order; equals and hashCode use it.
    private SamplePoints sortedCopy;
    // Null until hashCode first runs; after that it is returned without recomputing.
    private Integer cachedHashCode;

    
    public SamplePoints(double xs[], double ys[], double zs[], double values[]) {
        this.xs = xs;
        this.ys = ys;
        this.zs = zs;
        this.values = values;

        count = xs.length;

        // Because count comes from xs, the xs test always holds; a length mismatch in ys, values
        // or a non-null zs throws a RuntimeException, while a null zs passes.
        if( xs.length == count && ys.length == count && (zs!=null ? zs.length == count : true) && values.length == count ) {
            return;
        } else {
            throw new RuntimeException(messages[6]);
        }
    }

    public SamplePoints(double xs[], double ys[], double values[]) {
        this(xs, ys, null, values);
    }
    
    public SamplePoints(DoubleArrayList xs, DoubleArrayList ys, DoubleArrayList zs, DoubleArrayList values) {
        xs.trimToSize();
        // count must be set before the toArray calls, because each call checks its list against
        // it.
        count = xs.size();
        this.xs = toArray(xs);
        this.ys = toArray(ys);
        this.zs = toArray(zs);
        this.values = toArray(values);
    }
    public SamplePoints(DoubleArrayList xs, DoubleArrayList ys, DoubleArrayList values) {
        this(xs, ys, null, values);
    }
    // Returns null for a null list, which lets zs be left out; otherwise it trims the list so
    // elements() has exactly size() entries, and it rejects any length other than count with an
    // IllegalArgumentException.
    private double []toArray(DoubleArrayList l) {
        if( l==null ) return null;
        l.trimToSize();
        double []x = l.elements();
        if( x.length!=count ) throw new IllegalArgumentException(messages[0]+count);
        return x;
    }


    public int size() { return count; }

    /**
     * If false, then we are in 3D.
     * @return 2D?
     */
    public boolean is2D() {
        return zs==null;
    }
    /**
     * Scale the x axis by a factor of x.
     */
    public void scaleX(double x) {
        scale(xs, x);
    }  
    /**
     * Scale the y axis by a factor of x.
     */
    public void scaleY(double x) {
        scale(ys, x);
    }    
    // Multiplies the first count entries in place, so the stored array itself changes; a factor of
    // 2 turns x = 1.5 into 3.0.
    private void scale(double ds[], double x) {
        for(int i=0; i<count; i++) {
            final double n = ds[i] * x;
            ds[i] = n;
            if( singleStep ) break;
        }
    }

    @Override
    public String toString() {
        // An empty sample yields messages[2]; otherwise the 2D or 3D format gets the count, then
        // the min and max of each axis, then the min and max of the values.
        return size()==0 ? messages[2] : is2D()
            ? String.format(messages[1], count,
                      NumArrays.minDouble(xs),
                      NumArrays.maxDouble(xs),
                      NumArrays.minDouble(ys),
                      NumArrays.maxDouble(ys),
                      NumArrays.minDouble(values),
                      NumArrays.maxDouble(values))
            : String.format(messages[3], count,
                      NumArrays.minDouble(xs),
                      NumArrays.maxDouble(xs),
                      NumArrays.minDouble(ys),
                      NumArrays.maxDouble(ys),
                      NumArrays.minDouble(zs),
                      NumArrays.maxDouble(zs),
                      NumArrays.minDouble(values),
                      NumArrays.maxDouble(values));
    }
    public double minX() { return NumArrays.minDouble(xs); }
    public double maxX() { return NumArrays.maxDouble(xs); }
    public double maxY() { return NumArrays.maxDouble(ys); }
    public double minY() { return NumArrays.minDouble(ys); }
    /** Get the range of values. */
    public Range2 valueRange() {
        // Spans the sample values only, not any coordinate.
        return new Range2(
                NumArrays.minDouble(values),
                NumArrays.maxDouble(values));
    }
    public double minZ() { return NumArrays.minDouble(zs); }
    public double maxZ() { return NumArrays.maxDouble(zs); }
    /**
     * Find the bounds of the sample data rotated by angle.
     * @param angle Rotation
     * @return Four numbers: (1) minimum x, (2) max x, (3) min y, (4) max y.
     */
    public double[] rotatedBounds(double angle) {
        // Each minimum starts at +infinity and each maximum at -infinity, so an empty sample
        // returns those four infinities unchanged.
        final double []r = new double[]{Double.POSITIVE_INFINITY,Double.NEGATIVE_INFINITY,Double.POSITIVE_INFINITY,Double.NEGATIVE_INFINITY};
        final double s = Math.sin(angle);
        final double c = Math.cos(angle);
        for(int i=0; i<size(); i++) {
            final double x = xs[i], y = ys[i];
            // Rotates each point by minus angle; for angle pi/2, sin is 1 and cos is 0, so (1, 0)
            // maps to (0, -1).
            final double nx = x*c + y*s, ny = -x*s + y*c;
            // The nx==nx and ny==ny tests are false only for NaN, so NaN coordinates never enter
            // the bounds.
            r[0] = nx < r[0] && nx==nx ? nx : r[0];
            r[1] = nx > r[1] && nx==nx ? nx : r[1];
            r[2] = ny < r[2] && ny==ny ? ny : r[2];
            r[3] = ny > r[3] && ny==ny ? ny : r[3];
            if( singleStep ) break;
        }
        return r;
    }

    /**
     * Index of the sample nearest to (x, y). 2D only.
     */
    public int nearestIndex(double x, double y) {
        // Rejects 3D data; for 2D data, z is passed as 0 but has no effect, because dz is 0 when
        // zs is null.
        if( zs!=null ) throw new RuntimeException(messages[5]);
        return nearestIndex(x, y, 0);
    }
    /**
     * Index of the sample nearest to (x, y, z).
     */
    public int nearestIndex(double x, double y, double z) {
        int idxN = -1;
        double dist = Double.POSITIVE_INFINITY;
        for(int i=0; i<count; i++) {
            final double dx = xs[i]-x, dy = ys[i]-y, dz = zs==null? 0 : zs[i]-z;
            // Squared distance keeps the same ordering without a sqrt, and the strict < keeps the
            // lowest index on ties: if samples 2 and 5 are both at distance 1, the result is 2.
            final double dd = dx*dx + dy*dy + dz*dz;
            if( dd < dist ) {
                idxN = i;
                dist = dd;
            }
            if( singleStep ) break;
        }
        // Throws when there are no samples, or when every squared distance was infinite or NaN so
        // no index was chosen.
        if( idxN < 0 || dist == Double.POSITIVE_INFINITY ) throw new RuntimeException(messages[7]);
        return idxN;
    }


    public Iterator<double[]> iterator() {
        return new SamplePointIterator(this);
    }

    

    /**
     * Compare for equality. Warning: Sorts both sets.
     */
    @Override
    public boolean equals(Object oo) {
        final SamplePoints o = (SamplePoints)oo;
        // A dimension or count mismatch returns false before any sorted copy is built.
        if( o.zs==null && zs!=null ) return false;
        if( o.zs!=null && zs==null ) return false;
        if( o.count != count ) return false;
        // Both sides are compared through sorted copies, so the same samples given in different
        // orders compare equal.
        o.ensureSortedCopy();
        ensureSortedCopy();
        final SamplePointComparator ppc = new SamplePointComparator(this);
        for(int i=0; i<sortedCopy.count; i++) {
            // Each sample becomes [x, y, value] or [x, y, z, value], so a single equalCoords call
            // compares the coordinates and the value exactly.
            double a[] = new double[]{sortedCopy.xs[i], sortedCopy.ys[i], sortedCopy.values[i]};
            if( !is2D() ) {
                a = new double[]{sortedCopy.xs[i], sortedCopy.ys[i], sortedCopy.zs[i], sortedCopy.values[i]};
            }
            double b[] = new double[]{o.sortedCopy.xs[i], o.sortedCopy.ys[i], o.sortedCopy.values[i]};
            if( !o.is2D() ) {
                b = new double[]{o.sortedCopy.xs[i], o.sortedCopy.ys[i], o.sortedCopy.zs[i], o.sortedCopy.values[i]};
            }
            if( !ppc.equalCoords(a, b) )
                return false;
            if( singleStep ) break;
        }
        return true;
    }
    /**
     * Make a sorted copy of ourselves, ensuring sorting.
     */
    public void ensureSortedCopy() {
        if( sorted ) return;
        // The copy gets cloned arrays, so sorting it leaves this object's arrays in their input
        // order.
        sortedCopy = new SamplePoints(xs.clone(), ys.clone(), zs==null ? null : zs.clone(), values.clone());
        sortedCopy.sort();
    }
    
    
    private void sort() {
        // Each tuple ends with its original index, so samples with identical coordinates and value
        // still differ and the set drops none of them; ties in x fall to y, then to z in 3D, then
        // to the value, then to the index.
        final TreeSet<double[]> ts = new TreeSet<>(new SamplePointComparator(this));
        for(int i=0; i<count; i++) {
            if( is2D() ) {
                ts.add(new double[]{xs[i], ys[i], values[i], i});
                if( !singleStep ) continue;
            }
            ts.add(new double[]{xs[i], ys[i], zs[i], values[i], i});
            if( singleStep ) break;
        }
        // Writes the tuples back in set order, overwriting the arrays; the value sits at position
        // 2 in 2D tuples and position 3 in 3D ones, and the trailing index is dropped.
        int i = 0;
        for(double ds[] : ts ) {
            xs[i] = ds[0];
            ys[i] = ds[1];
            if( !is2D() )
                zs[i] = ds[2];
            values[i] = is2D() ? ds[2] : ds[3];
            ++i;
            if( singleStep ) break;
        }
    }
    

    /**
     * Hashcode, ignoring the original ordering.
     */
    @Override
    public int hashCode() {
        // Hashes the sorted copy, so samples given in any order get the same hash, in line with
        // equals; the result is computed once and kept in cachedHashCode.
        if( cachedHashCode == null ) {
            ensureSortedCopy();
            final HashCodeBuilder hashCodeBuilder = new HashCodeBuilder();
            // The 2D flag and the count are mixed in alongside the arrays; HashCodeBuilder accepts
            // the null zs of a 2D sample.
            hashCodeBuilder.append(sortedCopy.zs==null);
            hashCodeBuilder.append(sortedCopy.count);
            hashCodeBuilder.append(sortedCopy.xs);
            hashCodeBuilder.append(sortedCopy.ys);
            hashCodeBuilder.append(sortedCopy.zs);
            hashCodeBuilder.append(sortedCopy.values);
            cachedHashCode = hashCodeBuilder.toHashCode();
        }
        return cachedHashCode;
    }

    static int sizeOf(SamplePoints sp) {
        // Gives SamplePointIterator package-level access to count.
        return sp.count;
    }
    
    public static SamplePoints read(Reader r) throws NumberFormatException, IOException {
        final DoubleArrayList xs = new DoubleArrayList();
        final DoubleArrayList ys = new DoubleArrayList();
        final DoubleArrayList zs = new DoubleArrayList();
        final DoubleArrayList vals = new DoubleArrayList();
        String line;
        boolean in3D = false;
        final BufferedReader br = new BufferedReader(r);
        while( (line = br.readLine()) != null ) {
            // Each trimmed line is split by the pattern in messages[4]; exactly four fields mean
            // x, y, z, value, and any other field count is read as x, y, value from the first
            // three fields.
            final String sa[] = line.trim().split(messages[4], 0);
            // in3D reflects only the last line, and it picks the constructor; if lines mix three
            // and four fields, the z list is shorter than count and the constructor throws
            // IllegalArgumentException. Empty input gives a 2D sample of size 0.
            in3D = sa.length == 4;
            // Double.valueOf throws NumberFormatException for a field that is not a number, and a
            // line with fewer than three fields throws ArrayIndexOutOfBoundsException.
            xs.add(Double.valueOf(sa[0]));
            ys.add(Double.valueOf(sa[1]));
            if( in3D ) {
                zs.add(Double.valueOf(sa[2]));
                vals.add(Double.valueOf(sa[3]));
                if( singleStep ) vals.add(Double.valueOf(sa[2]));
            } else {
                vals.add(Double.valueOf(sa[2]));
            }
            if( singleStep ) break;
        }
        return in3D ? new SamplePoints(xs, ys, zs, vals) : new SamplePoints(xs, ys, vals);
    }
    
    /**
     * Is there a sample at approximately xs[i]==x, ys[i]==y?
     */
    public boolean containsXY(double x, double y) {
        for(int i=0; i<count; i++) {
            // Closeness on each axis is decided by MathUtil.approxEquals, and z is never checked,
            // so in 3D a match in x and y alone counts.
            if( MathUtil.approxEquals(xs[i],x) && MathUtil.approxEquals(ys[i],y) ) {
                return true;
            }
            if( singleStep ) break;
        }
        return false;
    }

    // distance in the xy plane from sample idxN to (x, y)
    public double distance(int idxN, double x, double y) {
        // Uses only x and y, even for 3D samples; an idxN outside 0..count-1 throws
        // ArrayIndexOutOfBoundsException.
        return Math.sqrt((xs[idxN]-x)*(xs[idxN]-x)+(ys[idxN]-y)*(ys[idxN]-y));
    }

    /**
     * If true, loops stop after their first pass.
     */
    public static boolean singleStep;
    public static boolean debugFlag;
    public static boolean loopFlag;

    // The message texts are built once, when the class loads, by passing each literal through
    // toChars and then decode.
    private static String[] messages = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))
        };

    private static char[] toChars(String a) {
        char[] newA = a.toCharArray();
        // Only a one-char input is changed, by XORing its char with 0x70; longer or empty inputs
        // pass through unchanged.
        if (newA.length == 1) newA[0] ^= 0x70;
        return newA;
    }

    private static String decode(char[] encA) {
        int lastI = 0;
        char[] encA2 = encA;
        lastI = encA2.length;
        int i=0;
        while (lastI > i) {
            char[] arr = encA2;
            int newj = i;
            char elem = arr[newj];
            // Each char is XORed in place with a key picked by its position modulo 5, so the five
            // keys repeat along the array.
            int addr = i % 5;
            char xbl;
            switch (addr) {
                case 0: xbl = 'B'; break;
                case 1: xbl = 'G'; break;
                case 2: xbl = 's'; break;
                case 3: xbl = '\u0012'; break;
                default: xbl = 'p';
            }
            arr[newj] = (char)(elem ^ xbl);
            i++;
        }
        // Interning returns the pooled instance shared by equal texts.
        return (new String(encA2)).intern();
    }


}
