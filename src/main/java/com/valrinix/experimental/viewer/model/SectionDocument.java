/*
 * Edits a grid of picked samples and saves it as a section file. The grid lives in dataModel as an
 * InterpolatedGrid. resetModel swaps in an empty grid, load fills a fresh grid from a file,
 * addSampleAt and clearSample change samples and mark the document dirty, and save and chooseFile
 * write it out. createDataNode and projectSection hand the grid to other code converted into a
 * requested unit through the viewer's velocity pair, and createDataNodeWith also projects it onto
 * a volume.
 */
package com.valrinix.experimental.viewer.model;



import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.SurveyConstants;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.FormatType;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.NamedSelector;
import com.valrinix.experimental.interpolation.BinaryRealFunction;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Mapping;
import com.valrinix.experimental.sample.ArrayOperations;
import com.valrinix.experimental.sample.EmptySample;
import com.valrinix.experimental.sample.Grid2D;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.VelocityPair;
import com.valrinix.util.ErrorReporter;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileFormat;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.ui.MessageList;

import java.awt.Component;
import java.io.File;
import java.io.IOException;

public class SectionDocument extends AbstractSectionModel
	implements ProductModel2
{
	@Override
	public ValueWrapper getResult()
	{
		return this.result;
	}

	/**
	 * Resets first, so the file is read into a new grid in the given unit and the default kind.
	 * The dirty flag is cleared only when reading finishes without an IOException.
	 */
	public void load(File paramFile, VolumeModel paramVolumeModel, com.valrinix.experimental.seismic.SeismicUnit paramSeismicUnit, MessageList paramMessageList)
			throws IOException
	{
		resetModel(paramSeismicUnit, com.valrinix.experimental.seismic.SeismicKinds.DEFAULT_KIND);

		// Without a volume model, coordinates are converted with ModelHolder.CONVERTER.
		Mapping localConverter = paramVolumeModel == null ? 
				ModelHolder.CONVERTER : paramVolumeModel.getGeometry().getProjection();

		SeismicFileIo.loadVelocities(paramFile, (InterpolatedGrid)this.dataModel.getValue(), localConverter,
				paramMessageList);

		setDirty(false);
	}

	public void resetModel(com.valrinix.experimental.seismic.SeismicUnit paramSeismicUnit, com.valrinix.experimental.seismic.SeismicKind paramSeismicKind)
	{
		// Any earlier grid and its samples are dropped; the new grid always starts at
		// ModelHolder's start and step.
		this.dataModel.setValue(new InterpolatedGrid(ModelHolder.GRID_START, 
				ModelHolder.GRID_STEP, paramSeismicUnit, paramSeismicKind, ModelHolder.CONVERTER));
	}

	@Override
	public void setPath(String paramString)
	{
		withExtension(paramString);

		super.setPath(paramString);
	}

	/**
	 * The suffix test ignores case, so a name that already ends with the suffix in any letter case
	 * is left as it is.
	 */
	public static String withExtension(String paramString) {
		String str = FileNames.normalise(paramString);
		if (!str.toLowerCase().endsWith(strings[3])) {
			str = str + strings[3];
		}
		return str;
	}

	public String getFilePath()
	{
		return withExtension((String)this.fileProperty.getValue());
	}

	public void chooseFile(Component paramComponent)
	{
		// The dialog starts from the current file and the viewer's mutes directory; a null result
		// means no file was chosen, and nothing is written.
		File localFile = FileNames.toFile((String)this.fileProperty.getValue(), FileFormat.SECTION);

		localFile = FileDialogs.chooseSaveFile(strings[1], localFile, 
				this.viewer.getDirectory(SurveyConstants.mutes), FileFormat.SECTION.getFilter(), strings[0], paramComponent, false);

		if (localFile != null)
		{
			// The chosen file goes to writeBytesAsync with a FileOpenCallback bound to this
			// document.
			FileOpenCallback localFileOpenCallback = new FileOpenCallback(this);
			FileDialogs.writeBytesAsync(strings[1], paramComponent, localFileOpenCallback, localFile);
		}
	}

	public void save(File paramFile)
	{
		try {
			// The dirty flag is cleared only after a successful write. A failed write is reported
			// through ErrorReporter and not thrown, and the document stays dirty.
			FileNames.writeFile(paramFile, new DocumentWriter(this));

			setDirty(false);
		}
		catch (IOException localIOException)
		{
			ErrorReporter.report(localIOException);
		}
	}

	/**
	 * Always the default kind, unlike getSampleKind, which reads reference.
	 */
	@Override
	public com.valrinix.experimental.seismic.SeismicKind getSeismicSample()
	{
		return com.valrinix.experimental.seismic.SeismicKinds.DEFAULT_KIND;
	}

	public void addSampleAt(double paramDouble1, double paramDouble2)
	{
		// An existing sample at the position is kept. A new sample is interpolated from the
		// current grid, or built as an EmptySample from the result and reference values when the
		// grid returns null there.
		if (!getLayers().hasSample(paramDouble1, paramDouble2)) {
			Grid2D localSample = ((InterpolatedGrid)this.dataModel.getValue())
					.interpolate(paramDouble1, paramDouble2);

			if (localSample == null) {
				localSample = new EmptySample((CurveProvider)this.result.getValue(), 
						(CurveProvider)this.reference.getValue());
			}

			addSample(paramDouble1, paramDouble2, localSample);
		}
	}

	public void addSample(double paramDouble1, double paramDouble2, Grid2D paramSample)
	{
		// putSample always runs first. The change is signalled and the document marked dirty
		// unless both the old and the new sample are null, so clearing an empty position changes
		// nothing.
		if ((getLayers().putSample(paramDouble1, paramDouble2, paramSample) != null) || 
				(paramSample != null)) {
				this.dataModel.fireChanged();
				setDirty(true);
		}
	}

	/** The pick tools edit while the switch is on and a grid is held; they pick in the grid's kind. */
	public boolean isSeismicEnabled()
	{
		// A null value counts as off.
		return Boolean.TRUE.equals(this.enabled3.getValue());
	}

	public boolean hasSeismicSource()
	{
		return this.dataModel.getValue() != null;
	}

	public com.valrinix.experimental.seismic.SeismicKind getSampleKind()
	{
		return (com.valrinix.experimental.seismic.SeismicKind)this.reference.getValue();
	}

	/**
	 * Clears by putting null, which addSample treats as a change only if a sample was there.
	 */
	public void clearSample(double paramDouble1, double paramDouble2)
	{
		addSample(paramDouble1, paramDouble2, null);
	}

	@Override
	public ObservableValue getDataProperty()
	{
		// The same object as surface and pointsProperty.
		return this.dataModel;
	}

	@Override
	public ValueWrapper transformProperty(ValueWrapper paramValue)
	{
		// The FactoryAction listens to both the grid and the given value.
		return new FactoryAction(this, new ChangeSource[] { this.dataModel, paramValue }, 
				paramValue);
	}

	@Override
	public BinaryRealFunction createDataNodeWith(com.valrinix.experimental.seismic.SeismicUnit paramSeismicUnit, GeoReference paramVolumeData)
	{
		// Null when no grid is held or no transform exists between the units; otherwise the result
		// is projected with the volume's projection.
		BinaryRealFunction localModel = createDataNode(paramSeismicUnit);
		if (localModel == null) {
			return null;
		}
		return ArrayOperations.project(localModel, paramVolumeData.getProjection());
	}

	@Override
	public BinaryRealFunction createDataNode(com.valrinix.experimental.seismic.SeismicUnit paramSeismicUnit)
	{
		// Converts from this document's unit to the requested unit using the viewer's velocity
		// pair.
		return projectSection(getUnit(), paramSeismicUnit, 
				(BinaryRealFunction)getDataProperty().getValue(), this.viewer.velocityPairRef);
	}

	public static BinaryRealFunction projectSection(com.valrinix.experimental.seismic.SeismicUnit paramSeismicUnit1, com.valrinix.experimental.seismic.SeismicUnit paramSeismicUnit2, BinaryRealFunction paramModel, ValueWrapper paramValue)
	{
		// With no model, the result is null. When both units are equal, the very same model object
		// is returned and the velocity pair is not read. Otherwise the model is wrapped in a
		// SampleSource that carries the pair's transform, or the result is null if the pair has no
		// transform for these two units.
		if (paramModel == null) {
			return null;
		}
		if (paramSeismicUnit2.equals(paramSeismicUnit1)) {
			return paramModel;
		}
		VelocityPair localPair = (VelocityPair)paramValue.getValue();

		SeismicTransform localTransform = localPair.transformBetween(paramSeismicUnit1, 
				paramSeismicUnit2);

		if (localTransform == null) {
			return null;
		}
		return new SampleSource((FormatType)paramModel.getDomain(), 
				(NamedSelector)paramModel.getCodomain(), localTransform, paramModel);
	}

	public SectionDocument(SeismicViewerModel paramViewerModel)
	{
		super(paramViewerModel);
	}

	/** The grid (dataModel) under the name the section importer sets it by; the plot, palette and line
	    style the section is drawn with, as the importer reads them. */
	public final ObservableValue surface = dataModel;
	public final com.valrinix.viz.ViewerSettings viewerState = new com.valrinix.viz.ViewerSettings("plot");
	public final ObservableValue palette = new ObservableValue("palette");
	public final com.valrinix.viz.ColourmapOptions drcState = new com.valrinix.viz.ColourmapOptions("line", java.awt.Color.BLACK, 1.0f, true, false);

	/** load under the name the section importer calls. */
	public void exportSection(File file, VolumeModel volume, SeismicUnit unit, MessageList messages) throws IOException {
		load(file, volume, unit, messages);
	}

	/**
	 * The pick switch that isSeismicEnabled reads; it starts on.
	 */
	public final Property enabled3 = Property.create(
			strings[2], Boolean.valueOf(true));

	private static String[] strings = {
		xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars("")), xorDecode(xorToChars(""))
	};

	// Single-character strings get their first character flipped before decoding.
	private static char[] xorToChars(String paramString) {
		char[] arrayOfChar = paramString.toCharArray();
		if (arrayOfChar.length == 1) {
			arrayOfChar[0] ^= 0x61;
		}
		return arrayOfChar;
	}

	// Decodes a string constant with a rotating five-character XOR key.
	private static String xorDecode(char[] paramArrayOfchar) {
		int i = paramArrayOfchar.length;
		for (int k = 0; i > k; k++) {
			paramArrayOfchar[k] = ((char)(paramArrayOfchar[k] ^ "r`#Xa"
					.charAt(k % 5)));
		}
		return new String(paramArrayOfchar).intern();
	}

	public static int counter = 0;

	/** The map overlay's names: the grid whose sample positions it marks, whether they show, their colour and line width. */
	public final ObservableValue pointsProperty = dataModel, pointsVisible = visible, colourProperty = colorHolder, lineProperty = widthHolder;

	public InterpolatedGrid getPoints() {
		return getLayers();
	}

	public java.awt.Color getColour() {
		return getColor();
	}

	/**
	 * Casts dataModel's value, so the result is null when no grid is held.
	 */
	public InterpolatedGrid getGrid() {
		return (InterpolatedGrid) this.dataModel.getValue();
	}

	/** Tell the pick tool of changes to how the section is drawn (colour, line width, shown) and to its grid. */
	public final com.valrinix.util.ChainedObservable changeHandler = new com.valrinix.util.ChainedObservable(new ChangeSource[] {colorHolder, widthHolder, visible}),
			refreshHandler = new com.valrinix.util.ChainedObservable(new ChangeSource[] {dataModel});

	/** Flagged while the grid holds no picks: a pick may then start it anew in the view's unit and kind (createSection). */
	public final SectionFlags flags = new SectionFlags(this);

	/**
	 * unit must be a SeismicUnit, or the cast throws ClassCastException; the new grid replaces the
	 * current one, as in resetModel.
	 */
	public void createSection(CurveProvider unit, com.valrinix.experimental.seismic.SeismicKind kind) {
		resetModel((SeismicUnit) unit, kind);
	}
}
