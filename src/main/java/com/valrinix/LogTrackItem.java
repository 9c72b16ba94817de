/*
 * A chart dataset for one log track of a seismic session. The constructor enables the name state,
 * turns the grid off, and takes the session's layer holder as its range. It then starts a task
 * that zips the viewer binding with the session's grid, fluid and layer holders and hands them to
 * a FitViewBuilder for this item. wrapCurve maps each curve's value through a CurveSampleFn. The
 * static accessors let other classes in the package reach the change listener and range and
 * replace the series.
 */
package com.valrinix;

import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.medium.lithofluid.CrossplotType;
import com.valrinix.earth.well.Well;
import com.valrinix.viz.ChartDataset;
import com.valrinix.viz.ColourmapOptions;

import javax.swing.event.ChangeListener;

public class LogTrackItem extends ChartDataset
{
    public final SeismicSession well;
    private com.valrinix.util.Thunk loadTask;
    private com.valrinix.util.ObservableValue range;
    private ChangeListener changeListener;
    /**
     * Two keys built once in the static block. The first names the load task, and the second is a
     * prefix to which wrapCurve appends the curve index.
     */
    private static String lookupKeys[];
    /** nameState under the names the track builder (FitViewBuilder) sets it by. */
    final TrackState state = new TrackState(nameState);

    static
    {
        lookupKeys = (new String[] {
            decodeString(decodeChars("")), decodeString(decodeChars(""))
        });
    }

    public LogTrackItem(SeismicSession session, WellLocationController locationController, WellLogModel logModel, com.valrinix.util.Thunk task)
    {
        super(session, task);
        well = session;
        Space space = (Space)locationController.geometryModel.getValue();
        Well logWell = (Well)logModel.wellNode.getValue();
        nameState.enabled.setValue(true);
        nameState.grid.setValue(false);
        // range must be assigned before the zip below, because it is one of the zip's inputs.
        range = session.layerHolder;
        loadTask = com.valrinix.util.Thunk.quote(lookupKeys[0]).zip4Uncurried(locationController.viewerBinding, session.gridHolder, session.fluidHolder, range, new FitViewBuilder(this, logModel, logWell, space, locationController));
        // Starting the task is the last step, so every field is already assigned when the builder
        // can run.
        loadTask.evaluateAsync();
    }

    protected ColourmapOptions createLabel(LayerStyle style, CrossplotType type)
    {
        // The label is the type, a space, the style name and a trailing space. The line colour is
        // bound to the style colour, so it follows later changes.
        ColourmapOptions colourmapoptions = new ColourmapOptions((new StringBuilder()).append(type).append(" ").append(style.name).append(" ").toString());
        colourmapoptions.lineColour.bind(style.color);
        return colourmapoptions;
    }

    protected com.valrinix.util.ValueWrapper wrapCurve(int i, com.valrinix.util.ValueWrapper value)
    {
        // The key is the second lookup key followed by i, so each curve index gets its own key;
        // for example, i = 3 appends "3".
        return com.valrinix.util.Thunk.quoteIfNeeded((new StringBuilder()).append(lookupKeys[1]).append(i).toString()).map(value, new CurveSampleFn(this, i));
    }

    /** Clears the track's series, before they are built again or while it is off. */
    void resetTrack()
    {
        refresh();
    }

    static ChangeListener getChangeListener(LogTrackItem item)
    {
        return item.changeListener;
    }

    static void setChangeListener(LogTrackItem item, ChangeListener listener)
    {
        item.changeListener = listener;
    }

    static com.valrinix.util.ObservableValue getRange(LogTrackItem item)
    {
        return item.range;
    }

    static void refreshTrack(LogTrackItem item, java.util.List series)
    {
        item.replaceSeries(series);
    }

    /**
     * A one-character input gets an extra XOR with 0x5d before decodeString runs. Longer or empty
     * inputs pass through unchanged.
     */
    private static char[] decodeChars(String s)
    {
        char ac[] = s.toCharArray();
        if(ac.length ==  1)
            ac[0] = (char)(ac[0] ^ 0x5d);
        return ac;
    }

    // Reverses the position-dependent XOR applied to the string literals.
    private static String decodeString(char ac[])
    {
        for(int i = 0; i < ac.length; i++)
        {
            int key;
            // The key cycles through five values by position. For example, position 7 uses 7 % 5 =
            // 2 and so 0x3b, and position 10 starts the cycle again with 0x1e.
            switch(i % 5)
            {
            case 0:
                key = 0x1e;
                break;

            case 1:
                key = 0x14;
                break;

            case 2:
                key = 0x3b;
                break;

            case 3:
                key = 0x50;
                break;

            default:
                key = 0x5d;
                break;
            }
            ac[i] = (char)(ac[i] ^ key);
        }
        // Interned, so equal results share one String instance.
        return (new String(ac)).intern();
    }
}
