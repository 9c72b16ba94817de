/*
 * Reads seismic channels from a keyed section of a graph store into data models, and registers
 * each model that has wavelet settings with the viewer's data set. loadChannels walks the
 * section's child nodes and hands each one to loadChannel. loadChannel reads the channel's
 * bindings and builds one WaveletSettings per matching child, closing every section it opens in a
 * finally block. The section keys come from the static strings table.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.WaveletSettings;
import com.valrinix.experimental.viewer.LayerList;
import com.valrinix.experimental.viewer.model.DataModels;
import com.valrinix.experimental.viewer.model.SeismicDataModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.fileio.FileNameFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

public class ChannelLoader extends DelegatingGraphSource {

    public ChannelLoader(com.valrinix.util.GraphSettingsStore store) {
        super(store);
    }

    /**
     * With the control flag at zero every child node is loaded; any other value stops after the
     * first. Nothing is read when the section cannot be opened, and closeSection runs only after a
     * successful open.
     */
    public void loadChannels(SeismicViewerModel viewer) {
        int flag = ProjectLoader2.controlFlag;
        if (openSection(strings[0])) {
            try {
                Iterator iterator = getChildNodes().iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    loadChannel((IGraph) iterator.next(), viewer);
                } while (flag == 0);
            } finally {
                closeSection();
            }
        }
    }

	private void loadChannel(IGraph item, SeismicViewerModel viewer) {
		int flag = ProjectLoader2.controlFlag;
		applyNode(item);
		String id = getCurrentName();
		try {
            SeismicDataModel model = new SeismicDataModel(id);
		    loadBooleanBinding(model.dataSource);
            loadBinding(model.pathState);
		    List<WaveletSettings> waveletSettings =
		            new ArrayList<WaveletSettings>();
            for (IGraph g : (List<IGraph>) getChildNodes()) {
                // With the flag at zero, children whose name lacks the keyed prefix are skipped; a
                // nonzero flag takes the first child whatever its name and then breaks.
                if (!g.getName().startsWith(strings[4]) && flag == 0) {
                    continue;
                }
                applyNode(g);
                try {
                    WaveletSettings settings = new WaveletSettings();
                    loadBinding(settings.file);
                    loadEnumBinding(
                            settings.type,
                            LayerList.values());
                    loadIntBinding(settings.startIndex);
                    loadIntBinding(settings.endIndex);
                    loadIntBinding(settings.count);
                    loadFloatBinding(settings.frequency);
                    loadFloatBinding(settings.delay);
                    loadFloatBinding(settings.shift);
                    loadFloatBinding(settings.scale);
                    // a zero delay falls back to the negated keyed value
                    if (((Float) settings.delay.getValue()).floatValue() == 0) {
                        // NaN as the default marks a missing key and leaves the delay at zero; a
                        // keyed value of 2.5 becomes a delay of -2.5.
                        float iDelay = getFloat(strings[5], Float.NaN);
                        if (!Float.isNaN(iDelay)) {
                            settings.delay.setValue(Float.valueOf(-iDelay));
                        }
                    }
                    waveletSettings.add(settings);
                } finally {
                    closeSection();
                }
                // The same list is stored on every pass, so the model ends up holding every
                // settings object read so far.
                model.dataState.setValue(waveletSettings);
                if (flag != 0) {
                    break;
                }
            }
            // A non-empty list registers the model and returns. An empty list, or any list under a
            // nonzero flag, falls through to the message naming the channel.
            if (waveletSettings.size() > 0) {
                DataModels.register(model, viewer.dataSet);
                if (flag == 0) {
                    return;
                }
            }
            showMessage(strings[3], new Object[]{id});
		} catch (Exception e2) {
			reportError(
                    e2,
                    strings[6]+id+strings[7], new Object[0]);
		} finally {
			closeSection();
		}
	}

    public List listChannels() {
        return loadEntries(
                strings[2],
                strings[0], strings[1],
                new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_52});
    }


    private static final String strings[] = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 'P';
        return chars;
    }

    /**
     * Each char is XORed with the key char at its index modulo 5, changing the array in place;
     * interning lets equal results share one instance.
     */
    private static String xorDecode(char[] chars) {
        char buf[] = chars;
        for (int i = 0, length = buf.length; i < length; ++i) {
            buf[i] ^= ((char)(("sY\u0015]"+'P').charAt(i % 5)));
        }
        return new String(buf).intern();
    }

}
