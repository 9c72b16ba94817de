package com.valrinix.lib.math;

public class Matrix {
  /**
   * The backend is fetched for each instance when it is built; copyFrom overwrites it with the
   * source's backend, and refreshEngine swaps it for the current instance.
   */
  private MathBackend engine = MathBackend.getInstance();
  /**
   * Only the array matching doublePrecision holds the data; for complex matrices it has two slots
   * per element, real then imaginary, so its length is 2*rows*cols.
   */
  float[] floats;
  double[] doubles;
  boolean doublePrecision;
  boolean complex;
  /**
   * Selects how (row, col) maps to a flat index: row*cols+col when true, row+rows*col when false.
   */
  boolean rowMajor;
  int rows;
  int cols;
  Object tag;
  static int state;

  Matrix() {}

  /** Callers name multiply also times. */
  public Matrix times(Matrix other) {
    return multiply(other);
  }

  /** Callers name getDouble also get. */
  public double get(int row, int col) {
    return getDouble(row, col);
  }

  public Matrix multiply(Matrix other) {
    // Inner dimensions must match, so a 2x3 times a 3x4 passes and a 2x3 times a 2x3 throws; the
    // message is assembled from both shapes.
    if (cols != other.rows) {
      throw new IllegalArgumentException(
          strings[21]
              + rows
              + ""
              + cols
              + strings[11]
              + other.rows
              + ""
              + other.cols
              + strings[9]);
    }
    // The type check is one-way: it rejects a complex or double-precision left operand paired with
    // a real or single-precision right one, but not the reverse.
    checkCompatible(this, other);
    return engine.multiply(this, other);
  }

  public ColumnVector multiplyVector(ColumnVector vector) {
    // Multiplies by the vector as a matrix and converts the product back through toVector, which
    // requires a single column or a single row.
    return multiply(vector).toVector();
  }

  public Matrix emptyLike() {
    // New zero matrix with the same shape, precision and complex flag; its layout is row-major
    // whatever this one's is.
    return create(rows, cols);
  }

  public Matrix create(int rows, int cols) {
    return new Matrix(rows, cols, doublePrecision, complex);
  }

  public Matrix identityLike() {
    if (rows != cols) {
      throw new UnsupportedOperationException(strings[4]);
    }
    return identity(rows);
  }

  public Matrix identity(int identityDimension) {
    Matrix result = new Matrix(identityDimension, identityDimension, doublePrecision, complex);
    // Diagonal entries are stride = n+1 apart in the flat array in either layout; for n = 3 the
    // real case sets indices 0, 4 and 8.
    int stride = identityDimension + 1;
    // Complex storage doubles every offset, so for n = 3 the loop steps by 8 and writes the real
    // parts at 0, 8 and 16, leaving the imaginary parts zero.
    if (complex) {
      if (doublePrecision) {
        for (int i = 0; i < identityDimension * identityDimension * 2; i += stride * 2) result.doubles[i] = 1;
      }
      else {
        for (int i = 0; i < identityDimension * identityDimension * 2; i += stride * 2) result.floats[i] = 1;
      }
      return result;
    }
    if (doublePrecision) {
      for (int i = 0; i < identityDimension * identityDimension; i += stride) result.doubles[i] = 1;
    }
    else {
      for (int i = 0; i < identityDimension * identityDimension; i += stride) result.floats[i] = 1;
    }
    return result;
  }

  public Matrix scale(float by) {
    // A real factor on a complex matrix becomes by + 0i and goes through the array overload.
    if (complex) {
      return scale(new float[] {by, 0});
    }
    if (doublePrecision) {
      // The backend receives a fresh zero matrix of matching type as its first operand, where
      // scaledAdd passes this; the factor is widened to double for double-precision storage.
      return engine.combine(new Matrix(rows, cols, doublePrecision, complex), this, (double) by);
    }
    return engine.combine(new Matrix(rows, cols, doublePrecision, complex), this, by);
  }

  public Matrix scale(double by) {
    if (complex) {
      return scale(new double[] {by, 0});
    }
    if (doublePrecision) {
      return engine.combine(new Matrix(rows, cols, doublePrecision, complex), this, by);
    }
    // A double factor is narrowed to float for single-precision storage, losing precision.
    return engine.combine(new Matrix(rows, cols, doublePrecision, complex), this, (float) by);
  }

  public Matrix scale(float[] by) {
    // Array factors are {real, imaginary} and apply only to complex matrices; only by[0] and by[1]
    // are read.
    if (!complex) {
      throw new IllegalArgumentException(strings[7]);
    }
    if (doublePrecision) {
      return engine.combine(
          new Matrix(rows, cols, doublePrecision, complex), this, new double[] {by[0], by[1]});
    }
    return engine.combine(
        new Matrix(rows, cols, doublePrecision, complex), this, by);
  }

