/*
 * Named model item that turns a SeismicGrid into a list of WaveletSettings descriptors and derives
 * a loader from that list and the source path. setData adds one descriptor for each non-null file
 * cell and publishes the list on dataState. createLoader, run from a field initialiser, zips
 * dataState and pathState through BulkExportFunction and attaches a ChartRefreshListener. That
 * listener runs once at once and again on each dataState change. Each constructor then listens to
 * the loader and maps it through EitherRightFunction into resultBinding, and computeExport builds
 * one descriptor's output file and windowed, resampled curve.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.seismic.SeismicGrid;
import com.valrinix.earth.seismic.TimeWindow;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.experimental.viewer.WaveletSettings;
import com.valrinix.experimental.viewer.LayerList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;

import fj.P2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

import org.jscience.physics.quantities.Duration;

public class SeismicDataModel extends NamedModelItem
{
    /** Run-time switches the code reads; off unless set. */
    public static int debugFlag;

    /**
     * Holds a reference to the ChartRefreshListener made in createLoader for as long as the model
     * lives.
     */
    private final List listeners = new ArrayList();

    public final ObservableValue dataState =
        new ObservableValue(strings[4]);

    /** The model's on/off flag as ChannelLoader and ModelTreeWriter name it. */
    public final ObservableValue dataSource = enabled, sourceName = enabled;

    public final ObservableValue pathState =
        new ObservableValue(strings[2]);

    /**
     * dataState is declared above, so it already exists when this initialiser maps it through
     * ListSizeFunction.
     */
    public final Thunk dataBinding =
        dataState.map(new ListSizeFunction(this));

    /**
     * createLoader reads dataState and pathState, so this initialiser must stay below both. Moved
     * above them, it would see null fields.
     */
    public final ValueWrapper loaderBinding =
        createLoader();

    public final ObservableValue scaleState =
        new ObservableValue(strings[3]);

    /**
     * Created here, but attached to loaderBinding only in the constructors.
     */
    private ChangeListener dataListener =
        new SelectionSync(this);

    public final ValueWrapper resultBinding;

    public static int instanceCount;

    private boolean modified;

    public void setModified(boolean modified) { this.modified = modified; }

    /** Callers name setModified also setDirty. */
    public void setDirty(boolean dirty) { setModified(dirty); }

    static private String[] strings = {decodeString(encodeChars("")),
                                       decodeString(encodeChars("")),
                                       decodeString(encodeChars("")),
                                       decodeString(encodeChars("")),
                                       decodeString(encodeChars(""))
                                      };

    /**
     * Builds a model from a name alone and marks it modified.
     */
    public SeismicDataModel(String name)
    {
        super();
        // The field initialisers have already built loaderBinding, so the listener and the mapped
        // resultBinding can be attached here.
        loaderBinding.addChangeListener(dataListener);
        resultBinding = loaderBinding.map(new EitherRightFunction(this));
        setName(name);
        setModified(true);

        if(Memento.counter != 0){ instanceCount++; }
    }

    /**
     * Loads the grid in the constructor, so any exception from SeismicGrid.load reaches the caller
     * and no model results. The name comes from the file's absolute path, and the file itself is
     * stored in pathState after setData.
     */
    public SeismicDataModel(final File file)
    {
        super();
        final int d = instanceCount;
        loaderBinding.addChangeListener(dataListener);
        resultBinding = loaderBinding.map(new EitherRightFunction(this));
        setName(FileNames.fileName(file.getAbsolutePath()));
        final SeismicGrid grid = SeismicGrid.load(file);
        setData(grid);
        pathState.setValueNotify(file);

        if(d !=  0){ Memento.counter++; }
    }

    /**
     * The x and y arrays are walked in parallel with index i, and the levels with index j, so y
     * must be at least as long as x, and files must be x.length by levels.length. Each non-null
     * cell gives a file-type descriptor whose start index, end index and count are x[i], y[i] and
     * levels[j] truncated toward zero. For example, 12.7, -3.2 and 40.0 give 12, -3 and 40.
     */
    public void setData(final SeismicGrid d)
    {
        final int count = instanceCount;
        final List descs = new ArrayList();
        final double[] x = d.getXs();
        final double[] y = d.getYs();
        final double[] c = d.getLevels();
        final File[][] files = d.getFiles();
        for(int n = c.length, lim = x.length, i = 0; lim > i; ++i)
        {
            final double xv = x[i];
            final double yv = y[i];

            for(int j = 0; n > j; ++j)
            {
                if(files[i][j] != null)
                {
                    final double cnt = c[j];
                    final File file = files[i][j];
                    final WaveletSettings desc = new WaveletSettings();
                    desc.startIndex.setValueNotify((int) xv);
                    desc.endIndex.setValueNotify((int) yv);
                    desc.count.setValueNotify((int) cnt);
                    desc.type.setValueNotify(LayerList.File);
                    desc.file.setValueNotify(file);
                    descs.add(desc);
                }
                if(count != 0){ break; }
            }
            if(count != 0){ break; }
        }
        // A new list is published after the loop, which notifies dataState's listeners, including
        // the loader's ChartRefreshListener.
        dataState.setValueNotify(descs);
    }

    /**
     * Returns null while the descriptor has no combined curve. The copy is cut to the window from
     * start to end milliseconds and resampled at srate milliseconds. The result is a pair of the
     * target file under baseDir and the resampled curve.
     */
    private fj.P2 computeExport(final File baseDir, final WaveletSettings desc,
                               final double start, final double end, final float srate)
    {
        UniformSampleCurve curve = (UniformSampleCurve) desc.combined.getValue();
        if(curve == null) return null;
        String n = "";
        // For a file-backed descriptor the name starts as that file's name. The block below may
        // replace it with a formatted one.
        final boolean fromFile = desc.type.getValue() == LayerList.File;
        if(fromFile)
        {
            final File wavFile = (File) desc.file.getValue();
            n = wavFile.getName();
        }
        if(!fromFile || instanceCount != 0)
        {
            // Each of these unboxes a Float, so a null frequency, delay, shift or scale throws
            // NullPointerException.
            final float freq  = (Float) desc.frequency.getValue();
            final float delay = (Float) desc.delay.getValue();
            final float shift = (Float) desc.shift.getValue();
            final float scale = (Float) desc.scale.getValue();
            n = String.format(strings[1],
                                 Float.valueOf(freq), Float.valueOf(delay),
                                 Float.valueOf(shift), Float.valueOf(scale));
        }
        final File file = new File(baseDir, n);
        final UniformSampleCurve copy = new UniformSampleCurve(curve);
        copy.accept(new TimeWindow(
            (Duration) Duration.valueOf(start, GeophysicsUnits.millisecond),
            (Duration) Duration.valueOf(end, GeophysicsUnits.millisecond)
        ));
        final Duration step = (Duration) Duration.valueOf(srate, GeophysicsUnits.millisecond);
        final UniformSampleCurve resampled = copy.resample(step);
        return fj.P.p(file, resampled);
    }

    private ValueWrapper createLoader()
    {
         // nameValue is read during field initialisation, before the constructor's setName, so the
         // label reflects the name at that point, not the one set later.
         final Thunk loader =
             Thunk.quote(strings[0] + (String) nameValue.getValue())
                 .zip2(dataState, pathState, new BulkExportFunction(this));
         final ChangeListener listener = new ChartRefreshListener(this, loader);
         listeners.add(listener);
         // Invoked directly with a null event to fill the loader at once, so the listener's
         // stateChanged must accept null. It is attached to dataState afterwards so later changes
         // reach it.
         listener.stateChanged(null);
         dataState.addChangeListener(listener);
         return loader;
    }

    /**
     * Lets package code reach the private computeExport, and forwards every argument unchanged.
     */
    static P2 computeExportFor(final SeismicDataModel m,final File baseDir, final WaveletSettings desc, final double start, final double end, final float step)
    {
         return m.computeExport(baseDir, desc, start, end, step);
    }

    static private char[] encodeChars(String string)
    {
        char[] basePtr = string.toCharArray();

        if(basePtr.length == 1)
        {
            basePtr[0] ^= 0x38;
        }

        return basePtr;
    }

    /**
     * Rewrites the caller's array in place, XORing each char with a key chosen by its index modulo
     * five, then interns the result.
     */
    static private String decodeString(char[] inPtr)
    {
        char[] basePtr = inPtr;
        int n = inPtr.length;

        for(int ofs = 0; n > ofs; ofs++)
        {
            switch(ofs % 0x5)
            {
                case 0x0 : basePtr[ofs] ^= 0x1A; break;
                case 0x1 : basePtr[ofs] ^= 0x2D; break;
                case 0x2 : basePtr[ofs] ^= 0x31; break;
                case 0x3 : basePtr[ofs] ^= 0x1E; break;
                default : basePtr[ofs] ^= 0x38; break;
            }
        }

        return new String(basePtr).intern();
    }

    /** The model as a data set's description names it. */
    public String describe()
    {
        return getName();
    }
}
