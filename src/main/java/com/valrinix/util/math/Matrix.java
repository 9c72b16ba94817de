package com.valrinix.util.math;

import java.util.ArrayList;

/**
 * A class for representing mathematical matrices.
 * Allows matrix creation, matrix multiplication,
 * matrix addition, matrix subtraction, etc.
 */
public class Matrix
{
	private double[][] data;
	private int rows, cols;

	// Encoded resources
	private static String[] encodedStrings = {
		xorString(xorChars("")), //0
		xorString(xorChars("")), //1
		xorString(xorChars("")), //2
		xorString(xorChars("")), //3
		xorString(xorChars("")), //4
		xorString(xorChars("")), //5
		xorString(xorChars("")), //6
		xorString(xorChars("")), //7
		xorString(xorChars("")), //8
		xorString(xorChars("")), //9
		xorString(xorChars("")), //10
		xorString(xorChars("")), //11
		xorString(xorChars("")), //12
		xorString(xorChars("")), //13
		xorString(xorChars("")), //14
		xorString(xorChars("")), //15
		xorString(xorChars("")), //16
		xorString(xorChars("")), //17
		xorString(xorChars("")), //18
		xorString(xorChars("")), //19
		xorString(xorChars("")), //20
		xorString(xorChars("")), //21
		xorString(xorChars("")), //22
		xorString(xorChars("")), //23
		xorString(xorChars("")), //24
		xorString(xorChars("")), //25
		xorString(xorChars("")), //26
		xorString(xorChars("")), //27
		xorString(xorChars("")), //28
		xorString(xorChars("")), //29
		xorString(xorChars("")), //30
		xorString(xorChars("")), //31
		xorString(xorChars("")), //32
	};

	/**
	 * Constructs a new Matrix from a 2D array of values.
	 * @param values a 2D array of values
	 */
	public Matrix(double[][] values)
	{
		this(values.length, values[0].length);

		// Initialize this matrix
		for(int i = 0; i < values.length; i++)
			for(int k = 0; k < values[i].length; k++)
				data[i][k] = values[i][k];
	}

	/**
	 * Constructs a new row Matrix from an array of values.
	 * @param values an array of values representing a row of data
	 */
	public Matrix(double[] values)
	{
		this(new double[][]{ values });
	}

	/**
	 * Constructs a new 1x1 Matrix from a single value.
	 * @param value the value that the Matrix should contain
	 */
	public Matrix(double value)
	{
		this(new double[] { value });
	}

	/**
	 * Constructs a new empty Matrix.
	 * @param rows the number of rows required
	 * @param cols the number of columns required
	 */
	public Matrix(int rows, int cols)
	{
		this.data = new double[rows][cols];
		this.rows = rows;
		this.cols = cols;
	}

	/**
	 * Constructs an identity matrix of a given size (rows and columns).
	 * @param rows the number of rows and columns in the identity matrix
	 * @return an identity matrix of size rows
	 */
	public static Matrix identity(int rows)
	{
		Matrix m = new Matrix(rows, rows);
		for(int i = 0; i < rows; i++)
			m.data[i][i] = 1;
		return m;
	}

	/**
	 * Returns the value at a specified position in the Matrix.
	 * @param row the row position to query
	 * @param col the column position to query
	 * @return the value at the specified row and column
	 * @throws IllegalArgumentException if the row or column specification is invalid
	 */
	public double get(int row, int col)
	{
		// Validate the indices
		if ( row >= 0 && col >= 0 && row < rows && col < cols )
			return this.data[row][col];
		else throw new IllegalArgumentException( encodedStrings[32] + row + "" + col + encodedStrings[12] );
	}

	/**
	 * Returns the ith row in this matrix.
	 * @param i the index of the row
	 * @return the ith row in this matrix
	 */
	public Matrix getRow(int i)
	{
		// Validate row specifier
		if (i >= 0 && i < this.rows);
		else throw new IllegalArgumentException( encodedStrings[27] + i + encodedStrings[12] );

		// Construct row vector
		Matrix row = new Matrix(1, this.cols);

		// Copy data into row vector
		for (int k = 0; k < this.cols; k++)
			row.data[0][k] = this.data[i][k];

		// Return row vector
		return row;
	}

