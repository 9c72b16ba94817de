/*
 * Wraps another MathBackend so each operation runs while holding the monitors of the matrices, and
 * any array, it is given. Operations on one matrix lock that matrix. Operations on two matrices
 * lock both in IdentityComparator order, then lock the array last. Each call then forwards to the
 * delegate and returns its result as is. The name comes from the delegate, and isSupported always
 * reports true whatever the delegate says.
 */
package com.valrinix.lib.math;

import java.util.Comparator;

public class SynchronizedOperator extends MathBackend {

    private MathBackend delegate;
    /**
     * Static, so every wrapper instance uses the same lock order.
     */
    private static Comparator comparator = new IdentityComparator();
    
    public SynchronizedOperator(MathBackend backend) {
        delegate = backend;
    }    
    
    @Override
    public Matrix inverse(Matrix result) {
        // Only callers that lock the same matrix, such as other calls through a wrapper, are held
        // off; direct calls to the delegate are not blocked.
        synchronized (result) {
            Matrix apply = delegate.inverse(result);
            return apply;
        }
    }    
    
    @Override
    public Matrix copy(Matrix m) {
        synchronized (m) {
            Matrix update = delegate.copy(m);
            return update;
        }
    }
    
    @Override
    public Matrix determinant(Matrix result) {
        synchronized (result) {
            Matrix evaluateSafe = delegate.determinant(result);
            return evaluateSafe;
        }        
    }
    
    @Override
    public String getName() {
        return delegate.getName();
    }
    
    @Override
    public synchronized Matrix multiply(Matrix destination, Matrix source) {
        synchronized (lockFirst(destination, source)) {
            synchronized (lockSecond(destination, source)) {
                return delegate.multiply(destination, source);
            }
        }
    }    
    
    // Both matrices are always locked in identity-hash order, so two callers
    // locking the same pair cannot deadlock.
    private Matrix lockFirst(Matrix d, Matrix s) {
        // When compare returns 0, as for the same matrix passed twice, the source is locked first.
        // Java monitors are reentrant, so locking it again as the second lock succeeds.
        if (comparator.compare(d, s) < 0) {
            return d;
        }
        return s;
    }    
    
    /**
     * Always returns the matrix that lockFirst did not choose, so each pair is locked in the same
     * order.
     */
    private Matrix lockSecond(Matrix d, Matrix s) {
        if (comparator.compare(d, s) < 0) {
            return s;
        }
        return d;
    }
        
    @Override
    public Matrix add(Matrix destination, Matrix source) {
        synchronized (lockFirst(destination, source)) {
            synchronized (lockSecond(destination, source)) {
                return delegate.add(destination, source);
            }
        }
    }    
    
    @Override
    public Matrix addScaled(Matrix destination, Matrix source, double w) {
        synchronized (lockFirst(destination, source)) {
            synchronized (lockSecond(destination, source)) {
                return delegate.addScaled(destination, source, w);
            }
        }
    }
    
    @Override
    public Matrix addScaledArray(Matrix destination, Matrix source, double[] v) {
        synchronized (lockFirst(destination, source)) {
            synchronized (lockSecond(destination, source)) {
                // The array is locked innermost, after both matrices.
                synchronized (v) {
                    return delegate.addScaledArray(destination, source, v);
                }
            }
        }        
    }
    
    @Override
    public Matrix addScaledFloat(Matrix destination, Matrix source, float scale) {
        synchronized (lockFirst(destination, source)) {
            synchronized (lockSecond(destination, source)) {
                return delegate.addScaledFloat(destination, source, scale);
            }            
        }        
    }    
    
    @Override
    public Matrix addScaledFloatArray(Matrix destination, Matrix source, float[] v) {
        synchronized (lockFirst(destination, source)) {
            synchronized (lockSecond(destination, source)) {
                synchronized (v) {
                    return delegate.addScaledFloatArray(destination, source, v);
                }
            }
        }        
    }    
        
    @Override
    public Matrix transpose(Matrix result, boolean flag1) {
        synchronized (result) {
            Matrix applyFlag = delegate.transpose(result, flag1);
            return applyFlag;
        }
    }
    
    @Override
    public void finish(Matrix m) {
        // Locking the matrix keeps finish from overlapping other wrapped operations on that same
        // matrix.
        synchronized (m) {
            delegate.finish(m);
        }
    }
    
    @Override
    public void prepare(Matrix m) {
        synchronized (m) {
            delegate.prepare(m);
        }
    }    
    
    @Override
    public String toString() {
        // Appends a fixed suffix to the delegate's description.
        String str = delegate.toString() + (String)strings;
        return str;
    }

    @Override
    public boolean isSupported() {
        return true;
    }
    
    private static String strings = decode(prepare(""));

    // Strings are kept XOR-masked and unmasked on class load.
    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        // Only one-character input is altered here; longer input passes to decode as it is.
        if (chars.length == 1) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys chosen by its position modulo 5, then
            // the string is interned.
            switch (i % 5) {
                case 0:
                    key = 53;
                    break;
                case 1:
                    key = 111;
                    break;
                case 2:
                    key = 9;
                    break;
                case 3:
                    key = 8;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
