/*
 * Item panel controller for polyline items. performAction lets the user pick an archive file,
 * reads a PolylineModel from it, adds it to the selection model and marks it clean. execute adds a
 * new polyline with a preset path. createItemPanel builds the save dialog for an item, and the
 * builder it uses depends on whether the polyline is a SelectionPolylineModel. The panel name,
 * title, dialog texts, error text and new path all come from a static string table filled when the
 * class loads.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.SurveyConstants;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.PolylineModel;
import com.valrinix.experimental.viewer.model.SelectionPolylineModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;

import java.io.File;

/**
 * Controller for arbitrary line collection.
 */
public class DocumentAction extends AbstractItemPanel {

	/**
	 * Prepares input for decodeString: a one-character string also has that character XORed here,
	 * and longer strings pass through unchanged.
	 */
	private static char[] toXorChars(String string) {
		char[] toCharArray = string.toCharArray();
		if (toCharArray.length== 1) {
			toCharArray[0]^=(65);
		}
	return toCharArray;
	}
	/**
	 * XORs each char in place with a key chosen by its index modulo 5, then interns the result so
	 * that equal results share one String instance.
	 */
	private static String decodeString(char[] xorChars) {
		int n = xorChars.length;
		 for (int xorCharsIndex=0;xorCharsIndex<(n = n);xorCharsIndex++) {
		switch (xorCharsIndex % 5) {
		case 0 : xorChars[xorCharsIndex] ^= (18); break;
		case 1 : xorChars[xorCharsIndex] ^= (61); break;
		case 2 : xorChars[xorCharsIndex] ^= (108); break;
		case 3 : xorChars[xorCharsIndex] ^= (127); break;
		default:xorChars[xorCharsIndex] ^= (65);
	 }
	 }
	return new String(xorChars).intern();
	}
	/**
	 * Filled once at class load. By use, index 4 is the panel name and 5 the title, 2 and 1 are
	 * the open-dialog texts, 3 and 0 surround the file name in the read error, and 6 is the path
	 * of a new polyline.
	 */
	private static String[] strings = new String[] { decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")),
    decodeString(toXorChars("")), decodeString(toXorChars("")), decodeString(toXorChars("")) ,
          decodeString(toXorChars(""))   };
	public DocumentAction(final SeismicViewerModel model) {
		super(strings[4], model, model.getDataHolder());
	}

	/** refresh, as the tabbed panel names it. */
	public void reload() {
		refresh();
	}

	@Override
	protected String getTitle2() {
		return strings[5];
	}
	@Override
	public void performAction() {
		final File file = FileDialogs.chooseOpenFile(strings[2], strings[1],
				getParentComponent(), model.getLayer(SurveyConstants.arblines),
				FileNameFilter.ARCHIVE_FILTER_30);
		// No file was chosen, so return without reading anything or touching the selection.
		if (file == null) {
			return;
		}
		PolylineModel polyline = null;
		// Any read failure is rethrown as a ValidationException whose message holds the file and
		// the cause's message, so callers see one exception type.
		try {
			polyline = ModelFileReader.read(file);
		} catch (final Exception e) {
			throw new ValidationException(strings[3] + file + strings[0] + e.getMessage());
		}
		ModelUtils.updateItem(polyline, getSelectionModel());
		// Runs after updateItem; the model was just read from its file, so it starts out clean.
		polyline.setDirty(false);
	}

	@Override
	public void execute() {
		final PolylineModel polyline = new PolylineModel();
		polyline.setPath(strings[6]);
		ModelUtils.updateItem(polyline, getSelectionModel());
	}

	protected ModelToggleButton createModelPanel(final PolylineModel polyline) {
		// Selection polylines get a SavePanelBuilder dialog, and every other polyline gets a
		// SaveDialogBuilder dialog.
		if (polyline instanceof SelectionPolylineModel)
			return new SavePanelBuilder(model, (SelectionPolylineModel) polyline).getDialog();
		return new SaveDialogBuilder(model, polyline).getDialog();
	}
	@Override
	protected ModelToggleButton createItemPanel(final ViewerItem item) {
		// Items that reach this method must be PolylineModel instances; any other ViewerItem fails
		// the cast.
		return createModelPanel((PolylineModel) item);
	}
}
