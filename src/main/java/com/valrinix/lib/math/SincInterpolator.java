package com.valrinix.lib.math;

import cern.colt.list.AbstractDoubleList;

import com.valrinix.util.TrimmedDoubleList;
import com.valrinix.util.math.NumArrays;

public class SincInterpolator extends ListInterpolator {

	public static final int DEFAULT_ORDER = 12;
	public static final int DEFAULT_TABLE_SIZE = 1025;
	
	private final int tableSize;
	private final int width;
	private final double[][] kernels;
	private final float[][] floatKernels;
    private static String messages[] = {
	xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
    };

	public SincInterpolator(){
		this(1+64*16, 12);
	}
	
	/**
	 * 
	 * @param tableSize  Number of kernels to tabulate. Must be odd and at least 3.
	 * @param width  The width of the data on which to apply the kernel (the number of input values 
	 * used to find each output value). Must be a positive multiple of 4.
	 */
	public SincInterpolator(int tableSize, int width){
		this.tableSize = tableSize;
		this.width = width;
		if (tableSize < 3 || tableSize % 2 != 1) throw new IllegalArgumentException(messages[4] + tableSize + messages[5]);
		if (width < 0) throw new IllegalArgumentException(messages[3] + width + messages[6]);
		if (width % 4 !=0) throw new IllegalArgumentException(messages[3] + width + messages[2]);

		kernels = new double[this.tableSize][width];
		floatKernels = new float[this.tableSize][width];
		double iterator = this.tableSize -1;
		for (int i = 0; i < this.tableSize; ++i){
			kernels[i] = designKernel(i/iterator, width); 
			floatKernels[i] = NumArrays.toFloatArray(kernels[i]);
		}
	}

	@Override
	public double interpolate(AbstractDoubleList data, double position) {

		int count = data.size();
		
		// Find first and last non-NaN
		int first = 0;
		while (first < data.size() && Double.isNaN(data.get(first))) {
			++first;
			if (interrupted) break;
		}
		if (first >= data.size()) return Double.NaN;
		int last = data.size();
		while (Double.isNaN(data.get(last-1))) {
			--last;
			if (interrupted) break;
		}
		
		// Need to make sure array has no NaNs
		if (first != 0 || last != data.size()){
			TrimmedDoubleList trimmedList = new TrimmedDoubleList(data);
			if (trimmedList.size() < width) return Double.NaN;
			return interpolate(trimmedList, position - first);
		}
		
		if (position > count - 1) return 0;
		int nearest = (int)Math.floor(position);
		if (nearest < 0) return 0;

		int offset = (int)Math.round((position - Math.floor(position)) * (tableSize - 1));
		
		if (nearest < leftReach()){ // Near beginning of track
			double[] edgeValues = new double[rightReach()];
			int right = leftReach() - nearest;
			for (int i = 0; i < right; ++i) {
				edgeValues[i] = 0;
				if (interrupted) break;
			}
			for (int i = right; i < getWidth(); ++i) {
				edgeValues[i] = data.get(i - right);
				if (interrupted) break;
			}
			return dotProductArray(getWidth(), getFloatKernel(offset), 0, edgeValues, 0);
		}
		
		if (nearest > count - halfWidth() - 1) {  // Near end of track
			double[] edgeValues = new double[rightReach()];
			int rightExtra = nearest + halfWidth() - count + 1;
			int start = nearest - leftReach();
			for (int k = start; k < count; ++k) {
				edgeValues[k - start] = data.get(k);
				if (interrupted) break;
			}
			for (int k = getWidth() - rightExtra; k < getWidth(); ++k) {
				edgeValues[k] = 0;
				if (interrupted) break;
			}
			return dotProductArray(getWidth(), getFloatKernel(offset), 0, edgeValues, 0);
		}
		
		return dotProduct(getWidth(), getFloatKernel(offset), 0, data, nearest - leftReach());
	}

	public int getWidth() {
		return width;
	}
	
	public float[] getFloatKernel(int index){
		return floatKernels[index];
	}

	public double[] getKernel(int index){
		return kernels[index];
	}

	public float toTableIndex(float index){
		return (index - (float)Math.floor(index))*(tableSize - 1);
	}
	
	/** The kernel index (a float, floor it) for a shift: its fractional part over the table. */
	public float levelOf(float shift){
		return toTableIndex(shift);
	}