  public Matrix scale(double[] by) {
    if (!complex) {
      throw new IllegalArgumentException(strings[7]);
    }
    if (doublePrecision) {
      return engine.combine(
          new Matrix(rows, cols, doublePrecision, complex), this, by);
    }
    return engine.combine(
        new Matrix(rows, cols, doublePrecision, complex), this, new float[] {(float) by[0], (float) by[1]});
  }

  public Matrix add(Matrix other) {
    if (cols != other.cols || rows != other.rows) {
      throw new IllegalArgumentException(
          strings[10]
              + rows
              + ""
              + cols
              + strings[11]
              + other.rows
              + ""
              + other.cols
              + strings[9]);
    }
    checkCompatible(this, other);
    // Addition and subtraction reuse the backend's scaled combine with factor 1 or -1, in the form
    // that matches the storage: a double or float scalar for real data, a {re, im} pair with zero
    // imaginary part for complex data.
    if (doublePrecision) {
      if (complex) {
        return engine.combine(this, other, new double[] {1, 0});
      }
      return engine.combine(this, other, 1.0);
    }
    if (complex) {
      return engine.combine(this, other, new float[] {1, 0});
    }
    return engine.combine(this, other, (float) 1.0);
  }

  public Matrix subtract(Matrix other) {
    if (cols != other.cols || rows != other.rows) {
      throw new IllegalArgumentException(
          strings[10]
              + rows
              + ""
              + cols
              + strings[11]
              + other.rows
              + ""
              + other.cols
              + strings[9]);
    }
    checkCompatible(this, other);
    if (doublePrecision) {
      if (complex) {
        return engine.combine(this, other, new double[] {-1, 0});
      }
      return engine.combine(this, other, -1.0);
    }
    if (complex) {
      return engine.combine(this, other, new float[] {-1, 0});
    }
    return engine.combine(this, other, (float) -1.0);
  }

  public Matrix scaledAdd(float by, Matrix other) {
    // On a complex matrix the real factor is rewritten as by + 0i before any shape check, which
    // the array overload then performs.
    if (complex) {
      return scaledAdd(new float[] {by, 0}, other);
    }
    if (cols != other.cols || rows != other.rows) {
      throw new IllegalArgumentException(
          strings[10]
              + rows
              + ""
              + cols
              + strings[11]
              + other.rows
              + ""
              + other.cols
              + strings[9]);
    }
    checkCompatible(this, other);
    if (doublePrecision) {
      return engine.combine(this, other, (double) by);
    }
    return engine.combine(this, other, (float) by);
  }

  public Matrix scaledAdd(double by, Matrix other) {
    if (complex) {
      return scaledAdd(new double[] {by, 0}, other);
    }
    if (cols != other.cols || rows != other.rows) {
      throw new IllegalArgumentException(
          strings[10]
              + rows
              + ""
              + cols
              + strings[11]
              + other.rows
              + ""
              + other.cols
              + strings[9]);
    }
    checkCompatible(this, other);
    if (doublePrecision) {
      return engine.combine(this, other, by);
    }
    return engine.combine(this, other, (float) by);
  }

  /**
   * Shape and type are checked before the complex requirement, so a real matrix with a matching
   * partner fails only at the third check.
   */
  public Matrix scaledAdd(float[] by, Matrix other) {
    if (cols != other.cols || rows != other.rows) {
      throw new IllegalArgumentException(
          strings[10]
              + rows
              + ""
              + cols
              + strings[11]
              + other.rows
              + ""
              + other.cols
              + strings[9]);
    }
    checkCompatible(this, other);
    if (!complex) {
      throw new IllegalArgumentException(strings[7]);
    }
    if (doublePrecision) {
      return engine.combine(this, other, new double[] {by[0], by[1]});
    }
    return engine.combine(this, other, by);
  }

  public Matrix scaledAdd(double[] by, Matrix other) {
    if (cols != other.cols || rows != other.rows) {
      throw new IllegalArgumentException(
          strings[10]
              + rows
              + ""
              + cols
              + strings[11]
              + other.rows
              + ""
              + other.cols
              + strings[9]);
    }
    checkCompatible(this, other);
    if (!complex) {
      throw new IllegalArgumentException(strings[7]);
    }
    if (doublePrecision) {
      return engine.combine(this, other, by);
    }
    return engine.combine(this, other, new float[] {(float) by[0], (float) by[1]});
  }

  /**
   * Requires only that series2 be at least as wide in type as series1: complex on the left needs
   * complex on the right, and double precision on the left needs double on the right.
   */
  private static void checkCompatible(Matrix series1, Matrix series2) {
    checkTypes(series1, series2.complex, series2.doublePrecision);
  }