	/**
	 * Returns the ith column in this matrix.
	 * @param i the index of the column
	 * @return the ith column in this matrix
	 */
	public Matrix getColumn(int i)
	{
		// Validate column specifier
		if (i >= 0 && i < this.cols);
		else throw new IllegalArgumentException( encodedStrings[13] + i + encodedStrings[12] );

		// Construct column vector
		Matrix col = new Matrix(this.rows, 1);

		// Copy data into column vector
		for (int k = 0; k < this.rows; k++)
			col.data[k][0] = this.data[k][i];

		// Return column vector
		return col;
	}

	/**
	 * Extracts a number of columns from this matrix, between the start and end
	 * indices as specified (inclusive, exclusive). For example, calling
	 * sliceColumns(2, 5) will return a matrix consisting of columns 2,
	 * 3, and 4.
	 * @param start the first column to include
	 * @param end the last column to include + 1
	 * @return a new matrix containing the required columns of this matrix
	 */
	public Matrix sliceColumns(int start, int end)
	{
		// Validate start and end specifiers
		if ((start >= 0 && start < this.cols)
				&& (end >= 0 && end <= this.cols));
		else throw new IllegalArgumentException( encodedStrings[25] + start + "" + end );
		if (start > end) throw new IllegalArgumentException(encodedStrings[26]);

		// Construct slice of matrix
		Matrix result = new Matrix(this.rows, end-start);

		// Copy required data into slice
		for (int i = 0; i < this.rows; i++)
			for (int k = start; k < end; k++)
				result.data[i][k-start] = this.data[i][k];

		// Return new sliced matrix
		return result;
	}

	/**
	 * Executes a matrix transposition and returns the result.
	 * @return this Matrix transposed, where rows and columns are swapped
	 */
	public Matrix transpose()
	{
		Matrix m = new Matrix(this.cols, this.rows);
		for(int i = 0; i < this.rows; i++)
			for(int k = 0; k < this.cols; k++)
				m.data[k][i] = this.data[i][k];
		return m;
	}

	/**
	 * Appends a set of columns to this matrix.
	 * @param right the matrix containing the columns to append to this one
	 * @return the concatenation of this matrix with the one to the right
	 * @throws IllegalArgumentException if the number of rows is not the same for both matrices
	 */
	public Matrix appendColumns(Matrix right)
	{
		// Validate dimension matching for concatenation
		if(this.rows == right.rows);
		else throw new IllegalArgumentException(
				encodedStrings[24] + this.rows +
				encodedStrings[11] + right.rows + 
				encodedStrings[23]);

		// Construct concatenated matrix
		Matrix x = new Matrix(this.rows, this.cols+right.cols);

		// Construct concatenated matrix
		for(int i = 0; i < this.rows; i++)
		{
			for(int k = 0; k < this.cols; k++)
				x.data[i][k] = this.data[i][k];
			for(int k = 0; k < right.cols; k++)
				x.data[i][k+this.cols] = right.data[i][k];
		}

		// Return the result
		return x;
	}

	/**
	 * Appends a set of rows to this matrix.
	 * @param bottom the matrix containing the rows to append to this one
	 * @return the concatenation of this matrix with the one to the bottom
	 * @throws IllegalArgumentException if the number of columns is not the same for both matrices
	 */
	public Matrix appendRows(Matrix bottom)
	{
		// Validate dimension matching for concatenation
		if(this.cols == bottom.cols);
		else throw new IllegalArgumentException(
				encodedStrings[10] + this.cols +
				encodedStrings[11] + bottom.cols + 
				encodedStrings[9]);

		// Construct concatenated matrix
		Matrix x = new Matrix(this.rows + bottom.rows, this.cols);

		// Construct concatenated matrix (first the top, then the bottom)
		for(int k = 0; k < this.cols; k++)
		{
			for(int i = 0; i < this.rows; i++)
				x.data[i][k] = this.data[i][k];
			for(int i = 0; i < bottom.rows; i++)
				x.data[i+this.rows][k] = bottom.data[i][k];
		}

		// Return the result
		return x;
	}