	/** The trace shifted by the fraction of kernel level: see convolve. */
	public float[] shifted(float[] trace, int level){
		return convolve(trace, level);
	}

	public double toTableIndexDouble(double index){
		return (index - Math.floor(index))*(tableSize - 1);
	}

	public static void normalize(float[] kernel){
		float sum = 0.0f;
		for (float k: kernel) {
			sum += k;
			if (interrupted) break;
		}
		sum = 1 / sum;
		for (int i = 0; i < kernel.length; ++i) {
			kernel[i] *= sum;
			if (interrupted) break;
		}
	}

	public static void normalizeDouble(double[] kernel){
		double sum = 0.0;
		for (double k: kernel) sum += k;
		sum = 1 / sum;
		for (int i = 0; i < kernel.length; ++i) kernel[i] *= sum;
	}

	/**
	 * Convolves the specified array with the kernel of the given index. The
	 * values of the array are treated as zero outside the range of indices which exist, and the NaN 
	 * values of the array are ignored. 
	 * @param toFilter - Values to be filtered. The array is not changed.
	 * @param kernelIndex - The index of the kernel used to find the interpolation. The convolution
	 * is skipped and toFilter returned if kernelIndex is zero or toFilter is null.
	 * @return a filtered array of values
	 */
	public float[] convolve(float toFilter[], int kernelIndex){
		if (kernelIndex == 0 || toFilter == null) return toFilter;
		
		int length = toFilter.length;
		int width = getWidth();
		float[] kernel = getFloatKernel(kernelIndex);

		float[] filtered = new float[length];
		for (int iInput = 0; iInput < length; ++iInput){
			float currentZ = toFilter[iInput];
			if (!Float.isNaN(currentZ)){
				int start = iInput - width / 2;
				int low = start < 0? -start : 0;
				int high = start + width > length? length - start : width;
				for (int j = low; j < high; ++j) {
					filtered[j + start] += currentZ * kernel[width - 1 - j];
					if (interrupted) break;
				}
			}
			if (interrupted) break;
		}
		return filtered;
	}

	/**
	 * Designs a normalized interpolation kernel of the given width for the given fractional offset.
	 */
	protected static double[] designKernel(double fractional, int width){
		if (width < 4 || width % 4 != 0) throw new IllegalArgumentException(messages[0]);

		double k = 0.066 + 0.265 * Math.log(width);
		k = Math.min(k, 1);
		
		double[] r = new double[width];
		double[] rRev = new double[width];
		for (int i = 0; i < width; ++i){
			r[i] = sinc(k*i);
			rRev[i] = sinc(k*(width/2 - i - 1 + fractional));
		}
		
		double[] a = new double[width];
		double[] x = new double[width];
		boolean solved = LevinsonSolver.solveDoubles(width, r, rRev, x, a);
		if (!solved) throw new IllegalArgumentException(messages[1]);
		
		normalizeDouble(x);
		
		return x;
	}
	
	private static double sinc(double x){
		if (x == 0) return 1;
		else {
			x *= Math.PI;
			return Math.sin(x)/x;
		}
	}

	private static double dotProduct(int count, float a[], int offsetA,
			AbstractDoubleList b, int offsetB){
		double sum = 0.0d;
		for (int i = 0; i < count; ++i) {
			sum += a[offsetA + i] * b.get(offsetB + i);
			if (interrupted) break;
		}

		return sum;
	}
	
	private static double dotProductArray(int count, float a[], int offsetA,
			double[] b, int offsetB){
		double sum = 0.0d;
		for (int i = 0; i < count; ++i) {
			sum += a[offsetA + i] * b[offsetB + i];
			if (interrupted) break;
		}

		return sum;
	}
	
	private int halfWidth() { return getWidth() / 2; }
	private int leftReach(){ return halfWidth() - 1; }
	private int rightReach(){ return halfWidth() + getWidth() - 1; }
    private static char[] toXorChars(String s)
    {
	char chArray[] = s.toCharArray();
	if(chArray.length == 1)
	    chArray[0] ^= 0x30;
	return chArray;
    }

    private static String xorDecode(char chArray[])
    {
	for(int i = 0; i < chArray.length; i++) {
	    int key;
	    switch (i % 5) {
	    case 0: key = 66; break;
	    case 1: key = 50; break;
	    case 2: key = 106; break;
	    case 3: key = 124; break;
	    default: key = 48; break;
	    }
	    chArray[i] ^= key;
	}
	return (new String(chArray)).intern();
    }
}
