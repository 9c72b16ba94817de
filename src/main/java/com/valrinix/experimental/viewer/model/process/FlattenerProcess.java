package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.seismic.DiscreteVelocityFunction;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityModel;
import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The settings of a flattening process, as the process tab and the project loader make it: horizons, each
 * pinned to an index of the flattened axis; the seismic is mapped so that each horizon lies flat at its index.
 */
public class FlattenerProcess extends NamedModelItem implements ProcessSettings {
    /**
     * One shared, stateless comparator instance.
     */
    private static final Comparator INDEX_ORDER = new IndexComparator();

    private final SeismicViewerModel model;

    /**
     * The same observable as the inherited name, exposed under this field name.
     */
    public final ObservableValue nameProperty = name;

    /** The horizons and their indices ({@link SeismicDisplayConfig}s), in the order the user added them. */
    public final ItemList2 holder = new ItemList2();

    /** The horizons and their indices, by index. */
    public final Thunk input = new ListLoader(this, new ChangeSource[] { holder });

    /** The unit the horizons are picked in: distance when none is in time. */
    public final Thunk lineInput = input.map(new TypeResolverFunction(this));

    /** The mapping from the horizons' unit onto the flattened axis. */
    public final Thunk selectedSeismic = input.map(new ListToProductFunction(this));

    /**
     * A single instance, handed out both as the velocity model and as the flattened unit.
     */
    private final NamedProcessData sampleSource = new NamedProcessData(this);

    public FlattenerProcess(final SeismicViewerModel model) {
        this.model = model;
    }

    @Override
    public ProcessType getSettings() {
        return ProcessType.Flattener;
    }

    @Override
    public String getLabel() {
        return null;
    }

    public String getDisplayName() {
        return getName();
    }

    /** The flattened axis, as a velocity model the views convert through. */
    public VelocityModel getSampleSource() {
        return sampleSource;
    }

    static SeismicUnit sampleSourceOf(FlattenerProcess process) {
        return process.sampleSource;
    }

    static Comparator getComparator() {
        return INDEX_ORDER;
    }

    /** The mapping that lays each configured horizon flat at its index: from the horizons' unit (each horizon's value
     * at a location is the input) onto the flattened axis (its index the output), as ExtendedSeismicPair composes it. */
    static DiscreteVelocityFunction buildFor(FlattenerProcess process, List configs) {
        // The unit is read when the mapping is built, so a later change of unit needs a rebuild.
        final SeismicUnit unit = (SeismicUnit) process.lineInput.getValue();
        final List thresholds = new ArrayList(configs.size());
        // One display model per configuration, in the order of the given list.
        for (Object config : configs)
            thresholds.add(((SeismicDisplayConfig) config).createDisplayModel(unit));
        return new DiscreteVelocityFunction(unit, process.sampleSource, thresholds, false);
    }

    /** Orders horizon settings by their index on the flattened axis. */
    private static final class IndexComparator implements Comparator {
        @Override
        public int compare(Object a, Object b) {
            // Every configuration needs an Integer index. A null index throws instead of sorting.
            return ((Integer) ((SeismicDisplayConfig) a).indexProperty.getValue())
                .compareTo((Integer) ((SeismicDisplayConfig) b).indexProperty.getValue());
        }
    }
}
