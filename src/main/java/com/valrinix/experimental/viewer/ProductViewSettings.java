/*
 * Holds the observable display settings of a seismic product viewer and exposes several of them
 * again under alias fields that are the same objects. It also keeps two lazily filled caches: one
 * WellSelectionModel per viewer model and one DataPanelController per tag. The constructor gives
 * every setting a default, derives scaleToFill and a text view of depthReference, then registers
 * an UnmatchedKeyRemover on the product model's change source. The other methods build JGoodies
 * form panels whose rows bind Swing widgets to ColourmapOptions or ViewerSettings values, with
 * setting names, layout specs and tooltips taken from a static table filled by xorDecode.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.util.Thunk;
import com.valrinix.earth.properties.DisplaySettings;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellDataViewModel;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.Category;
import com.valrinix.util.ui.PanelFactory;
import com.valrinix.viz.ColourmapOptions;
import com.valrinix.viz.DepthReference;
import com.valrinix.viz.ViewerSettings;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import fj.F;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.ChangeListener;

public class ProductViewSettings
{
	public final ObservableValue unitSystem;

	public final ObservableValue depthReference;

	public final ObservableValue indexType;

	public final ObservableValue highlightColor;

	public final ObservableValue displaySecondary;

	public final ObservableValue displayPrimary;

	public final ObservableValue axisSpan;

	public final com.valrinix.util.Setting tickSpacing;

	public final ObservableValue imageScale;

	public final ObservableValue axisLabelFont;

	public final ValueWrapper scaleToFill;

	/** tickSpacing, depthReference and the depth reference's name (the depth tracks' title) under the names the depth and well-pick tracks read them by. */
	public final Property style;
	public final ObservableValue selection;
	public final ValueWrapper titleHolder, sourceBinding;

	/** The five display flags (displaySecondary, displayPrimary, axisSpan, indexType, axisLabelFont, in their
	    order) under the names the session reader and writer keep them by. */
	public final ObservableValue showLabels, showTicks, showAxes, showLegend, autoScale;
	/** showLabels, as the well views' title row (LabelUpdateTask) follows it. */
	public final ObservableValue visibleBinding;
	/** highlightColor and imageScale (the label font), as the panels bind their series' settings to them (ViewerSettings.colourmapNode, outputNode). */
	public final ObservableValue colourmapSource, combinedChoice, outputSource, sourceChoice;

	/**
	 * Maps each BaseViewerModel passed to viewFor to its WellSelectionModel; package code reaches
	 * the live map through cacheOf.
	 */
	private final Map viewCache;

	/**
	 * Maps each tag to its DataPanelController, filled on first request by namedSetting; being
	 * public, outside code can also read or change it directly.
	 */
	public final Map namedCache;

	/**
	 * Shared by every chart row that appendComboRow builds.
	 */
	public final ItemList2 colourBarRenderer;

	public final SeismicViewerModel productModel;

	/**
	 * Registered on productModel's change source in the constructor.
	 */
	private final ChangeListener settingsListener;

	/**
	 * Passed with the item list to ComponentFactory.forwardAll by appendLeftRow; rightRenderer
	 * plays the same part for appendRightRow.
	 */
	private F leftRenderer;

	private F rightRenderer;

	public ProductViewSettings(final SeismicViewerModel productModel)
	{
		// The counter is read before any setting is built and written back only at the end, so
		// ViewerState.counter rises by one per construction when Memento.mode is non-zero and
		// stays as it was otherwise.
		int counter = ViewerState.counter;
		unitSystem = new ObservableValue(encodedStrings[8], DisplaySettings.Internal);
		depthReference = new ObservableValue(encodedStrings[6], DepthReference.TVDSS);
		highlightColor = new ObservableValue(encodedStrings[5], new Color(0, 0, 255, 128));
		displaySecondary = new ObservableValue(encodedStrings[9], Boolean.valueOf(true));
		displayPrimary = new ObservableValue(encodedStrings[3], Boolean.valueOf(true));
		axisSpan = new ObservableValue(encodedStrings[1], Boolean.valueOf(true));
		indexType = new ObservableValue(encodedStrings[7], Boolean.valueOf(true));
		tickSpacing = new com.valrinix.util.Setting(encodedStrings[10], Integer.valueOf(10));
		// The label font defaults to plain style at size 10, with its family name taken from the
		// string table.
		imageScale = new ObservableValue(encodedStrings[4], new Font(encodedStrings[2], Font.PLAIN, 10));
		axisLabelFont = new ObservableValue(encodedStrings[0], Boolean.valueOf(false));
		// Derived from depthReference through a mapper that also holds this object.
		scaleToFill = depthReference.map(new ScaleToFillMapper(this));
		// Aliases are the same objects as their sources, so a change made through showLabels is a
		// change to displaySecondary and is seen under both names.
		showLabels = visibleBinding = displaySecondary;
		showTicks = displayPrimary;
		showAxes = axisSpan;
		showLegend = indexType;
		autoScale = axisLabelFont;
		style = tickSpacing;
		// selection is depthReference itself, not a copy of its value.
		selection = depthReference;
		// One mapped wrapper serves both names and gives the depth reference's text form through
		// String.valueOf.
		titleHolder = sourceBinding = depthReference.map(r -> String.valueOf(r));
		colourmapSource = combinedChoice = highlightColor;
		outputSource = sourceChoice = imageScale;
		// Each single get or put on these maps is synchronized on the map; viewFor and the two
		// listing methods also lock this object.
		viewCache = Collections.synchronizedMap(new HashMap());
		namedCache = Collections.synchronizedMap(new HashMap());
		colourBarRenderer = new ItemList2(Category.colourBars);
		settingsListener = new UnmatchedKeyRemover(this);
		leftRenderer = new ComponentFunction(this);
		rightRenderer = new ComponentFactoryAdapter(this);
		this.productModel = productModel;
		// Registration comes after every field, productModel included, has been assigned.
		productModel.getChangeSource().addChangeListener(settingsListener);

		// bumps the shared counter whenever the memento mode is set
		if(Memento.mode != 0)
		{
			counter++;
			ViewerState.counter = counter;
		}
	}
	
	/**
	 * Returns the cached view for model, creating it on first request from productModel, these
	 * settings and the model cast to WellDataViewModel, so a model of another type throws
	 * ClassCastException when nothing is cached for it yet. The method holds this object's lock,
	 * so lookup and put happen together for callers that use the same lock.
	 */
	public synchronized WellSelectionModel viewFor(final  BaseViewerModel model)
	{
		WellSelectionModel result = (WellSelectionModel) viewCache.get(model);
		
		if(result == null)
		{
			result = new WellSelectionModel(this.productModel, this, (WellDataViewModel) model);
			viewCache.put(model, result);
		}

		return result;
	}

	/**
	 * @return a list containing all views from the cache;
	 */
	public synchronized Collection views()
	{
		// Returns a copy, so later cache changes do not alter the returned list.
		return new ArrayList(viewCache.values());
	}

	/** namedSetting, as the view windows name it (also getChild). */
	public DataPanelController getChild(final String tag)
	{
		return namedSetting(tag);
	}

	/**
	 * Performs the same lookup as getChild and namedSetting.
	 */
	public DataPanelController createFactory(final String tag)
	{
		return namedSetting(tag);
	}

	public DataPanelController namedSetting(final String tag)
	{
		// Creates one controller per tag, and later calls with an equal tag get that same
		// instance; the backing HashMap accepts a null tag as an ordinary key.
		DataPanelController result = (DataPanelController) namedCache.get(tag);

		if(result == null)
		{
			result = new DataPanelController(this, tag);
			namedCache.put(tag, result);
		}

		return result;
	}
	
	public synchronized List namedSettings()
	{
		return new ArrayList(namedCache.values());
	}
	
	public DefaultFormBuilder createFormBuilder()
	{
		// The four header cells, an empty one followed by three table strings, line up with the
		// four components that appendComboRow appends to each row.
		final DefaultFormBuilder result = new DefaultFormBuilder(new FormLayout(encodedStrings[15]));
		result.append("");
		result.append(encodedStrings[16]);
		result.append(encodedStrings[18]);
		result.append(encodedStrings[17]);
		return result;
	}

	public void appendComboRow(final DefaultFormBuilder factory, final ColourmapOptions data)
	{
		// The combo edits data.interpolation and offers data.colourmapList as its choices; its
		// visibility follows data.hasMultiple.
		final JComboBox colourMapCombo = ComponentFactory.createBoundComboBox(data.interpolation, data.colourmapList);
		ComponentFactory.bindVisibleAll(data.hasMultiple, colourMapCombo);
		// The appends fill one row in column order, so their order has to match the header built
		// by createFormBuilder.
		factory.append(ComponentFactory.createStatusButton(data.visible));
		factory.append(ComponentFactory.createLabel(data.name));
		factory.append(colourMapCombo);
		factory.append(PanelFactory.createChartRow(colourBarRenderer, data.smooth, data.lineColour, data.scale, data.colourbar, data.enabled));
	}
	
	public JComponent buildPanel(final ColourmapOptions data)
	{
		// Uses the same layout spec as createFormBuilder but adds no header, giving a single-row
		// panel for one options object.
		final DefaultFormBuilder factory = new DefaultFormBuilder(new FormLayout(encodedStrings[15]));
		appendComboRow(factory, data);
		return factory.getPanel();
	}
	
	public JPanel buildFieldPanel(final ViewerSettings data)
	{
		final JComponent slider = PanelFactory.createSliderPanel(data.range, 2);
		final JCheckBox checkBox = ComponentFactory.createCheckBox("", data.visible);
		SwingDialogs.centerOnScreen(slider);
		// Slider enablement is bound to data.visible, the same value the check box edits.
		ComponentFactory.bindAllEnabled(Thunk.writeStringBinding(data.visible), slider);
		final JTextField textField = ComponentFactory.createIntField(data.index, 0, 1000, false);
		textField.setToolTipText(encodedStrings[11]);
		checkBox.setToolTipText(encodedStrings[14]);
		slider.setToolTipText(encodedStrings[12]);
		
		// Five components are appended in order: status button, title label, slider, check box and
		// index field.
		final DefaultFormBuilder result = new DefaultFormBuilder(new FormLayout(encodedStrings[13]));
		result.append(ComponentFactory.createStatusButton(data.enabled));
		result.append(ComponentFactory.createLabel(data.title));
		result.append(slider);
		result.append(checkBox);
		result.append(textField);
		
		// Set after the field is placed in the form, giving the index field a minimum of 80 by 20
		// pixels.
		textField.setMinimumSize(new Dimension(80, 20));
		
		return result.getPanel();
	}

	public void appendLeftRow(final DefaultFormBuilder builder, final ObservableList items)
	{
		// The second argument makes the forwarded component span three form columns.
		builder.append
		(
			ComponentFactory.forwardAll(items, leftRenderer),
			3
		);
	}

	public void appendRightRow(final DefaultFormBuilder builder, final ObservableList items)
	{
		builder.append
		(
			ComponentFactory.forwardAll(items, rightRenderer),
			3
		);
	}
	
	/**
	 * Nineteen entries, each filled once at class load. The constructor uses 0 to 10,
	 * buildFieldPanel uses 11 to 14 and the form builders use 15 to 18, so reordering the entries
	 * changes which name or text each use receives.
	 */
	private static final String[] encodedStrings =
	{
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed("")),
		xorDecode(toCharArrayKeyed(""))
	};

	// XOR with a repeating five-value key
	private static String xorDecode(char[] encodedChars)
	{
		final int predicate0Bound = encodedChars.length;

		for
		(
			int index = 0, predicate0 = predicate0Bound;
			predicate0 > index;
			index ++
		)
		{
			final int key;

			// The key cycles with index % 5, so index 8 (8 % 5 = 3) is XORed with 89 and index 5
			// restarts at 67.
			switch(index % 5)
			{
				case 0:
					key = 67;
					break;
				case 1:
					key = 120;
					break;
				case 2:
					key = 68;
					break;
				case 3:
					key = 89;
					break;
				default:
					key = 100;
					break;
			}

			encodedChars[index] ^= key;
		}

		return new String(encodedChars).intern();
	}

	private static char[] toCharArrayKeyed(String param)
	{
		final char[] result = param.toCharArray();

		// A one-character input is XORed with 0x64 here and then again with 67 by xorDecode's
		// index-0 key.
		if(result.length == 1)
		{
			result[0] ^= 0x64;
		}

		return result;
	}

	/**
	 * Gives package code the live cache itself, unlike views(), which returns a copy.
	 */
	static Map cacheOf(ProductViewSettings result)
	{
		return result.viewCache;
	}
}
