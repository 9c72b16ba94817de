/*
 * Reads stored graph view settings from a nested settings source and turns each stored graph into
 * a DataViewModel that it adds to a SeismicViewerModel. importAll walks the children of a
 * top-level section and hands each one to importGraph. importGraph enters that node and resolves
 * the primary and secondary data sources against the viewer model's lists. It then reads viewport
 * ranges, selected quantities and the primary and secondary layer lists before adding the model.
 * Every read works on the inherited section cursor, so each openSection or applyNode is paired
 * with a closeSection in a finally block, keeping the nesting balanced even when a read throws.
 */
package com.valrinix.experimental;

import com.valrinix.earth.DataType;
import com.valrinix.earth.LayerSpec;
import com.valrinix.earth.medium.LabelGlyph;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.HorizonAttribute;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;
import com.valrinix.util.geometry.PolygonDouble;
import com.valrinix.util.fileio.DefaultOption;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.math.Range2;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ogdl.IGraph;

import org.jscience.physics.quantities.Quantity;

/**
 * @see			DelegatingGraphSource
 **/
public class GraphImporter3 extends DelegatingGraphSource {

	/** Decoded strings */
	static private String[] strings = {
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
		xorDecode(toXorChars( "" )),
	};


	/**
	 * @param settingsStore		Used to store settings
	 **/
	public GraphImporter3(GraphSettingsStore settingsStore) {
		// The superclass keeps the store and supplies the section, read and reporting helpers used
		// throughout.
		super(settingsStore);
	}

	/**
	 * Import all graph settings from the source.
	 *
	 * @param viewerModel	The result will be imported to this
	 **/
	public void importAll(SeismicViewerModel viewerModel) {
		int i = ProjectLoader2.loopGuard; // guard
		// The loop runs only when the section opens, and the finally block belongs to that open,
		// so an absent section imports nothing and closes nothing.
		if (openSection(strings[36])) try {
			for (IGraph rootGraph : (java.util.List<IGraph>) getChildNodes()) {
				String sourceName = rootGraph.getName();
				// A failure in one graph is reported together with its name and the loop goes on,
				// so one bad entry does not stop the remaining graphs.
				try {
					importGraph(rootGraph, viewerModel);
				} catch (Exception exc) {
					reportError(exc, strings[35]+sourceName+"", new Object[0]);
				}
				if ( 0 != i ) {
					break;
				}
			}
		} finally {
			closeSection();
		}
	}

	/**
	 * Import settings for a single graph and add a DataViewModel for it.
	 *
	 * @param graph
	 * @param viewerModel
	 **/
	public void importGraph(IGraph graph, SeismicViewerModel viewerModel) {
		// enter the graph
		applyNode(graph);
		// applyNode has entered the graph's node, and the closeSection in finally runs even if a
		// lookup or cast throws, which returns the cursor to the parent for the next sibling.
		try {
			// retrieve (common) settings
			String primaryName = readString(strings[24]);
			SeismicPositionModel relatedSeismic = (SeismicPositionModel)viewerModel.seismicList().find(primaryName, ViewerItem.stringifier);
			// error?
			if ( null != primaryName && null == relatedSeismic ) {
				showMessage(strings[28]+ getCurrentName() + strings[23]+primaryName+strings[18], new Object[0]);
			}
			String treatmentType = readString(strings[16]);
			String treatment = readString(strings[19]);
			// primary
			LayerSpec primary = resolveSource(strings[22], viewerModel);
			// secondary
			LayerSpec secondary = resolveSource(strings[26], viewerModel);

			// create
			DataViewModel currentGraph = new DataViewModel(
				// related seismic
				relatedSeismic,
				primary,
				secondary,
				// viewer model
				viewerModel,
				treatmentType,
				treatment);

			// initialize
			currentGraph.setVisible( readBoolean(strings[14], true));
			currentGraph.setViewport(readRange(strings[17]), readRange(strings[27]));
			currentGraph.setName( getCurrentName() );
			currentGraph.setVisible( readBoolean(strings[14], true));
			currentGraph.setSelectedKeys(readQuantities());
			try {
				// Layer loading is isolated so that a bad point, quantity or key here is reported
				// and the graph is still added, only without layers.
				currentGraph.setLayers(readValue(strings[25]), readSecondaryGraphs(), buildGraphList());
			} catch ( Exception exc ) {
				reportError(exc, strings[15], new Object[0]);
			}

			// opacity & display mode
			putValue(strings[20], currentGraph.opacity);
			loadEnum(strings[21], currentGraph.displayMode, DistanceLimit.values());

			// add
			viewerModel.addDataView(currentGraph);
		} finally {
			closeSection(); // done
		}
	}

