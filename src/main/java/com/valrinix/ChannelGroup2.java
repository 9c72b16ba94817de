package com.valrinix;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.viz.ColourmapOptions;

import java.awt.Color;

import javax.swing.event.ChangeListener;

/** The ChannelGroup contains 3 curve settings which share one colour and take their name
 * from the observed value. */

public class ChannelGroup2
{
    // constants
    private static final ColorSource colorPicker = new HsbPalette();

    // state
    public final ColourmapOptions mainCurve;
    public final ColourmapOptions altCurve;
    public final ColourmapOptions thinCurve;
    /** mainCurve, as the session reader reads a well's profile into it. */
    public final ColourmapOptions title;
    /** mainCurve, as the project writer writes a data set's profile. */
    public final ColourmapOptions channels;
    private final ObservableValue source;

    // construction
    public ChannelGroup2(String name)
    {
        this(new ObservableValue(name, name));
    }

    public ChannelGroup2(ObservableValue value)
    {
        this.source = value;
        Color lineColour = colorPicker.nextColor();
        mainCurve = new ColourmapOptions((String) value.getValue(), lineColour, 2.0f, true, true);
        altCurve = new ColourmapOptions((String) value.getValue(), lineColour, 2.0f, true, false);
        thinCurve = new ColourmapOptions((String) value.getValue(), lineColour, 1.0f, false, true);
        title = mainCurve;
        channels = mainCurve;
        altCurve.lineColour.bindTo(mainCurve.lineColour);
        altCurve.copyBasic(mainCurve);
        thinCurve.copyFrom(mainCurve);
        altCurve.colourmapList.setDefault(SeismicDisplayConfig.lagrangianMethods);
        updateChannels();

        value.addChangeListener(sourceListener);
    }

    private void updateChannels()
    {
        mainCurve.name.setValueNotify(source.getValue());
        altCurve.name.setValueNotify(source.getValue());
        thinCurve.name.setValueNotify(source.getValue());
    }

    static void refresh(ChannelGroup2 group)
    {
        group.updateChannels();
    }

    private ChangeListener sourceListener = new ChangeRefreshListener(this);

}