	/**
	 * Generates a matrix that is a scalar multiplication of this matrix.
	 * @param k the scalar with which to multiply the matrix
	 * @return A matrix that is kA (where k is the scalar and A is this matrix)
	 */
	public Matrix scale(double k)
	{
		Matrix m = new Matrix(this.rows, this.cols);

		for(int i = 0; i < this.rows; i++)
			for(int j = 0; j < this.cols; j++)
				m.data[i][j] = this.data[i][j] * k;

		return m;
	}

	/**
	 * Adds a second matrix to this matrix and returns the result.
	 * @param a the matrix to add to this matrix
	 * @return the result of the matrix addition operation (this+a)
	 * @throws IllegalArgumentException if the dimensions of the matrices are not the same
	 */
	public Matrix add(Matrix a)
	{
		// Verify dimension matching
		if(this.rows == a.rows && this.cols == a.cols);
		else throw new IllegalArgumentException(
				encodedStrings[30] + this.rows + "" + this.cols + 
				encodedStrings[29] + a.rows + "" + a.cols + 
				encodedStrings[28]);

		Matrix b = new Matrix(this.rows, this.cols);

		for(int i = 0; i < this.rows; i++)
			for(int j = 0; j < this.cols; j++)
				b.data[i][j] = this.data[i][j] + a.data[i][j];

		return b;
	}

	/**
	 * Subtracts a second matrix to this matrix. Returns the result.
	 * @param a the matrix to subtract from this matrix
	 * @return the result of the matrix subtraction operation (this-a))
	 * @throws IllegalArgumentException if the dimensions of the matrices are not the same
	 */
	public Matrix subtract(Matrix a)
	{
		// Verify dimension matching
		if(this.rows == a.rows && this.cols == a.cols);
		else throw new IllegalArgumentException(
				encodedStrings[14] + a.rows + "" + a.cols + 
				encodedStrings[15] + this.rows + "" + this.cols + 
				encodedStrings[16]);

		return this.add(a.scale(-1));
	}

	/**
	 * Multiplies this matrix by a second matrix (in that order) and
	 * returns the result.
	 * @param x the matrix with which to multiply this matrix
	 * @return the result of the matrix multiplication (this*x)
	 * @throws IllegalArgumentException if the dimensions of the matrices are not conformable/compatible
	 */
	public Matrix multiply(Matrix x)
	{
		if(this.cols == x.rows);
		else throw new IllegalArgumentException(
				encodedStrings[5] + this.rows + "" + this.cols + 
				encodedStrings[7] + x.rows + "" + x.cols + 
				encodedStrings[6]);

		Matrix y = new Matrix(this.rows, x.cols);

		for(int i = 0; i < this.rows; i++)
			for(int k = 0; k < x.cols; k++)
				for(int j = 0; j < this.cols; j++)
					y.data[i][k] += this.data[i][j] * x.data[j][k];

		return y;
	}

	/**
	 * Pivots the matrix over a specified item and returns the result.
	 * @param row the row index to pivot over
	 * @param col the column index to pivot over
	 * @return the result of the pivot operation
	 */
	public Matrix pivot(int row, int col)
	{
		// Check for valid input
		if ( row >= 0 && col >= 0 && row < this.rows && col < this.cols );
		else throw new IllegalArgumentException( encodedStrings[20] + row + "" + col + encodedStrings[12] );

		// Create result matrix
		Matrix x = new Matrix(this.rows, this.cols);
		
		// Get the pivot/pivotal value
		double pivotalValue = this.get(row, col);

		// Create row (for elementary row operations)
		for(int i = 0; i < this.cols; i++)
			x.data[row][i] = this.data[row][i] / pivotalValue;

		// Apply elementary row operations
		for(int i = 0; i < this.rows; i++)
		{
			if(i != row)
			{
				// Perform elementary row operation
				for(int j = 0; j < this.cols; j++)
					x.data[i][j] = this.data[i][j] - (x.data[row][j] * this.data[i][col]);
			}
		}

		// Return the pivoted matrix
		return x;
	}

