/*
 * Loads file-based products from a settings graph into a SeismicViewerModel. loadAll enters one
 * named section and passes each child node to loadGraph. loadGraph enters that node, resolves its
 * file and builds either an image slice (createImageModel) or a product from ShapeFileReader. It
 * then reads the settings that match the product's type and registers the product in the model's
 * seismic catalog. Every enter is paired with releaseGraph in a finally block, so the graph cursor
 * returns to the parent whatever happens. getSupportedFormats lists the file kinds the loader
 * reads.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.model.FileBasedProduct;
import com.valrinix.experimental.viewer.model.ModelUtils;
import com.valrinix.experimental.viewer.model.HorizonImage;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.SliceImageView;
import com.valrinix.experimental.viewer.model.SliceKind;
import com.valrinix.experimental.viewer.model.PointFileModel;
import com.valrinix.experimental.viewer.model.ShapeFileModel;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.fileio.FileNameFilter;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import ogdl.IGraph;

public class GraphLoader2//
		extends ProjectLoader2 {
	/**
	 * Filled once when the class loads; entries are looked up by index as section and key names
	 * and as message texts.
	 */
	private static String[] strings = new String[] //
	{ decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")),
			decryptString(toXorChars("")), decryptString(toXorChars("")), decryptString(toXorChars("")) };

	public GraphLoader2(GraphSettingsStore settings) {
		super(settings);
	}

	public void loadAll(SeismicViewerModel model) {
		// Without this section nothing is loaded, and releaseGraph is skipped because nothing was
		// entered.
		if (!selectNamed(strings[0]))
			return;

		try {
			for (Iterator it = getChildNodes().iterator(); it.hasNext();) {
				IGraph child = (IGraph) it.next();
				loadGraph(child, model);
			}
		} finally {
			releaseGraph();
		}
	}

	/**
	 * Errors for one entry are reported with its name and not rethrown, so loadAll carries on with
	 * the next child node.
	 */
	public void loadGraph(IGraph git, SeismicViewerModel model) {
		String assetName = git.getName();

		applyNode(git);
		try {
			File file = getFile(strings[1]);
			// A missing file shows a message naming the asset and skips that entry; the finally
			// block still releases the node.
			if (file == null) {
				showMessage(strings[11], new Object[] { assetName });
				return;
			}

			FileBasedProduct product = null;

			// If this sub-node is present the entry becomes an image slice; otherwise
			// ShapeFileReader builds it, and a null result registers nothing.
			if (selectGraph(strings[3]) != null) {
				product = createImageModel(assetName, file, model);
			} else {
				product = ShapeFileReader.load(file, getPanel());
			}

			if (product == null)
				return;

			product.setName(assetName);

			// Enabled defaults to true when the node stores no value.
			product.setEnabled(getBoolean(strings[7], true));

			// Only the settings for the concrete product type are read; any other FileBasedProduct
			// is registered with just its name and enabled state.
			if (product instanceof ShapeFileModel) {
				ShapeFileModel sm = (ShapeFileModel) product;

				loadColor(strings[5], sm.colorSetting);
				loadFloat(strings[6], sm.widthSetting);

				loadBooleanBinding(sm.visibleSetting);
			} else if (product instanceof PointFileModel) {
				PointFileModel pm = (PointFileModel) product;

				loadColor(strings[9], pm.primaryMetric);
				loadFloat(strings[8], pm.threshold);
			} else if (product instanceof HorizonImage) {
				HorizonImage im = (HorizonImage) product;

				loadFloat(strings[4], im.zoom);
			}

			ModelUtils.updateItem(product, model.getSeismicCatalog());
		} catch (Exception e) {
			reportError(e, strings[10], new Object[] { assetName });
		} finally {
			releaseGraph();
		}
	}

	/* The image's references, written by ModelSerializer3 by name; its plane points as doubles. */
	private boolean setSourceProduct(com.valrinix.util.ObservableValue target, com.valrinix.util.ItemRegistry models) {
		return resolveValue(target, models);
	}

	private boolean setLine(com.valrinix.util.ObservableValue target, com.valrinix.util.ItemRegistry lines, fj.F nameOf) {
		return loadItem(target, lines, nameOf);
	}

	private boolean setSurface(com.valrinix.util.ObservableValue target, com.valrinix.util.ItemRegistry polylines) {
		return resolveValue(target, polylines);
	}

	private void clampCoordinate(com.valrinix.util.ObservableValue point) {
		loadDoubleBinding(point);
	}

	private SliceImageView createImageModel(String assetName, File file, SeismicViewerModel model) throws IOException {
		BufferedImage image = ImageIO.read(file);

		SliceImageView slice = new SliceImageView(file, image);

		loadFloatBinding(slice.opacity);
		loadEnumBinding(slice.kind, SliceKind.values());
		bindSeismicChannel(slice.dataset, model);

		loadFloatBinding(slice.lineWidth);

		setSourceProduct(slice.sourceProduct, model.getViewerSettings());
		setLine(slice.line, model.getLayerSet(), SeismicLine.factory);
		setSurface(slice.surface, model.getCatalogSurvey());

		// The six coordinate bindings are read while updating is true, and it is reset to false
		// after the last one, so new coordinate reads belong between these two lines.
		slice.updating.setValue(Boolean.TRUE);

		clampCoordinate(slice.x0);
		clampCoordinate(slice.x1);
		clampCoordinate(slice.y0);
		clampCoordinate(slice.y1);
		clampCoordinate(slice.z0);
		clampCoordinate(slice.z1);

		slice.updating.setValue(Boolean.FALSE);

		// Missing matrix entries fall back to the identity: the two scale terms default to 1,
		// shear and translation to 0. A node storing only m00 as 2 therefore gives x' = 2x, y' =
		// y.
		double m00 = getDouble(strings[17], 1);
		double m11 = getDouble(strings[16], 1);
		double m01 = getDouble(strings[13], 0);
		double m10 = getDouble(strings[14], 0);
		double m02 = getDouble(strings[12], 0);
		double m12 = getDouble(strings[15], 0);
		// AffineTransform takes its arguments in column order (m00, m10, m01, m11, m02, m12),
		// which is why m10 precedes m01 here; x' = m00·x + m01·y + m02.
		AffineTransform at = new AffineTransform(m00, m10, m01, m11, m02, m12);
		slice.setTransform(at);
		return slice;
	}

	public List getSupportedFormats() {
		// Uses the same section and file keys that loadAll and loadGraph read, plus the point file
		// filter.
		return loadEntries(strings[2], strings[0], strings[1], new FileNameFilter[] { ShapeFileReader.pointFileFormat });
	}

	private static char[] toXorChars(String s) {
		final char[] chars = s.toCharArray();

		if (chars.length == 1) {
			chars[0] ^= 0x5d;
		}

		return chars;
	}

	/**
	 * Rewrites each character in place with a key that repeats every five positions, then interns
	 * the result.
	 */
	private static String decryptString(char[] chars) {
		int len = chars.length;

		final char[] buffer = chars;

		for (int i = 0; i < len; i++) {
			chars = buffer;

			int index = i;
			char ch = buffer[index];
			int key;

			switch (i % 5) {
			case 0:
				key = 'a';
				break;
			case 1:
				key = 'D';
				break;
			case 2:
				key = 'w';
				break;
			case 3:
				key = '-';
				break;
			default:
				key = ']';
			}

			chars[index] = (char) (ch ^ key);
		}

		return new String(buffer).intern();
	}
}