  private static void checkTypes(Matrix series1, boolean complex, boolean doublePrecision) {
    if (series1.complex && !complex) {
      throw new IllegalArgumentException(strings[6]);
    }
    if (series1.doublePrecision && !doublePrecision) {
      throw new IllegalArgumentException(strings[5]);
    }
  }

  public Matrix toFloat() {
    return engine.convert(this, false);
  }

  public Matrix toDouble() {
    return engine.convert(this, true);
  }

  public Matrix transpose() {
    return engine.transpose(this);
  }

  /**
   * Reads element (0,0), which a transpose leaves in place; complex matrices fail in getDouble.
   */
  public double doubleValue() {
    return transpose().getDouble(0, 0);
  }

  public float floatValue() {
    return transpose().getFloat(0, 0);
  }

  public double[] complexDoubleValue() {
    return transpose().getComplexDouble(0, 0);
  }

  public float[] complexFloatValue() {
    return transpose().getComplexFloat(0, 0);
  }

  public Matrix solve(Matrix rightHandSides) {
    // Only the row counts must agree, so a 3x3 system accepts a 3xk right-hand side for any k.
    if (rows != rightHandSides.rows) {
      throw new IllegalArgumentException(
          strings[26]
              + rows
              + ""
              + cols
              + strings[24]
              + rightHandSides.rows
              + ""
              + rightHandSides.cols
              + strings[25]);
    }
    checkCompatible(this, rightHandSides);
    return engine.solve(this, rightHandSides);
  }

  public Matrix invert() {
    if (rows != cols) {
      throw new IllegalArgumentException(strings[23]);
    }
    return engine.invert(this);
  }

  public Matrix adjoint() {
    return engine.adjoint(this);
  }

  public double determinant() {
    // The backend returns the determinant as a matrix whose (0,0) element is read as a real
    // double, so a complex result would fail in getDouble.
    return engine.determinant(this).getDoubleValue(0, 0);
  }

