/*
 * Describes a chosen region of a 3D survey: the survey file, an optional surface name, and inline,
 * crossline and vertical extents. The name decides which grid getSurveyGrid returns: the whole
 * survey layer, a labelled surface built from the stored extents, or a named surface looked up in
 * the survey. getExtents then adds the vertical extent to that grid to give a three-axis extent.
 * The survey definition is loaded on first use and kept, so later calls reuse it. The string form
 * and hash code are cached once computed.
 */
package com.valrinix.earth.location.ilcl;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.VerticalCS;
import com.valrinix.earth.project.Survey3DDefinition;
import com.valrinix.earth.project.SurveyFiles;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public class SurveyGridSelection implements MementoProvider {
	private static final Logger logger = Logger.getLogger(SurveyGridSelection.class.getName());
	
	/**
	 * Always absolute, because the constructor resolves it, so equality does not depend on the
	 * working directory.
	 */
	private final File file;
	private final String name;
	private final Extent inlineExtent;
	private final Extent crosslineExtent;
	private final Extent zExtent;

	/**
	 * These caches are transient, so they are rebuilt after restore instead of being stored with
	 * the selection.
	 */
	private transient String cachedString;
	private transient int cachedHash;
	/**
	 * Filled lazily by loadProject, and not part of the selection's identity.
	 */
	private transient Survey3DDefinition project;
	
	/**
	 * Compared against name by isPlaceholder and isEmptyName; a null name passed to the
	 * constructor is replaced by emptyMarker.
	 */
	public static final String placeholderMarker = xorDecode(prepareKey(""));
	public static final String emptyMarker = xorDecode(prepareKey(""));
	/**
	 * The labels and message fragments used by toString, getSurveyGrid and getTraceCount, selected
	 * by index.
	 */
	private static String[] decodedStrings = new String[]{
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey("")),
		xorDecode(prepareKey(""))
	};
	
	/**
	 * file must not be null, because getAbsoluteFile is called on it; any of the three extents may
	 * be null.
	 */
	public SurveyGridSelection(File file, String name, Extent iExtent, Extent xExtent, Extent zExtent) {
		this.file = file.getAbsoluteFile();
		this.name = (name == null) ? emptyMarker : name;
		inlineExtent = iExtent;
		crosslineExtent = xExtent;
		this.zExtent = zExtent;
	}

	public Extent getCrosslineExtent() {
		return crosslineExtent;
	}

	public File getFile() {
		return file;
	}

	/**
	 * Returns 0 until hashCode has run at least once.
	 */
	public int getCachedHash() {
		return cachedHash;
	}

	public Extent getInlineExtent() {
		return inlineExtent;
	}

	public String getName() {
		return name;
	}

	public Extent getZExtent() {
		return zExtent;
	}
	

	/**
	 * Compares file and the three extents only, so two selections that differ only in name are
	 * equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof SurveyGridSelection)) {
			return false;
		}

		SurveyGridSelection other = (SurveyGridSelection) obj;
		return new EqualsBuilder().append(file, other.file)
				.append(inlineExtent, other.inlineExtent)
				.append(crosslineExtent, other.crosslineExtent)
				.append(zExtent, other.zExtent)
				.isEquals();
	}

	/**
	 * A computed hash of 0 is indistinguishable from "not yet computed", so in that case it is
	 * rebuilt on every call.
	 */
	@Override
	public int hashCode() {
		if (cachedHash == 0) {
			cachedHash = new HashCodeBuilder().append(file)
					.append(inlineExtent).append(crosslineExtent)
					.append(zExtent).toHashCode();
		}

		return cachedHash;
	}

	@Override
	public String toString() {
		// Built once on first call; every field is final, so the cached text stays valid.
		if (cachedString == null) {
			cachedString = new ToStringBuilder(this,
					ToStringStyle.NO_FIELD_NAMES_STYLE).append(decodedStrings[4], file)
					.append(decodedStrings[1], name)
					.append(decodedStrings[2], inlineExtent)
					.append(decodedStrings[3], crosslineExtent)
					.append(decodedStrings[5], zExtent).toString();
		}

		return cachedString;
	}

	/**
	 * Loads the survey through loadProject if needed and returns its top-level surface; load
	 * failures surface as IOException.
	 */
	public ExtentSurface getSurvey() throws IOException {
		Survey3DDefinition p = loadProject();
		return p.getLayer();

	}

	public GridExtents getSurveyGrid() throws IOException {
		// The empty-name case takes priority: it returns the survey's whole surface with no lookup
		// by name.
		if (isEmptyName()) {
			return getSurvey();
		}

		if (isPlaceholder()) {
			// A placeholder has no stored surface, so one is built from the survey geometry and
			// this selection's inline and crossline extents.
			CoordinateSystem cs = getSurvey().getGeometry();
			return LabelledSurface
					.create(SurveyGridSelection.placeholderMarker, cs,
							getInlineExtent(), getCrosslineExtent());
		}
		// Any other name must match a surface in the survey; if none matches, an IOException
		// naming it is thrown instead of returning null.
		LabelledSurface g = getSurvey().getSurface(name);
		if (g ==null)
			throw new IOException(decodedStrings[0] + name);
		else
			return g;
	}

	public Extent2 getExtents() throws IOException {
		GridExtents g = getSurveyGrid();
		// Without a vertical extent the grid itself serves as the two-dimensional result.
		if (zExtent == null)
			return g;
		else {
			// Builds a spatial system that combines the grid's horizontal geometry with a vertical
			// system chosen by the dimension of zExtent.
			SpatialCS cs = SpatialCS.getOrCreate(
					g.getGeometry(), VerticalCS
							.fromAxis(zExtent.getDimension()));
			Extent2 result;
			// Explicit inline and crossline extents are used only when both are set and
			// SurfaceCoordSystem.mirrored is false; otherwise control falls through.
			if (inlineExtent != null && crosslineExtent != null) {
				result = cs.withExtents(
						new Extent[]{inlineExtent, crosslineExtent,
								zExtent});
				if (!SurfaceCoordSystem.mirrored)
					return result;
			}
			// Fallback: takes the horizontal extents from the grid's own inline and crossline axes
			// and pairs them with zExtent.
			result = cs.withExtents(
					new Extent[]{
							g.getSurfaceAtAxis(Dimension2.INLINE),
							g.getSurfaceAtAxis(Dimension2.CROSSLINE), zExtent});
			return result;

		}
	}

	public SurveyGridSelection$SurveyGridSelectionMemento createMemento() throws SerialisationException {
		return (SurveyGridSelection$SurveyGridSelectionMemento) Memento.getForInstance(this,
				SurveyGridSelection$SurveyGridSelectionMemento.class);
	}

	/**
	 * The first call reads the survey file; later calls return the same definition without reading
	 * it again.
	 */
	public Survey3DDefinition loadProject() throws IOException {
		if (project == null)
			project = SurveyFiles.loadSurvey3D(file);

		return project;
	}

	public boolean isPlaceholder() {
		return getName().equals(placeholderMarker);
	}

	public boolean isEmptyName() {
		return getName().equals(emptyMarker);
	}

	/**
	 * Never throws: if the grid cannot be loaded, a warning with the name and error message is
	 * logged and 0 is returned.
	 */
	public int getTraceCount() {
		int result = 0;
		try {
			result = getSurveyGrid().getSegmentCount();
		} catch (IOException e) {
			logger.warning(decodedStrings[7] + getName()
					+ decodedStrings[6] + e.getMessage());
		}
		return result;
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	}

	/**
	 * These static readers give code in the same package direct access to the stored fields
	 * without going through the public getters.
	 */
	static File fileOf(SurveyGridSelection selection) {
		return selection.file;
	}

	static String nameOf(SurveyGridSelection selection) {
		return selection.name;
	}

	static Extent inlineExtentOf(SurveyGridSelection selection) {
		return selection.inlineExtent;
	}

	static Extent crosslineExtentOf(SurveyGridSelection selection) {
		return selection.crosslineExtent;
	}

	static Extent zExtentOf(SurveyGridSelection selection) {
		return selection.zExtent;
	}

	// First step of restoring an encoded string constant.
	private static char[] prepareKey(String text) {
		char[] l = text.toCharArray();
		// Only a one-character input gets this extra XOR before the repeating key is applied.
		if (l.length == (3 - 2))
			l[0] = (char) (l[0] ^ ((7 * 3) + 30));
		return l;
	}

	// Second step: XORs each character with a repeating five-value key.
	private static String xorDecode(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			int k;
			switch (i % 5) {
				case 0 :
					k = (4 * 20) - 18;
					break;
				case 1 :
					k = (2 * 20) + 19;
					break;
				case 2 :
					k = (5 * 20) - 7;
					break;
				case 3 :
					k = (2 * 20) + 15;
					break;
				default :
					k = 3 * 17;
					break;
			}
			chars[i] = (char) (c ^ k);
		}
		// Interned, so equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
