/*
 * Chart dataset whose series list depends on a SeriesBase kind and on the product's current
 * seriesGroups. rebuildItems adds the fixed series for the kind, then one curve per viewer model
 * in seriesGroups, and passes the whole list to replaceSeries. It runs once in the constructor and
 * again through the static refresh hook. The constructor registers an EntryPanel listener on
 * seriesGroups only after that first build. Samples are picked through two ChainedObservable
 * datasets: one for the Synthetics cursor and one shared by all per-model lines, each attached to
 * the inherited sourceNode.
 */
package com.valrinix;

import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ReactiveNode;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ChartSeries;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.ViewerSettings;

import fj.F;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeListener;

public class SeriesItem extends ChartDataset
{
    /**
     * The static block fills strings at class load, before any instance exists, so these
     * initializers can index it.
     */
    private final ChainedObservable pointsDataset = new ChainedObservable(strings[1], new ReactiveNode[0]);
    private final ChainedObservable segmentsDataset = new ChainedObservable(strings[0], new ReactiveNode[0]);
    public final int                      lineIndex;
    public final SeismicDisplayConfig     palette;
    private final WellLogModel            product;
    public final SeriesBase               kind;
    private final ValueWrapper            axis;
    public final ViewerSettings           series;
    private final ChangeListener
                                          listener;

    /**
     * Seven names: 0 and 1 name the two datasets; 2, 4, 6 and 3 begin the quoted names of the
     * cursor, corridor, attribute graph and per-model lines; 5 separates lineIndex from the
     * product id.
     */
    private static String[] strings;

    public SeriesItem(ObservableValue tie, ValueWrapper axis, WellLogModel product, int lineIndex, SeismicDisplayConfig palette, ViewerSettings series, SeriesBase kind, Thunk pokable)
    {
        super(series, pokable);

        this.axis = axis;
        this.product = product;

        this.lineIndex  = lineIndex;
        this.palette    = palette;
        this.series     = series;
        this.kind       = kind;
        // The listener is created here but added to seriesGroups only after the first rebuildItems
        // call.
        this.listener  = new EntryPanel(this);

        rebuildItems();
        product.seriesGroups.addListener(listener);
    }

    private void rebuildItems()
    {
         boolean useVerbose = SeismicDisplayConfig.verbose;

        final List toAdd = new ArrayList();

        // Synthetics adds four series: the cursor over traceNode in gray dashes, two cyan dashed
        // conditional graphs of axis against that cursor (true and false), and a red corridor
        // taken at lineIndex from densityNode.
        if (kind == SeriesBase.Synthetics)
            {
                // The name combines strings[2], lineIndex, strings[5] and the product id, so each
                // line and product pair gets its own name. The cursor is then made dependent on
                // pointsDataset.
                Thunk mainCursor = Thunk.quoteIfNeeded(strings[2] + lineIndex + strings[5] + product.getId()).andThen(product.traceNode, bindSelector(pointsDataset));
                mainCursor.addDependencies(new ReactiveNode[]{pointsDataset});

                Thunk corridorQuery = Thunk.quoteIfNeeded(strings[4] + lineIndex + strings[5] + product.getId()).andThen(product.densityNode, Functions2.atIndex(lineIndex));

                toAdd.add(new ChartSeries(mainCursor, palette.grayDashedStyle));
                toAdd.add(new ChartSeries(PointType.applyConditionalGraph(true, axis, mainCursor), palette.cyanDashedStyle));
                toAdd.add(new ChartSeries(PointType.applyConditionalGraph(false, axis, mainCursor), palette.cyanDashedStyle));
                toAdd.add(new ChartSeries(corridorQuery, palette.redStyle));
            }

        // Residuals adds two cyan dashed directional graphs of axis, one for true and one for
        // false.
        if (kind == SeriesBase.Residuals)
            {
                toAdd.add(new ChartSeries(PointType.applyDirectionalGraph(true, axis), palette.cyanDashedStyle));
                toAdd.add(new ChartSeries(PointType.applyDirectionalGraph(false, axis), palette.cyanDashedStyle));
            }

        // StackRelImp adds one black series that picks lineIndex from lowNode, named by strings[6]
        // and the product id only.
        if (kind == SeriesBase.StackRelImp)
            {
                Thunk attributesGraph = Thunk.quoteIfNeeded(strings[6] + product.getId()).andThen(product.lowNode, Functions2.atIndex(lineIndex));

                toAdd.add(new ChartSeries(attributesGraph, palette.blackStyle));
            }

        // A null group list adds no per-model curves, but the fixed series for the kind are still
        // passed to replaceSeries.
        List models = product.seriesGroups.current();

        if (models != null)
            for (SeismicViewerModel viewerModel : (List<SeismicViewerModel>) models)
                {
                    ChannelGroup2 settings = palette.getProfile(viewerModel.settings);

                    // Synthetics reads syntheticSeries, Residuals reads residualSeries, and every
                    // other kind reads observedSeries. Only StackRelImp uses the profile's
                    // altCurve; all other kinds use mainCurve.
                    ValueWrapper selection = kind == SeriesBase.Synthetics ? viewerModel.syntheticSeries
                                             : kind == SeriesBase.Residuals ? viewerModel.residualSeries : viewerModel.observedSeries;
                    ColourmapOptions curveStyle = kind == SeriesBase.StackRelImp ? settings.altCurve : settings.mainCurve;

                    // The IDLE value is cast to String, so a non-String value fails here.
                    // createLine then appends lineIndex, strings[5] and the product id to this
                    // path.
                    String pathId = strings[3] + (String) viewerModel.settings.IDLE.getValue() + "" + selection.name;

                    Thunk segment = createLine(product, lineIndex, pathId, selection);

                    toAdd.add(new ChartSeries(segment, curveStyle));

                    if (useVerbose) break;
                }

        // The list is built fresh on each call and handed over in a single replaceSeries call.
        replaceSeries(toAdd);
    }