  public static Matrix concatenateBlocks(Matrix[] blocks, int gridRows, int gridCols) {
    // Blocks are listed row by row, the block at grid cell (r, c) being blocks[r*gridCols + c]; a
    // 2x3 grid needs exactly 6 blocks.
    if (blocks.length != gridRows * gridCols) {
      throw new IllegalArgumentException(strings[15]);
    }
    // Checking each adjacent pair in both directions forces equal complex and precision flags
    // along the chain, so every block matches blocks[0], whose flags the result takes.
    for (int i = 0; i < blocks.length - 1; ++i) {
      checkCompatible(blocks[i], blocks[i + 1]);
      checkCompatible(blocks[i + 1], blocks[i]);
    }
    for (int r = 0; r < gridRows; ++r) {
      for (int c = 0; c < gridCols; ++c) {
        int index = r * gridCols + c;
        // Each block must have the height of its left neighbour and the width of the block above
        // it, so all blocks in a grid row share a height and all blocks in a grid column share a
        // width.
        if (c != 0 && blocks[index].rows != blocks[index - 1].rows) {
          throw new IllegalArgumentException(
              strings[17]
                  + (index - 1)
                  + strings[18]
                  + r
                  + ""
                  + (c - 1)
                  + strings[20]
                  + index
                  + strings[18]
                  + r
                  + ""
                  + c
                  + strings[16]);
        }
        if (r != 0 && blocks[index].cols != blocks[index - gridCols].cols) {
          throw new IllegalArgumentException(
              strings[19]
                  + (index - gridCols)
                  + strings[18]
                  + (r - 1)
                  + ""
                  + c
                  + strings[20]
                  + index
                  + strings[18]
                  + r
                  + ""
                  + c
                  + strings[16]);
        }
      }
    }
    int totalRows = 0;
    int totalCols = 0;
    // Heights come from the first grid column and widths from the first grid row, which the checks
    // above make valid for every row and column; an empty grid throws an index exception when
    // block 0 is read.
    for (int r = 0; r < gridRows; ++r) {
      totalRows += blocks[r * gridCols].rows;
    }
    for (int c = 0; c < gridCols; ++c) {
      totalCols += blocks[c].cols;
    }
    boolean doublePrecision = blocks[0].doublePrecision;
    boolean complex = blocks[0].complex;
    int blockLen = complex ? 2 : 1;
    // The output is row-major and interleaved like the inputs, and blockLen doubles every offset
    // for complex data.
    int totalLen = totalRows * totalCols * blockLen;
    if (doublePrecision) {
      double[] part = new double[totalLen];
      int rowOffset = 0;
      for (int r = 0; r < gridRows; ++r) {
        int colOffset = 0;
        for (int c = 0; c < gridCols; ++c) {
          int index = r * gridCols + c;
          // Each block is synced with its backend before its arrays are read.
          blocks[index].syncEngine();
          // A row-major block's rows are contiguous, so each row is copied whole to output row
          // rowOffset+i, starting at column colOffset; for a 2x2 grid of 2x2 blocks, the
          // lower-right block's first row starts at flat index 2*4+2 = 10.
          if (blocks[index].rowMajor) {
            for (int i = 0; i < blocks[index].rows; ++i) {
              System.arraycopy(
                  blocks[index].doubles,
                  i * blocks[index].cols * blockLen,
                  part,
                  ((rowOffset * totalCols + colOffset) + i * totalCols) * blockLen,
                  blocks[index].cols * blockLen);
            }
          } else {
            // A column-major block holds (i, j) at j*rows+i, so elements are copied one by one
            // into row-major positions, with the imaginary part following when complex.
            for (int i = 0; i < blocks[index].rows; ++i) {
              for (int j = 0; j < blocks[index].cols; ++j) {
                part[((rowOffset * totalCols + colOffset) + i * totalCols + j) * blockLen]
                    = blocks[index].doubles[(j * blocks[index].rows + i) * blockLen];
                if (complex) {
                  part[((rowOffset * totalCols + colOffset) + i * totalCols + j) * blockLen + 1]
                      = blocks[index].doubles[(j * blocks[index].rows + i) * blockLen + 1];
                }
              }
            }
          }
          // colOffset advances by the width of block c in the first grid row, which the column
          // check makes equal to this block's width.
          colOffset += blocks[c].cols;
        }
        rowOffset += blocks[r * gridCols].rows;
      }
      // The constructor infers the complex flag from the array length, which blockLen doubled.
      return new Matrix(part, totalRows, totalCols);
    } else {
      // Same assembly as the double branch, on the float arrays.
      float[] part = new float[totalLen];
      int rowOffset = 0;
      for (int r = 0; r < gridRows; ++r) {
        int colOffset = 0;
        for (int c = 0; c < gridCols; ++c) {
          int index = r * gridCols + c;
          blocks[index].syncEngine();
          if (blocks[index].rowMajor) {
            for (int i = 0; i < blocks[index].rows; ++i) {
              System.arraycopy(
                  blocks[index].floats,
                  i * blocks[index].cols * blockLen,
                  part,
                  ((rowOffset * totalCols + colOffset) + i * totalCols) * blockLen,
                  blocks[index].cols * blockLen);
            }
          } else {
            for (int i = 0; i < blocks[index].rows; ++i) {
              for (int j = 0; j < blocks[index].cols; ++j) {
                part[((rowOffset * totalCols + colOffset) + i * totalCols + j) * blockLen]
                    = blocks[index].floats[(j * blocks[index].rows + i) * blockLen];
                if (complex) {
                  part[((rowOffset * totalCols + colOffset) + i * totalCols + j) * blockLen + 1]
                      = blocks[index].floats[(j * blocks[index].rows + i) * blockLen + 1];
                }
              }
            }
          }
          colOffset += blocks[c].cols;
        }
        rowOffset += blocks[r * gridCols].rows;
      }
      return new Matrix(part, totalRows, totalCols);
    }
  }

  Matrix(Matrix other) {
    // Copies references to the other matrix's arrays, so both objects see the same storage.
    copyFrom(other);
  }

  public void refreshEngine() {
    // Syncs through the old backend before the reference changes; swapping first would sync with
    // the new backend instead.
    syncEngine();
    engine = MathBackend.getInstance();
  }

  public String format() {
    return engine.getName();
  }

  public Matrix(int rows, int cols) {
    // Defaults to double precision and real values.
    this(rows, cols, true);
  }

  public Matrix(int rows, int cols, boolean doublePrecision) {
    this(rows, cols, doublePrecision, false);
  }

  public Matrix(int rows, int cols, boolean doublePrecision, boolean complex) {
    // A zeroed array of the required length is wrapped in a temporary matrix, whose fields,
    // including its row-major layout and its backend, are copied into this one.
    int length = rows * cols * (complex ? 2 : 1);
    copyFrom(doublePrecision ? new Matrix(new double[length], rows, cols) : new Matrix(new float[length], rows, cols));
  }

  private void copyFrom(Matrix other) {
    // All fields are assigned while holding this object's lock; the arrays are shared with other,
    // not duplicated.
    synchronized (this) {
      this.floats = other.floats;
      this.doubles = other.doubles;
      this.doublePrecision = other.doublePrecision;
      this.complex = other.complex;
      this.rowMajor = other.rowMajor;
      this.rows = other.rows;
      this.cols = other.cols;
      this.tag = other.tag;
      this.engine = other.engine;
    }
  }

