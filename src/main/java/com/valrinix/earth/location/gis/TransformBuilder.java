package com.valrinix.earth.location.gis;

import com.valrinix.earth.location.arbline.ArbLine;
import com.valrinix.earth.location.core.CoordinateException;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Space;
import com.valrinix.earth.location.core.SpatialCS;
import com.valrinix.earth.location.core.UTMXYSurfaceCS;
import com.valrinix.earth.location.core.VerticalCS;
import com.valrinix.earth.location.core.impl.CompositeCS;
import com.valrinix.earth.location.core.impl.ConvertableCS;
import com.valrinix.earth.location.core.impl.FixedSurfaceCS;
import com.valrinix.earth.location.core.impl.GeographicCS;
import com.valrinix.earth.location.ilcl.SurfaceCoordSystem;

import java.awt.geom.NoninvertibleTransformException;
import java.util.Collections;
import java.util.List;
import java.util.logging.Logger;

/**
 * A class able to create Transform instance between two coordinate spaces.
 * <p>
 * This interrogates the characteristics of the spaces, and if necessary 
 * recurses through components of those spaces, to give the best / least approximate
 * transformation between the spaces.
 * 
 * @see ConverterTransform
 * @see SplitTransform
 * @see CompositeTransform
 * @see ReorderTransform
 * @see ChainedTransform
 *
 */
public class TransformBuilder {
	private static Logger logger = Logger.getLogger(TransformBuilder.class.getName());
	private static String[] messages = { decode(toChars("")),
	                                     decode(toChars("")) };
    
    /**
     * checks if the first slice of the space is a spatial distance
     */
    private boolean isAxisSwap(Space cs1) {
        if (cs1 instanceof ConvertableCS)
            return ((ConvertableCS) cs1).getDimension(0).matches(Dimension2.SPATIAL_DISTANCE);
        else return false;
    }
    
    /**
     * Builds transform by constructing via an intermediate, trying a series of
     * intermediate spaces in turn.
     * @param src - source space
     * @param target - target space
     * @return transform from source to intermediate plus transform from intermediate to target,
     *         or null if no intermediate works
     */
    private Transform buildTransform(Space src, Space target) {
        try {
            return chain(transformFor(src, CoordinateFactory.defaultSpace()), transformFor(CoordinateFactory.defaultSpace(), target));
        } catch (CoordinateException e) {
            logFailure(e);
        }
        
        try{
            SpatialCS spatialCS = CoordinateFactory.fromSurfaceAndVertical(CoordinateFactory.defaultProjection(),
                                                                           CoordinateFactory.getOtherVertical());
            return chain(transformFor(src, spatialCS),
                    transformFor(spatialCS, target));
        } catch (CoordinateException e) {
            logFailure(e);
        }
        
        try{
            return chain(transformFor(src, CoordinateFactory.defaultProjection()),
                         transformFor(CoordinateFactory.defaultProjection(), target));
        } catch (CoordinateException e) {
            logFailure(e);
        }
        
        try{
            return chain(transformFor(src, CoordinateFactory.getVertical()),
                         transformFor(CoordinateFactory.getVertical(), target));
        } catch (CoordinateException e) {
            logFailure(e);
        }
        try{
            VerticalCS vcs = CoordinateFactory.getOtherVertical();
            return chain(transformFor(src, vcs),
                         transformFor(vcs, target));
        } catch (CoordinateException e) {
            logFailure(e);
        }

        return null;
    }

	/**
	 * logs the specified coordinate exception
	 * @param e exception to log
	 */
	private void logFailure(CoordinateException e) {
        logger.fine(messages[0] + e.getMessage());
    }

    /**
     * chain the specified transforms, skipping either one if it is an identity.
     * @param one - initial
     * @param two - final
     * @return chained transform or one or of two, if possible
     */
    private Transform chain(Transform one, Transform two) {
        if (one.isIdentity())
            return two;
        if (two.isIdentity())
            return one;
        else return new ChainedTransform(one, two);
    }

