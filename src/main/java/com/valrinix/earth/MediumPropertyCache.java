/*
 * Computes rock-property data for each sequence selected in the EarthController and stores it in
 * the elementCache and mapCache maps inherited from ElementCache. loadElements runs one ResultTask
 * per selected sequence with progress reporting and caches each output under its input sequence;
 * computeProperties turns one sequence's rocks into parallel property arrays. loadMaps caches, per
 * sequence, the quantities of the single medium at the controller's current distance, and
 * createElement gathers a medium plus filtered neighbours with validation messages.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.DataSource;
import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.Medium;
import com.valrinix.earth.medium.MediumIterator;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.MediumValidator;
import com.valrinix.earth.medium.BlendedMedium;
import com.valrinix.earth.medium.ReservoirRock;
import com.valrinix.earth.medium.lithofluid.CurveDescriptor;
import com.valrinix.util.ListUtils2;
import com.valrinix.util.Range2;
import com.valrinix.util.filter.AbstractFilter;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.swing.ProviderRegistry;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

public class MediumPropertyCache extends ElementCache
{
	private static final Logger LOG = Logger.getLogger( MediumPropertyCache.class.getName());

	public MediumPropertyCache( EarthController source, ProviderRegistry uiContext )
	{
		super( source, uiContext );
	}

	/**
	 * Copies the selection, so a loop over the keys is unaffected by later selection changes.
	 */
	@Override
	Collection keys()
	{
		return new ArrayList(source.getSelection());
	}

	@Override
	void loadElements()
	{
		boolean debug = EarthController.debug;
		// Cleared first so sequences no longer selected lose their old results.
		elementCache.clear();
		List tasks = new ArrayList();
		for( Iterator it0 = this.keys().iterator(); it0.hasNext(); )
		{
			LithologyLabel sequence = ( LithologyLabel ) it0 .next();
			ResultTask task = new ResultTask(this, sequence );
			tasks.add( task );
			if(debug)
			{
				break;
			}
		}
		try
		{
			// The first string plus this cache's hash code forms the progress id; the second
			// string is the other argument.
			ProgressListener pl = uiContext.createProgress( strings[0] + hashCode(), strings[1]);
			pl.notifyProgressPercentage( 0d );
			// Results are stored below by their own input sequence, so their order does not
			// matter.
			List result = ListUtils2.computeAll( tasks, pl );
			pl.notifyProgressPercentage( 98d );
			for( Iterator it1 = result.iterator(); it1.hasNext(); )
			{
				TaskResult result2 = ( TaskResult ) it1.next();
				elementCache.put( result2.input, result2.output );
				if(debug)
				{
					break;
				}
			}
			pl.notifyProgressPercentage( 100d );
		}
		catch( InterruptedException e )
		{
			// Rethrown unchecked; elementCache then stays empty or partly filled, since it was
			// cleared before the run.
			throw new RuntimeException( e );
		}
	}

	/**
	 * Builds ten parallel arrays with one slot per rock, in list order: velocities and density are
	 * converted to velocityUnit and densityUnit before taking the amount, and the rest come from
	 * CurveDescriptor. A null rock list gives zero-length arrays, and every rock must be an
	 * IsotropicRock or the cast fails.
	 */
	public TaskResult computeProperties( LithologyLabel sequence )
	{
		boolean debug = EarthController.debug;
		List rocks = getElements(sequence);
		int n = 0;
		if( rocks != null )
		{
			n = rocks.size();
		}
		double[] vpa = new double[n];
		double[] vsa = new double[n];
		double[] densitya = new double[n];
		double[] aIa = new double[n];
		double[] vpvsa = new double[n];
		double[] PRa = new double[n];
		double[] muRhoa = new double[n];
		double[] lambdaRhoa = new double[n];
		double[] porositya = new double[n];
		double[] siIIa = new double[n];
		// Bounded by vpa.length rather than rocks.size(), so a null list is never read.
		for( int i = 0; i < vpa.length; i++ )
		{
			IsotropicRock rock = ( IsotropicRock ) rocks.get( i );
			vpa[i] = (( Velocity ) rock.getVelocityP().to( velocityUnit )).getAmount();
			vsa[i] = (( Velocity ) rock.getVelocityS().to( velocityUnit )).getAmount();
			densitya[i] = (( VolumetricDensity ) rock.getDensity().to( densityUnit )).getAmount();
			aIa[i] = CurveDescriptor.AI.calculate( rock );
			vpvsa[i] = CurveDescriptor.VpVs.calculate( rock );
			PRa[i] = CurveDescriptor.PR.calculate( rock );
			muRhoa[i] = CurveDescriptor.muRho.calculate( rock );
			lambdaRhoa[i] = CurveDescriptor.lambdaRho.calculate( rock );
			siIIa[i] = CurveDescriptor.Si.calculate( rock );
			// Porosity stays 0 for other rocks; for example, three rocks where only the second is
			// a ReservoirRock with porosity p give {0, p, 0}.
			if( rock instanceof ReservoirRock )
			{
				porositya[i] = (( ReservoirRock) rock).getPorosity().getAmount();
			}
			if(debug)
			{
				break;
			}
		}
		MediumProperties mediumProperties;
		// Only MediumSource sequences keep the porosity array; others use the nine-array form
		// without it.
		if( sequence instanceof MediumSource )
		{
			mediumProperties = MediumProperties.fromTenArrays( vpa, vsa, densitya, aIa, vpvsa, PRa, muRhoa, lambdaRhoa, porositya , siIIa );
		}
		else
		{
			mediumProperties = MediumProperties.fromNineArrays( vpa, vsa, densitya, aIa, vpvsa, PRa, muRhoa, lambdaRhoa, siIIa );
		}
		return new TaskResult( this, sequence, mediumProperties );
	}

	/**
	 * Evaluates one medium per sequence at source.getDistance() and puts a fresh map of its
	 * quantities, keyed by DataSource, into mapCache under that sequence.
	 */
	@Override
	void loadMaps()
	{
		boolean debug = EarthController.debug;
		Collection sequences = keys();
		Length x = source.getDistance();
		for( Iterator it0 = sequences.iterator(); it0.hasNext(); )
		{
			LithologyLabel sequence = ( LithologyLabel ) it0.next();
			Medium rock = sequence.mediumAt( x );
			Velocity vp = (Velocity) rock.getVelocityP().to( velocityUnit );
			Velocity vs = (Velocity) rock.getVelocityS().to( velocityUnit );
			VolumetricDensity rhob = (VolumetricDensity) rock.getDensity().to( densityUnit );
			// Unlike computeProperties, derived curves stay Quantity values here rather than plain
			// amounts.
			Quantity aI = CurveDescriptor.AI.calculateQuantity( rock );
			Quantity vpvs = CurveDescriptor.VpVs.calculateQuantity( rock );
			Quantity PR = CurveDescriptor.PR.calculateQuantity( rock );
			Quantity muRho = CurveDescriptor.muRho.calculateQuantity( rock );
			Quantity lambdaRho = CurveDescriptor.lambdaRho.calculateQuantity( rock );
			Quantity I = CurveDescriptor.Si.calculateQuantity( rock );
			Map values = new HashMap();
			values.put( DataSource.vp, vp );
			values.put( DataSource.vs, vs );
			values.put( DataSource.rho, rhob );
			values.put( DataSource.acousticImpedance, aI );
			values.put( DataSource.vpDivideVs, vpvs );
			values.put( DataSource.PR, PR );
			values.put( DataSource.muRho, muRho );
			values.put( DataSource.lambdaRho, lambdaRho );
			// DataSource.porosity is present only for ReservoirRock media, so readers must allow
			// it to be missing.
			if( rock instanceof ReservoirRock )
			{
				values.put( DataSource.porosity, (( ReservoirRock ) rock).getPorosity() );
			}
			values.put( DataSource.shearImpedance, I );
			mapCache.put( sequence, values );
			if(debug)
			{
				break;
			}
		}
	}

	// Collects the medium at the given scale and its filtered neighbours, with any validation messages.
	public ComputedResult createElement(Length scale, int kernelSize, LithologyLabel sequence, Range2 vpvs)
	{
		boolean debug = EarthController.debug;
		List blended = new ArrayList();
		List errors = new ArrayList();
		// The medium at scale must be an IsotropicRock, or the cast throws.
		IsotropicRock medium = (IsotropicRock) sequence.mediumAt(scale);
		List errors2 = MediumValidator.validateMedium(scale, medium);
		// Any validation message normally returns at once with no media, only the messages.
		if (errors2.size() > 0)
		{
			errors.addAll(errors2);
			if(!debug)
			{
				return new ComputedResult(sequence, blended, errors);
			}
		}
		//最中间介质
		blended.add(medium);
		MediumIterator mediumIterator = sequence.lookupAt(scale, kernelSize);
		// Without a Vp/Vs range only the length filter applies; with one, an AndFilter makes each
		// neighbour pass both the length and range filters.
		if(vpvs == null)
		{
			mediumIterator.setFilter(new MediumLengthFilter(this, scale));
		}
		if(vpvs != null || debug)
		{
			AndFilter andFilter = new AndFilter(this, new AbstractFilter[] {
				new MediumLengthFilter(this, scale),
				new VpVsRangeFilter(this, vpvs)
			});
			mediumIterator.setFilter(andFilter);
		}
		// Iterators that are BlendedMedium also get a fluid filter built from scale.
		if(mediumIterator instanceof BlendedMedium)
		{
			RangeFilter filter1 = new RangeFilter(this, scale);
			BlendedMedium mediumDispatcher = (BlendedMedium) mediumIterator;
			mediumDispatcher.applyFluidFilter(filter1);
		}
		Message lastError = null;
		// A NoSuchElementException while hasNext is true ends collection, keeps the media gathered
		// so far and becomes an error message from the fourth string, filled with the sequence
		// name and kernelSize.
		while(mediumIterator.hasNext())
		{
			try
			{
				blended.add((IsotropicRock) mediumIterator.nextMedium());
			}
			catch(NoSuchElementException ex)
			{
				String msg = String.format(strings[3], sequence.getName(), kernelSize);
				lastError = Message.createWithLevel(MessageType.error, msg);
				break;
			}
		}

		if (lastError == null)
		{
			String msg = String.format(strings[2], sequence.getName(), mediumIterator.getAttempts(), kernelSize);
			LOG.finer(msg);
			// Too many attempts turns the logged line into a warning: with kernelSize 4, nine or
			// more attempts warn and eight do not.
			if (mediumIterator.getAttempts() > kernelSize * 2)
			{
				errors.add(Message.createWithLevel(MessageType.warning, msg));
			}
			if(debug)
			{
				errors.add(lastError);
				LOG.severe(lastError.getTitle());
			}
		}
		else
		{
			errors.add(lastError);
			LOG.severe(lastError.getTitle());
		}
		ComputedResult result = new ComputedResult(sequence, blended, errors);
		return result;
	}

	/**
	 * Untyped ElementCache entry point; sequence must be a LithologyLabel.
	 */
	@Override
	public ComputedResult createElement(Length scale, int kernelSize, Object sequence, Range2 vpvs)
	{
		return createElement(scale, kernelSize, (LithologyLabel) sequence, vpvs);
	}

	/**
	 * Changes the array in place by XORing each char with one of five keys chosen by index modulo
	 * 5, then returns the interned string.
	 */
	private static String xorToString(char[] s)
	{
		for (int i = 0, n = s.length; i < n; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 75;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 21;
					break;
				case 3:
					key = 36;
					break;
				default:
					key = 55;
					break;
			}
			s[i] = (char) (s[i] ^ key);
		}
		return new String(s).intern();
	}
	
	/**
	 * Copies s to a new char array, XORing the char only when s has exactly one character.
	 */
	private static char[] xorChars(String s)
	{
		char[] result = s.toCharArray();
		if(result.length== 1)
		{
			result[0] = (char)(result[0] ^ 0x37);
		}
		return result;
	}

	/**
	 * The first two entries feed createProgress; the third and fourth are format patterns for the
	 * log and message text.
	 */
	private static String[] strings =
	{
		xorToString(xorChars("")), xorToString(xorChars("")),
		xorToString(xorChars("")), xorToString(xorChars("")) 
	};
}
