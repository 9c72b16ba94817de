/*
 * Reads a saved viewer layout from a settings graph and applies it to a seismic viewer model and
 * its application frame. loadDataset is the entry point: it applies window settings, then metadata
 * selections, axis ranges, flags and integers, and finally the child views. Every section is
 * entered with selectNamed or applyNode and left with releaseGraph in a finally block, so the two
 * stay paired even when a step throws. When loopGuard is non-zero, each child loop stops after its
 * first element. Section and key names come by index from the static strings table.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.experimental.viewer.InsightApplication;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.AbstractWindowView;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.WindowSettings;

import fj.F;

import java.awt.Window;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import ogdl.IGraph;

public class DataViewerLoader extends ProjectLoader2 {
	/**
	 * Set by the first pass of loadGraphs and read by applyGraphToViewer, so they only hold
	 * meaningful values once that scan has run.
	 */
	private boolean hasPrimaryGraph=false;
	private boolean hasSecondaryGraph=false;
	private boolean hasTertiaryGraph=false;
	
	/**
	 * Names of sections and keys used by this loader, looked up by index; each entry is built once
	 * at class load through toXorChars and xorDecode.
	 */
	private static String[] strings = new String[] {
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
	
	public DataViewerLoader(GraphSettingsStore _printer) {
		super(_printer);
	}
	
	/**
	 * The order matters: metadata must fill the line and product selections before axis ranges and
	 * color ranges are resolved against them, and loadGraphs runs last so views open against a
	 * fully loaded model.
	 */
	public void loadDataset(final InsightApplication _frame,SeismicViewerModel _model) {
		applyDisplayOptions(_frame);
		
		loadMetadata(_model);
		
		applyAxisRanges(_model);
		
		loadBoolean(strings[0], _model.enabledFlag);
		loadBooleanBinding(_model.visibleFlag);
		loadBooleanBinding(_model.activeFlag);
		loadIntBinding(_model.zoomLevel);
		applyIntParam(_model.maxCount);
		applyIntParam(_model.minCount);
		applyIntParam(_model.stepCount);
		loadIntBinding(_model.colorIndex);
		loadIntBinding(_model.colorCount);
		
		loadIntBinding(_model.bandIndex);
		loadGraphs(_frame);
	}
	
	/**
	 * Reads the named integer into the binding; the value Integer.MAX_VALUE is stored as null
	 * rather than as a number.
	 */
	private void applyIntParam(ObservableValue _number) {
		if (selectNamed(_number.name)) {
			try {
				String text=getCurrentValue();
				if (text==null)
					text="";
				Integer value=Integer.parseInt(text);
				if (value == Integer.MAX_VALUE)
					value=null;
				_number.setValueNotify(value);
			} finally {
				releaseGraph();
			}
		}
	}
	
	private void applyDisplayOptions(final InsightApplication _frame) {// Apply window/view settings to the viewer frame
		if (selectNamed(strings[44])) {
			try {
				WindowSettings controller= createWindowConfig();
				if (controller!=null) {
					final WindowSettings finalController=controller;
					_frame.setSeismicView(finalController);
				}
			} finally {
				releaseGraph();
			}
		}
	}

	/**
	 * Works in two passes over the same children: the first only records which kinds of view are
	 * present, and the second creates or updates each view, because applyGraphToViewer decides its
	 * fallbacks from those flags.
	 */
	private void loadGraphs(final InsightApplication _frame) {
		final boolean traversingChildren=loopGuard!=0;
		if (selectNamed(strings[47])) {
			try {
				// When loopGuard is zero, a child whose name matches the primary or secondary name
				// skips the type check through continue.
				for (IGraph node : (List<IGraph>) getChildNodes()) {
					String name = node.getName();
					String typeName=getStringOr(strings[33], (String)null);
					if (strings[46].equals(name)) {
						hasPrimaryGraph= true;
						if (!traversingChildren)
							continue;
					}
					if (strings[36].equals(name)) {
						hasSecondaryGraph= true;
						if (!traversingChildren)
							continue;
					}	
					if (strings[41].equals(typeName) || strings[32].equals(typeName) || strings[34].equals(typeName)) {
						hasTertiaryGraph= true;
					}
					if (traversingChildren)
						break;
				}
				for (IGraph node : (List<IGraph>) getChildNodes()) {
					applyNode(node);
					try {
						applyGraphToViewer(_frame);
					} catch (Exception ex) {
						ViewerIo.getLogger().warning(strings[45]+getCurrentName()+""+ex.getMessage());
						ViewerIo.getLogger().log(Level.FINE, strings[45]+getCurrentName(), ex);
					} finally {
						releaseGraph();
					}
					if (traversingChildren)
						break;
				}
			} finally {
				releaseGraph();
			}
		}
	}
	
	/**
	 * Maps the current node's name and stored type to a view type and view name, then either
	 * creates a new view through the undo manager or applies the stored window settings to the
	 * first existing view of that type.
	 */
	private void applyGraphToViewer(final InsightApplication _frame) {
		final boolean traversingChildren=loopGuard!=0;
		String viewType = getCurrentName();
		String viewName=getStringOr(strings[33],(String)null);
		
		// First matching rule wins; break resolve jumps to the shared checks below, while the
		// early returns drop the view entirely, for example when a secondary view already exists.
		resolve: {
			if (strings[34].equals(viewName)) {
				if (!hasPrimaryGraph) {
					viewName=strings[41];
					viewType=strings[38];
					if (!traversingChildren)
						break resolve;
				}
				if (hasSecondaryGraph)
					return;
				viewName=strings[37];
				viewType=strings[42];
				if (traversingChildren)
					return;
			} else {
				if (strings[32].equals(viewName)) {
					viewName=strings[41];
					viewType=strings[38];
					if (!traversingChildren)
						break resolve;
				}
				if (strings[41].equals(viewName) && strings[36].equals(viewType)) {
					viewName=strings[37];
					if (!traversingChildren)
						break resolve;
				}
				if (strings[43].equals(viewType))
					viewType=strings[35];
			}
		}

		// Without a tertiary view recorded in the first pass, this name falls back to the same
		// name and type pair used by the other fallbacks above.
		if (strings[37].equals(viewName) && !hasTertiaryGraph) {
			viewName=strings[41];
			viewType=strings[38];
		}

		if (strings[40].equals(viewName))
			viewName=strings[39];

		Window window=null;
		// Only the first view returned for the type is reused.
		List views=_frame.getUndoManager().findItemsByType(viewType);
		AbstractWindowView window2=views.isEmpty() ? null : (AbstractWindowView)views.get(0);
		WindowSettings controller=createWindowConfig();
		
		// A missing view is created only when both a view name and window settings were resolved;
		// otherwise nothing is added.
		if (window2==null) {
			if (viewName==null)
				return;
			if (controller==null)
				return;
			Map nameMap=buildNameMap(window2);
			_frame.getUndoManager().addItemWithOptions(viewName,viewType,controller, nameMap);
			if (!traversingChildren)
				return;
		}
		
		if (controller!=null) {
			window=window2.getWindow();
			if (window!=null) {
				final Window finalWindow=window;
				final WindowSettings finalController=controller;
				finalController.applyToWindow(finalWindow);
			}
		}
	}

	/**
	 * Returns null when the section is absent; otherwise missing keys fall back to defaults, for
	 * example a section without a width key gives width 400.
	 */
	private WindowSettings createWindowConfig() {
		boolean maximized=false;
		WindowSettings configurator=null;
		int top=0;
		int left=0;
		int height=400;
		int width=400;
		
		if (selectNamed(strings[4])) {
			try {
				maximized=getBoolean(strings[2],false);
				top=getInt("",0);
				left=getInt("",0);
				width=getInt(strings[3],400);
				height=getInt(strings[1],400);
				configurator=new WindowSettings(width,height,top,left,maximized);
			} finally {
				releaseGraph();
			}
		}
		return configurator;
	}
	
	/**
	 * Each child contributes its own name as key and its first child's name as value; a repeated
	 * key keeps the later value, as HashMap.put replaces it. Returns null when the section is
	 * absent.
	 */
	private Map buildNameMap(final AbstractWindowView window2) {
		final boolean traversingChildren=loopGuard!=0;
		Map result=null;
		if (selectNamed(strings[19])) {
			try {
				result = new HashMap();
				for (IGraph node : (List<IGraph>) getChildNodes()) {
					String key = node.getName();
					String value = node.getName(0);
					result.put(key, value);
					if (traversingChildren)
						break;
				}
			} finally {
				releaseGraph();
			}
		}
		return result;
	}
	
	/**
	 * Each child of the section names one axis, and applyAxisRange reads that axis's values while
	 * the child is selected.
	 */
	public void applyAxisRanges(final SeismicViewerModel _model) {
		final boolean traversingChildren=loopGuard!=0;
		if (selectNamed(strings[17])) {
			try {
				for (IGraph node : (List<IGraph>) getChildNodes()) {
					applyNode(node);
					try {
						applyAxisRange(_model);
					} finally {
						releaseGraph();
					}
					if (traversingChildren)
						break;
				}
			} finally {
				releaseGraph();
			}
		}
	}
	
	/**
	 * The name list's entries are each echoed to System.err between two fixed strings. Products
	 * are loaded after the line and series selections, and applyDefaults runs last, inside the
	 * same section.
	 */
	private void loadMetadata(final SeismicViewerModel _model) {
		final boolean traversingChildren=loopGuard!=0;
		if (selectNamed(strings[25])) {
			try {
				resolveValue(strings[22],_model.currentSurvey,_model.getRegistry());
				resolveValue(strings[31],_model.viewSelection,_model.getSeriesItems());
				List<String> names=(List<String>) loadNamesList(strings[26], _model.nameBinding,_model.getLines(),SeismicLine.factory);
				for (String text : names) {
					System.err.println(strings[28]+text+strings[27]);
					if (traversingChildren)
						break;
				}
				loadList(strings[24], _model.lineSelection,_model.getLines(),SeismicLine.factory);
				resolveValue(strings[23],_model.seriesSelection,_model.seriesList);
				resolveValue(strings[30],_model.markerSelection,_model.markerList);
				resolveValue(_model.vectorSelection,_model.vectorList);
				resolveValue(strings[21],_model.kindSelection,_model.kindList);
				loadProducts(strings[29],_model.getPrimaryItems(),new ModelMapper(this, _model));
				loadProducts(strings[20], _model.getSecondaryItems(),new MapFunction(this, _model));
				resolveValue(_model.domainSelection,_model.getDomainItems());
				
				applyDefaults(_model);
			} finally {
				releaseGraph();
			}
		}
	}
	
	/**
	 * For each child, the node name gives a seismic kind and its first child's name finds a
	 * product in _items; _function maps the kind to the selection that receives the product.
	 */
	protected void loadProducts(final String name,final ObservableList _items,final F _function) {
		final boolean traversingChildren=loopGuard!=0;		
		if (selectNamed(name)) {
			try {
				for (IGraph node : (List<IGraph>) getChildNodes()) {
					applyNode(node);
					try {
						SeismicKind kind = lookupSeismic(getCurrentName());
						VolumeProduct value = (VolumeProduct) _items.findElement(node.get(0).getName(),ViewerItem.DEFAULT_KIND);

						if (value != null) {
							final ObservableValue _selection = (ObservableValue) _function.f(kind);
							// A kind with no selection is skipped; the finally block still
							// releases the child before the loop continues.
							if (_selection == null)
								continue;
							_selection.setValueNotify(value);
						}
					} finally {
						releaseGraph();
					}
					if (traversingChildren)
						break;
				}
			} finally {
				releaseGraph();
			}
		}
	}
	
	/**
	 * If the defaults section exists, each of its children resets one color range and the method
	 * returns when loopGuard is zero. Without the section, the two fixed names and the name
	 * derived from the display mode are tried once each.
	 */
	private void applyDefaults(final SeismicViewerModel _model) {
		final boolean traversingChildren=loopGuard!=0;
		if (selectNamed(strings[18])) {
			try {
				for (IGraph node : (List<IGraph>) getChildNodes()) {
					applyNode(node);
					try {
						resetColorRange(_model);
					} finally {
						releaseGraph();
					}
					if (traversingChildren)
						break;
				}
			} finally {
				releaseGraph();
			}
			if (!traversingChildren)
				return;
		}
		
		applyOnce(strings[11], _model);
		applyOnce(strings[12], _model);
		
		applyOnce(ReportWriter.describeNode(_model.getDisplayMode(),_model), _model);
	}	
	
	/**
	 * Ignores names that resolve to no curve or to any of the placeholder kinds checked here.
	 */
	private void resetColorRange(final SeismicViewerModel _model) {
		CurveProvider _kind=resolveKind(getCurrentName(),_model);
		if (_kind == null || _kind == CurveProvider.NONE || _kind == CurveProvider.DEFAULT || _kind == SeismicUnit.UNSPECIFIED || _kind == SeismicKind.NONE)
			return;
		SliceSettings sliceSettings = _model.getSliceFor(_kind);
		// The values in effect before loading are saved so they can be restored.
		float gamma=sliceSettings.getScale();
		float beta=sliceSettings.getLimit();
		
		loadFloatBinding(sliceSettings.scaleValue);
		loadFloatBinding(sliceSettings.limitValue);
		
		// If both loaded values are zero, the saved ones come back and the step values are not
		// read; for example a saved scale 1.5 and limit 2 overwritten by 0 and 0 return to 1.5 and
		// 2.
		if (sliceSettings.getScale() != 0 || sliceSettings.getLimit() != 0) {
			loadFloatBinding(sliceSettings.stepValue);
			loadFloatBinding(sliceSettings.limitIntValue);
		} else {
			sliceSettings.setScale(gamma);
			sliceSettings.setLimit(beta);
		}
	}
	
	private void applyOnce(final String name,final SeismicViewerModel _model) {
		if (selectNamed(name)) {
			try {
				resetColorRange(_model);
			} finally {
				releaseGraph();
			}
		}
	}
	
	/**
	 * Reads min and max for the current node's axis, with defaults 0 and 1, then optionally the
	 * length and count.
	 */
	private void applyAxisRange(final SeismicViewerModel _model) {
		CurveProvider _kind=resolveKind(getCurrentName(),_model);
		if (_kind == null || _kind == CurveProvider.NONE)
			return;
		
		double min_value=getDouble(strings[14], 0);
		double max_value=getDouble(strings[13], 1);
		
		// Both values left at their defaults mean nothing was stored, so the range is left alone;
		// infinite bounds are also rejected.
		if (min_value == 0 && max_value == 1 || Double.isInfinite(min_value) || Double.isInfinite(max_value))
			return;
		
		AxisRangeModel axisRange = _model.getAxisRangeFor(_kind);
		if (axisRange == null)
			return;
		axisRange.setRange(min_value, max_value);
		
		int _max;
		_max = getInt(strings[16], 0);
		// The length is accepted only when it is between 1 and Integer.MAX_VALUE / 2 (1073741823);
		// the count is read only after a valid length and must satisfy 0 <= count < length, so
		// length 100 with count 100 sets the length but not the count.
		if (_max > 0 && _max < Integer.MAX_VALUE / 2) {
			axisRange.setLength(_max);
			
			int _count = getInt(strings[15], 0);
			if (_count>=0 && _count < _max) {
				axisRange.setCount(_count);
			}
		}
	}
	
	/**
	 * Returns null when the registry has no volume of that name; otherwise its reference is cast
	 * to GeoReference.
	 */
	private GeoReference findEntry(String name,SeismicViewerModel _model) {
		VolumeModel value=(VolumeModel) _model.getRegistry().lookup(name,ViewerItem.DEFAULT_KIND);
		if (value==null)
			return null;
		return (GeoReference) value.getReference();
	}
	
	private InlineOption findMarker(String name,SeismicViewerModel _model) {
		GeoReference entry=findEntry(name, _model);
		return entry==null?null:entry.xAxis;
	}
	
	private CrosslineType findVector(String name,SeismicViewerModel _model) {
		GeoReference entry=findEntry(name,_model);
		return entry==null?null:entry.yAxis;
	}
	
	private NullNode getDefaultSeries(SeismicViewerModel _model) {
		SeismicLine value = (SeismicLine) _model.lineSelection.getValue();
		return (value)==null?null:value.cmpCurve;
	}
	
	/**
	 * Returns the cmp curve of the first line whose name equals the given name, or null if none
	 * matches.
	 */
	private NullNode findSeriesByName(String name, SeismicViewerModel _model) {
		final boolean traversingChildren=loopGuard!=0;
		NullNode allocator=null;
		for (SeismicLine value : (Iterable<SeismicLine>) _model.getLines()) {
			if (name.equals(value.getName())) {
				allocator= value.cmpCurve;
				break;
			}
			if (traversingChildren)
				break;
		}
		return allocator;
	}
	
	/**
	 * Same search as findSeriesByName, but returns the matching line's shot curve.
	 */
	private EpType findSeriesByKey(final String name,final SeismicViewerModel _model) {
		final boolean traversingChildren=loopGuard!=0;
		EpType type=null;
		for (SeismicLine value : (Iterable<SeismicLine>) _model.getLines()) {
			if (name.equals(value.getName())) {
				type= value.shotCurve;
				break;
			}
			if (traversingChildren)
				break;
		}
		return type;
	}
	
	/**
	 * The exact-name checks come first, then the prefix checks in a fixed order, each stripping
	 * its own fixed count of leading characters before the lookup; a name matching none of them
	 * goes to Units.parse.
	 */
	private CurveProvider resolveKind(final String name, final SeismicViewerModel _model) {
		if (name==null)
			return null;
		if (strings[11].equals(name))
			return _model.getProject().xCurve;
		if (strings[12].equals(name))
			return _model.getProject().yCurve;
		if (strings[6].equals(name))
			return getDefaultSeries(_model);
		if (name.startsWith(strings[8]))
			return findMarker(name.substring(3), _model);
		if (name.startsWith(strings[5]))
			return findVector(name.substring(3), _model);
		if (name.startsWith(strings[7]))
			return findSeriesByName(name.substring(4), _model);
		if (name.startsWith(strings[10]))
			return findSeriesByKey(name.substring(5), _model);
		if (name.startsWith(strings[9]))
			return findProcessor(name.substring(10), _model);
		
		return Units.parse(name);
	}
			
	private SeismicKind lookupSeismic(final String name) {
		return  Units.parseSimple(name);
	}
	
	/**
	 * For a one-character input, the character is XORed with 60 before xorDecode applies its own
	 * mask; longer inputs pass through unchanged.
	 */
	private static char[] toXorChars(String _string) {
		char[] minDistChars = _string.toCharArray();
		
		if (minDistChars.length== 1) // short strings get an extra mask on the first char
			minDistChars[0]^=60;
		
		return minDistChars;
	}
	
	/**
	 * XORs each character in place with a key chosen by its index modulo 5, so index 7 uses the
	 * key for remainder 2. The result is interned.
	 */
	private static String xorDecode(char[] keySetup) {
		char[] minDistChars = keySetup;
		for (int n = 0; n < minDistChars.length; n++) { 
			int key;
			switch (n%5) {
				case 0:
					key=105;
					break;
				case 1:
					key=22;
					break;
				case 2:
					key=106;
					break;
				case 3:
					key=122;
					break;
				default:
					key= 60;
					break;
			}
			minDistChars[n]^=key;	
		}
		return new String(minDistChars).intern();
	}
}