	/**
	 * Resolve the source for a data item
	 *
	 * @param prefix		The prefix to look for
	 * @param viewerModel	The current model
	 *
	 * @return				A source spec
	 **/
	private LayerSpec resolveSource(String prefix, SeismicViewerModel viewerModel) {
		// The normal result is returned from inside the try; the throw after the finally block is
		// reached only when openSection fails, so a missing primary or secondary block aborts
		// importGraph, and importAll then reports it.
		if ( openSection(prefix) ) try {
			// data
			String strItem = readString(strings[6]);
			// DataType.valueOf throws on an unknown name, and on a null one, and that exception
			// propagates out of importGraph.
			DataType dataType = DataType.valueOf(readString(strings[3]));
			// the curve type
			CurveDescriptor curveType = null==readString(strings[11])? null : CurveDescriptor.valueOfTolerant(readString(strings[11]));
			String strProduct = readString(strings[10]);
			ViewerItem targetItem; HorizonAttribute productType = null; ItemKey subkey = null;
			if ( dataType == DataType.HORIZON ) {
				// instance
				Horizon target = (Horizon)viewerModel.horizonList().find(strItem, ViewerItem.stringifier);
				if ( null == target ) {
					throw new ValidationException(strings[12]+strItem+"");
				} else {
					targetItem = target;
				}
				// product type
				if ( null == strProduct || strings[13].equals(strProduct) ) {
					productType = target.getDefaultProductType();
				} else {
					productType = HorizonAttribute.valueOf(strProduct);
				}
			} else if ( dataType == DataType.WELL_LOGCURVE ) {
				// instance
				BaseViewerModel well = (BaseViewerModel)viewerModel.wellList().find(strItem, ViewerItem.stringifier);
				if ( null == well ) {
					throw new ValidationException(strings[1]+strItem+"");
				} else {
					targetItem = well;
				}

				// curve mnemonic / type (well only)
				String strSubKey = readString(strings[8]);
				Mnemonic mnemonic = null;
				// The curve must exist on the resolved well or validation fails; the mnemonic is
				// optional and is set only when its key is present.
				AbstractCurveModel subkey2 = (AbstractCurveModel)well.curveList().find(strSubKey, AbstractCurveModel.stringifier);
				if ( null == subkey2 ) {
					throw new ValidationException(strings[1]+strItem+"");
				}
				if ( null != readString(strings[7]) ) {
					mnemonic = new Mnemonic(readString(strings[7]));
				}
				subkey = new ItemKey(well, subkey2, mnemonic);
			} else {
				// Data types other than horizons and well log curves look up their item in the
				// product list that the type supplies for this viewer model.
				ViewerItem namedItem = (ViewerItem)dataType.getProductList(viewerModel).find(strItem, ViewerItem.stringifier);
				if ( null == namedItem ) {
					throw new ValidationException(strings[4]+strItem+strings[5]+dataType);
				} else {
					targetItem = namedItem;
				}
			}
			// Only horizons carry a productType and only well log curves carry a subkey; both stay
			// null for every other data type.
			return new LayerSpec(dataType, (com.valrinix.experimental.viewer.model.NamedModelItem) targetItem, productType, curveType, subkey);
		} finally {
			closeSection();
		}
		// failed?
		throw new ValidationException(strings[9]+prefix+strings[2]);
	}

	/**
	 * Load a range
	 * @param prefix
	 * @return		The range
	 */
	private Range2 readRange(String prefix) {
		if ( openSection(prefix) ) try {
			// The second argument to getDouble is its fallback, so a section with no bounds yields
			// the range -1000 to 1000, while a missing section makes this method return null.
			Double min = getDouble(strings[31], -1000d);
			Double max = getDouble(strings[30], 1000d);
			return new Range2(min, max);
		} finally {
			closeSection();
		}
		return null;
	}

	/**
	 * Load the graph layers
	 * @return		The graph layers
	 */
	private List buildGraphList() {
		int i = ProjectLoader2.loopGuard;
		List list = new ArrayList();
		// Each child of the layer section becomes one LayerSettings, in the order of the children;
		// an absent section yields an empty list, not null.
		if ( openSection(strings[32]) ) try {
			for ( IGraph sub : (java.util.List<IGraph>) getChildNodes() ) {
				list.add(buildGraph(sub));
				if ( 0 != i ) {
					break;
				}
			}
		} finally {
			closeSection();
		}
		return list;
	}

	/**
	 * Load one graph
	 * @return		The graph
	 */
	private LayerSettings buildGraph(IGraph sub) {
		// enter the graph
		applyNode(sub);
		try {
			// label glyph
			LabelGlyph style = new LabelGlyph(getCurrentName());
			// Primary layers are created with false here, whereas buildSecondaryGraph passes true.
			LayerSettings settings = new LayerSettings(style, false);
			// The stored flag is the visible state, so it is negated for hiddenFlag and by default
			// the layer is visible; the color keeps its current value when none is stored.
			settings.hiddenFlag.setValueNotify(!readBoolean(strings[14], true));
			settings.description.setValueNotify(getColor(strings[34], (Color)settings.description.getValue()));
			settings.enabledFlag.setValueNotify(readBoolean(strings[33], true));
			// The polyline is read from the point section under this layer's node, so it has to be
			// built before the finally block closes that node.
			PolygonDouble polyline = buildPolyline();
			style.defaultGlyph.setValueNotify(polyline);
			return settings;
		} finally {
			closeSection(); // done
		}
	}

