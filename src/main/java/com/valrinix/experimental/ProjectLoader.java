/*
 * Runs a full project import from a settings graph into a SeismicViewerModel. importProject sets
 * the display unit, then passes the viewer through a fixed sequence of loaders and importers built
 * over this reader. It reports each step to an optional progress dialog and waits for the event
 * thread between steps. Order matters: the volumes map filled while reading the survey is resolved
 * to products only after all loaders run, and unit names read early reorder the volume list late.
 * collectLoaders asks the same helpers for what they report and concatenates the results.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.GraphFileNode;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.ProgressDialog;
import com.valrinix.util.ui.MessageList;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.SwingUtilities;

import ogdl.IGraph;

public class ProjectLoader extends ProjectLoader2 {

	/**
	 * Collects messages during a load; the one-argument constructor starts it as an empty
	 * MessageList.
	 */
	protected final MessageList progressTracker;

	public ProjectLoader(GraphSettingsStore store) {
		this(store, new MessageList());
	}

	public ProjectLoader(GraphSettingsStore store, MessageList progressTracker) {
		super(store);
		this.progressTracker = progressTracker;
	}

	/**
	 * Results are appended in a fixed helper order into one untyped list.
	 */
	public List collectLoaders(SeismicViewerModel viewer) {
        List loaders = new ArrayList();
        loaders.addAll(checkMissingFiles());
        loaders.addAll(new GraphExporter(this).getFileFilters());
        loaders.addAll(new GraphProductLoader(this).readGraphs());
        loaders.addAll(new ModelContext(this).findMissingFiles(viewer));
        loaders.addAll(new WellImporter(this).collectFileProblems());
        loaders.addAll(new SeismicImporter(this).listFiles());
        loaders.addAll(new GraphImporter3(this).readSources());
        loaders.addAll(new GraphLoader2(this).getSupportedFormats());
        loaders.addAll(new ProductExporter(this).findMissingFiles());
        loaders.addAll(new GraphExporter2(this).listFiles());
        loaders.addAll(new GraphLayerProcessor(this).getDescriptors());
        loaders.addAll(new ChannelLoader(this).listChannels());
        loaders.addAll(new GraphExporter3(this).listGraphs());
		return loaders;
	}

	/**
	 * Returns one node only when the file setting names a file that cannot be read. No setting, or
	 * a readable file, gives an empty list.
	 */
	private Collection checkMissingFiles() {
		String file = getStringOr(strings[1], null);
		if (file != null && !new File(file).canRead()) {
			return Collections.singletonList(
					new GraphFileNode(
							strings[0],
							strings[1], file,
							getCurrentGraph(),
							selectGraph(strings[1]).get(0),
							new FileNameFilter[0]));
		} else
			return Collections.emptyList();
	}

	public void importFile(SeismicViewerModel viewer, File file)
			throws Exception {
		importProject(viewer, null, file);
	}

	/**
	 * dlg may be null; in that case no status text is shown, but every step still waits for the
	 * event thread.
	 */
	public void importProject(
			SeismicViewerModel viewer, ProgressDialog dlg, File file)
			throws Exception {
		int flag = ProjectLoader2.controlFlag;
		// Read before any loading; if it resolves to null, it is read again after the processes
		// exist.
		SeismicUnit displayMode = defaultSeismicChannel(viewer);
		viewer.displayMode.setValue(displayMode);
		// Filled while the survey is read, with ViewerModel5 keys and volume names as values, and
		// resolved to products once all volumes are loaded.
		Map volumes = new HashMap();

		reportStep(dlg, strings[14]);
		File file2 = getFile(strings[1]);
		loadSurvey: {
			if (file2 != null) {
				viewer.currentSurvey.setValue(
						viewer.createModel(file2));
				if (flag == 0) {
					break loadSurvey;
				}
				int counter = Memento.controlCounter;
				counter++;
				Memento.controlCounter = counter;
			}
			new GraphExporter(this).exportGraphs(viewer, volumes);
		}
		// Does nothing if a project is already set; otherwise it tries each model's file until one
		// loads as a project.
		openFirstAvailable(viewer);
		reportStep(dlg, strings[3]);
		ProductLoader productLoader = new ProductLoader(this);
		productLoader.loadProducts(viewer);
		reportStep(dlg, strings[2]);
		new GraphProductLoader(this).processGraphs(viewer);
		// Unit names collected here, in node order, decide the final order of the viewer's
		// volumes.
		List pUnits = new GraphProductLoader(this).getUnitGraphs();
		List pUnitNames = new ArrayList(pUnits.size());
		for (IGraph unitGraph : (List<IGraph>) pUnits) {
		    pUnitNames.add(unitGraph.getName());
		    if (flag != 0) {
		        break;
		    }
		}
		reportStep(dlg, strings[25]);
		new ModelContext(this).loadHorizons(viewer, file);
		reportStep(dlg, strings[15]);

		new WellImporter(this).collectCurves(viewer);
		reportStep(dlg, strings[26]);
		new GraphWriter(this).writeAll(viewer);
		reportStep(dlg, strings[8]);
		new DataViewerLoader(this).applyAxisRanges(viewer);
		reportStep(dlg, strings[21]);
		new GraphImporter2(this).load(viewer);
		reportStep(dlg, strings[17]);
		new GraphFileSaver(this).saveAll(viewer, file);
		reportStep(dlg, strings[10]);
		new GraphImporter(this).importGraphs(viewer);
		reportStep(dlg, strings[24]);

		new GraphExporter2(this).exportAll(viewer, file);
		{
			reportStep(dlg, strings[6]);
			new SeismicImporter(this).loadSeismicData(viewer, file);
			reportStep(dlg, strings[11]);
			new GraphLoader2(this).loadAll(viewer);
			reportStep(dlg, strings[9]);
			new ProjectModel(this).processAll(viewer);
			reportStep(dlg, strings[22]);
            new ChannelLoader(this).loadChannels(viewer);
            reportStep(dlg, strings[5]);
			new GraphExporter3(this).exportAll(viewer);
		}
		waitForEdt();
		new GraphLoader(this).loadAll(viewer);

		reportStep(dlg, strings[16]);
		new WellImporter(this).applyCurveSettings(viewer);
		reportStep(dlg, strings[19]);
		// Kept in a variable because the same processor runs again, in logged form, after the
		// horizons are refreshed.
		GraphLayerProcessor p = new GraphLayerProcessor(this);
		p.processAllGraphs(viewer);
		waitForEdt();
		// Volumes are reordered to match the unit names read earlier, once every loader has added
		// its volumes.
		viewer.getVolumes().reorder(
		        pUnitNames,
                ViewerItem.DEFAULT_KIND);
		reportStep(dlg, strings[23]);
		new GraphProductExporter(this).load(viewer);
		reportStep(dlg, strings[4]);
        new ProductExporter(this).exportGraphs(viewer, file);
        reportStep(dlg, strings[20]);
        new GraphImporter3(this).importAll(viewer);
		reportStep(dlg, strings[12]);
		new ViewSettingsLoader(this).applyViewSettings(viewer);
		reportStep(dlg, strings[13]);
		new ModelWriter4(this).writeModel(viewer);

        reportStep(dlg, strings[7]);
        // Runs late because the named volumes exist only after the loaders above; each key model
        // gets the product found under its stored name.
        for (Map.Entry e : (Set<Map.Entry>) volumes.entrySet()) {
            ((ViewerModel5) e.getKey()).setProduct((VolumeProduct)viewer.getVolumes()
                    .find(
                            e.getValue(), ViewerItem.DEFAULT_KIND));
            if (flag != 0) {
                break;
            }
        }

		// Notifies display-mode listeners once everything has loaded.
		viewer.displayMode.fireChanged();
		waitForEdt();
		// A unit that names a flatten process resolves only after the processes are loaded, so a
		// null unit from the start gets a second lookup here.
		if (displayMode == null) {
		    displayMode = defaultSeismicChannel(viewer);
            if (displayMode != null) {
                viewer.displayMode.setValue(displayMode);
            }
		}

        // Uses the same progress text as the horizon loading step.
        reportStep(dlg, strings[25]);
        new ModelContext(this).refreshHorizons(viewer);

		reportStep(dlg,  strings[18]);
		// The second pass over the same processor, in its logged form, after the horizons are
		// refreshed.
		p.processAllGraphsLogged(viewer);
		waitForEdt();
		new ViewerModelLoader(this).loadModel(viewer);
		waitForEdt();
		new ViewerSettingsApplier(this).applySettings(viewer);
		waitForEdt();
	}

	/**
	 * Entry 27 is put in front of every step text. The event-thread wait runs even without a
	 * dialog, so each step's UI updates settle before the next step starts.
	 */
	private void reportStep(ProgressDialog dlg, String name) {
		if (dlg != null)
			dlg.status.setValue(strings[27]+name);
		waitForEdt();
	}

	/**
	 * Blocks until the event thread has run an empty task, which means everything queued before it
	 * has run. Interruption and failures of the task are ignored.
	 */
	public static void waitForEdt() {
		// Synchronise with the EDT
		try {
			SwingUtilities.invokeAndWait(new NoOpTask());
		} catch (Exception e) {
		}
	}

    /**
     * Public setting names, built with the same XOR as the array below.
     */
    public static final String
            FILE_KEY = xorDecode(toXorChars("")),
            ALT_KEY = xorDecode(toXorChars(""));

	/**
	 * Step texts and setting names. The methods above pick entries by index, so the order of the
	 * entries must be kept.
	 */
	private static final String strings[] = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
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
        if (chars.length == 1) chars[0] ^= 's';
        return chars;
    }

    private static String xorDecode(char[] chars) {
        char buf[] = chars;
        for (int i = 0, length = buf.length; i < length; ++i) {
            // Each char is XORed with the key char at position i % 5 of a five-char key.
            buf[i] ^= ((char)(("oW\u001aV"+'s').charAt(i % 5)));
        }
        return new String(buf).intern();
    }
}