	/**
	 * Swaps two rows in a matrix.
	 * @param a the first row to swap
	 * @param b the second row to swap
	 * @return a copy of this matrix with the a and b rows swapped
	 * @throws IllegalArgumentException if the row coordinates are out of range
	 */
	public Matrix swapRows(int a, int b)
	{
		// Check for valid input
		if ( a >= 0 && b >= 0 && a < this.rows && b < this.rows );
		else throw new IllegalArgumentException( encodedStrings[22] + a + "" + b + encodedStrings[12] );

		// Create copy of matrix
		Matrix m = new Matrix(this.data);

		// Check if rows for swapping are the same (if so, no need to swap)
		if ( a == b ) return m;

		// Swap rows in matrix copy
		for ( int x = 0; x < this.cols; x++ )
		{
			m.data[a][x] = this.data[b][x];
			m.data[b][x] = this.data[a][x];
		}

		// Return result matrix with swapped rows
		return m;
	}

	/**
	 * Computes the inverse of this matrix through Gauss-Jordan and returns the result.
	 * @return the inverse of this matrix
	 * @throws IllegalArgumentException if the matrix is not invertible
	 */
	public Matrix inverse()
	{
		// Compute inverse of this matrix
		Matrix inverse = this.solve(Matrix.identity(this.rows));
		
		// Return the result
		return inverse;
	}

	/**
	 * Solves a set of equations and returns the result.
	 * @param a the 'right-hand side', constraints of the equations
	 * @return the 'solution' to the problem
	 * @throws IllegalArgumentException if the matrix is not square or the right-hand side does not fit
	 */
	public Matrix solve(Matrix a)
	{
		// Verify square matrix for solving system
		if(this.rows == this.cols);
		else throw new IllegalArgumentException(encodedStrings[0]);

		// Solver (Gauss Jordan w/partial pivoting)
		Matrix current = null;
		try
		{
			current = this.appendColumns(a);
		} catch(IllegalArgumentException iae) {
			// Right-hand side has a different number of rows
			throw new IllegalArgumentException(encodedStrings[1]);
		}

		// Will traverse down the diagonal of GJ
		// so as to apply 'pivot'
		int ii = 0;

		// Apply Gauss-Jordan elimination
		while(ii < this.rows)
		{
			// Foreach row in this matrix (from ii, downwards)
			double maxValue = 0;
			int maxIndex = -1;

			// Find index of the maximum value in current column
			for(int i = ii; i < this.rows; i++)
			{
				if(Math.abs(current.data[i][ii]) > maxValue)
				{
					maxValue = Math.abs(current.data[i][ii]);
					maxIndex = i;
				}
			}

			// Not a zero row? Swap rows
			if(maxIndex >= 0)
				current = current.swapRows(ii, maxIndex).pivot(ii, ii);
			else
				current = current.pivot(ii, ii);

			ii++;
		}

		// The right-hand side is the solution
		return current.sliceColumns(this.cols, current.cols);
	}

	/**
	 * Computes the determinant of the matrix, non-destructively.
	 * @return the determinant of the matrix
	 * @throws RuntimeException if the matrix is not 'square'
	 */
	public double determinant()
	{
		// Check matrix dimensions
		if(this.rows == this.cols);
		else throw new RuntimeException(encodedStrings[21]);

		// Is m an empty matrix? Empty matrix has determinant 1
		if(this.rows == 0) return 1;

		// Is m a 1x1 matrix? det = a11
		if(this.rows == 1) return this.data[0][0];

		// Is m a 2x2 matrix? det = a11*a22-a21*a12
		if(this.rows == 2) return
				  (this.data[0][0] * this.data[1][1])
				- (this.data[0][1] * this.data[1][0]);

		// Work on this matrix (or a row-swapped copy of it)
		Matrix c = this;

		// Find the maximum value in the first column
		double max = 0;
		int maxIndex = -1;

		// Find largest abs value; keep track of index
		for(int i = 0; i < c.cols; i++)
		{
			if(Math.abs(c.data[i][0]) > max)
			{
				max = Math.abs(c.data[i][0]);
				maxIndex = i;
			}
		}

		// If pivotal value is zero, then determinant is zero
		if(max == 0) return 0;

		// Swap rows such as to have max value in leading position
		// If the max value is not already in leading position...
		int sign = 1;
		if(maxIndex > 0)
		{
			// Swap max row to first row of matrix
			// Multiply by sign value (to track operations)
			c = c.swapRows(0, maxIndex);
			sign *= -1;
		}

		// Slice m (starting from the right-hand-side)
		Matrix m = c.pivot(0, 0).sliceColumns(1, this.cols).sliceRows(1, this.rows);

		// Determinant of the reduced matrix, times the pivot and the sign
		return m.determinant() * (c.data[0][0] * sign);
	}