  // the boolean value indicates of the data is specified row or column major
  // it is just a reinterpretation, there will be not transposition done
  public Matrix(double[] data, int rows, int cols) {
    this(data, rows, cols, true);
  }

  public Matrix(double[] data, int rows, int cols, boolean rowMajor) {
    // The array length decides the element type: rows*cols values make a real matrix and
    // 2*rows*cols values an interleaved complex one, so a 2x3 matrix takes 6 or 12 doubles. When
    // rows*cols is 0, an empty array is read as real; any other length is rejected.
    if (data.length == rows * cols) {
      this.doubles = data;
      this.rows = rows;
      this.cols = cols;
      this.rowMajor = rowMajor;
      this.doublePrecision = true;
      this.complex = false;
      return;
    }
    if (data.length == 2 * rows * cols) {
      this.doubles = data;
      this.rows = rows;
      this.cols = cols;
      this.rowMajor = rowMajor;
      this.doublePrecision = true;
      this.complex = true;
      return;
    }
    throw new IllegalArgumentException(strings[22]);
  }

  public Matrix(float[] data, int rows, int cols) {
    this(data, rows, cols, true);
  }

  public Matrix(float[] data, int rows, int cols, boolean rowMajor) {
    // Same length rule as the double constructor, for single-precision storage.
    if (data.length == rows * cols) {
      this.floats = data;
      this.rows = rows;
      this.cols = cols;
      this.rowMajor = rowMajor;
      this.doublePrecision = false;
      this.complex = false;
      return;
    }
    if (data.length == 2 * rows * cols) {
      this.floats = data;
      this.rows = rows;
      this.cols = cols;
      this.rowMajor = rowMajor;
      this.doublePrecision = false;
      this.complex = true;
      return;
    }
    throw new IllegalArgumentException(strings[22]);
  }

  public boolean isDoublePrecision() {
    return doublePrecision;
  }

  public boolean isSinglePrecision() {
    return !doublePrecision;
  }

  public boolean isReal() {
    return !complex;
  }

  public boolean isComplex() {
    return complex;
  }

  boolean isRowMajor() {
    return rowMajor;
  }

  boolean isColMajor() {
    return !rowMajor;
  }

  public int getRows() {
    return rows;
  }

  public int getCols() {
    return cols;
  }

  /** The elements in column-major order, as OpenGL takes a matrix (glMultMatrixd). */
  public double[] getValue() {
    // Walks columns in the outer loop and rows in the inner one; each element goes through
    // getDouble, so complex matrices throw and single-precision values are widened.
    double[] out = new double[rows * cols];
    for (int c = 0, i = 0; c < cols; c++)
      for (int r = 0; r < rows; r++) out[i++] = getDouble(r, c);
    return out;
  }

  /** @return the number of elements, rows times columns */
  public int size() {
    return rows * cols;
  }

  /**
   * Divides this matrix element by element by the divisor of the same shape.
   *
   * @param divisor the matrix whose elements divide this one's
   * @return a new matrix of the quotients
   */
  public Matrix elementwiseDivide(Matrix divisor) {
    if (cols != divisor.cols || rows != divisor.rows) {
      throw new IllegalArgumentException(rows + "x" + cols + " / " + divisor.rows + "x" + divisor.cols);
    }
    // The result has this matrix's precision and complex flag. Each quotient is computed in double
    // and, for single precision, narrowed by set. Because getDouble rejects complex elements,
    // complex matrices fail, and a zero divisor yields an infinite or NaN quotient under IEEE
    // division.
    Matrix result = create(rows, cols);
    for (int i = 0; i < rows; i++) {
      for (int j = 0; j < cols; j++) {
        result.set(i, j, getDouble(i, j) / divisor.getDouble(i, j));
      }
    }
    return result;
  }

  public double getDoubleValue(int rows, int cols) {
    return getDouble(rows, cols);
  }

  private void syncEngine() {
    engine.sync(this);
  }

  public double getDouble(int rows, int cols) {
    checkIndex(rows, cols);
    if (complex) {
      throw new UnsupportedOperationException(strings[12]);
    }
    syncEngine();
    // The parameters shadow the fields, so this.rows and this.cols are the dimensions; in a 2x3
    // matrix, element (0,1) sits at 1 in row-major order and at 0+2*1 = 2 in column-major order.
    int index = rowMajor ? rows * this.cols + cols : rows + this.rows * cols;
    return doublePrecision ? doubles[index] : floats[index];
  }

  public float getFloat(int rows, int cols) {
    checkIndex(rows, cols);
    if (complex) {
      throw new UnsupportedOperationException(strings[12]);
    }
    syncEngine();
    int index = rowMajor ? rows * this.cols + cols : rows + this.rows * cols;
    if (doublePrecision) {
      return (float) doubles[index];
    }
    return floats[index];
  }