    /**
     * Every line built here picks through the shared segmentsDataset and is made dependent on it.
     */
    public Thunk createLine(WellLogModel product, int lineIndex, String pathId, ValueWrapper selection)
    {
        Thunk cursor = Thunk.quoteIfNeeded(pathId + lineIndex + strings[5] + product.getId()).andThen(selection, bindSelector(segmentsDataset));
        cursor.addDependencies(new ReactiveNode[]{segmentsDataset});

        return cursor;
    }

    /**
     * Each call attaches sourceNode to the dataset again, so a rebuild over n models makes n
     * attachAll calls on segmentsDataset. The result is a new SampleSelector over this item and
     * the dataset.
     */
    private F bindSelector(ChainedObservable dataset)
    {
        dataset.attachAll(new ReactiveNode[]{sourceNode});
        return new SampleSelector(this, dataset);
    }

    /**
     * Runs the same full rebuild as the constructor, for callers holding only a reference to the
     * item.
     */
    static void refresh(SeriesItem item)
    {
        item.rebuildItems();
    }




    /**
     * Only a one-character input is altered, by XOR with a tab, before decode runs.
     */
    private static char[] clinit(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= '\t';
        return chars;
    }

    /**
     * XORs each character in place with one of five fixed keys, chosen by its position modulo 5,
     * and returns the interned String.
     */
    private static String decode(char[] cArr) {
        char[] cArr2 = cArr;
        int length = cArr2.length;
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0:
                    cArr2[i] = (char) (cArr2[i] ^ '.');
                    break;
                case 1:
                    cArr2[i] = (char) (cArr2[i] ^ 5);
                    break;
                case 2:
                    cArr2[i] = (char) (cArr2[i] ^ 'L');
                    break;
                case 3:
                    cArr2[i] = (char) (cArr2[i] ^ 'q');
                    break;
                default:
                    cArr2[i] = (char) (cArr2[i] ^ '\t');
                    break;
            }
        }
        return new String(cArr2).intern();
    }

    static
    {
        strings = new String[]
        {
            decode(clinit("")), decode(clinit("")), decode(clinit("")), decode(clinit("")), 
            decode(clinit("")), decode(clinit("")), decode(clinit("")), 
        };
    }
}
