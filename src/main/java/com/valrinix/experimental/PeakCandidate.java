/*
 * Scores trial positions (xPos, yPos) against a sampled view and walks from a starting candidate
 * toward the best-scoring neighbour. evaluateCandidate builds a kernel of 2*offset+1 sums and
 * scales its squared norm by an optional per-index weight. climbPeak repeatedly evaluates the next
 * index in one direction and stores every result in the candidates array.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.interpolation.Evaluable;
import com.valrinix.experimental.sample.SampleView;
import com.valrinix.experimental.sample.SampledAxis;

class PeakCandidate
{
	final int index;
	public final float xPos;
	public final float yPos;
	final float score;

	public static PeakCandidate evaluateCandidate
	(
	SampleView view
	, float paramA
	, float paramB
	, int idx
	, double[] weights
	, int offset
	, float scale
	, double range
	)
	{
		double grid[] = computeKernel(view, paramA, paramB, offset, scale, range);
		float score = weightedNorm(grid, weights, idx);
		return new PeakCandidate(idx, paramA, paramB, score);
	}

	public static PeakCandidate climbPeak
	(
		PeakCandidate candidates[]
		, PeakCandidate base
		, float step
		, int direction
		, SampleView view
		, double weights[]
		, int offset
		, float multiplier
		, double range
	)
	{
		int lockAcquired = AbstractRecord.counter;
		PeakCandidate current = base;
		
		do 
		{
			// The climb stops once the current score is no more than a tenth of the best so far,
			// or when the next index would leave the array; with best 50, a score of 5 ends it.
			if(!(current.score > base.score / 10.0F) || current.index + direction < 0 || current.index + direction >= candidates.length)
			{
				break;
			}
			// Each step keeps xPos and adds step to yPos while the index moves by direction.
			current = evaluateCandidate
			(
				view
				, current.xPos
				, current.yPos + step
				, current.index + direction
				, weights
				, offset
				, multiplier
				, range
			);
			candidates[current.index] = current;
			if(current.score > base.score)
			{
				base = current;
				if(lockAcquired != 0)
				{
					break;
				}
			}
		} 
		while(true);
		return base;
	}

	public PeakCandidate(int index, float random, float randomizationParam, float score)
	{
		this.index = index;
		xPos = random;
		yPos = randomizationParam;
		this.score = score;
	}

	private static double[] computeKernel(SampleView view, float randomA, float randomB, int half, float scale, double range)
	{
		int instructionCounter = AbstractRecord.counter;
		SampledAxis axis = view.getAxis();
		int sampleCount = axis.count();
		// Holds one slot per shift j from -half to half; half 2 gives five slots, for offsets
		// -2*scale to 2*scale around baseX.
		double grid[] = new double[2 * half + 1];
		for(int i = 0; i < sampleCount; i++)
		{
			Evaluable sampler = (Evaluable)view.sampleAt(i);
			if(sampler != null)
			{
				float x = axis.floatValueAt(i);
				float baseX = randomA + randomB * x * x;
				for(int j = -half; j <= half; j++)
				{
					float value = sampler.evaluate(baseX + j * scale);
					// NaN samples and null samplers add nothing; every other value is weighted by
					// its axis coordinate x.
					if(!Float.isNaN(value))
					{
						grid[j + half] += value * x;
					}
					if(instructionCounter != 0) break;
				}
			}
			if(instructionCounter != 0) break;
		}
		for(int i = 0; i < grid.length; i++)
		{
			grid[i] /= range;
			if(instructionCounter != 0) break;
		}
		return grid;
	}

	private static float weightedNorm(double energy[], double weights[], int j)
	{
		return (float)(sumOfSquares(energy) * (weights == null ? 1.0D : weights[j]));
	}

	private static double sumOfSquares(double grid[])
	{
		int lockAcquired = AbstractRecord.counter;
		double energy = 0;
		int i = 0;
		do 
		{
			if(i >= grid.length)
			{
				break;
			}
			energy += grid[i] * grid[i];
			i++;
			if(lockAcquired != 0)
			{
				break;
			}
		} 
		while(true);
		return energy;
	}
}