    /**
     * Builds and returns a transform that converts coordinates expressed in
     * "src" into coordinates expressed in "target".
     * <p>
     * Equivalent spaces give an identity transform; otherwise special cases for
     * split, surface and fixed surface spaces are tried, then a direct converter,
     * then a unit conversion and finally a decomposition of composite spaces.
     *
     * @return a transform from <code>src</code> to <code>target</code>
     *
     * @throws CoordinateException if no transform can be built between the spaces
     */
    public Transform transformFor(final Space src, final Space target) {
        if (src.equivalentTo(target)){
            return new IdentityTransform(target.size4());
        }
        
        if(isAxisSwap(src)){
            List<Space> slices = target.getSlices();
            if(slices.size() == 2 && slices.get(0) instanceof ArbLine){                
                Transform trans1 = transformFor(src, slices.get(0));
                Transform trans2 = transformFor(src, slices.get(1));
                
                return new SplitTransform(this, trans1, trans2);
            }
        }
        
        /* midpoint, travel or inline targets are built via an intermediate space */
        if(isAxisSwap(src))
        {
            Dimension2 d1 = (Dimension2) target.get(0);
            
            if(d1.matches(Dimension2.COMMON_MIDPOINT) || 
               d1.matches(Dimension2.ARB_TRAVEL) || 
               d1.matches(Dimension2.INLINE)){

                Transform it = buildTransform(src, target);
                if(it != null)
                    return it;
            }
        }
        
        if ((src instanceof ArbLine) && (target instanceof ArbLine)) {
            Transform it = buildTransform(src, target);
            if(it != null)
                return it;
        }
        
        /* two surfaces where either one is geographic */
        if ((src instanceof SurfaceCoordSystem) && (target instanceof SurfaceCoordSystem)) {
            if (src instanceof GeographicCS || target instanceof GeographicCS) {
                return new IdentityTransform(2);
            }
        }
        
        /*
         * fixed surfaces go via their datum and their GIS transform
         */
        if (target instanceof FixedSurfaceCS){
            FixedSurfaceCS tfs = (FixedSurfaceCS) target;
            return chain (transformFor(src, tfs.getDatum()), tfs.getGisCS());
        }
        if (src instanceof FixedSurfaceCS){
            FixedSurfaceCS tfs = (FixedSurfaceCS) src;
            UTMXYSurfaceCS utmxyCS = tfs.getDatum();
            try {
                Transform unfix = transformFor(utmxyCS, target);
                return chain(tfs.getGisCS().inverse(), unfix);
            } catch (NoninvertibleTransformException e) {
                throw createError(tfs, utmxyCS,  e);
            }
        }
        try {
            return new ConverterTransform(src, target);
        } catch (CoordinateException e) {
            // Nothing to do. The transform is built by the remaining steps below.
        }
        
        UnitTransform unitTransform = UnitTransform.tryCreate(src, target);
        if (unitTransform != null){
            return unitTransform;
        }
        
        if (src instanceof CompositeCS){
            if (target instanceof CompositeCS){
                return buildCompoundPair((CompositeCS) src, (CompositeCS)target);
            } else {
                return buildToCompound((CompositeCS)src, target);
            }
        } else {
            if (target instanceof CompositeCS){
                return buildFromCompound(src, (CompositeCS) target);
            }
        }

        throw createError(src, target,  null);
    }

    /**
     * creates a coordinate exception from the elements involved
     * @param src - src space
     * @param target - target space
     * @param e  - causal exception, or null
     * @return fully formed exception
     */
	private CoordinateException createError(Space src, Space target, Throwable e) {
		return new CoordinateException(String.format(messages[1], src, target), e);
	}

    /**
     * Creates a transform from a space into the slices of a composite space.
     *
     * @return transform constructed from translated parts, or the parts only translated
     */
	private Transform buildFromCompound(Space src, CompositeCS target) {
		final List<Space> slices = target.getSlices();
        if(slices.size() == 1){ 
            return transformFor(src, slices.get(0));
        } else {
        	return buildMatched(src, Collections.singletonList(src), target, slices);
		}
	}

    /**
     * Creates a transform from the slices of a composite space into a space.
     */
	private Transform buildToCompound(CompositeCS compound, Space target) {
		final List<Space> slices = compound.getSlices();
        if(slices.size() == 1){
            return transformFor(slices.get(0), target);
        } else {
        	return buildMatched(compound, slices, target, Collections.singletonList(target));     	
		}
	}
    
