package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.NamedRegistryItem;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class FileOptions
{
	public SeismicLayerModel createEditor(String s,
			NamedRegistryItem launchcontext, boolean flag)
	{
		return new SeismicLayerModel(s, launchcontext, dataRef, settingsGroup, flag);
	}

	public FileOptions(ObservableValue value, ModelSource filetype)
	{
		dataRef = value;
		fileMode.setValue(filetype);
		dataGroup = value.createSetting(null, new FileDataMapper(this));
		settingsGroup = Thunk.named(strings[0]).build().bind(dataGroup, fileMode, fileName, new FileSettingsListener(this));
		valueGroup = settingsGroup.derive(new FileValueMapper(this));
		settingsGroup.refresh();
	}

	private final Thunk dataGroup;
	public final Property fileMode = new Property(
			strings[1], ModelSource.File);

	public final Property fileName = new Property(strings[2], (String) null);

	/** Whether a file is chosen (fileName), as the viewer panel shows a well's curve editor only then. */
	public final ValueWrapper visibility = Thunk.nonNull(fileName);

	/** fileMode and fileName, as the viewer panel's file row sets and edits them. */
	public final Property mode = fileMode, file = fileName;
	/** The file mode and name, as the session reader names them. */
	public final Property sourceModes = fileMode, sourceOptions = fileName;
	/** The mode and file, as the project writer (ProjectWriter) writes a well log's. */
	public final com.valrinix.util.ValueWrapper label = fileMode;
	public final Property colour = fileName;

	public final Thunk settingsGroup;

	public final Thunk valueGroup;

	private final ObservableValue dataRef;
	private static String[] strings = {
		xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars(""))
	};

	// Single-character strings get their first character flipped before decoding.
	private static char[] xorToChars(String paramString) {
		char[] arrayOfChar = paramString.toCharArray();
		if (arrayOfChar.length == 1) {
			arrayOfChar[0] ^= 0x55;
		}
		return arrayOfChar;
	}

	// Decodes a string constant with a rotating five-character XOR key.
	private static String xorDecode(char[] paramArrayOfchar) {
		int i = paramArrayOfchar.length;
		for (int k = 0; i > k; k++) {
			paramArrayOfchar[k] = ((char)(paramArrayOfchar[k] ^ "%re8U"
					.charAt(k % 5)));
		}
		return new String(paramArrayOfchar).intern();
	}
}
