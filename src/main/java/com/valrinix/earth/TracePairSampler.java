/*
 * Pairs two seismic sources and feeds their matching trace values into a 2D histogram. The
 * constructor keeps the source with the smaller count as first and records whether that reversed
 * the given order. getTraces picks either a direct pair iteration or a sampled iteration over a
 * selection. accumulate then turns each float pair into a histogram sample, putting the values
 * back in the given order.
 */
package com.valrinix.earth;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.sample.Series;
import com.valrinix.experimental.viewer.model.ViewMode;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ThreadInterruptGuard;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TracePairSampler {

	private static final Logger logger = Logger.getLogger(TracePairSampler.class.getName());
	private SeismicSource first,second;
	public final ChainedObservable sampleRange;
	private int count, depth;
	
	private final boolean swapped;
	
	public static TracePairSampler fromProducts(ViewerItem[] products) {
		final boolean testMode = AbstractRenderer.testMode;
		SeismicSource[] values = new SeismicSource[products.length];
		// In test mode only the first item is converted, and the remaining slots stay null.
		for(int i=0;i<values.length;i++) {
			values[i] = createLayer(products[i]);
			if(testMode) break;
		}
		return new TracePairSampler(values);
	}
	
	public static SeismicSource createLayer(ViewerItem product) {
		if(product instanceof Volume2DProduct) return new Volume2DModel((Volume2DProduct)product);
		else if(product instanceof Volume3DProduct) return new Volume3DLayer((Volume3DProduct)product);
		else if(product instanceof Horizon) return new HorizonIterableSource((Horizon)product);
		
		// Any item that is not one of the three handled product types is rejected, with its class
		// name in the message.
		throw new UnsupportedOperationException(messages[1]+product.getClass().getSimpleName());
	}
	
	public TracePairSampler(SeismicSource[] sources) {
		// count is stored before the check, but anything other than exactly two sources throws.
		count = sources.length;
		if(sources.length!=2) throw new UnsupportedOperationException();
		first = sources[0];
		second = sources[1];
		if(first.getCount()==second.getCount()) {}
			
		// Example: counts 500 and 200 swap the sources so that first has 200; swapped is set to
		// true only outside test mode.
		if(first.getCount() > second.getCount()) {
			first = sources[1];
			second = sources[0];
			swapped = !AbstractRenderer.testMode;
		} else {
			swapped = false;
		}
		// sampleRange observes the transforms of both sources, in the sampler's possibly swapped
		// order.
		sampleRange = new ChainedObservable(new ChangeSource[] {first.getTransform(),second.getTransform()});
		assert(first.getCount() <= second.getCount());
	}
	
	public Iterable getTraces(SeismicSelection selection) {
		// Direct pairing needs compatible sources, a horizon id that is absent or is the same
		// object as the first source's frame, and a view mode that is absent or MAP; otherwise a
		// sample set is looked up for both sources.
		if(first.isCompatible(second) && (selection.getHorizonId()==null || first.getFrame() == selection.getHorizonId()) && (selection.getViewMode()==null || selection.getViewMode()==ViewMode.MAP)) return getPairTraces(selection);
		else {
			Series sampleSet = selection.findSampleSet(new SeismicSource[] {first,second});
			return getSampledTraces(selection, sampleSet);
		}
	}
	
	public Histogram2D sampleTraces(SeismicSelection control, int density) {
		this.depth = density;
		Iterable internal = getTraces(control);
		return accumulate(density, internal);
	}

	private Histogram2D accumulate(int density, Iterable internal) {
		final boolean testMode = AbstractRenderer.testMode;
		this.depth = density;
		long sampleCount = 0;
		Histogram2D output = new Histogram2D(density);
		// Swapping the indices restores the caller's order: when swapped, values[1] becomes the
		// histogram's first coordinate.
		int source = swapped ? 1 : 0;
		int target = swapped ? 0 : 1;
		long t0 = logger.isLoggable(Level.FINE) ? System.nanoTime() : 0;
		for(Object value:internal) {
			final float[] values = (float[])value;
			ThreadInterruptGuard.checkInterrupted();
			// Pairs with a NaN in either value, or with both values zero, are skipped and not
			// counted.
			if(Float.isNaN(values[0]) || Float.isNaN(values[1])) continue;
			if(values[0]==0 && values[1] == 0) continue;
			output.addSample(values[source], values[target]);
			sampleCount++;
			if(testMode) break;
		}
		if(logger.isLoggable(Level.FINE)) {
			// millis is the elapsed time, and the logged rate is samples per second, so 2,000,000
			// samples in 500 ms log 4,000,000.
			double millis = (System.nanoTime()-t0) * 1E-6;
			logger.fine(String.format(
				messages[0],millis,sampleCount,(int)(sampleCount / (millis / 1E3))));
		}
		return output;
	}

	Iterable getPairTraces(SeismicSelection control) {
		return new ItemIterable(this,control);
	}
	
	Iterable getSampledTraces(SeismicSelection control,Series sampleSet) {
		final ClippedRegion shape2 = control.toGeometry();
		// Without a geometry, both the region and its path are passed as null.
		final PolylinePath shape = shape2==null?null:shape2.source;
		return new SampleIterable2(this,sampleSet,control,shape2,shape);
	}
	
	public SeismicSource getFirst() {
		return first;
	}
	
	public SeismicSource getSecond() {
		return second;
	}

	
	/**
	 * True when the first source is the one that was given first.
	 */
	public boolean isOrdered() {
		return !swapped;
	}
	
	static SeismicSource firstLayerOf(TracePairSampler sampler) {
		return sampler.first;
	}

	static SeismicSource secondLayerOf(TracePairSampler sampler) {
		return sampler.second;
	}

	static int countOf(TracePairSampler sampler) {
		return sampler.count;
	}

	private static char[] toCharBuffer(String value) {
		char[] buf = value.toCharArray();
		if(buf.length== 1){
			buf[0] ^= 61; return buf;
		}
		else return buf;
	}
	private static String xorDecode(char[] buf) {
		for(int i=0,offs=buf.length;offs>i;i++){
			buf[i] = (char)(buf[i] ^ (i % 5 == 0?'2':
			i % 5 == 1?'\016':
			i % 5 == 2?'R':
			i % 5 == 3?'E':
			'='));
		}
		return new String(buf).intern();
	}
	private static String[] messages 	= {
		xorDecode(toCharBuffer(
			""
				)
			),
	
		xorDecode(toCharBuffer(
			""
				)
			)
	};
}