    /**
     * makes a composite transform by creating the best candidate 
     * @param src - composite space
     * @param target - composite space
     */
    private Transform buildCompoundPair(CompositeCS src, CompositeCS target){
        final List<Space> src_slices = src.getSlices();
        final List<Space> target_slices = target.getSlices();
        
        /*
         * One of them has a single slice: transform to or from that slice.
         */
        if(target_slices.size() == 1){
             return transformFor(src, target_slices.get(0));
        }
        
        if(src_slices.size() == 1){
             return transformFor(src_slices.get(0), target);
        }
        
        /* a pair of composites */
        return buildMatched(src, src_slices, target, target_slices);
    }

    /**
     * Matches each target slice, in order, with the first unused source slice
     * that can be transformed into it. The ordinate positions of the matched
     * source slices are recorded; if they are not in their natural order a
     * reordering transform is chained in front of the composite transform.
     * 
     * @param src composite space
     * @param src_slices -input slices
     * @param target -target composite space
     * @param target_slices target slices
     * @return made transform
     * @throws CoordinateException if some target slice cannot be matched
     */
    private Transform buildMatched(Space src, List<Space> src_slices, Space target, List<Space> target_slices){
        int flag = Transform.flag;

        Space src_parts[] = new Space[target_slices.size()];
        Transform trs[] = new Transform[target_slices.size()];

        boolean matchedIndices[] = new boolean[src_slices.size()];

        int k = 0; // number of matched target slices
        int check = 0; // position of source slice to check
        
        int targI[] = new int[src.size4()]; // source ordinate positions in the order they are used
        int targIndex = 0;
        
        int idx = 0; //index into target slices
        src_check:
        while (idx < target_slices.size()) { 
            int traversed = 0; //ordinate position in the source, summed over the source slices
            Space target_slice = target_slices.get(idx);
            CoordinateException failure = null;
            check = 0;
            
            while (true) {
                if (check >= src_slices.size()) {
                    throw createError(src, target, failure);
                }
                Space src_slice = src_slices.get(check);
                int traversed0 = traversed;
                traversed += src_slice.size4();
                if (!matchedIndices[check]){ // each source slice is matched once only
                    boolean failed = false;
                    try {
                        trs[k] = transformFor(src_slice, target_slice);
                    } catch (CoordinateException e) {
                        if (failure == null || check==idx) failure = e;
                        failed = true;
                    }
                    if (!failed || flag != 0) {
                        src_parts[k++] = src_slice;
                        for(int i = traversed0; i < traversed; i++){
                            targI[targIndex++] = i;
                            if (flag != 0) break;
                        }
                        matchedIndices[check] = true;
                        if (flag == 0) {
                            idx++;
                            continue src_check;
                        }
                    }
                }
                check++;
                if (flag != 0) throw createError(src, target, failure);
            }
        }
        
        assert k == target_slices.size() : k;
        
        while (k-- != 0) { // find if all transforms are identities by counting down to first
            if (!trs[k].isIdentity())
                break;
        }
        
        boolean acceptTrs = false;
        for(int i = 0; i < targI.length; i++){
            if(targI[i] != i){
                acceptTrs = true;
                if (flag == 0) break;
            }
            if (flag != 0) break;
        }
        
        ReorderTransform transposeTransform = null;
        if (acceptTrs)
            transposeTransform = new ReorderTransform(this, targIndex, targI);
        
        CompositeTransform cs_to_c = new CompositeTransform(this, target_slices, trs, src_parts);        
        
        return transposeTransform == null ? cs_to_c : chain(transposeTransform, cs_to_c);
    }
    
    private static String decode(char[] chars) {
    	int len = chars.length;
    	char dans[] = chars;
    	char[] xors = { 20, 117, 113, 77, 89 };
    	int idx = 0;
		while (idx < len) {
			dans[idx] = (char) (dans[idx] ^ xors[idx++ % xors.length]);
		}
		return new String(dans).intern();
	}

	private static char[] toChars(String dstr) {
        char[] dstrc = dstr.toCharArray();
        if(dstrc.length ==  1)
            dstrc[0] = (char) (dstrc[0] ^ 0x59);
        return dstrc;
	}
}