  public double[] getComplexDouble(int rows, int cols) {
    checkIndex(rows, cols);
    syncEngine();
    if (complex) {
      // Complex elements occupy two slots, so the element index is doubled: the real part is at 2k
      // and the imaginary part at 2k+1.
      int index = (rowMajor ? rows * this.cols + cols : rows + this.rows * cols) * 2;
      return doublePrecision ? new double[] {doubles[index], doubles[index + 1]} : new double[] {floats[index], floats[index + 1]};
    }
    // A real matrix answers with a zero imaginary part instead of throwing.
    int index = rowMajor ? rows * this.cols + cols : rows + this.rows * cols;
    return doublePrecision ? new double[] {doubles[index], 0} : new double[] {floats[index], 0};
  }

  public float[] getComplexFloat(int rows, int cols) {
    checkIndex(rows, cols);
    syncEngine();
    if (complex) {
      int index = (rowMajor ? rows * this.cols + cols : rows + this.rows * cols) * 2;
      if (doublePrecision) {
        // Double values are narrowed to float.
        return new float[] {(float) doubles[index], (float) doubles[index + 1]};
      }
      return new float[] {floats[index], floats[index + 1]};
    }
    int index = rowMajor ? rows * this.cols + cols : rows + this.rows * cols;
    return doublePrecision ? new float[] {(float) doubles[index], 0} : new float[] {floats[index], 0};
  }

  public void set(int rows, int cols, double value) {
    checkIndex(rows, cols);
    syncEngine();
    // Writing a real value to a complex matrix also sets the imaginary part to 0.
    if (complex) {
      int index = (rowMajor ? rows * this.cols + cols : rows + this.rows * cols) * 2;
      if (doublePrecision) {
        doubles[index] = value;
        doubles[index + 1] = 0;
      }
      else {
        floats[index] = (float) value;
        floats[index + 1] = 0;
      }
    }
    else {
      int index = rowMajor ? rows * this.cols + cols : rows + this.rows * cols;
      if (doublePrecision) {
        doubles[index] = value;
      }
      else {
        // Single-precision storage narrows the double value.
        floats[index] = (float) value;
      }
    }
  }

  public void set(int rows, int cols, float value) {
    checkIndex(rows, cols);
    syncEngine();
    if (complex) {
      int index = (rowMajor ? rows * this.cols + cols : rows + this.rows * cols) * 2;
      if (doublePrecision) {
        doubles[index] = value;
        doubles[index + 1] = 0;
      }
      else {
        floats[index] = value;
        floats[index + 1] = 0;
      }
    }
    else {
      int index = rowMajor ? rows * this.cols + cols : rows + this.rows * cols;
      if (doublePrecision) {
        doubles[index] = value;
      }
      else {
        floats[index] = value;
      }
    }
  }

  public void setComplex(int rows, int cols, double[] value) {
    checkIndex(rows, cols);
    // Only complex matrices accept a {re, im} pair; in this overload the sync runs only on that
    // path, after the check, while the float overload syncs before it.
    if (complex) {
      syncEngine();
      int index = (rowMajor ? rows * this.cols + cols : rows + this.rows * cols) * 2;
      if (doublePrecision) {
        doubles[index] = value[0];
        doubles[index + 1] = value[1];
      }
      else {
        floats[index] = (float) value[0];
        floats[index + 1] = (float) value[1];
      }
      return;
    }
    throw new UnsupportedOperationException(strings[8]);
  }

  public void setComplex(int rows, int cols, float[] value) {
    checkIndex(rows, cols);
    syncEngine();
    if (complex) {
      int index = (rowMajor ? rows * this.cols + cols : rows + this.rows * cols) * 2;
      if (doublePrecision) {
        doubles[index] = value[0];
        doubles[index + 1] = value[1];
      }
      else {
        floats[index] = value[0];
        floats[index + 1] = value[1];
      }
      return;
    }
    throw new UnsupportedOperationException(strings[8]);
  }

  private void checkIndex(int i, int j) {
    // Row and column must lie in [0, rows) and [0, cols); otherwise IllegalArgumentException is
    // thrown rather than an array index exception.
    if (i < 0 || j < 0 || i >= rows || j >= cols) {
      throw new IllegalArgumentException(
          strings[14] + i + "" + j + strings[13] + rows + "" + cols + strings[9]);
    }
  }

