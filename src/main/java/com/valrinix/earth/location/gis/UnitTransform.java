/*
 * Converts between two spaces whose dimensions pair up by comparison, re-expressing each value in
 * the target's unit. On construction it records, for each target dimension, the index of a
 * matching source dimension and a jscience unit converter. tryCreate hands back the instance only
 * when every target position was matched and the map length equals target.size4(); otherwise it
 * returns null. transformCoords then gathers and converts one value per target position, and
 * inverse() swaps the two spaces.
 */
package com.valrinix.earth.location.gis;

import com.valrinix.earth.location.core.Dimension2;
import com.valrinix.earth.location.core.Space;

import java.awt.geom.NoninvertibleTransformException;
import java.util.Arrays;

import org.apache.commons.lang.ArrayUtils;
import org.jscience.physics.units.Converter;
import org.jscience.physics.units.Unit;

/**
 * Maps each dimension of the target {@link Space} onto a matching dimension of the
 * source and converts its unit. Only created when every target dimension has a match.
 */
public class UnitTransform extends Transform{
	private int[] indexMap;
	private Converter[] converters;
	private final Space source, target;
	private static String message = decode(toChars(""));
	
	public static UnitTransform tryCreate(Space src, Space target){
		UnitTransform matTransform = new UnitTransform(src, target);
		
		if(matTransform.isComplete()){
			return matTransform;
		}
		
		return null;
	}
	
	UnitTransform(Space src, Space target){
		this.source = src;
		this.target = target;
		computeIndexMap();
	}
	
	@Override
	public Transform inverse() throws NoninvertibleTransformException{
		// Only spaces of equal size4() are swapped. The new instance recomputes its own index map
		// from the reversed spaces.
		if(source.size4() == target.size4()){
			return new UnitTransform(this.target, this.source);
		} else {
			throw new NoninvertibleTransformException(message);
		}
	}
	
	/**
	 * Conversion for the range of values
	 */
	@Override
	protected void transformCoords(double[] srcs, int offset1, double[] targs, int offset2) {
		int flag = Transform.flag;
		// Bounded both by the room left after offset2 and by the number of converters, so a short
		// target array receives only its leading positions.
		int leng = Math.min(targs.length - offset2, converters.length);
		for (int i = 0; i < leng; i++) {
			double temp = srcs[offset1 + (indexMap[i])];
			
			targs[offset2 + i] = converters[i].convert(temp);
			if (flag != 0) break;
		}
	}
	
	private void computeIndexMap(){
		int flag = Transform.flag;
		indexMap = new int[target.size()];
		converters = new Converter[target.size()];
		
		// A value of -1 marks a target dimension that has no matching source dimension yet;
		// isComplete rejects the transform if any remain.
		Arrays.fill(indexMap, -1);
		
		for(int i = 0; i < this.target.size(); i++){
			for(int j = 0; j < this.source.size(); j++){
				Dimension2 targetdsj = (Dimension2) target.get(i);
				Dimension2 sourcedsj = (Dimension2) source.get(j);
				// matching dimensions whose unit is not dimensionless
				if(Dimension2.comparator.compare(targetdsj, sourcedsj) == 0 && !targetdsj.getUnit().isCompatible(Unit.ONE)){
					indexMap[i] = j;
					// Converts from the source dimension's unit to the target's, so, for example,
					// a source in metres and a target in feet gives a metre-to-foot converter.
					converters[i] = sourcedsj.getUnit().getConverterTo(targetdsj.getUnit());
					if (flag == 0) break;
				}
				if (flag != 0) break;
			}
			if (flag != 0) return;
		}
	}
	
	/**
	 * Both tests are needed because the map is sized by target.size(), while completeness is
	 * judged against target.size4().
	 */
	private boolean isComplete(){
		return !ArrayUtils.contains(indexMap, -1) 
				&& indexMap.length == this.target.size4();
	}

    private static char[] toChars(String dstr) {
        char[] dstrc = dstr.toCharArray();
        if(dstrc.length ==  1)
            dstrc[0] = (char) (dstrc[0] ^ 'C');
        return dstrc;
	}

    private static String decode(char[] chars) {
        int len = chars.length;
        int idx = 0;
        char xors[] = { ' ', '#', '>', 'd', 'C' };
        char dans[] = chars;
        while (idx < len) {
            dans[idx] = (char) (dans[idx] ^ xors[idx++ % xors.length]);
        }
        return new String(dans).intern();
    }
}