	/**
	 * Load one polyline
	 * @return		The polyline
	 */
	private PolygonDouble buildPolyline() {
		int i = ProjectLoader2.loopGuard;
		PolygonDouble polyline = new PolygonDouble();
		for ( Point2D point : (List<Point2D>) readPoints() ) {
			polyline.addPoint(point.getX(), point.getY());
			if ( 0 != i ) {
				break;
			}
		}
		return polyline;
	}

	/**
	 * Load the graph points
	 * @return		The points
	 */
	private List readPoints() {
		int i = ProjectLoader2.loopGuard;
		ArrayList list = new ArrayList();
		if ( openSection(strings[0]) ) try {
			for ( IGraph sample : (java.util.List<IGraph>) getChildNodes() ) {
				// Each sample node stores x as its name and y as its first value; a non-numeric
				// entry throws NumberFormatException, which escapes buildGraphList and is reported
				// by the catch around setLayers.
				double sampleDouble1 = Double.parseDouble(sample.getName());
				double sampleDouble2 = Double.parseDouble(sample.getName(0));
				Point2D point = new Point2D.Double(sampleDouble1, sampleDouble2);
				list.add(point);
				if ( 0 != i ) {
					break;
				}
			}
		} finally {
			closeSection();
		}
		return list;
	}

	/**
	 * Load the secondary graphs
	 * @return		The secondary graphs
	 */
	private List readSecondaryGraphs() {
		int i = ProjectLoader2.loopGuard;
		List list = new ArrayList();
		if ( openSection(strings[29]) ) try {
			for ( IGraph sub : (java.util.List<IGraph>) getChildNodes() ) {
				list.add(buildSecondaryGraph(sub));
				if ( 0 != i ) {
					break;
				}
			}
		} finally {
			closeSection();
		}
		return list;
	}

	/**
	 * Load one whole secondary graph
	 */
	private LayerSettings buildSecondaryGraph(IGraph sub) {
		// enter the graph
		applyNode(sub);
		try {
			// load into a new graph model
			LabelGlyph style = new LabelGlyph(this.getCurrentName());
			LayerSettings settings = new LayerSettings(style, true);
			// Unlike primary layers, secondary layers are hidden when the visible key is missing,
			// and their color defaults to blue.
			settings.hiddenFlag.setValueNotify(!readBoolean(strings[14], false));
			settings.enabledFlag.setValueNotify(readBoolean(strings[33], true));
			settings.description.setValueNotify(getColor(strings[34], Color.BLUE));
			return settings;
		} finally {
			closeSection(); // done
		}
	}

	/**
	 * Read the list of quantities
	 * @return A set of quantities
	 */
	private Set readQuantities() {
		int i = ProjectLoader2.loopGuard;
		Set result = new HashSet();
		if ( openSection(strings[38]) ) try {
			for ( IGraph sub : (java.util.List<IGraph>) getChildNodes() ) {
				// Each child name is parsed as a Quantity, and because the result is a HashSet,
				// entries that are equal as Quantities are kept only once.
				Quantity quantity = Quantity.valueOf(sub.getName());
				result.add(quantity);
				// stop on request
				if ( 0 != i ) {
					break;
				}
			}
		} finally {
			closeSection();
		}
		return result;
	}

	/**
	 * Read the list of known sources (graphs)
	 * @return	A list of the available sources
	 */
	public List readSources() {
		// The top-level and value keys passed here are the same ones that importAll and
		// importGraph read.
		return loadEntriesWithFlag(strings[37], strings[36], strings[25], false, new FileNameFilter[]{DefaultOption.defaultFilter});
	}

	/**
	 * @param text	Original text
	 *
	 * @return	Array of chars with encoded text
	 */
	static private char[] toXorChars( String text ) {
		// Returns the input's chars for xorDecode to rewrite in place; only one-character inputs
		// are changed at this step.
		char[] result = text.toCharArray();
		// strings shorter than 2 chars get an extra XOR on the first char
		if( result.length == 1 ) result[0] ^= 0x55;
		return result;

	} // toXorChars

	/**
	 * Decode array of chars using simple XOR method
	 *
	 * @param originalBytes	array to decode
	 * @return	String
	 */
	static private String xorDecode( char[] originalBytes ) {
		char[] bytes = originalBytes;
		// Each char is XORed with one of five constants chosen by its index modulo 5, and the
		// result is interned so that equal keys share one instance.
		for( int i = 0, len = bytes.length; i < len; i++ ) {

			final int xorValue;
			switch( i % 5 ) {
				case 0: xorValue = 0x3e; break;
				case 1: xorValue = 0x15; break;
				case 2: xorValue = 0x76; break;
				case 3: xorValue = 0x06; break;
				default: xorValue = 0x55; break;
			}

			bytes[i] = (char)(bytes[i] ^ xorValue);

		}

		return (new String(bytes)).intern();

	} // xorDecode

}