  @Override
  public String toString() {
    StringBuilder result = new StringBuilder();
    for (int i = 0; i < rows; ++i) {
      for (int j = 0; j < cols; ++j) {
        // Each element is followed by a space and each row by a newline; complex elements print as
        // re+imi, so 1 - 2i appears as 1.0+-2.0i.
        if (complex) {
          double[] value = getComplexDouble(i, j);
          result.append(value[0]).append('+').append(value[1]).append('i').append(' ');
        } else {
          result.append(getDoubleValue(i, j)).append(' ');
        }
      }
      result.append('\n');
    }
    return result.toString();
  }

  public Matrix toDoubleStorage() {
    // Returns the same object, not a copy, when the matrix is already double precision.
    if (doublePrecision) {
      return this;
    }
    syncEngine();
    // Widening keeps the length, layout and interleaving, so the constructor derives the same
    // complex flag again from the length.
    double[] part = new double[floats.length];
    for (int i = 0; i < part.length; ++i) part[i] = floats[i];
    return new Matrix(part, rows, cols, rowMajor);
  }

  public Matrix toFloatStorage() {
    if (!doublePrecision) {
      return this;
    }
    syncEngine();
    float[] part = new float[doubles.length];
    for (int i = 0; i < part.length; ++i) part[i] = (float) doubles[i];
    return new Matrix(part, rows, cols, rowMajor);
  }

  public Matrix toComplex() {
    if (complex) {
      return this;
    }
    syncEngine();
    if (doublePrecision) {
      // Each value moves to an even slot with a zero imaginary part after it, so [a, b] becomes
      // [a, 0, b, 0].
      double[] part = new double[doubles.length * 2];
      for (int i = 0; i < doubles.length; ++i) part[i * 2] = doubles[i];
      return new Matrix(part, rows, cols, rowMajor);
    }
    float[] part = new float[floats.length * 2];
    for (int i = 0; i < floats.length; ++i) part[i * 2] = floats[i];
    return new Matrix(part, rows, cols, rowMajor);
  }

  public Matrix realPart() {
    if (!complex) {
      return this;
    }
    syncEngine();
    if (doublePrecision) {
      // Keeps the even slots, so [a, x, b, y] becomes [a, b].
      double[] part = new double[doubles.length / 2];
      for (int i = 0; i < part.length; ++i) part[i] = doubles[i * 2];
      return new Matrix(part, rows, cols, rowMajor);
    }
    float[] part = new float[floats.length / 2];
    for (int i = 0; i < part.length; ++i) part[i] = floats[i * 2];
    return new Matrix(part, rows, cols, rowMajor);
  }

  public Matrix imagPart() {
    if (!complex) {
      // A real matrix has zero imaginary parts, which are returned as a new zero matrix with this
      // one's shape and precision.
      return emptyLike();
    }
    syncEngine();
    if (doublePrecision) {
      double[] part = new double[doubles.length / 2];
      for (int i = 0; i < part.length; ++i) part[i] = doubles[i * 2 + 1];
      return new Matrix(part, rows, cols, rowMajor);
    }
    float[] part = new float[floats.length / 2];
    for (int i = 0; i < part.length; ++i) part[i] = floats[i * 2 + 1];
    return new Matrix(part, rows, cols, rowMajor);
  }

  public Matrix conjugate() {
    if (!complex) {
      return this;
    }
    syncEngine();
    if (doublePrecision) {
      double[] part = doubles.clone();
      // Negates every odd slot, where the imaginary parts sit, in a cloned array, leaving this
      // matrix unchanged.
      for (int i = 1; i < part.length; i += 2) part[i] = -part[i];
      return new Matrix(part, rows, cols, rowMajor);
    }
    float[] part = floats.clone();
    for (int i = 1; i < part.length; i += 2) part[i] = -part[i];
    return new Matrix(part, rows, cols, rowMajor);
  }

  public ColumnVector toVector() {
    // A single column converts using the storage array and the row count directly.
    if (cols == 1) {
      syncEngine();
      if (doublePrecision) {
        return new ColumnVector(doubles, rows);
      }
      return new ColumnVector(floats, rows);
    }
    if (rows == 1) {
      // A single row goes through the backend's toFloat conversion before converting again; any
      // other shape is rejected with both dimensions in the message.
      return toFloat().toVector();
    }
    throw new UnsupportedOperationException(
        strings[2]
            + rows
            + strings[1]
            + cols
            + strings[3]);
  }

  public ColumnVector solve(ColumnVector rightHandSides) {
    // The ColumnVector is passed as a Matrix, so solve's row-count and type checks apply, and the
    // result must again be a single column or row.
    return solve((Matrix) rightHandSides).toVector();
  }

