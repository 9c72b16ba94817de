package com.valrinix.experimental;

import com.valrinix.ModelGraph;
import com.valrinix.Project;
import com.valrinix.SampleModel;
import com.valrinix.TrackSettings;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.seismic.VelocityModel;
import com.valrinix.experimental.viewer.model.AbstractViewerModel;
import com.valrinix.experimental.viewer.model.FloatParameter;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.ui.Category;
import com.valrinix.util.ui.GradientPalette;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.ViewerSettings;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class ModelSerializer extends DelegatingPrinter {
	private static String[] labels = new String[] { xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")), xor(toChars("")) };
	
	public ModelSerializer(AbstractWriter writer) {
		super(writer);
	}
	
	protected void writeDataset(ObservableValue item) {
		super.writeEntry(item.name, item, ViewerItem.DEFAULT);
	}
	
	protected void writeNamedDataset(String key, ObservableValue item) {
		super.writeEntry(key, item, ViewerItem.DEFAULT);
	}
	
	protected void writeItem(String key, ViewerItem item) {
		super.writeEntry(key, item, ViewerItem.DEFAULT);
	}
	
	protected void writeProjectPath(SeismicViewerModel model, File path) {
		Project project = model.getProject();
		
		if (project==null) return;
		
		if (path!=null && path.getAbsolutePath().startsWith(project.folder.getAbsolutePath())) {
			writePair(labels[14], FileUtil.relativePath(project.folder, path));
		} else {
			writePair(labels[14], project.folder.getAbsolutePath());
		}
	}
	
	protected void writeSeismicUnit(ValueWrapper item) {
		writePair(item.name, describeSource((SeismicUnit)item.getValue()));
	}
	
	/** The key writeUnit saves a unit under, as the readers find it. */
	static String unitKey() { return labels[15]; }

	protected void writeUnit(SeismicUnit unit) {
		String string = describeSource(unit);
		writePair(labels[15], string);
	}
	
	private String describeSource(SeismicUnit unit) {
		String string = null;
		if (unit instanceof MillisecondUnit) {
			string = labels[2];
		} else if (unit instanceof DistanceUnit) {
			string = labels[1];
		} else if (unit==SeismicUnit.DEFAULT) {
			string = labels[0];
		} else if (unit instanceof VelocityModel) {
			string = labels[3]+unit;
		}
		
		return string;
	}
	
	protected void writeColourmapOptions(ColourmapOptions item) {
		writeColourmap((String)item.name.getValue(), item);
	}
	
	protected void writeColourmap(String name, ColourmapOptions item) {
		openSection(name);
		try {
			writeName(item.name);
			writeBindingToString((ValueWrapper)item.visible);
			writeBindingToString((ValueWrapper)item.reversed);
			writeBindingToString((ValueWrapper)item.enabled);
			writeColour(item.lineColour);
			writeBindingToString((ValueWrapper)item.scale);
			writeValue(item.weights);
			writeBindingToString((ValueWrapper)item.smooth);
			writeBindingToString((ValueWrapper)item.showRange);
			writeEnumBinding(item.interpolation);
			GradientPalette palette = (GradientPalette)item.colourbar.getValue();
			// Only write the index if a palette is actually selected.
			if (palette!=null) {
				int index = Category.indexOf(palette);
				// Only write the index if the palette was found in the list.
				if (index>=0) put(labels[4], index);
			}
		} finally {
			closeSection();
		}
	}
	
	protected void writeViewerSettings(ViewerSettings item) {
		String name = item.name;
		if (name==null || name.trim().length()==0) return;
		openSection(name);
		try {
			writeName(item.title);
			writeBindingToString((ValueWrapper)item.enabled);
			writeBindingToString((ValueWrapper)item.index);
			writeRange(item.range, Range2.DEFAULT);
			writeBindingToString((ValueWrapper)item.visible);
			writeBindingToString((ValueWrapper)item.inverted);
			writeBindingToString((ValueWrapper)item.grid);
			writeBindingToString((ValueWrapper)item.fill);
			writeBindingToString((ValueWrapper)item.linear);
		} finally {
			closeSection();
		}
	}
	
	protected void writeBinding(ObservableValue item) {
		writeNamedRegistry(item.name, item);
	}
	
	protected void writeNamedRegistry(String key, ObservableValue value) {
		writeRegistryItem(value.name, (NamedRegistryItem)value.getValue());
	}
	
	protected void writeRegistryItem(String category, NamedRegistryItem value) {
		if (value!=null) {
			writePair(category, value.name);
		}
	}
	
	protected void writeModelGraph(ModelGraph item) {
		List items = (List)item.root.getValue();
		if (items==null || items.size()==0) return;
		openSection(labels[10]);
		try {
			for (Iterator i = items.iterator(); i.hasNext();) {
				TrackSettings model = (TrackSettings)i.next();
				openSection((String)model.name.getValue());
				try {
					writeNamedDataset(labels[9], model.product);
					writeNamedDataset(labels[11], model.sourceModel);
					writeBindingToString((ValueWrapper)model.startValue);
					writeBindingToString((ValueWrapper)model.endValue);
					writeBindingToString((ValueWrapper)model.scale);
					writeBindingToString((ValueWrapper)model.visible);
					put(labels[12], model.kind);
				} finally {
					closeSection();
				}
			}
		} finally {
			closeSection();
		}
	}
	
	
	protected void writeSampleModels(List sampleModels) {
		boolean isEmpty = true;
		
		interrupt: {
			for (Iterator i = sampleModels.iterator(); i.hasNext();) {
				SampleModel sampleModel = (SampleModel)i.next();
				
				if (sampleModel.nameParam.isDefault() && ((Boolean)sampleModel.enabledParam.getValue()).booleanValue() && sampleModel.labelParam.isDefault() && ((Float)sampleModel.scaleParam.getValue()).floatValue()==1) continue;
				
				isEmpty = false;
				break interrupt;
			}
		}
		
		if (!isEmpty) {
			openSection(labels[13]);
			try {
				for (Iterator i = sampleModels.iterator(); i.hasNext();) {
					SampleModel item = (SampleModel)i.next();
					openSection((String)item.state.name.getValue());
					try {
						writeBindingToString(item.nameParam);
						writeBindingToString((ValueWrapper)item.enabledParam);
						writeBindingToString((ValueWrapper)item.labelParam);
						writeBindingToString((ValueWrapper)item.scaleParam);
					} finally {
						closeSection();
					}
				}
			} finally {
				closeSection();
			}
		}
	}
	
	protected void writeViewerModel(AbstractViewerModel item) {
		openSection(labels[8]);
		try {
			writePair(labels[5], item.startValue);
			writePair(labels[7], item.endValue);
			writePair(labels[6], item.maxValue);
		} finally {
			closeSection();
		}
	}
	
	protected void writeValue(String key, boolean value) { writeBoolean(key, value); }

	/** A layer side's bounds written as its constant (gain). */
	protected void writeDouble(String key, com.valrinix.experimental.viewer.SettingsHolder side) {
		writeDouble(key, ((Double) side.gain.getValue()).doubleValue());
	}

	/** The modified state an item takes once written: not modified. */
	protected boolean exportState() { return false; }

	/** A parameter is written as its own section. */
	protected void writePair(String key, FloatParameter parameter) {
		writeParameters(key, parameter);
	}
	
	public void writeParameters(String key, FloatParameter instance) {
		openSection(key);
		try {
			writeEnumBinding(instance.sliceParameter);
			writeBindingToString((ValueWrapper)instance.valueParameter);
			writeBindingToString(instance.rangeParameter);
		} finally {
			closeSection();
		}
	}
	
	/* The writers name the AbstractWriter methods also by these names. */

	protected void writeName(ValueWrapper binding) { writeStringBinding(binding); }

	protected void writeText(ValueWrapper binding) { writeBindingToString(binding); }

	protected void writeProperty(ValueWrapper binding) { writeBindingToString(binding); }

	protected void writeColour(ValueWrapper binding) { writeColorBinding(binding); }

	protected void writeFlag(ValueWrapper binding) { writeBooleanBinding(binding); }

	protected void writeEnum(ValueWrapper binding) { writeEnumBinding(binding); }

	protected void writeFolder(ValueWrapper binding) { writeFileBinding(binding); }

	protected void writeRange(ValueWrapper binding) { writeBindingToString(binding); }

	protected void writeRange(ObservableValue binding, fj.F format) { writeBindingMapped(binding, format); }

	protected void writeValueAttribute(String key, ValueWrapper binding) { writeBindingValue(key, binding); }

	protected void writeNamed(String key, String value) { writePair(key, value); }

	protected void writeNamedRange(String key, java.io.File file) { writeFile(key, file); }

	protected void writeNamedEnum(String key, ValueWrapper binding) { writeEnumValue(key, binding); }

	protected void writeNamedColor(String key, ValueWrapper binding) { writeColorValue(key, binding); }

	protected void writeNamedSetting(String key, ValueWrapper binding) { writeIntValue(key, binding); }

	protected void writeAttribute(String key, String value) { writePair(key, value); }

	protected void writeAttribute(String key, float value) { writeFloat(key, value); }

	protected void writeAttribute(String key, File file) { writeFile(key, file); }

	protected void writeColour(String key, java.awt.Color colour) { writeColor(key, colour); }

	protected void writeNamedOption(String key, ValueWrapper binding) { writeEnumValue(key, binding); }

	protected void writeNamedValue(String key, ValueWrapper binding) { writeBindingValue(key, binding); }

	protected void writeNamedBinding(String key, ValueWrapper binding) { writeBindingValue(key, binding); }

	protected void writeNamedWith(String key, ValueWrapper list, fj.F nameOf) { writeList(key, list, nameOf); }

	protected void writeKind(ValueWrapper binding) { writeEnumBinding(binding); }

	protected void writeMode(ValueWrapper binding) { writeEnumBinding(binding); }

	protected void writeReference(ValueWrapper binding, fj.F nameOf) { writeMapped(binding, nameOf); }

	protected void put(String key, int value) { writeInt(key, value); }

	protected void put(String key, NamedRegistryItem value) { writeRegistryItem(key, value); }

	protected void writeSettings(ViewerSettings settings) { writeViewerSettings(settings); }

	protected void writeBinding(ViewerSettings settings) { writeViewerSettings(settings); }

	/** A view's sample models, and its track list (ModelGraph), as the well tie's writer names them. */
	protected void writeBinding(List sampleModels) { writeSampleModels(sampleModels); }

	protected void writeSelection(ModelGraph graph) { writeModelGraph(graph); }

	/* The curve view's settings: the model its markers come from (by name), the marker by the given name, a preset by name. */
	protected void writeSelection(ObservableValue item) { writeMapped(item, ViewerItem.DEFAULT_KIND); }

	protected void writeTyped(ObservableValue item, fj.F nameOf) { writeMapped(item, nameOf); }

	protected void writeItem(String name, boolean value) { writeBoolean(name, value); }

	/** A camera point (GeometrySettings) as a float array, and a setting's text under a key. */
	protected void writePoint(String key, float[] point) { writeFloatArray(key, point); }

	protected void writeString(String key, ObservableValue setting) { writePair(key, (String) setting.getValue()); }

	/* A selection's seismic unit (written first, as the loader reads its default channel), its name, and a line by its name function. */
	protected void writeShape(SeismicUnit unit) { writeUnit(unit); }

	protected void writeTitle(ValueWrapper name) { writeBindingToString(name); }

	protected void writeFactoryValue(ObservableValue binding, fj.F nameOf) { writeMapped(binding, nameOf); }

	protected void write(ViewerSettings settings) { writeViewerSettings(settings); }

	protected void write(ColourmapOptions options) { writeColourmapOptions(options); }

	protected void writeColourmap(ColourmapOptions options) { writeColourmapOptions(options); }

	protected void writeColourmapNamed(String name, ColourmapOptions options) { writeColourmap(name, options); }

	protected void writeLocation(SeismicViewerModel model, File path) { writeProjectPath(model, path); }

	/** The vertical unit (of the session, a horizon or a product), written as writeUnit writes it. */
	protected void writeSeismic(SeismicUnit unit) { writeUnit(unit); }

	protected void writeDisplayMode(SeismicUnit unit) { writeUnit(unit); }

	protected void writeHorizonType(SeismicUnit unit) { writeUnit(unit); }

	protected void writeGeometry(SeismicUnit unit) { writeUnit(unit); }

	/** The messages of the writing, which the products saved alongside report into. */
	protected com.valrinix.util.ui.MessageList getOutputPath() { return fireStateChanged(); }

	protected com.valrinix.util.ui.MessageList createWriter() { return fireStateChanged(); }

	/* The writers hand a setting over as a ValueSource (its binding) and write it under the binding's own name. */
	protected void writeValue(com.valrinix.util.ValueSource setting) { writeBindingToString((ValueWrapper) setting); }

	protected void writeValueBinding(ValueWrapper binding) { writeBindingToString(binding); }

	/** A setting written under its own name, as the project writer calls it for choices and sizes. */
	protected void writeAttribute(ValueWrapper binding) { writeBindingToString(binding); }

	protected void writeEntry(ValueWrapper binding) { writeBindingToString(binding); }

	protected void writeObjectBinding(ValueWrapper binding) { writeBindingToString(binding); }

	/* A view's track list, its range parameters, and a parameter under a key, as the project writer calls them. */
	protected void write(ModelGraph graph) { writeModelGraph(graph); }

	protected void write(AbstractViewerModel model) { writeViewerModel(model); }

	protected void writeSession(String key, FloatParameter parameter) { writePair(key, parameter); }

	/* A plot style under a key, an unnamed block, a choice's name under its key, a crossplot type unless the default, a binding, a track list: as the project writer calls them. */
	protected void writeSession(String key, ColourmapOptions options) { writeColourmap(key, options); }

	/** Opens a block one level in (endLine), so what follows joins the section written just before; closeSection ends it. */
	protected void beginBlock() { endLine(); }

	protected void writeReference(String key, String name) { writePair(key, name); }

	/** A bare value (a session's choice key) as a line of its own in the current block. */
	protected void writeAttribute(String value) { if (value != null) writeQuotedLine(value); }

	protected void writeEnumBinding(ValueWrapper binding, com.valrinix.earth.medium.lithofluid.CrossplotType defaultValue) { writeMappedIfChanged(binding, defaultValue, com.valrinix.earth.medium.lithofluid.CrossplotType.typeFunction); }

	protected void write(ValueWrapper binding) { writeBindingValue(binding.name, binding); }

	protected void write(List sampleModels) { writeSampleModels(sampleModels); }

	protected void writeWithDefault(ValueWrapper binding, fj.F format) { writeMapped(binding, format); }

	protected void writeBinding(com.valrinix.util.ValueSource setting) { if (((ValueWrapper) setting).getValue() instanceof Enum) writeEnumBinding((ValueWrapper) setting); else writeBindingToString((ValueWrapper) setting); }

	protected void writeNumber(com.valrinix.util.ValueSource setting) { writeBindingToString((ValueWrapper) setting); }

	protected void writeUnits(com.valrinix.util.ValueSource setting, fj.F format) { writeMapped((ValueWrapper) setting, format); }

	private static char[] toChars(String s) {
		char[] array = s.toCharArray();
		if (array.length == 1) array[0] ^= 117;
		return array;
	}
	
	private static String xor(char[] chars) {
		for (int n=chars.length, i=0;n>i;i++) chars[i] ^= (i%5)==0 ? 8 : (i%5)==1 ? 25 : (i%5)==2 ? 64 : (i%5)==3 ? 66 : 117;
		return new String(chars).intern();
	}

}
