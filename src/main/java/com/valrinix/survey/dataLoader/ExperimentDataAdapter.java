/*
 * Adapts a GeoReference to the SurveyConfig view. Name, description and axes come straight from
 * the reference, while the list getters walk its corner pairs, sample names, groups and diagram
 * names and copy the results into fresh ArrayLists. A sample that is a SampleRegion and neither
 * ready nor single-sample becomes a region copy through requireTrack, and every sample that is not
 * a SampleRegion becomes a column key. Each list getter reads AbstractDataLoader.sequence once
 * before its loop and stops after the first element when that value is nonzero.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.experimental.DataBinding;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.GridPoint;
import com.valrinix.experimental.NamedItem;
import com.valrinix.experimental.SampleRegion;
import com.valrinix.experimental.sample.LinearAxis;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ExperimentDataAdapter extends SurveyConfig {
    private final GeoReference experiment;
    /**
     * The four message strings are built once when the class loads, and only requireTrack's
     * exceptions use them.
     */
    private static String[] strings = {xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars(""))};

    public ExperimentDataAdapter(GeoReference experiment) {
        this.experiment = experiment;
    }

    @Override
    public String getName() {
        return this.experiment.getName();
    }

    @Override
    public String getDescription() {
        return this.experiment.getDescription();
    }

    /**
     * Both axes cover the reference's full min-to-max extent with a step argument of 1.
     */
    @Override
    public LinearAxis getPrimaryAxis() {
        return this.experiment.createXSampling(this.experiment.minX, this.experiment.maxX, 1);
    }

    @Override
    public LinearAxis getSecondaryAxis() {
        return this.experiment.createYSampling(this.experiment.minY, this.experiment.maxY, 1);
    }

    @Override
    public List<GridPoint> getSamples() {
        int sequence = AbstractDataLoader.sequence;
        List<GridPoint> samples = new ArrayList<>();
        // Each corner entry is an array whose first two points become one GridPoint; an array with
        // fewer than two points throws ArrayIndexOutOfBoundsException.
        for (Point2D[] corner : (List<Point2D[]>) this.experiment.getCorners()) {
            samples.add(GridPoint.fromPoints(corner[0], corner[1]));
            if (sequence != 0) {
                break;
            }
        }
        return samples;
    }

    @Override
    public List<SampleRegion> getSets() {
        int sequence = AbstractDataLoader.sequence;
        List<SampleRegion> sets = new ArrayList<>();
        for (String sampleName : (Set<String>) this.experiment.getSampleNames()) {
            NamedItem named = this.experiment.getSample(sampleName);
            // These are the same three checks that requireTrack enforces, tested first, so the
            // call below never throws and unsuitable samples are simply skipped.
            if (!named.isReady() && !named.isSingleSample() && (named instanceof SampleRegion)) {
                sets.add(requireTrack(named));
            }
            if (sequence != 0) {
                break;
            }
        }
        return sets;
    }

    @Override
    public List<NamedItem> getColumnKeys() {
        int sequence = AbstractDataLoader.sequence;
        List<NamedItem> colKeys = new ArrayList<>();
        for (String sampleName : (Set<String>) this.experiment.getSampleNames()) {
            NamedItem named = this.experiment.getSample(sampleName);
            // Any non-region sample becomes a column key, whatever its ready or single-sample
            // state; a region that is ready or single-sample lands in neither this list nor
            // getSets.
            if (!(named instanceof SampleRegion)) {
                colKeys.add(named);
            }
            if (sequence != 0) {
                break;
            }
        }
        return colKeys;
    }

    @Override
    public List<QueryResult> getRowKeys() {
        int sequence = AbstractDataLoader.sequence;
        List<QueryResult> rowKeys = new ArrayList<>();
        Map groups = this.experiment.getGroups();
        // Adds one QueryResult per group name, holding that name and the group's raw list.
        for (String name : (Set<String>) groups.keySet()) {
            List list = (List) groups.get(name);
            rowKeys.add(new QueryResult(name, list));
            if (sequence != 0) {
                break;
            }
        }
        return rowKeys;
    }

    /**
     * The checks run in a fixed order: a ready item fails first, then a single-sample item, then
     * an item of another type, whose message includes its simple class name. An item that passes
     * is returned through its copy method rather than as the instance the reference holds.
     */
    public static SampleRegion requireTrack(NamedItem named) {
        if (named.isReady()) {
            throw new IllegalArgumentException(strings[3]);
        }
        if (named.isSingleSample()) {
            throw new IllegalArgumentException(strings[2]);
        }
        if (!(named instanceof SampleRegion)) {
            throw new IllegalArgumentException(strings[0] + named.getClass().getSimpleName() + strings[1]);
        }
        return ((SampleRegion) named).copy();
    }

    @Override
    public List<DataBinding> getEntries() {
        int sequence = AbstractDataLoader.sequence;
        List<DataBinding> diagrams = new ArrayList<>();
        // Each diagram is looked up by name, so the list follows the iteration order of the name
        // set.
        for (String name : (Set<String>) this.experiment.getDiagramNames()) {
            diagrams.add(this.experiment.getDiagram(name));
            if (sequence != 0) {
                break;
            }
        }
        return diagrams;
    }

    /**
     * Flips the single character of a one-character array before decoding; empty or longer arrays
     * pass through unchanged.
     */
    private static char[] xorChars(String str) {
        char[] cc = str.toCharArray();
        if (cc.length == 1) {
            cc[0] ^= 0x7c;
        }
        return cc;
    }

    // Decodes a stored string with a repeating five-value XOR key.
    private static String xorString(char[] c) {
        // Writes back into the caller's array, rereads its length on every pass and interns the
        // result, so equal messages share one instance.
        int l = c.length;
        char[] b = c;
        int i = 0;
        while (l > i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 58;
                    break;
                case 2:
                    key = 45;
                    break;
                case 3:
                    key = 73;
                    break;
                default:
                    key = 124;
                    break;
            }
            b[i] = (char) (b[i] ^ key);
            i++;
            l = b.length;
        }
        return new String(b).intern();
    }
}
