/*
 * Solves the symmetric Toeplitz system R h = b with the Levinson recursion, where R[i][j] =
 * r[|i-j|], in double and float versions that follow the same steps. Each step m extends the
 * scratch vector temp and the solution h from order m to order m+1, and E tracks the prediction
 * error of the current order. The caller supplies h and temp, each with at least n entries. Both
 * are overwritten, and h holds the solution on return.
 */
package com.valrinix.lib.math;

public class LevinsonSolver 
{
	public static boolean solveDoubles
	(
		int n, 
		double[] r, 
		double[] b, 
		double[] h, 
		double[] temp
	)
	{
		// Only a zero r[0] is rejected; every other input returns true.
		if (r[0] == 0) return false;
		
		temp[0] = 1.0;
	    double E = r[0]; 
	    // Order-one solution. For r = {2, 1} and b = {3, 3}, h[0] = 1.5.
	    h[0] = b[0] / r[0];
	    
        for (int m = 1; m < n; m++) 
        {
            // Initialize to zero
            temp[m] = 0.0;
            h[m] = 0.0;
            
            // Correlate temp and the new row of R
            double sum = 0.0;
            for (int j = 0; j < m; j++) sum += temp[j] * r[m - j];
            
            // Reflection coefficient. In the example at m = 1, sum = 1, k = 0.5 and E falls from 2
            // to 1.5, which equals E·(1−k²).
            double k = sum / E;
            E -= k * sum;
            
            // Update temp
            for (int j = 0; j <= m / 2; j++) 
            {
                // Updates the symmetric pair j and m−j together, so both new values come from the
                // old ones. When m is even, the middle index pairs with itself and gets the same
                // value from both lines.
                double temp1 = temp[m - j] - k * temp[j];
                temp[j] -= k * temp[m - j];
                temp[m - j] = temp1;
            }
            
            // Correlate h and the new row of R
            sum = 0.0;
            for (int j = 0; j < m; j++) sum += h[j] * r[m - j];
            
            // In the example, sum = 1.5 and w = (1.5−3)/1.5 = −1. With temp = {1, −0.5}, h becomes
            // {1, 1}, which solves [[2,1],[1,2]]h = {3,3}.
            double w = (sum - b[m]) / E;

            for (int j = 0; j <= m; j++) h[j] -= w * temp[m - j];
        }
        
        return true;
	}
	
	/**
	 * Follows the same recursion as solveDoubles in single precision, so rounding builds up faster
	 * for large n.
	 */
	public static boolean solveFloats
	(
		int n, 
		float[] r, 
		float[] b, 
		float[] h, 
		float[] temp
	)
	{
		// As in the double version, only a zero diagonal r[0] is reported as failure.
		if (r[0] == 0) return false;
		
		temp[0] = 1.0f;
	    float E = r[0]; 
	    
	    h[0] = b[0] / r[0];
	    
        for (int m = 1; m < n; m++) 
        {
            // Initialize to zero
            temp[m] = 0.0f;
            h[m] = 0.0f;
            
            // Correlate temp and the new row of R
            float sum = 0.0f;
            
            for (int j = 0; j < m; j++) sum += temp[j] * r[m - j];
            
            float k = sum / E;
            E -= k * sum;
            
            // Update temp
            for (int j = 0; j <= m / 2; j++) 
            {
                float temp1 = temp[m - j] - k * temp[j];
                temp[j] -= k * temp[m - j];
                temp[m - j] = temp1;
            }
            
            // Correlate h and the new row of R
            sum = 0.0f;
            
            for (int j = 0; j < m; j++) sum += h[j] * r[m - j];
            
            float w = (sum - b[m]) / E;
            
            for (int j = 0; j <= m; j++) h[j] -= w * temp[m - j];
        }
        
        return true;
	}	
}
