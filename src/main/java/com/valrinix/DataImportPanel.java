/*
 * Lists the data items of a viewer model and imports new ones from files. performAction opens a
 * multi-file dialog filtered to archives, starting in the model's rock physics directory.
 * importFile wraps each file in a TrackedItem named after the file without its extension and adds
 * it through ModelUtils. Each item gets a toggle button around a SettingsPanel. The list allows
 * multiple selection but cannot be edited or reordered, and an optional extra component is placed
 * first by getItems.
 */
package com.valrinix;

import com.valrinix.experimental.viewer.AbstractItemPanel;
import com.valrinix.experimental.viewer.ModelToggleButton;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.TrackedItem;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;

public class DataImportPanel extends AbstractItemPanel {

	private Component extraComponent;
	
	private static String[] encodedStrings = {
			xorDecode(toObfuscatedChars("")), xorDecode(toObfuscatedChars("")), 
			xorDecode(toObfuscatedChars("")), xorDecode(toObfuscatedChars(""))};

	public DataImportPanel(SeismicViewerModel model) {
		super(encodedStrings[0], model, model.itemSource);
		setMultiSelect(true);
		setEditable(false);
		setEnabledState(false);
		setReorderable(false);
	}
	
	/**
	 * Inserts into the list returned by super, so that list must be mutable. When set, the extra
	 * component goes to index 0 on every call.
	 */
	@Override
	public List getItems() {
		List list = super.getItems();
		if (extraComponent != null) {
			list.add(0, extraComponent);
		}
		return list;
	}
	
	protected ModelToggleButton createDatasetViewer(TrackedItem dataset) {
		SettingsPanel panel = new SettingsPanel(model, dataset);
		ModelToggleButton button = new ModelToggleButton(panel.getPanel(), getSelectionModel(), getContextModel(), dataset, new JComponent[0]);
		return button;
	}

	@Override
	public void performAction() {
		// When DataPanel.singleMode is set, only the first chosen file is imported.
		boolean singleMode = DataPanel.singleMode;
		MessageList messageList = new MessageList();
		File[] files = FileDialogs.chooseOpenFiles(encodedStrings[2], encodedStrings[3], getOwnerComponent(), true,
				model.getDirectory(SurveyConstants.rockphysics), new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_6});
		// A null result from the dialog imports nothing.
		if (files != null) {
			File[] chosen = files;
			int count = chosen.length;
			for (int i = 0; i < count; ++i) {
				File file = chosen[i];
				importFile(messageList, file);
				if (singleMode) {
					break;
				}
			}
		}		
	}
		
	/**
	 * Exceptions from checkFile or from adding the item are caught, printed, and turned into a
	 * formatted error message with the file name and exception text. performAction shares one
	 * message list across all files, so after one failure the dialog appears again after each
	 * later file, showing every message so far.
	 */
	private void importFile(MessageList messageList, File file) {
		if (file == null) {
			return;
		}
		try {
			FileUtil.checkFile(file);
			TrackedItem dataset = new TrackedItem(FileUtil.stripExtension(file.getName()));
			dataset.nameHolder.setValueNotify(file);
			ModelUtils.updateItem(dataset, getSelectionModel());
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = Message.errorFormatted(encodedStrings[1], new Object[]{file.getName(), e.getMessage()});
			messageList.addItem(msg);
		}
		if (!messageList.isEmpty()) {
			MessagePanel msgPanel = new MessagePanel(messageList);
			msgPanel.showDialog(getOwnerComponent());
		}
	}

	public void setExtraComponent(Component extraComponent) {
		this.extraComponent = extraComponent;
	}
	
	@Override
	protected ModelToggleButton createItemPanel(ViewerItem item) {
		return createDatasetViewer((TrackedItem) item); 
	}
	
	/**
	 * Only a one-character input is XORed with 51 before the keyed pass; other lengths pass
	 * through unchanged.
	 */
	private static char[] toObfuscatedChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 51;
		}
		return chars;
	}

	// XOR with a repeating five-character key
	private static String xorDecode(char[] buffer) {
		// Changes the buffer in place and interns the result. Index 5 reuses the key of index 0.
		for (int i = 0, n = buffer.length; n > i; i++) {
			buffer[i] = (char) (buffer[i] ^ 
				(i % 5 == 1 ? 102 : (i % 5 == 0 ? 119: (i % 5 == 2 ? 84 : (i % 5 == 3 ? 48 : 51)))));
		}
		return new String(buffer).intern();
	}
}
