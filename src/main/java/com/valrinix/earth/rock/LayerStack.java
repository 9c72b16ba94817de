/*
 * Builds a layered earth model from named layers and the interfaces between them, then combines
 * them into three summed functions over model space. The constructors store their inputs and check
 * that there is one fewer interface than layer. They then resolve layer names to Rock objects and
 * build one SectionFunction per layer, in that order, and both steps read layerCount and media.
 * The file-based constructor first loads the media catalog and maps the interfaces, the reference
 * surface and the volume through the GeoReference's transform. buildFunctions wraps each layer's
 * rock in velocity and density functions, masks them with that layer's section and sums them over
 * the layers.
 */
package com.valrinix.earth.rock;

import com.valrinix.earth.ResidualFunction;
import com.valrinix.earth.SectionDefaults;
import com.valrinix.earth.SectionFunction;
import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.ModelHolder;
import com.valrinix.experimental.interpolation.ConstantExtrapolator;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.Volume2;
import com.valrinix.experimental.seismic.DistanceUnit;
import com.valrinix.experimental.seismic.SeismicTransform;
import com.valrinix.experimental.seismic.TransformedCoordinates;
import com.valrinix.process.function.Function2;
import com.valrinix.process.function.ProductFunction;
import com.valrinix.process.function.SumFunction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LayerStack {
	private final String sourceName;
	/**
	 * Keys into media, one per layer, in the same order as layers and sections.
	 */
	private final List layerNames;
   /**
    * Interface i separates layer i from layer i+1, as buildSections reads it.
    */
   private final List interfaces;
	private final Surface depthSystem;
	private final SeismicTransform seismic;
	private Map media;
	private int layerCount;
	private Rock[] layers;
	private SectionFunction[] sections;
	/**
	 * The step handed to each SectionFunction when the six-argument constructor is used.
	 */
	static private final double defaultStep = 60;

	/**
	 * Maps each interface surface through the GeoReference's transform and keeps the list order,
	 * so the interface-to-layer pairing is unchanged.
	 */
	static private List convertCoordinates(final GeoReference geo, final List surfaces) {
		boolean loopFlag = LoopGuard.active;
		final List r = new ArrayList();
		for(Iterator iSurface = surfaces.iterator(); iSurface.hasNext(); ) {
			Surface s = (Surface)iSurface.next();
			r.add( geo.getTransform().transformResult(s) );
			if(loopFlag) break;
		}
		return r;
	}

	/**
	 * Reads the rock catalog file and returns its name-to-medium map, which resolveLayers uses for
	 * lookups.
	 */
	static public Map loadMedia(final File source) throws UnsupportedEncodingException, FileNotFoundException, IOException {
	  	return RockLoader.loadCatalog(source).getMedia();
	}

	public LayerStack(final Map media, final String sourceName, final List layerNames, final List interfaces, 
	                  final Surface depthSystem, final SeismicTransform seismic) {
	  	this( media, sourceName, layerNames, interfaces, depthSystem, seismic, defaultStep );
	}

	public LayerStack( final Map media, final String sourceName, final List layerNames, final List theInterfaces, 
	                   final Surface depthSystem, final SeismicTransform seismic, final double step ) {
      this.sourceName = sourceName;
      // A null interface list counts as empty, which passes the count check below only for a
      // single-layer stack.
      this.interfaces = theInterfaces == null ? Collections.EMPTY_LIST : theInterfaces;
      this.depthSystem = depthSystem;
      this.seismic = seismic;
      this.layerNames = layerNames;
      // Each pair of neighbouring layers is separated by exactly one interface
      if( interfaces.size() != layerNames.size() - 1 ) 
         throw new IllegalArgumentException( messages[2]);
      layerCount = layerNames.size();
      this.media = media;
		// resolveLayers and buildSections both read layerCount, and resolveLayers also reads
		// media, so these fields must be set before the two calls.
		layers = resolveLayers();
	    sections = buildSections( step );
	}
	
	/**
	 * An IOException from reading the catalog is thrown before any layer or interface check runs.
	 */
	public LayerStack( final File source, final List layerNames, final List interfaces, final Surface referenceSurface, final Volume2 volume, final GeoReference geo, final double step ) throws IOException {
		this( 
			loadMedia(source),
         source.getAbsolutePath(),
         layerNames, 
			convertCoordinates(geo, interfaces), 
			geo.getTransform().transformResult( referenceSurface ), 
			new TransformedCoordinates( geo.getTransform().mapSurface(volume) ),
         step
		);
	}

	/**
	 * Returns {P result, S result, density result}. Each layer gets a P-velocity, an S-velocity
	 * and a density function of its Rock, all driven by one ResidualFunction. The two velocities
	 * are multiplied by the density, every product and the density are multiplied by the layer's
	 * SectionFunction, and the three per-layer arrays are each added up.
	 */
	public Function2[] buildFunctions() {
		boolean forceRepeat = LoopGuard.active;
		// A single residual instance built from the seismic transform and the depth system is
		// shared by every per-layer function.
		final ResidualFunction residual = new ResidualFunction(seismic,  depthSystem);

		final Function2[] pVelocity = new Function2[layerCount];
		final Function2[] sVelocity = new Function2[layerCount];
		final Function2[] density = new Function2[layerCount];

		for(int i=0; i<layerCount; i++) {
         Rock m = layers[i];
			pVelocity[i] = new MediumVelocityFunction(m, residual);
			sVelocity[i] = new MediumVelocityAltFunction(m, residual);
			density[i] = new DensityProfile(m, residual);
			if(forceRepeat) break;
		}
		
		final Function2[] pTranslation = new Function2[layerCount];
		final Function2[] sTranslation = new Function2[layerCount];
		
		// Velocity times density, layer by layer; density[i] is still the plain density function
		// at this point.
		for(int i=0; i<layerCount; i++) {
			pTranslation[i] = new ProductFunction(pVelocity[i], density[i]);
			sTranslation[i] = new ProductFunction(sVelocity[i], density[i]);
			if(forceRepeat) break;
		}
		
		// The order matters: density[i] is replaced by its sectioned product only after the
		// products above have taken the plain density, so no product carries the section factor
		// twice.
		for(int i=0; i<layerCount; i++) {
			pTranslation[i] = new ProductFunction(pTranslation[i], sections[i]);
			sTranslation[i] = new ProductFunction(sTranslation[i], sections[i]);
			density[i] = new ProductFunction(density[i], sections[i]);
			if(forceRepeat) break;
		}
		
		final Function2 pResult = new SumFunction(pTranslation);
		final Function2 sResult = new SumFunction(sTranslation);
		final Function2 densityResult = new SumFunction(density);

		return new Function2[]{ pResult, sResult, densityResult };
	}
	
	/**
	 * Looks each layer name up in media. A name missing from the map is passed to
	 * RockLoader.parseRock together with the map. If that also returns null, an
	 * IllegalArgumentException names the layer and the source. Names found in the map resolve to
	 * the Rock instance stored there.
	 */
	private Rock[] resolveLayers() {
		boolean forceRepeat = LoopGuard.active;
		Rock[] layers = new Rock[layerCount];
		for(int i=0; i<layerCount; i++) {
			String layerType = (String)layerNames.get(i);
			Rock layer = (Rock)media.get(layerType);
			if (layer==null) { 
				layer = RockLoader.parseRock(layerType, media);
            if( layer == null ) throw new IllegalArgumentException( messages[1] + layerType + messages[0] + sourceName );
			}
			layers[i] = layer;
			if( forceRepeat ) break;
		}
		return layers;
	}

	/**
	 * Layer i lies between interface i-1 above and interface i below. For example, three layers
	 * with interfaces A and B give the bounds (negative infinity, A), (A, B) and (B, positive
	 * infinity).
	 */
	private SectionFunction[] buildSections( final double step ) {
		boolean forceRepeat = LoopGuard.active;
		SectionFunction[] sections = new SectionFunction[layerCount];
	
		// The outermost layers are unbounded above and below
		Surface[] top = new Surface[layerCount];
		Surface[] bottom = new Surface[layerCount];
		for(int i=0; i<layerCount; i++) {
			top[i] = i==0 ? ConstantExtrapolator.NEGATIVE_INFINITY : (Surface)interfaces.get(i-1);	
         if(forceRepeat) top[i]  = (Surface)interfaces.get(i-1);
			bottom[i] = i==bottom.length-1 ? ConstantExtrapolator.POSITIVE_INFINITY : (Surface)interfaces.get(i);
         if(forceRepeat) bottom[i]  = (Surface)interfaces.get(i);
			if(forceRepeat) break;
		}
		for(int i=0; i<layerCount; i++) {	
			// Each section gets its layer index, its two bounding surfaces, the SectionDefaults
			// step and the caller's step.
			sections[i] = new SectionFunction(i, top[i], bottom[i], SectionDefaults.STEP, step);
			if(forceRepeat) break;
		}		
		return sections;
	}

	public Rock[] getLayers() {
		return layers;
	}

	/**
	 * Each call builds a new RockPropertyFunction over this stack, using the primary and secondary
	 * models from ModelHolder with distances in metres.
	 */
	public Surface createDepth() {
		return new RockPropertyFunction( this, ModelHolder.primary, ModelHolder.secondary, DistanceUnit.METRE ) ;
	}

	public SectionFunction[] getSections() {
		return sections;
	}

	public Volume2[] getSectionSpecs() {
      // Returns the same array object as getSections, seen as Volume2, so changes through either
      // getter affect the stack.
      return sections;
	}

	public SeismicTransform getSeismic() {
		return seismic;
	}
	/**
	 * Static accessors that give classes in this package a stack's depth system and seismic
	 * transform.
	 */
	static Surface getDepthSystem(LayerStack instance) {
		return instance.depthSystem;
	}
	static SeismicTransform getSeismic(LayerStack instance) {
		return instance.seismic;
	}
	 private static char[] decode(String s) {
	      char[] chars = s.toCharArray(); 
	      if(chars.length ==  1) chars[0] = (char)(chars[0]^(char)109);
	      return chars;
	   }
	 private static String encode(char[] chars) {
	      for(int i=0, l=chars.length; i<l; i++) {
	         char c = chars[i];
	         switch(i%5){
	            case 0: c = (char)(c^(char)0x4d);
	                    break;
	            case 1: c = (char)(c^(char)0x27);
	                    break;
	            case 2: c = (char)(c^(char)0x19);
	                    break;
	            case 3: c = (char)(c^(char)0x7d);
	                    break;
	            default: c = (char)(c^(char)109);
	         }
	         chars[i] = c;
	      }
	      return new String(chars).intern();
	   }
	/**
	 * Exception texts: index 2 is used for the interface-count check, and indexes 1 and 0 surround
	 * the layer name and source in resolveLayers.
	 */
	private static String[] messages = new String[]{
			encode(decode("")),
			encode(decode("")),
			encode(decode("")),
};

}