  public Matrix map(RealFunction function) {
    // Only real matrices are mapped; single-precision values are evaluated as doubles, and the
    // result is always double precision in this matrix's layout.
    if (complex) {
      throw new UnsupportedOperationException(strings[0]);
    }
    syncEngine();
    if (doublePrecision) {
      double[] out = new double[doubles.length];
      for (int i = 0; i < out.length; ++i) {
        out[i] = function.evaluate(doubles[i]);
      }
      return new Matrix(out, rows, cols, rowMajor);
    }
    double[] out = new double[floats.length];
    for (int i = 0; i < out.length; ++i) {
      out[i] = function.evaluate(floats[i]);
    }
    return new Matrix(out, rows, cols, rowMajor);
  }

  public Matrix mapComplex(VectorMap function) {
    // A real matrix is first promoted with zero imaginary parts and mapped through that copy.
    if (!complex) {
      Matrix cmp = toComplex();
      return cmp.mapComplex(function);
    }
    syncEngine();
    if (doublePrecision) {
      double[] out = new double[doubles.length];
      for (int i = 0; i < out.length; i += 2) {
        // Each element is passed as a fresh {re, im} array, and only the first two entries of the
        // returned array are kept.
        double[] buffer = function.applyDouble(new double[]{doubles[i], doubles[i + 1]});
        out[i] = buffer[0];
        out[i + 1] = buffer[1];
      }
      return new Matrix(out, rows, cols, rowMajor);
    }
    float[] out = new float[floats.length];
    for (int i = 0; i < out.length; i += 2) {
      float[] buffer = function.apply(new float[]{floats[i], floats[i + 1]});
      out[i] = buffer[0];
      out[i + 1] = buffer[1];
    }
    return new Matrix(out, rows, cols, rowMajor);
  }

  public double[] getDoubleData() {
    return getDoubleStorage();
  }

  public double[] getDoubleStorage() {
    // Returns the field itself after a sync, so writes through the returned array change this
    // matrix; it keeps this matrix's layout and interleaving.
    syncEngine();
    return doubles;
  }

  public float[] getFloatStorage() {
    syncEngine();
    return floats;
  }

  public boolean isSymmetric() {
    // Non-square matrices are never symmetric. Only pairs below the diagonal are visited, each
    // compared exactly with its mirror. Complex entries must match in both parts, with no
    // conjugation, and any NaN entry off the diagonal makes the result false.
    if (rows != cols) {
      return false;
    }
    for (int i = 0; i < rows; ++i) {
      for (int j = 0; j < i; ++j) {
        if (doublePrecision) {
          if (complex) {
            double[] a = getComplexDouble(i, j);
            double[] b = getComplexDouble(j, i);
            if (a[0] != b[0] || a[1] != b[1]) {
              return false;
            }
          } else if (getDouble(i, j) != getDouble(j, i)) {
            return false;
          }
        } else if (complex) {
          float[] a = getComplexFloat(i, j);
          float[] b = getComplexFloat(j, i);
          if (a[0] != b[0] || a[1] != b[1]) {
            return false;
          }
        } else if (getFloat(i, j) != getFloat(j, i)) {
          return false;
        }
      }
    }
    return true;
  }

  private static String decodeString(char[] a) {
    // XORs each char in place with one of five constants chosen by its position modulo 5, then
    // interns the resulting string.
    for (int i = 0, len = a.length; i < len; ++i) {
      int v = a[i];
      switch (i % 5) {
        case 0:
          v ^= 62;
          break;
        case 1:
          v ^= 127;
          break;
        case 2:
          v ^= 102;
          break;
        case 3:
          v ^= 117;
          break;
        default:
          v ^= 92;
      }
      a[i] = (char) v;
    }
    return new String(a).intern();
  }

  private static char[] prepare(String s) {
    // A one-character input has its char XORed with 92 before decodeString runs; longer inputs
    // pass through unchanged.
    char[] a = s.toCharArray();
    if (a.length == 1) a[0] ^= 92;
    return a;
  }

  /**
   * Holds the message fragments that the exception builders above read by index; each entry is
   * built once when the class initializes.
   */
  private static String[] strings = new String[] {
    decodeString(prepare("")), decodeString(prepare("")), decodeString(prepare("")), decodeString(
        prepare("")),
    decodeString(prepare("")), decodeString(prepare("")), decodeString(prepare("")), decodeString(
        prepare("")),
    decodeString(prepare("")), decodeString(prepare("")), decodeString(prepare("")), decodeString(
        prepare("")),
    decodeString(prepare("")), decodeString(prepare("")), decodeString(prepare("")), decodeString(
        prepare("")),
    decodeString(prepare("")), decodeString(prepare("")), decodeString(prepare("")), decodeString(
        prepare("")),
    decodeString(prepare("")), decodeString(prepare("")), decodeString(prepare("")), decodeString(
        prepare("")),
    decodeString(prepare("")), decodeString(prepare("")), decodeString(prepare("")),
  };
}
