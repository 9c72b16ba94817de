package com.valrinix.util.math;

import com.valrinix.util.serialisation.Memento;

/**
 * Robust linear regression on 1-based data matrices.
 *
 * {@link #fit(double[][])} computes a weighted least squares fit on robustly
 * standardized data; {@link #fitMinimumScale(double[][])} searches for the
 * coefficients that minimise the sum of the h smallest squared residuals.
 */
public class Polynomial {

	/* Dimensions of the design matrix and configuration */
	private int termCount; // Number of columns in the design matrix
	private int observationCount; // Number of observations
	private int augmentedTermCount; // termCount + 1
	private int packedMatrixSize; // termCount * (termCount + 1)
	private boolean withIntercept;
	private int columnCount;
	private int parameterCount;
	static final int DEFAULT_ORDER = 2;
	static final int MAX_ORDER = 2;
	static final int MAX_ITERATIONS = 100;

	/* Polynomial fit data */
	int sampleSize;
	double[] coefficients;
	double minObjective;
	int dependentColumn;

	private final int responseVariable;

	/* Exception messages */
	private static String[] messages = { xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
			, xorDecode(toCharArray(""))
	};

	/**
	 * Creates a fitter for a fixed number of observations.
	 *
	 * @param sampleSize The number of observations.
	 * @param columnCount The number of columns in each data row.
	 * @param responseVariable The 1-based column that holds the response.
	 * @param withIntercept True if an intercept term is fitted.
	 *
	 * @exception IllegalArgumentException If {@code columnCount < 1}, {@code columnCount == 1} with an intercept,
	 *    {@code responseVariable} is outside 1 to {@code columnCount} for more than one column, or
	 *    {@code sampleSize} is not more than twice the number of parameters.
	 */
	public Polynomial( int sampleSize, int columnCount, int responseVariable, boolean withIntercept ) throws IllegalArgumentException {

		this.withIntercept = withIntercept;
		this.sampleSize = sampleSize;
		this.columnCount = columnCount;

		if ( this.columnCount < 1 ) {
			throw new IllegalArgumentException( messages[ 7 ] + this.columnCount + messages[ 1 ] );
		}

		if ( this.columnCount == 1 && this.withIntercept == true ) {
			throw new IllegalArgumentException( messages[ 7 ] + "" + this.columnCount + messages[ 2 ] );
		}

		// A single column has a single parameter
		if ( this.columnCount == 1 ) {
			this.parameterCount = 1;
			if( AbstractFittedFunction.count != 0 )
				this.parameterCount = this.columnCount - 1;
		}
		else this.parameterCount = this.columnCount - 1;

		this.responseVariable = responseVariable;
		// Validate the response column
		this.dependentColumn = responseVariable;
		if ( this.columnCount == 1 ) {
			this.dependentColumn = 0;
		}
        if ( (columnCount != 1 || AbstractFittedFunction.count != 0) && (dependentColumn < 1 || dependentColumn > columnCount) ) {
            throw new IllegalArgumentException( messages[6] + dependentColumn + messages[4] + columnCount + "");
        }
		// Set matrix dimensions allowing for fitting an intercept
		if ( this.withIntercept == true ) {
			if ( dependentColumn == this.columnCount ) {
				this.dependentColumn++;
			}
			this.columnCount++;
			this.parameterCount++;
		}

		// Require more than two observations per parameter
		if ( this.sampleSize <= (parameterCount * 2) ) {
			throw new IllegalArgumentException( messages[5] + parameterCount + messages[0] + this.sampleSize + messages[3] );
		}

		this.termCount = this.columnCount;
		this.observationCount = this.sampleSize;
		this.augmentedTermCount = this.termCount + 1;
		this.packedMatrixSize = this.termCount * (this.termCount + 1);
		this.coefficients = new double[this.termCount+1];
	}