	/**
	 * Extracts a number of rows from this matrix, as specified between
	 * the start and end indices (inclusive, exclusive). For example,
	 * calling sliceRows(2, 5) will return a matrix consisting of
	 * rows 2, 3, and 4.
	 * 
	 * @param start the first row to include
	 * @param end the last row to include + 1
	 * @return Returns a new matrix containing the required rows of this matrix
	 * @throws IllegalArgumentException if the start and end indices range is 'invalid'
	 */
	public Matrix sliceRows(int start, int end)
	{
		// Validate start and end specifiers
		if((start >= 0 && start < this.rows)
				&& (end >= 0 && end <= this.rows));
		else throw new IllegalArgumentException( encodedStrings[19] + start + "" + end );
		if(start > end) throw new IllegalArgumentException(encodedStrings[18]);

		// Construct slice of matrix
		Matrix result = new Matrix(end-start, this.cols);

		// Copy required data into slice
		for(int i = start; i < end; i++)
				for(int k = 0; k < this.cols; k++)
				result.data[i-start][k] = this.data[i][k];

		// Return new sliced matrix
		return result;
	}

	/**
	 * Multiplies a vector (as an array) by this matrix and
	 * returns the result (resulting in another vector).
	 * @param x the vector to multiply
	 * @return the result of the vector-matrix multiplication
	 * @throws IllegalArgumentException if the 'cols' attribute of this matrix is != length(x)
	 */
	public double[] multiplyVector(double[] x)
	{
		// Check for valid input
		if ( this.cols == x.length );
		else throw new IllegalArgumentException( encodedStrings[31] );

		// New vector
		double[] v = new double[this.rows];

		// Multiply vector-matrix
		for(int i = 0; i < this.rows; i++)
			for(int j = 0; j < this.cols; j++)
				v[i] += this.data[i][j] * x[j];
		
		return v;
	}

	/**
	 * Returns the number of rows in this Matrix.
	 * @return the number of rows in this Matrix
	 */
	public int getRows()
	{
		return this.rows;
	}

	/**
	 * Returns the number of columns in this Matrix.
	 * @return the number of columns in this Matrix
	 */
	public int getCols()
	{
		return this.cols;
	}

	/**
	 * Prints the matrix as a table to console.
	 * @param m the Matrix to print to console
	 */
	@SuppressWarnings("unused")
	private static void print(Matrix m)
	{
		System.out.println(encodedStrings[3] + m.getRows() + "" + m.getCols() + encodedStrings[17]);
		for(int i = 0; i < m.getRows(); i++)
		{
			for(int j = 0; j < m.getCols(); j++)
			{
				System.out.print(m.get(i,j) + " ");
			}
			System.out.println();
		}
	}

	/**
	 * Returns a String representation of this matrix containing
	 * all the cell values.
	 * @return a String representation of this matrix
	 */
	@Override
	public String toString()
	{
		try
		{
			String out = encodedStrings[3] + this.getRows() + "" + this.getCols() + encodedStrings[4];
			for(int i = 0; i < this.getRows(); i++)
			{
				for(int j = 0; j < this.getCols(); j++)
					out += String.format(encodedStrings[2], this.get(i,j));
				out += "\n";
			}
			return out;
		}
		catch(RuntimeException e)
		{
			e.printStackTrace();
			return e.getMessage();
		}
	}

	/**
	 * Checks each element of the matrix to see if it is a valid double
	 * and returns true if so; false otherwise.
	 * @return true if the matrix contains no invalid elements; false otherwise
	 */
	public boolean isValid()
	{
		// Check each element for validity
		for(int i = 0; i < this.getRows(); i++)
			for(int j = 0; j < this.getCols(); j++)
				if(Double.isNaN(this.get(i,j))) return false;

		// All good
		return true;
	}

