/*
 * Turns a parsed Earth project into model objects. Each static entry point creates a fresh
 * importer and lets the inherited parser fill `model`, then reads its maps to build either a
 * GeoModel2 of tracks and horizon properties or a GeoReference grid with samples, diagrams and
 * groups. buildModel picks the kind: inlineStart equal to 2 gives the GeoModel2, otherwise a 3D
 * project gives the grid, and anything else is reported through failWith. buildSegment is shared
 * by grid building and createSurface, and it writes defaults back into the SurveyInfo it is given.
 * Messages and parser keys come from a static table filled at class load by decodeString.
 */
package com.valrinix.experimental;

import com.valrinix.earth.project.Clip;
import com.valrinix.earth.project.IndexedCoordinate;
import com.valrinix.earth.project.LocationGroup;
import com.valrinix.earth.project.ProjectParser;
import com.valrinix.earth.project.SurveyInfo;
import com.valrinix.earth.project.SurveyProperties;
import com.valrinix.earth.project.Track;
import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.interpolation.Units;
import com.valrinix.experimental.sample.LinearAxis;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.experimental.seismic.NullSeismicType;
import com.valrinix.experimental.seismic.SyntheticTag;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.seismic.SeismicMarkerType;
import com.valrinix.experimental.seismic.TracrType;
import com.valrinix.experimental.seismic.UnspecifiedSeismicType;
import com.valrinix.romulus.core.DataFormat;
import com.valrinix.romulus.core.SampleRange;
import com.valrinix.util.ValidationException;

import java.awt.geom.Point2D;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**<p><code>ProjectImporter</code> builds models from Earth project files.</p>
 */
public class ProjectImporter extends ProjectParser {

    /**
     * Filled once when the class loads. Indexes 0 to 4 feed error and assertion text, and 5 to 7
     * supply the arguments and lookup key used by createSurface.
     */
    private static String[] strings = new String[] {
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars("")),
			decodeString(toXorChars(""))};

