package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.SampleStyle;
import com.valrinix.experimental.viewer.model.Style;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.swing.SwingDialogs;
import com.jgoodies.forms.util.DefaultUnitConverter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Component that wraps a {@link SampleSelectorPanel} for a single track model.
 */
public class LogTrackPanel extends JComponent {

    public static final String TEXT = decodeString(prepareChars(""));

    private SampleSelectorPanel content;

    final private ObservableValue trackModel;
    private int headerHeight =
            DefaultUnitConverter.getInstance().dialogUnitYAsPixel(14, this);

    private Style style;

    private boolean readOnly;

    public static LogTrackPanel create(ObservableValue trackModel) {
        return create(trackModel, false);
    }

    public static LogTrackPanel create(ObservableValue trackModel, boolean readOnly) {
        LogTrackPanel trackPanel = new LogTrackPanel(trackModel, readOnly);
        return trackPanel;
    }

    LogTrackPanel(ObservableValue TrackModel, boolean readOnly) {
        trackModel = TrackModel;

        setFocusable(false);
        setName(TrackModel.name);

        this.readOnly = readOnly;
        setMinimumSize(new Dimension(14,24));
        setLayout(new BorderLayout());
        content = new SampleSelectorPanel(TrackModel,
                readOnly);
        add(content);
    }

    @Override
    public void setEnabled(boolean enabled) {
        content.setEnabled(enabled);
        super.setEnabled(enabled);
    }

    public void update() {

    }

    public static void main(String[] args) {
        ObservableValue AbstractViewerModel = new ObservableValue(
                "",
                new Style(Color.WHITE, SampleStyle.NONE));
        LogTrackPanel defaulTrack = new LogTrackPanel(AbstractViewerModel, true);
        SwingDialogs.showFrameFor(defaulTrack);
    }

    // XOR key: 'T'
    private static char[] prepareChars(String source) {
        char[] buf = source.toCharArray();
        if(buf.length == 1) {
            buf[0] ^= 'T';
        }
        return buf;
    }
    private static String decodeString(final char[] buf) {
        for (int i = 0; i < buf.length; i++) {
            int vkey;
            switch(i % 5) {
                case 0: vkey = '\u0004'; break;
                case 1: vkey = 'Q'; break;
                case 2: vkey = '\t'; break;
                case 3: vkey = '\u0019'; break;
                default: vkey = 'T';
            }
            buf[i] ^= vkey;
        }
        return new String(buf).intern();
    }
}