	/**
	 * Determine leading minors of matrix and return an ArrayList of
	 * the different signs of the resulting leading minors.
	 * @return an ArrayList of the different signs of the resulting leading minors
	 */
	public Object leadingMinorSigns()
	{
		// Verify input
		if(this.cols == this.rows);
		else throw new IllegalArgumentException(encodedStrings[8]);

		// Holder for results
		ArrayList<Integer> minorSigns = new ArrayList<Integer>();

		// Foreach leading minor
		for(int i = 1; i < this.cols; i++)
		{
			// Slice into minor matrix
			Matrix minor = this.sliceColumns(0,i).sliceRows(0,i);

			double d = minor.determinant();
			if(d < 0) { minorSigns.add(-1); }
			else if(d > 0) { minorSigns.add(1); }
			else minorSigns.add(0);
		}

		// Return results
		return minorSigns;
	}

	/**
	 * Computes and tests for matrix positive definiteness, which is done as follows:
	 * A symmetric matrix is positive definite if and only if all of
	 * its leading minors are positive.
	 * @return true if the matrix is positive definite; false otherwise
	 */
	public boolean isPositiveDefinite()
	{
		// Verify input
		if(this.cols == this.rows);
		else throw new IllegalArgumentException(encodedStrings[8]);

		// Foreach leading minor
		for(int i = 1; i < this.cols; i++)
		{
			// Slice into minor matrix
			Matrix minor = this.sliceColumns(0,i).sliceRows(0,i);
			if(minor.determinant() > 0);
			else return false;
		}

		// All minors have determinant greater than 0
		// so the matrix is said to be positive definite
		return true;
	}

	/**
	 * Similar to the function isPositiveDefinite; however, returns
	 * true if leading minors are greater than or equal to 0.
	 * @return true if the leading minors are all greater than or equal to 0
	 */
	public boolean isPositiveSemidefinite()
	{
		// Verify input
		if(this.cols == this.rows);
		else throw new IllegalArgumentException(encodedStrings[8]);

		// Foreach leading minor
		for(int i = 1; i < this.cols; i++)
		{
			// Slice into minor matrix
			Matrix minor = this.sliceColumns(0,i).sliceRows(0,i);
			if(minor.determinant() >= 0) continue;
			else return false;
		}

		// All minors have determinant greater than or equal to 0
		// so the matrix is said to be positive semidefinite
		return true;
	}

	/**
	 * Tests if the matrix is negative definite, taken here to mean
	 * that all of its leading minors are less than 0.
	 * @return true if the matrix is negative definite; false otherwise
	 */
	public boolean isNegativeDefinite()
	{
		// Verify input
		if(this.cols == this.rows);
		else throw new IllegalArgumentException(encodedStrings[8]);

		// Foreach leading minor
		for(int i = 1; i < this.cols; i++)
		{
			// Slice into minor matrix
			Matrix minor = this.sliceColumns(0,i).sliceRows(0,i);
			if(minor.determinant() < 0) continue;
			else return false;
		}

		// All minors have determinant less than 0
		return true;
	}

	/**
	 * Tests if the matrix is negative semidefinite, taken here to mean
	 * that all of its leading minors are less than or equal to 0.
	 * @return true if the matrix is negative semidefinite; false otherwise
	 */
	public boolean isNegativeSemidefinite()
	{
		// Verify input
		if(this.cols == this.rows);
		else throw new IllegalArgumentException(encodedStrings[8]);

		// Foreach leading minor
		for(int i = 1; i < this.cols; i++)
		{
			// Slice into minor matrix
			Matrix minor = this.sliceColumns(0,i).sliceRows(0,i);
			if(minor.determinant() <= 0) continue;
			else return false;
		}

		// All minors have determinant less than or equal to 0
		return true;
	}

	private static char[] xorChars(String s)
	{
		// Digest data
		char[] chars = s.toCharArray();

		// Strings shorter than two characters get their first character XORed
		if(chars.length == 1)
			chars[0] ^= 0x3c;

		// Now output
		return chars;
	}

	private static String xorString(char[] s)
	{
		// XOR each character with a key chosen by its position
		for(int i=0,len=s.length; i<len; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 13; break;
				case 1: key = 126; break;
				case 2: key = 17; break;
				case 3: key = 68; break;
				default: key = 60; break;
			}
			s[i] = (char) (s[i] ^ key);
		}

		// Return the result
		return new String(s).intern();
    }
}