/**
	 * @param inputFile input project file
	 * 
	 * @return Labelled object either a GeoModel2 or GeoReference
	 */
	public static Labelled loadProject(File inputFile) {
		// A new importer per call, so parsed state is never shared between loads.
		ProjectImporter parser = new ProjectImporter();
        parser.parseFile(inputFile);

        // The cast accepts either model kind, and also the null that buildModel returns if
        // failWith comes back normally.
        return (Labelled) parser.buildModel();
    }

	/**
	 * @param inputFile input project file
	 * 
	 * @return a newly constructed grid model (3D), or null if the project is not 3D
	 */
	public static GeoReference loadProjectIfValid(File inputFile) {
		ProjectImporter parser = new ProjectImporter();
		parser.parseFile(inputFile);

		// Unlike loadProject, a project that is not 3D yields null here instead of going through
		// failWith.
		if (parser.isThreeD())
			return parser.buildGridModel();

		return null;
    }

	public static NamedItem createSurface(GeoReference	owner,
								   String		label) {
		
		ProjectImporter parser = new ProjectImporter();
        // The lookup below expects these two parses to leave a SurveyInfo in pointMap under
        // strings[5]. The label is passed only as the value of the second parse.
        parser.parseQcViewBody(strings[7],		
							   strings[5]);
		parser.parseQcViewBody(strings[6],		
							   label);

		SurveyInfo details = (SurveyInfo) parser.model.pointMap.get(strings[5]);
		
		// The surface is created against owner but, unlike in buildGridModel, it is not registered
		// with it.
		return parser.buildSegment(owner, details);
    }
    
    private Labelled buildModel() {

    	// Checked before isThreeD, so a project that matches both becomes a GeoModel2.
    	if (model.inlineStart == 2)
    		return validate();
    	else if (isThreeD())
    		return buildGridModel();

    	failWith(strings[0], new Object[0]);
		return null;
    }
    
    /**
     * Each Track in inlineMap becomes a layer with parallel lists of point indexes and
     * easting/northing pairs, plus a property without axes. Each crosslineMap label then becomes a
     * horizon property.
     */
    private GeoModel2 validate() {
    	
    	String			name		= model.name;
		String			description = model.description;
		
		GeoModel2 	result	= new GeoModel2(name, description);
    	
		List	values1 = null;
		List	values2 = null;
		
		for (Iterator i = model.inlineMap.values().iterator(); i.hasNext();) {

			Track		item	= (Track) i.next();

			// Fresh lists for every track, sized to its point count, so layers never share point
			// lists.
			values1 = new ArrayList(item.points.size());
			values2 = new ArrayList(item.points.size());

			for (Iterator j = item.points.iterator(); j.hasNext();) {

				IndexedCoordinate loc = (IndexedCoordinate) j.next();

				values1.add(Integer.valueOf(loc.index));
				values2.add(new Point2D.Double(loc.easting, loc.northing));
			}
			
			result.addLayer(item.name, item.title, item.lowerBound, item.upperBound, values1, values2);
			// Null axes and a zero offset give each layer a property with no sampling of its own.
			result.addProperty(new SampleSpec(result, item.name, item.title, null, null, 0));
		}
		
		for (Iterator i = model.crosslineMap.keySet().iterator(); i.hasNext();) {

			String label = (String) i.next();
			
			result.addProperty(buildHorizon(result,
											label));
		}

		return result;
    }
	
	/**
	 * @param owner		parent
	 * @param label		sample name
	 * 
	 * @return newly constructed property
	 */
	protected SampleSpec buildHorizon(GeoModel2		owner,
									  String		label) {
		
		// Called from validate only with keys taken from crosslineMap itself.
		SurveyProperties details = (SurveyProperties) model.crosslineMap.get(label);

		LinearAxis layerSample = null;
		int z0 = 0;

		// The first branch uses crosslineStart as the z offset and builds no layer sampling.
		// Otherwise the inline range, with crosslineStart as the third value, forms a LinearAxis
		// and z0 stays 0.
		if (details.description.contains("")) {
								 
			z0 = details.crosslineStart;
		}
		else
			layerSample = new LinearAxis(CurveProvider.INSTANCE,
										 details.inlineStart, details.inlineEnd, details.crosslineStart);
			
		// Formats other than DEPTH_SIGN and DEPTH_OFFSET leave zAxis null. DEPTH_SIGN gives a
		// millisecond grid and DEPTH_OFFSET a metre grid, both built from crosslineEnd and
		// sampleCount.
		LinearAxis zAxis = null;
		
		if (details.extents == DataFormat.DEPTH_SIGN)
			zAxis = Units.createGrid(MillisecondUnit.MILLISECOND, details.crosslineEnd, details.sampleCount);
		else if (details.extents == DataFormat.DEPTH_OFFSET)
			zAxis = Units.createGrid(DistanceUnit.METRE, details.crosslineEnd, details.sampleCount);
		
		SampleSpec result = new SampleSpec(owner,
										   label, details.title, layerSample, zAxis, z0);
		
		return result;
	}

	private GeoReference buildGridModel() {
    	
		// All three control points are required, and a missing one aborts with a
		// ValidationException that includes the project name.
		if (model.origin == null || model.xAxisEnd == null || model.yAxisEnd == null)
			throw new ValidationException(strings[3] + model.name + strings[4]);
			
		// Each control point supplies a grid-numbered pair (inline, crossline) and a map pair (x,
		// y). The six points reach GeoReference in this order.
		Point2D p00 = point(model.origin.inline, model.origin.crossline);
		Point2D p10 = point(model.origin.x, model.origin.y);
		Point2D p01 = point(model.xAxisEnd.inline, model.xAxisEnd.crossline);
		Point2D p11 = point(model.xAxisEnd.x, model.xAxisEnd.y);
		Point2D p1La = point(model.yAxisEnd.inline, model.yAxisEnd.crossline);
		Point2D p1Lo = point(model.yAxisEnd.x, model.yAxisEnd.y);
		
		GeoReference result = new GeoReference(model.inlineEnd, model.crosslineStart, model.crosslineEnd, model.sampleCount,
											   p00, p10, p01, p11, p1La, p1Lo);
		result.setName(model.name);
		result.setDescription(model.description);
		
		// Samples are built only after the grid exists, because buildSegment reads the owner's
		// minX, maxX, minY and maxY for defaults.
		for (Iterator i = model.pointMap.values().iterator(); i.hasNext();) {
		
			SurveyInfo details = (SurveyInfo) i.next();
			
			NamedItem	sample = buildSegment(result,
											  details);
			
			result.registerSample(sample);
		}

		for (Iterator i = model.lineMap.values().iterator(); i.hasNext();) {

			Clip clip = (Clip) i.next();
			
			// toSeismicKind throws IllegalArgumentException for a source outside the five handled
			// formats, which stops the whole build.
			SeismicKind type = toSeismicKind(clip.source);
			LinearAxis sampleRange = new LinearAxis(type, clip.lowerBound, clip.upperBound, clip.scale);
			
			result.addDiagram(clip.name, clip.title, clip.source, type, sampleRange);
		}
		
		for (Iterator i = model.attributeMap.values().iterator(); i.hasNext();) {

			LocationGroup item = (LocationGroup) i.next();
			
			result.setGroup(item.name, item.memberNames);
		}
		
		return result;
	}

	/**
	 * Without a coordinateSystem a rectangular sample is built from x and y ranges. With one, each
	 * SampleRange becomes a path vertex with start as x and end as y.
	 */
	private NamedItem buildSegment(GeoReference	owner,
								   SurveyInfo	details) {
		
		LinearAxis zAxis = null;
		
		if (details.extents == DataFormat.DEPTH_SIGN)
			zAxis = Units.createGrid(MillisecondUnit.MILLISECOND, details.zStart, details.zEnd);
		else if (details.extents == DataFormat.DEPTH_OFFSET)
			zAxis = Units.createGrid(DistanceUnit.METRE, details.zStart, details.zEnd);
		
		if (details.coordinateSystem == null) {

			// A zero crosslineStart marks an unset x range: it becomes 1 and the range spans the
			// owner's minX to maxX. These defaults are written into details, so a later call with
			// the same object treats them as set.
			if (details.crosslineStart == 0) {
				
				details.crosslineStart = 1;
				details.inlineStart = owner.minX;
				details.inlineEnd = owner.maxX;
			}
			
			LinearAxis xAxis = owner.createXSampling(details.inlineStart, details.inlineEnd, details.crosslineStart);

			// A zero sampleEnd does the same for y: crosslineEnd receives minY and sampleStart
			// receives maxY, which is the order createYSampling takes them.
			if (details.sampleEnd == 0) {
				
				details.sampleEnd = 1;
				details.crosslineEnd = owner.minY;
				details.sampleStart = owner.maxY;
			}
			
			LinearAxis yAxis = owner.createYSampling(details.crosslineEnd, details.sampleStart, details.sampleEnd);
			
			return owner.createSample(details.key,
									  details.title,
									  xAxis, yAxis, zAxis);
		}
			
		// One vertex for each entry in coordinateSystem.values, each of which is cast to
		// SampleRange.
		final Point2D[] line = new Point2D[details.coordinateSystem.values.size()];
		
		for (int i = 0; i < line.length; i++) {
			
			SampleRange r2 = (SampleRange) details.coordinateSystem.values.get(i);

			line[i] = new Point2D.Double(r2.start, r2.end);
		}
	
		return owner.createPathSample(details.key, details.title, zAxis, line);
	}

	private SeismicKind toSeismicKind(DataFormat		source) {

		// Checked only when assertions are enabled. With them off, a source failing isRepeatable
		// still reaches the chain below.
		assert source.isRepeatable() : strings[2];

		if (source == DataFormat.TRACE_RECORD)
			return TracrType.INSTANCE;
		else if (source == DataFormat.OFFSET_ALT)
			return NullSeismicType.INSTANCE;
		else if (source == DataFormat.CDPT)
			return UnspecifiedSeismicType.UNKNOWN;
		else if (source == DataFormat.MARK)
			return SeismicMarkerType.DEFAULT;
		else if (source == DataFormat.OFFSET)
			return SyntheticTag.INSTANCE;
		else
		throw new IllegalArgumentException(strings[1]);
	}
	
	// Decoding of the string table.
	private static char[] toXorChars(String o) {

		// Only a one-character string is masked here. Longer or empty strings pass through
		// unchanged to decodeString.
		char[] cca = o.toCharArray();

		if (cca.length == 1)
			cca[0] ^= 't';

		return cca;
	}

	private static String decodeString(char[] b) {

		// k cycles from 0 to 4, because it is incremented at the end of each pass and reduced mod
		// 5 in the loop update, so five masks repeat. For example, the sixth character (i = 5)
		// uses the same mask as the first.
		for (int i = 0, k = 0, n = b.length; i < n; ++i, k %= 5) {

			int p;
			switch (k) {

			case 0:
				p = 'h';
				break;
			case 1:
				p = 't';
				break;
			case 2:
				p = '}';
				break;
			case 3:
				p = 30;
				break;
			default:
				p = 't';
			}
			
			// Masks in place, so the caller's array is changed. Applying the same cycle again
			// restores it.
			b[i] ^= p;
			++k;
		}
		
		// Interned so that equal table entries share one String instance.
		return new String(b).intern();
	}
}