	/**
	 * Copies the data into a 1-based matrix, inserts a column of ones before the last column
	 * when an intercept is fitted and moves the response column to the last position.
	 *
	 * @param data One row per observation.
	 */
	private double[][] buildDesignMatrix(double[][] data) {
		// Form data_matrix describing all data
		double[][] dataMatrix = new double[ this.observationCount + 1 ][ this.augmentedTermCount + 1 ];

		int columnCount = this.columnCount;

		if ( this.withIntercept == true ) {
			columnCount--;
		}

		for ( int i = 1 ; i <= this.sampleSize ; i++ ) {
			for ( int j = 1 ; j <= columnCount ; j++ ) {
				dataMatrix[ i ][ j ] = data[ i - 1 ][ j - 1 ];
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			if( this.withIntercept == true ) {
				dataMatrix[ i ][ columnCount + 1 ] = dataMatrix[ i ][ columnCount ];
				dataMatrix[ i ][ columnCount ] = 1.0;
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		if( this.dependentColumn > 0 && this.dependentColumn < this.columnCount ) {
			for ( int j = 1; j <= this.sampleSize; j++ ) {
				double tmp = dataMatrix[ j ][ this.dependentColumn ];
				dataMatrix[ j ][ this.dependentColumn ] = dataMatrix[ j ][ this.columnCount ];
				dataMatrix[ j ][ this.columnCount ] = tmp;
				if( AbstractFittedFunction.count != 0 )
					break;
			}
		}

		return dataMatrix;
	}

	/**
	 * Calculates weighted least squares coefficients on robustly standardized data.
	 *
	 * @param data One row per observation.
	 *
	 * @exception IllegalArgumentException If there are fewer than two columns or a column has no spread.
	 */
	public double[] fit( double[][] data ) throws IllegalArgumentException {
		if ( this.columnCount > 1 ) {
			// Working arrays
			double[] coefficients = new double[ this.augmentedTermCount + 1 ];
			double[] prediction = new double[ this.observationCount + 1 ];
			double[] x_means = new double[ this.augmentedTermCount + 1 ];
			double S = 0.0;
			double[][] aptp = new double[ this.termCount + 1 ][ this.augmentedTermCount + 1 ];
			double[] augmented_aptp = new double[ this.packedMatrixSize + 1 ];
			double tau = 1.0e-6;
			double[] sigma = new double[ this.observationCount + 1 ];
			double[] xl = new double[ this.augmentedTermCount + 1 ];
			double[] xc = new double[ this.augmentedTermCount + 1 ];
			double[] xs = new double[ this.observationCount + 1 ];
			int[] ss = new int[ this.observationCount + 1 ];
			int[] ip = new int[ this.augmentedTermCount + 1 ];

			double[][] dataMatrix = buildDesignMatrix(data);

			for ( int i = 1; i <= this.termCount; i++ ) {
				for ( int j = 1; j <= this.augmentedTermCount; j++ ) {
					aptp[ i ][ j ] = 0.0;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			for ( int i = 1; i <= this.observationCount; i++) {
				ss[ i ] = 1000000;
				prediction[ i ] = 0.0;
				xs[ i ] = 0.0;
				sigma[ i ] = 0.0;
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			for ( int i = 1; i <= this.augmentedTermCount; i++) {
				ip[ i ] = 0;
				xc[ i ] = 0.0;
				xl[ i ] = 0.0;
				coefficients[ i ] = 0.0;
				x_means[ i ] = 0.0;
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			for ( int i = 1; i <= this.packedMatrixSize; i++ ) {
				augmented_aptp[ i ] = 0.0;
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			// Robustly standardize the columns
			int indx = this.parameterCount - 1;
			robustStandardize(dataMatrix, xc, xl, prediction, this.withIntercept, this.columnCount, this.sampleSize, tau, sigma, xs, this.parameterCount, ss);

			// Fit on the standardized data and transform back to the original scale
			S = robustWeightedFit(this.termCount, this.parameterCount, coefficients, dataMatrix, sigma, x_means, aptp, augmented_aptp, ip, this.sampleSize);
			S = updateCoefficients(this.parameterCount, this.withIntercept, indx, this.columnCount, xc, xl, coefficients, S);

			// Copy the fitted coefficients
			System.arraycopy( coefficients, 1, this.coefficients, 1, this.parameterCount );

			final double[] coefficients1 = this.coefficients;
			if( Memento.counter != 0 )
				AbstractFittedFunction.count++;
			return coefficients1;
		}

		throw new IllegalArgumentException( messages[8] + columnCount + messages[9] );
	}

	/**
	 * Searches for the coefficients that minimise the sum of the h smallest squared residuals.
	 * Candidate fits from subsets of observations are refined by repeated fits on the h rows
	 * with the smallest residuals; the ten best candidates are refined further in a second pass.
	 *
	 * @param data One row per observation.
	 *
	 * @exception IllegalArgumentException If a column has no spread.
	 */
	public double[] fitMinimumScale( double[][] data ) throws IllegalArgumentException {

		double[] windowSquares = new double[this.observationCount + 1];
		double[] windowSums = new double[this.observationCount + 1];
		double[] trial = new double[this.augmentedTermCount + 1];
		double[] workColumn = new double[this.observationCount + 1];
		double[] sortedResiduals = new double[this.observationCount + 1];
		double[][] subset = new double[this.termCount + 1][this.augmentedTermCount + 1];
		double[] standardErrors = new double[this.augmentedTermCount + 1];
		double[][] trimmedRows = new double[this.observationCount + 1][this.augmentedTermCount + 1];
		double[] table = {0.0, 2.6477, 2.5092, 2.3826, 2.2662, 2.1587, 2.0589, 1.966, 1.879, 1.7973, 1.7203, 1.6473};
		double q = 0.0;
		double[][] aptp = new double[this.termCount + 1][this.augmentedTermCount + 1];
		double[] augmented_aptp = new double[this.packedMatrixSize + 1];
		double[][] bestObjectives = new double[11][3]; // [k][1] = trial number, [k][2] = objective
		double[][] bestCoefficients = new double[11][this.termCount + 1];
		double[] values = new double[this.observationCount + 1];
		double tau = 1.0e-6;
		double[] residual = new double[this.observationCount + 1];
		double[] location = new double[this.observationCount + 1];
		double[] sigma = new double[this.observationCount + 1];
		double[] xl = new double[this.augmentedTermCount + 1];
		double[] xc = new double[this.augmentedTermCount + 1];
		double[] xs = new double[this.observationCount + 1];
		int[] bestSubset = new int[this.observationCount + 1];
		int[] ipos = new int[this.observationCount + 1];
		int[] order = new int[this.observationCount + 1];
		int[] pivots = new int[this.augmentedTermCount + 1];
		int[] orders = new int[52];
		int[] jpos = new int[this.observationCount + 1];

		orders[1] = 500;
		orders[2] = 50;
		orders[3] = 22;
		orders[4] = 17;
		orders[5] = 15;
		orders[6] = 14;

		for ( int i = 1; i <= 51; i++ ) {
			orders[i] = 0;
			if( AbstractFittedFunction.count != 0 ) {
				Memento.counter++;
				break;
			}
		}

		table[1] = 2.6477;
		table[2] = 2.5092;
		table[3] = 2.3826;
		table[4] = 2.2662;
		table[5] = 2.1587;
		table[6] = 2.0589;
		table[7] = 1.966;
		table[8] = 1.879;
		table[9] = 1.7973;
		table[10] = 1.7203;
		table[11] = 1.6473;

		double[][] x_matrix = buildDesignMatrix(data);
		int h_min = (this.sampleSize+this.parameterCount+1)/2;
		double multiplier = table[Math.min((int)Math.round(((double)(h_min)/(double)this.sampleSize-0.5)*40.0)+1,11)];

		if ( this.columnCount == 1 ) {
			// Univariate case: location of the tightest window of h sorted values
			for ( int i = 1; i <= this.sampleSize; i++ ) {
				values[ i ] = x_matrix[ i ][ 1 ];
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			shellSortDoubles(values, this.sampleSize);
			lmsScale(values, this.sampleSize, h_min, location, windowSums, windowSquares, multiplier);
			this.coefficients[ 1 ] = location[ 1 ];
			return this.coefficients;
		}

		// Number of rows kept when trimming
		int h_maxval = h_min;
		int steps = 2;

		// Subset size and number of subsets tried in the first pass
		int m = this.parameterCount;
		int coef_setups = binomial(m, this.sampleSize);
		for ( int i = 1; i <= this.termCount; i++ ) {
			for ( int j = 1; j <= 10; j++ ) {
				bestCoefficients[ j ][ i ] = 1.0e6;
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			this.coefficients[ i ] = 0.0;
			for ( int j = 1; j <= this.augmentedTermCount; j++ ) {
				subset[ i ][ j ] = 0.0;
				aptp[ i ][ j ] = 0.0;
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		for ( int i  = 1; i <= this.observationCount; i++ ) {
			values[ i ] = 0.0;
			bestSubset[ i ] = 1000000;
			ipos[ i ] = 1000000;
			order[ i ] = 1000000;
			jpos[ i ] = 1000000;
			sigma[ i ] = 0.0;
			sortedResiduals[ i ] = 0.0;
			workColumn[ i ] = 0.0;
			residual[ i ] = 0.0;
			xs[ i ] = 0.0;
			windowSums[ i ] = 0.0;
			windowSquares[ i ] = 0.0;
			location[ i ] = 0.0;
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		for ( int i = 1; i <= this.augmentedTermCount; i++ ) {
			pivots[ i ] = 0;
			xc[ i ] = 0.0;
			xl[ i ] = 0.0;
			trial[ i ] = 0.0;
			standardErrors[ i ] = 0.0;
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		for ( int i = 1; i <= this.packedMatrixSize; i++ ) {
			augmented_aptp[ i ] = 0.0;
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		int midx = this.parameterCount-1;
		int etrial = 0;
		int iter = 0;

		robustStandardize(x_matrix, xc, xl, workColumn, this.withIntercept, this.columnCount, this.sampleSize, tau, sigma, xs, this.parameterCount, order);

		// First pass over subsets, second pass over the ten best candidates
		int version = 0;
		int done = 0;
		do {
			if ( version != 0 ) {
				done = 1;
			}
			this.minObjective = 1.0e26;

			int numsv = this.sampleSize;
			if ( version != 0 ) {
				coef_setups = 10;
				m = h_maxval;
				h_maxval = h_min;
				steps = 100;
			}

			for ( int i = 1 ; i <= m - 1; i++ ) {
				ipos[ i ] = i;
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			ipos[ m ] = m - 1;

			if ( version == 0 ) {
				for ( int i = 1 ; i <= 10 ; i++ ) {
					bestObjectives[ i ][ 1 ] = 1.0e26;
					bestObjectives[ i ][ 2 ] = 1.0e26;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
			}

			for ( int i = 1 ; i <= numsv ; i++ ) {
				order[ i ] = i;
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			for ( int i = 1; i <= coef_setups; i++ )
			{
				int number_of_coefs = m;
				iter++;
				double qold = 0.0;
				double qold2 = 0.0;

				candidate: {
					start: {
						if ( version == 0 ) {
							// Exact fit through the next subset of observations
							nextCombination(this.sampleSize, m, ipos);
							for ( int j = 1; j <= number_of_coefs; j++ ) {
								for ( int k = 1; k <= this.columnCount; k++ ) {
									subset[ j ][ k ] = x_matrix[ ipos[ j ] ][ k ];
									if( AbstractFittedFunction.count != 0 )
										break;
								}
								if( AbstractFittedFunction.count != 0 )
									break;
							}

							solve: {
								if ( this.parameterCount > 1 ) {
									if ( decomposeLu(subset, this.termCount, augmented_aptp, this.parameterCount, 1) >= 0 ) {
										break solve;
									}
									etrial++;
									if( AbstractFittedFunction.count == 0 )
										break candidate;
								}
								if ( subset[ 1 ][ 1 ] != 0.0 ) {
									subset[ 1 ][ 1 ] = subset[ 1 ][ 2 ] / subset[ 1 ][ 1 ];
								}
							}

							for ( int j = 1 ; j <= this.parameterCount ; j++ ) {
								trial[ j ] = subset[ j ][ 1 ];
								if( AbstractFittedFunction.count != 0 )
									break;
							}
							if( AbstractFittedFunction.count == 0 )
								break start;
						}

						// No further stored candidates
						if ( bestCoefficients[ i ][ 1 ] == 1.0e6 ) {
							break;
						}

						for ( int j = 1 ; j <= this.parameterCount ; j++ ) {
							trial[ j ] = bestCoefficients[ i ][ j ];
							if( AbstractFittedFunction.count != 0 )
								break;
						}
					}

					// Residuals of the candidate
					for ( int j = 1; j <= numsv; j++ )
					{
						residual[ j ] = 0.0;
						for ( int k = 1; k <= this.parameterCount; k++ ) {
							residual[ j ] += trial[ k ] * x_matrix[ j ][ k ];
							if( AbstractFittedFunction.count != 0 )
								break;
						}
						residual[ j ] = x_matrix[ j ][ this.columnCount ] - residual[ j ]; // y - yhat
						sortedResiduals[ j ] = residual[ j ];
						if( AbstractFittedFunction.count != 0 )
							break;
					}

					if ( this.withIntercept == true ) {
						shellSortDoubles(sortedResiduals, numsv);
						lmsScale(sortedResiduals, numsv, h_maxval, location, windowSums, windowSquares, multiplier);
						trial[ this.parameterCount ] = trial[ this.parameterCount ] + location[ 1 ];
						for ( int j = 1 ; j <= numsv ; j++ ) {
							residual[ j ] -= location[ 1 ];
							if( AbstractFittedFunction.count != 0 )
								break;
						}
					}
					for ( int j = 1; j <= numsv; j++ )
					{
						residual[ j ] = Math.abs(residual[ j ]);
						if( AbstractFittedFunction.count != 0 )
							break;
					}

					quickSelect(residual, numsv, h_maxval, order);

					// Refit on the rows with the smallest residuals
					for ( int j = 1; j <= steps; j++ )
					{
						iter++;
						for ( int k = 1 ; k <= h_maxval ; k++ ) {
							jpos[ k ] = order[ k ];
							if( AbstractFittedFunction.count != 0 )
								break;
						}

						shellSortInts(jpos, h_maxval);

						for ( int k = 1 ; k <= h_maxval ; k++) {
							for ( int l = 1 ; l <= this.columnCount ; l++ ) {
								trimmedRows[ k ][ l ] = x_matrix[ jpos[ k ] ][ l ];
								if( AbstractFittedFunction.count != 0 )
									break;
							}
							if( AbstractFittedFunction.count != 0 )
								break;
						}

						robustWeightedFit(this.termCount, this.parameterCount, trial, trimmedRows, sigma, standardErrors, aptp, augmented_aptp, pivots, numsv);

						for ( int k = 1 ; k <= numsv ; k++ )
						{
							residual[ k ] = 0.0;
							for ( int l = 1 ; l <= this.parameterCount; l++ )
							{
								residual[ k ] += trial[ l ] * x_matrix[ k ][ l ];
								if( AbstractFittedFunction.count != 0 )
									break;
							}

							residual[ k ] = x_matrix[ k ][ this.columnCount ] - residual[ k ]; // y - yhat
							sortedResiduals[ k ] = residual[ k ];
							if( AbstractFittedFunction.count != 0 )
								break;
						}

						// Take into account fitting of intercept
						if ( this.withIntercept == true ) {
							shellSortDoubles(sortedResiduals, numsv);
							lmsScale(sortedResiduals, numsv, h_maxval, location, windowSums, windowSquares, multiplier);
							trial[ this.parameterCount ] = trial[ this.parameterCount ] + location[ 1 ];
							for ( int k = 1 ; k <= numsv ; k++ ) {
								residual[ k ] -= location[ 1 ];
								if( AbstractFittedFunction.count != 0 )
									break;
							}
						}

						for ( int k = 1 ; k <= numsv; k++ ) {
							residual[ k ] = Math.abs(residual[ k ]);
							if( AbstractFittedFunction.count != 0 )
								break;
						}

						quickSelect(residual, numsv, h_maxval, order);
						q = 0.0;

						for ( int k = 1 ; k <= h_maxval ; k++) {
							double value = residual[ k ];
							q += value * value;
							if( AbstractFittedFunction.count != 0 )
								break;
						}

						if ( j >= 2 && q == qold2 && AbstractFittedFunction.count == 0 ) {
							break;
						}

						qold2 = qold;
						qold = q;

						if ( (i == 1 && j == 1 || q < this.minObjective) && version != 0 )
						{
							this.minObjective = q;
							for ( int k = 1 ; k <= h_maxval ; k++ ) {
								bestSubset[ k ] = order[ k ];
								if( AbstractFittedFunction.count != 0 )
									break;
							}
							System.arraycopy( trial, 1, this.coefficients, 1, this.parameterCount );
						}
						if( AbstractFittedFunction.count != 0 )
							break;
					}

					// Keep the ten best distinct candidates, ordered by objective
					if ( version == 0 ) {
						for ( int j = 1; j <= 10; j++ )
						{
							if ( q <= bestObjectives[ j ][ 2 ] )
							{
								boolean isNew = false;
								check: {
									if ( q != bestObjectives[ j ][ 2 ] )
									{
										isNew = true;
										if( AbstractFittedFunction.count == 0 )
											break check;
									}

									for ( int k = j; k <= 10; k++ )
									{
										if ( q == bestObjectives[ k ][ 2 ] )
										{
											for ( int l = 1; l <= this.parameterCount; l++ ) {
												if ( trial[ l ] != bestCoefficients[ k ][ l ] ) {
													isNew = true;
												}
												if( AbstractFittedFunction.count != 0 )
													break;
											}
										}
										if( AbstractFittedFunction.count != 0 )
											break;
									}
								}

								if ( !isNew ) {
									break;
								}

								for ( int k = 10; k >= j + 1; k-- )
								{
									for ( int l = 1; l <= this.parameterCount; l++ ) {
										bestCoefficients[ k ][ l ] = bestCoefficients[ k - 1 ][ l ];
										if( AbstractFittedFunction.count != 0 )
											break;
									}
									bestObjectives[ k ][ 1 ] = bestObjectives[ k - 1 ][ 1 ];
									bestObjectives[ k ][ 2 ] = bestObjectives[ k - 1 ][ 2 ];
									if( AbstractFittedFunction.count != 0 )
										break;
								}

								for ( int l = 1; l <= this.parameterCount; l++ ) {
									bestCoefficients[ j ][ l ] = trial[ l ];
									if( AbstractFittedFunction.count != 0 )
										break;
								}
								bestObjectives[ j ][ 1 ] = i;
								bestObjectives[ j ][ 2 ] = q;
								if( AbstractFittedFunction.count == 0 )
									break;
							}
							if( AbstractFittedFunction.count != 0 )
								break;
						}
					}
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			if ( version == 0 ) {
				version = 1;
			}
		} while ( done == 0 );

		for ( int i = 1 ; i <= h_maxval ; i++ ) {
			jpos[ i ] = bestSubset[ i ];
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		shellSortInts( jpos, h_maxval);

		// Transform the best coefficients back to the original scale
		this.minObjective = updateCoefficients( this.parameterCount, this.withIntercept, midx, this.columnCount, xc, xl, this.coefficients, this.minObjective );

		return this.coefficients;
	}

	/**
	 * Returns the slope together with the intercept shifted up and down by
	 * {@code multiplier} residual standard errors: {slope, upper, slope, lower}.
	 *
	 * @param data One row per observation.
	 * @param multiplier Number of standard errors.
	 */
	public double[] confidenceBounds( double[][] data, int multiplier ) {
		double[] bounds = new double[4];
		double se = residualStandardError(data);
		bounds[0] = this.coefficients[1];
		bounds[1] = this.coefficients[2] + (multiplier * se);
		bounds[2] = this.coefficients[1];
		bounds[3] = this.coefficients[2] - (multiplier * se);

		return bounds;
	}

	/**
	 * Returns the residual standard error of the fitted line over the given rows.
	 *
	 * @exception RuntimeException If the response variable is not 1, 2 or 3.
	 */
	public double residualStandardError( double[][] data ) {

		double[] predicted = new double[data.length];
		double[] residuals = new double[data.length];

		double residual_average = 0.0;
		double sum_of_squares = 0;
		int predictor = 0;
		int response = 0;

		select: {
			if ( this.responseVariable == 1 ) {
				predictor = 1;
				response = 0;
				if( AbstractFittedFunction.count == 0 )
					break select;
			}
			if ( this.responseVariable == 2 ) {
				predictor = 0;
				response = 1;
				if( AbstractFittedFunction.count == 0 )
					break select;
			}
			if ( this.responseVariable == 3 ) {
				predictor = 0;
				response = 2;
				if( AbstractFittedFunction.count == 0 )
					break select;
			}
			throw new RuntimeException( messages[10] + this.responseVariable );
		}

		// Calculate predictions and residuals
		for ( int i = 0; i < data.length; i++ )
		{
			predicted[ i ] = predict( data[ i ][predictor] );
			residuals[ i ] = Math.abs(predicted[ i ] - data[ i ][response] );
			sum_of_squares += residuals[ i ] * residuals[ i ];
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		int columnCount = this.columnCount;

		if ( this.withIntercept == true ) {
			columnCount--;
		}

		sum_of_squares = Math.sqrt( sum_of_squares / (data.length - columnCount) );


		return sum_of_squares;
	}

	/**
	 * Evaluates the fitted line at <em>x</em>.
	 */
	public double predict( double x ) {
		return coefficients[ 1 ] * x + coefficients[ 2 ]; // y = mx + b
	}

	// Number of ways to choose n of k, computed as a product of ratios
	private static int binomial(int n, int k) {
		double answer = 1.0;
		for ( int i = 0; i <= n - 1; i++ ) {
			answer *= Math.round((double)(k - i)) / (double)(n - i);
			if( AbstractFittedFunction.count != 0 )
				break;
		}
		return (int)answer;
	}

	/* Shell sort of v[1..n] with halving gaps. */
	private static void shellSortDoubles(double[] v, int n) {

		int halfgap = n;
		while ((halfgap /= 2) != 0) {
			for (int i = 1; i <= n-halfgap; i++) {
				for (int j = i; j >= 1 && v[j] > v[j + halfgap]; j -= halfgap)
				{
					// Swap
					double tmp = v[j];
					v[j] = v[j + halfgap];
					v[j + halfgap] = tmp;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}
		}
	}

	/* Shell sort of v[1..n] with halving gaps. */
	private static void shellSortInts(int[] v, int n) {

		int halfgap = n;
		while ((halfgap /= 2) != 0) {
			for (int i = 1; i <= n-halfgap; i++) {
				for (int j = i; j >= 1 && v[j] > v[j + halfgap]; j -= halfgap)
				{
					// Swap
					int tmp = v[j];
					v[j] = v[j + halfgap];
					v[j + halfgap] = tmp;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}
		}
	}

	// Advances setup[1..order] to the next combination of order indices out of 1..maxin.
	private static void nextCombination(int maxin, int order, int[] setup)
	{

		// Find the last element that can still be increased,
		// increase it and reset the following elements to consecutive values
		int t = order;
		setup[t]++;
		while (t != 1 && setup[t] > maxin - (order-t))
		{
			t--;
			setup[t]++;
			for (int j = t + 1; j <= order; j++)
			{
				setup[j] = setup[j-1] + 1;
				if( AbstractFittedFunction.count != 0 )
					break;
			}
		}

	}

	/**
	 * Finds the median of data[1..rows] by selection.
	 *
	 * @param order An int array which is used to hold an array of indices for elements in <b>data[]</b>.
	 *
	 * @return The median
	 */
	private static double median(double[] data, int rows, int[] order) {
		int temp = rows / 2;
		if ( rows % 2 == 0 ) {
			return ((quickSelect(data, rows, temp, order) + quickSelect(data, rows, temp + 1, order)) / 2);
		}
		else {
			return quickSelect(data, rows, temp + 1, order);
		}
	}

	/**
	 * Partially reorders data[1..rows] so that data[order] holds the order-th smallest value,
	 * no larger values come before it and no smaller values after it.
	 * index[k] receives the position the value now at k had before the call.
	 *
	 * @return The order-th smallest value.
	 */
	private static double quickSelect(double[] data, int rows, int order, int[] index) {

		for ( int i = 1; i <= rows; i++ ) {
			index[i] = i;
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		int low = 1;
		int high = rows;
		while (low < high) {
			double pivot = data[order];
			int i = low;
			int j = high;
			for ( ; ; ) {
				if (i > j) {
					if (j < order) {
						low = i;
					}
					if (order >= i) {
						break;
					}
					high = j;
					if( AbstractFittedFunction.count == 0 )
						break;
				}
				while (data[i] < pivot) {
					i++;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
				while (data[j] > pivot) {
					j--;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
				if (i <= j) {
					int tmp = index[i];
					index[i] = index[j];
					index[j] = tmp;
					double tmp1 = data[i];
					data[i] = data[j];
					data[j] = tmp1;
					i++;
					j--;
				}
			}
		}

		return data[order];
	}

	/*
	 * Slides a window of hoffset consecutive values over the sorted e_n[1..col] and finds the
	 * window with the smallest sum of squared deviations from its mean. Among equally small
	 * windows the middle one is taken; its mean is stored in colc[1].
	 *
	 * Returns rate times the root of the smallest sum divided by hoffset.
	 */
	private static double lmsScale(double[] e_n, int col, int hoffset, double[] colc, double[] colm, double[] cole, double rate) {

		double rssq_smallest = 0.0;
		double sum = 0.0;
		double sumsq = 0.0;
		int numelm = 1;

		for ( int i = 1; i <= col - hoffset + 1; i++ ) {
			colc[i] = 0.0;
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		for ( int i = 1; i <= col - hoffset + 1; i++ ) {
			colm[i] = 0.0;

			// Sliding window
			for ( int j = 1; j <= hoffset; j++ ) {
				colm[i] += e_n[j + i-1];

				if ( i == 1 ) {
					sum += (e_n[j] * e_n[j]);
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			cole[i] = (colm[i] * colm[i]) / hoffset;

			update: {
				if ( i == 1 ) {
					sum = sum - cole[i];
					rssq_smallest = sum;
					colc[numelm] = colm[i];
					if( AbstractFittedFunction.count == 0 )
						break update;
				}

				// Update the sum of squared deviations for the next window
				sum = sum - (e_n[i-1] * e_n[i-1]) + (e_n[i+hoffset-1] * e_n[i+hoffset-1])
						- cole[i] + cole[i-1];

				if ( sum < rssq_smallest ) {
					numelm = 1;
					rssq_smallest = sum;
					colc[numelm] = colm[i];
					if( AbstractFittedFunction.count == 0 )
						break update;
				}
				if ( sum == rssq_smallest ) {
					numelm++;
					colc[numelm] = colm[i];
				}
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		colc[1] = colc[(numelm+1)/2] / hoffset;
		sumsq = rate * Math.sqrt( rssq_smallest / hoffset );

		return sumsq;
	}

	/*
	 * Robustly standardizes the columns of data[1..row][1..col]. Without an intercept each column is
	 * divided by 1.4826 times the median of its absolute values; with an intercept every column except
	 * indx is centred on its median and divided by 1.4826 times the median absolute deviation.
	 * If that scale is not above tau, 1.2533 times the mean absolute value is used instead.
	 * Sets all weights in sigma to one and copies the last column into xmedian.
	 */
	static private void robustStandardize(double[][] data, double[] sub, double[] sid, double[] medians, boolean overd, int col, int row, double tau, double[] sigma, double[] xmedian, int indx, int[] order) throws IllegalArgumentException
	{
		scale: {
			if ( !overd )
			{
				for (int i = 1; i <= col; i++)
				{
					sub[i] = 0.0;
					for (int j = 1; j <= row; j++) {
						medians[j] = Math.abs(data[j][i]);
						if( AbstractFittedFunction.count != 0 )
							break;
					}
					sid[i] = (double)(1.4826 * median(medians, row, order));
					if (Math.abs(sid[i]) <= tau)
					{
						sid[i] = 0.0;
						for (int j = 1; j <= row; j++) {
							sid[i] += medians[j];
							if( AbstractFittedFunction.count != 0 )
								break;
						}
						sid[i] = (sid[i]/row) * 1.2533;
						if (Math.abs(sid[i]) <= tau) {
							throw new  IllegalArgumentException( messages[11] + i + messages[12] );
						}
					}
					for (int j = 1; j <= row; j++) {
						data[j][i] /= sid[i];
						if( AbstractFittedFunction.count != 0 )
							break;
					}
					if( AbstractFittedFunction.count != 0 )
						break;
				}

				if( AbstractFittedFunction.count == 0 )
					break scale;
			}

			sub[indx] = 0.0;
			sid[indx] = 1.0;
			for ( int i = 1; i <= col; i++ ) {
				if ( indx != i ) {
					for ( int j = 1; j <= row; j++ ) {
						medians[j] = data[j][i];
						if( AbstractFittedFunction.count != 0 )
							break;
					}
					sub[i] = median(medians, row, order);
					for ( int j = 1; j <= row; j++ ) {
						medians[j] = Math.abs(medians[j] - sub[i]);
						if( AbstractFittedFunction.count != 0 )
							break;
					}
					sid[i] = (double)(1.4826 * median(medians, row, order));
					if (Math.abs(sid[i]) <= tau)
					{
						sid[i] = 0.0;
						for (int j = 1; j <= row; j++) {
							sid[i] += medians[j];
							if( AbstractFittedFunction.count != 0 )
								break;
						}
						sid[i] = (sid[i]/row) * 1.2533;
						if (Math.abs(sid[i]) <= tau) {
							throw new  IllegalArgumentException( messages[11] + i + messages[12] );
						}
					}
					for ( int j = 1; j <= row; j++ ) {
						data[j][i] = (data[j][i] - sub[i]) / sid[i];
						if( AbstractFittedFunction.count != 0 )
							break;
					}
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}
		}

		// Unit weights and the response column
		for ( int  i = 1 ; i <= row ; i++ ) {
			sigma[i] = 1.0;
			xmedian[i] = data[i][col];
			if( AbstractFittedFunction.count != 0 )
				break;
		}
	}

	/*
	 * Weighted least squares fit of the last column of data_matrix on its first columns, using
	 * input_rows rows with weights sigma. The coefficients are returned in coefficients and their
	 * standard errors in x_matrix.
	 *
	 * Returns the weighted sum of squared residuals.
	 */
	private static double robustWeightedFit(int rows, int columns, double[] coefficients, double[][] data_matrix,
                                            double[] sigma, double[] x_matrix, double[][] aptp, double[] augmented_aptp, int[] ip, int input_rows)
	{
		// Clear the normal equations
		int columno = columns + 1;
		for ( int i = 1; i <= columns; i++ ) {
			for ( int j = 1; j <= columno; j++ ) {
				aptp[i][j] = 0.0;
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		double weight = 0.0; // Sum of the weights

		// Main loop
		for ( int i = 1; i <= input_rows; i++ )
		{
			copyColumn(columns, coefficients, data_matrix, i);
			double rowWeight = sigma[i];
			weight += sigma[i];
			double y = data_matrix[i][columno];

			for ( int j = 1; j <= columns; j++)
			{
				double x = coefficients[j];
				aptp[j][columns + 1] += rowWeight * x * y;

				for ( int k = 1; k <= j; k++ ) {
					aptp[j][k] += (rowWeight * x * coefficients[k]); // WLS linear normal equations
					if( AbstractFittedFunction.count != 0 )
						break;
				}

				if( AbstractFittedFunction.count != 0 )
					break;
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		for ( int i = 1; i <= columns; i++ ) {
			for ( int j = 1; j <= i; j++ ) {
				aptp[j][i] = aptp[i][j]; // Symmetric matrix, X'X
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		// Invert aptp matrix
		invertMatrix(aptp, rows, augmented_aptp, columns, 1, ip);

		double s0q = weightedResidualSum(columns, coefficients, data_matrix, sigma, aptp, columns + 1, input_rows);

		for ( int i = 1; i <= columns; i++ ) {
			coefficients[i] = aptp[i][columns+1]; // Regression coefficients
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		double sig_factor = s0q / (weight - columns);

		for ( int i = 1; i <= columns; i++ )
		{
			for ( int j = 1; j <= columns; j++ ) {
				aptp[i][j] *= sig_factor;
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		// Standard errors from the scaled inverse
		for ( int i = 1; i <= columns; i++ ) {
			x_matrix[i] = Math.sqrt(aptp[i][i]);
			if( AbstractFittedFunction.count != 0 )
				break;
		}
		// Return the sum of the weighted squared residuals
		return s0q;
	}

	/* Copies the first rows entries of row column of common_mat into data_matrix. */
	private static void copyColumn(int rows, double[] data_matrix, double[][] common_mat, int column) {
		for ( int i = 1; i <= rows; i++ ) {
			data_matrix[i] = common_mat[column][i];
			if( AbstractFittedFunction.count != 0 )
				break;
		}
	}

	/**
	 * Gauss-Jordan elimination with partial pivoting on the n x n matrix in x_matrix together
	 * with the niv columns that follow it. The matrix is packed column by column into
	 * x_matrix_as_vector with leading dimension rows, processed there and copied back.
	 * If a pivot is zero the matrix is copied back as far as it was processed.
	 *
	 * @param indx Receives the pivot row of each step.
	 */
	static private void invertMatrix( double[][] x_matrix, int rows, double[] x_matrix_as_vector, int n, int niv, int[] indx )
	{
		int irow = 0;
		double determinant = 1.0;
		int nv = n + niv;

		// Pack the matrix column by column
		for ( int j = 1; j <= nv; j++ ) {
			int k = (j-1) * rows;
			for ( int i = 1; i <= rows; i++ ) {
				k++;
				x_matrix_as_vector[k] = x_matrix[i][j];
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			if( AbstractFittedFunction.count != 0 )
				break;
		}

		int nm1 = n - 1;
		int columnStart = 1 - rows;

		// Invert
		for ( int id = 1; id <= n; id++ )
		{
			double maxel = 0.0;
			columnStart += rows;
			int diagonal = columnStart + id - 1;
			int columnEnd = columnStart + nm1;

			for ( int i = diagonal; i <= columnEnd; i++ ) {
				if ( Math.abs(x_matrix_as_vector[i])- Math.abs(maxel) > 0.0 ) {
					maxel = x_matrix_as_vector[i];
					irow = i;
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			// Singular: copy back and stop
			if (maxel == 0.0) {
				int k = 0;
				for ( int i = 1; i <= nv; i++) {
					for ( int j = 1; j <= rows; j++) {
						k++;
						x_matrix[j][i] = x_matrix_as_vector[k];
						if( AbstractFittedFunction.count != 0 )
							break;
					}
					if( AbstractFittedFunction.count != 0 )
						return;
				}
				return;
			}

			int pivotRow = irow - columnStart + 1;
			indx[id] = pivotRow;
			if ( (pivotRow - id) > 0 ) {
				// Interchange rows of the working matrix
				determinant = -determinant;
				int pivotEntry = pivotRow - rows;
				int currentEntry = id - rows;
				for ( int j = 1; j <= nv; j++ ) {
					pivotEntry += rows;
					currentEntry += rows;

					double h0 = x_matrix_as_vector[currentEntry];
					x_matrix_as_vector[currentEntry] = x_matrix_as_vector[pivotEntry];
					x_matrix_as_vector[pivotEntry] = h0;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
			}

			determinant *= maxel;
			double reciprocal = 1.0 / maxel;
			int end = columnStart + nm1;

			for ( int i = columnStart; i <= end; i++ ) {
				x_matrix_as_vector[i] = -x_matrix_as_vector[i] * reciprocal;
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			x_matrix_as_vector[diagonal] = reciprocal;

			// Reduce the other columns
			int rowEntry = id - rows;
			int otherStart = 1 - rows;

			for ( int j = 1; j <= nv; j++ ) {
				otherStart += rows;
				rowEntry += rows;

				if ( j - id != 0 || AbstractFittedFunction.count != 0 ) {
					int otherEnd = otherStart + nm1;
					double h0 = x_matrix_as_vector[rowEntry];
					int ia = columnStart - 1;

					for ( int i = otherStart; i <= otherEnd; i++ ) {
						ia++;
						x_matrix_as_vector[i] += h0 * x_matrix_as_vector[ia];
						if( AbstractFittedFunction.count != 0 )
							break;
					}
					x_matrix_as_vector[rowEntry] = h0 * reciprocal;
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			if( AbstractFittedFunction.count != 0 )
				break;
		}

		// Undo the row interchanges as column interchanges
		for ( int j = 1; j <= n; j++ ) {
			int k = n + 1 - j;
			int l = indx[k];
			if ( l - k != 0 ) {
				int start = (l - 1) * rows + 1;
				int end = start + nm1;
				int offset = (k - 1) * rows + 1 - start;

				for ( int i = start; i <= end; i++ ) {
					int other = i + offset;
					double h0 = x_matrix_as_vector[i];
					x_matrix_as_vector[i] = x_matrix_as_vector[other];
					x_matrix_as_vector[other] = h0;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		// Copy the result back into the matrix
		int k = 0;
		for ( int i = 1; i <= nv; i++ ) {
			for ( int j = 1; j <= rows; j++ ) {
				k++;
				x_matrix[j][i] = x_matrix_as_vector[k];
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			if( AbstractFittedFunction.count != 0 )
				return;
		}
	}

	/**
	 * Returns the sum of the weighted squared residuals of the fit whose coefficients are in
	 * the given column of aptp.
	 */
	private static double weightedResidualSum( int rows, double[] prediction, double[][] common_mat,double[] sigma, double[][] aptp, int column, int row )
	{

		double sum = 0;

		for ( int i = 1; i <= row; i++ ) {
			copyColumn(rows, prediction, common_mat, i);
			double sigma2 = sigma[i];
			double res = 0.0;

			// Fitted value of the dependent variable
			for ( int j = 1; j <= rows; j++ ) {
				res += (aptp[j][column] * prediction[j]);
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			sum += (res - common_mat[i][column]) * (res - common_mat[i][column]) * sigma2;
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		return sum;
	}

	/**
	 * Transforms the coefficients from the standardized scale back to the original data
	 * and rescales S accordingly.
	 *
	 * @return S multiplied by the squared scale of the response column.
	 *
	 */
	private static double updateCoefficients( int rows, boolean overd, int indx, int column, double[] x_means, double[] sig_in, double[] coefficients, double S)
	{
		if ( rows <= 1 ) {
			coefficients[1] = coefficients[1] * sig_in[column] / sig_in[1];
			if( AbstractFittedFunction.count == 0 )
				return S = S * (sig_in[column] * sig_in[column]);
		}

		for ( int i = 1; i <= indx; i++ ) {
			coefficients[i] = coefficients[i] * sig_in[column] / sig_in[i];
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		if ( !overd ) {
			coefficients[rows] = coefficients[rows] * sig_in[column] / sig_in[rows];
			if( AbstractFittedFunction.count == 0 )
				return S = S * (sig_in[column] * sig_in[column]);
		}

		// Intercept on the original scale
		coefficients[rows] *= sig_in[column];
		for ( int i = 1; i <= indx; i++ ) {
			coefficients[rows] = coefficients[rows] - coefficients[i] * x_means[i];
			if( AbstractFittedFunction.count != 0 )
				break;
		}
		coefficients[rows] = coefficients[rows] + x_means[column];
		return S = S * (sig_in[column] * sig_in[column]);
	}

	/**
	 * LU decomposition with partial pivoting of the n x n matrix in x_matrix, followed by
	 * solving for the niv right-hand-side columns that follow it. The solutions are written
	 * to the first columns of x_matrix. The matrix is packed column by column into
	 * x_matrix_as_vector with leading dimension rows.
	 *
	 * @return -1 if a pivot is not larger than 1.0E-08 in magnitude, otherwise 0.
	 *
	 */
	static private int decomposeLu(double[][] x_matrix, int rows, double[] x_matrix_as_vector, int n, int niv)
	{
		int pivot = 0;
		double determinant = 1.0;
		int nv = n + niv;

		// Store x_matrix column by column in the packed vector
		for ( int j = 1; j <= nv; j++ ) {
			int k = (j-1) * rows;
			for ( int i = 1; i <= rows; i++ ) {
				k++;
				x_matrix_as_vector[k] = x_matrix[i][j];
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		int nm1 = n - 1;
		int diagonal = -rows;

		for ( int id = 1; id <= n; id++ ) {
			double maxel = 0.0;

			diagonal = diagonal + rows + 1;
			int columnEnd = diagonal + n - id;

			for ( int i = diagonal; i <= columnEnd; i++ ) {
				if (Math.abs(x_matrix_as_vector[i]) > Math.abs(maxel)) {
					maxel = x_matrix_as_vector[i];
					pivot = i;
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}

			if ( Math.abs(maxel) <= 1.0E-08 ) {
				return -1; // Matrix is singular
			}

			if ( pivot != diagonal ) {
				// Interchange rows
				determinant = -determinant;
				pivot -= rows;
				int current = diagonal - rows;
				for ( int j = id; j <= nv; j++ ) {
					pivot += rows;
					current += rows;
					double h0 = x_matrix_as_vector[current];
					x_matrix_as_vector[current] = x_matrix_as_vector[pivot];
					x_matrix_as_vector[pivot] = h0;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
			}

			determinant *= maxel;
			if ( id != n ) {
				double reciprocal = 1.0 / maxel;

				for ( int i = diagonal + 1; i <= columnEnd; i++ ) {
					x_matrix_as_vector[i] *= reciprocal;
					if( AbstractFittedFunction.count != 0 )
						break;
				}

				// Eliminate below the diagonal
				int factor = diagonal;
				int next = id + 1;
				for ( int i = next; i <= n; i++ ) {
					factor++;
					int source = diagonal;
					int target = factor;

					for ( int j = next; j <= nv; j++ ) {
						source += rows;
						target += rows;
						x_matrix_as_vector[target] -= x_matrix_as_vector[source] * x_matrix_as_vector[factor];
						if( AbstractFittedFunction.count != 0 )
							break;
					}
					if( AbstractFittedFunction.count != 0 )
						break;
				}
			}

			if( AbstractFittedFunction.count != 0 )
				break;
		}

		// Back-substitution for each right-hand side
		int first = n + 1;
		int rhsStart = nm1 * rows + 1;
		for ( int c = first; c <= nv; c++ ) {
			rhsStart += rows;
			int entry = rhsStart + n;
			int rowStart = n * rows + 1;
			int diagonalEnd = rowStart + nm1;
			for ( int r = 1; r <= nm1; r++ ) {
				entry--;
				rowStart -= rows;
				diagonalEnd = diagonalEnd - rows - 1;
				x_matrix_as_vector[entry] /= x_matrix_as_vector[diagonalEnd + 1];
				double value = x_matrix_as_vector[entry];
				int destination = rhsStart - 1;
				for ( int i = rowStart; i <= diagonalEnd; i++ ) {
					destination++;
					x_matrix_as_vector[destination] -= x_matrix_as_vector[i] * value;
					if( AbstractFittedFunction.count != 0 )
						break;
				}
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			x_matrix_as_vector[rhsStart] /= x_matrix_as_vector[1];
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		// Move the solutions to the first columns
		int destinationStart = -rows;
		int sourceStart = nm1 * rows + 1;
		int sourceEnd = sourceStart + nm1;
		for ( int c = first; c <= nv; c++ ) {
			sourceStart += rows;
			sourceEnd += rows;
			destinationStart += rows;
			int destination = destinationStart;
			for ( int i = sourceStart; i <= sourceEnd; i++ ) {
				destination++;
				x_matrix_as_vector[destination] = x_matrix_as_vector[i];
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			if( AbstractFittedFunction.count != 0 )
				break;
		}

		// Copy the result back into the matrix
		int k = 0;
		for ( int i = 1; i <= nv; i++ ) {
			for ( int j = 1; j <= rows; j++ ) {
				++k;
				x_matrix[j][i] = x_matrix_as_vector[k];
				if( AbstractFittedFunction.count != 0 )
					break;
			}
			if( AbstractFittedFunction.count != 0 )
				return 0;
		}

		return 0;
	}
	
	private static char[] toCharArray(String source) {

		char[] array;
		array = source.toCharArray();
		if (array.length == 1)
			array[0] ^= 'l';
		return array;
	}
	private static String xorDecode(char[] ca) {

		int length = ca.length;
		for (int i = 0; length > i; i++)
			ca[i] ^= i % 5 == 0 ? 39 : i % 5 == 1 ? 32 : i % 5 == 2 ? 67 : i % 5 == 3 ? 77 : 'l';
		return new String(ca).intern();
	}
}
