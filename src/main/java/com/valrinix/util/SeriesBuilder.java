/*
 * Static helpers build arrays of maps and sets, plus integer-keyed function maps, of the shapes
 * that main passes to WeightSolver. factorySystem wraps one scaled kernel and one matrix in a
 * SumKernel. main assembles a one-dimensional case by hand, samples the solver's output over an
 * interval and charts it.
 */
package com.valrinix.util;

import com.valrinix.lib.math.Matrix;
import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.Function2;
import com.valrinix.util.serialisation.Memento;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import org.jfree.data.xy.XYSeries;

public class SeriesBuilder  
{
  /**
   * Built once at class initialisation by the two helpers below, and used as the chart series key.
   */
  private static String seriesKey = xorToString(xorToChars(""));
  
  /**
   * Returns rows.length + function2.size() maps. Map i below rows.length holds column j mapped to
   * rows[i][j]. Each later map holds input index j mapped to function i - rows.length evaluated at
   * input_.get(j), filled only when option_ is true. For example, 2 rows, one function and 3
   * inputs give 3 maps, the last holding that function's value at each input.
   */
  public static Map[] build(double[][] rows, List input_, List function2, boolean option_)
  {
	// The loops here assume WeightSolver.callCount is zero; a nonzero value ends each loop after
	// its first pass.
	int car = WeightSolver.callCount;
    Map[] localMap = new Map[rows.length + function2.size()];
    for (int i = 0; i < localMap.length; i++)
    {
      localMap[i] = new HashMap();
      if (i < rows.length) {
        for (int j = 0; j < rows[i].length; j++)
        {
          localMap[i].put(Integer.valueOf(j), Double.valueOf(rows[i][j]));
          if (car != 0) break;
        }
        // rows taken from the value table get no function values
        if (car == 0) {
          continue;
        }
      }
      if (option_) {
        for (int j = 0; j < input_.size(); j++)
        {
          // Elements of input_ must be double[] and elements of function2 must be Function2, or
          // these casts throw ClassCastException.
          localMap[i].put(Integer.valueOf(j), ((Function2)function2.get(i - rows.length)).evaluate((double[])input_.get(j)));
          if (car != 0) {
            break;
          }
        }
      }
      if (car != 0) {
        break;
      }
    }
    return localMap;
  }
  
  /**
   * The first i_ of the i_ + j entries share one HashSet of 0 to i1-1, so a change made through
   * one entry shows in all of them. The last j entries share Collections.emptySet(), which rejects
   * additions. For example, add3(2, 1, 3) gives {0,1,2}, that same set, then the empty set.
   */
  public static Set[] add3(int i_, int j, int i1)
  {
	 int car = WeightSolver.callCount;
    Set[] aSet = new Set[i_ + j];
    Set localSet = new HashSet();
    for (int i = 0; i < i1; i++)
    {
      localSet.add(Integer.valueOf(i));
      if (car != 0) {
        break;
      }
    }
    Set localSet2 = Collections.emptySet();
    for (int i = 0; i < aSet.length; i++)
    {
      aSet[i] = (i < i_ ? localSet : localSet2);
      if (car != 0) {
        break;
      }
    }
    return aSet;
  }
  
  /**
   * Keys the functions with consecutive integers starting at i, in iteration order. For example,
   * addIn7(2, [f, g]) gives {2=f, 3=g}, and an empty list gives an empty map.
   */
  public static Map addIn7(int i, List myfunct)
  {
	int car = WeightSolver.callCount;
    Map localMap = new HashMap();
    Iterator localIterator = myfunct.iterator();
    while (localIterator.hasNext())
    {
      Function2 localFunction = (Function2)localIterator.next();
      localMap.put(Integer.valueOf(i), localFunction);
      i++;
      if (car != 0) {
        break;
      }
    }
    return localMap;
  }
  
  /**
   * The scaled kernel and kernel1 sit at index 0 of the two parallel arrays.
   */
  public static DistanceMetric factorySystem(Interpolation3 interpolation2, Comparator2 comparator2, Matrix kernel1)
  {
    return new SumKernel(new ScaledKernelFunction[] { new ScaledKernelFunction(interpolation2, 
      comparator2) }, new Matrix[] { kernel1 });
  }
  
  public static void main(String[] string)
  {
	 int car = WeightSolver.callCount;
    boolean multipleFunction = true;
    Map<Integer, Function2> functionsLocalMap = new TreeMap();
    Function2 identityFunction2 = new FirstArgFunction();
    functionsLocalMap.put(Integer.valueOf(1), identityFunction2);
    
    Set[] setarray = new Set[2];
    setarray[0] = new TreeSet();
    setarray[1] = new TreeSet();
    setarray[0].add(Integer.valueOf(0));
    setarray[1].add(Integer.valueOf(0));
    Map ex[] = new Map[2];
    ex[0] = new TreeMap();
    ex[1] = new TreeMap();
    ex[0].put(Integer.valueOf(0), Double.valueOf(0.2D));
    ex[0].put(Integer.valueOf(1), Double.valueOf(0.4D));
    ex[0].put(Integer.valueOf(2), Double.valueOf(0.6D));
    
    // multipleFunction is always true here, so keys 0 to 2 end up holding FirstArgFunction's
    // results for inputs 1, 2 and 3.
    if (multipleFunction)
    {
    	ex[0].put(Integer.valueOf(0),Double.valueOf( identityFunction2.evaluate(new double[] { 1.0D })));
    	ex[0].put(Integer.valueOf(1), Double.valueOf(identityFunction2.evaluate(new double[] { 2.0D })));
    	ex[0].put(Integer.valueOf(2), Double.valueOf(identityFunction2.evaluate(new double[] { 3.0D })));
    }
    List base = Arrays.asList( new Function2[] { ConstantOneFunction.INSTANCE });
    // Three one-dimensional inputs: 1, 2 and 3.
    List ax = Arrays.asList( new double[][] { { 1.00D }, { 2.00D},  { 3.00D}  });
    // The matrix is built from four values with dimensions 2 by 2.
    SumKernel mainSystem=new SumKernel(new ScaledKernelFunction( Interpolation3.DEFAULT,Comparator2.NORM_TWO),new Matrix(
            new double[] { 1.0D, 0.2D, 0.2D, 1.0D }, 2, 2));
    WeightSolver solver = new WeightSolver(mainSystem , ax, base, ex, setarray, functionsLocalMap);
    XYSeries yxString2 = new XYSeries(seriesKey);
    for (int st=0;st<10001;st++)
    {
    	 // st runs from 0 to 10000, so x steps by 0.0005: -1 at st=0, 0 at st=2000 and 4 at
    	 // st=10000, giving 10001 points.
    	 double x = st / 2000.0D - 1.0D;
    	 // Only entry [0][0] of the solver's matrix at x is plotted.
    	 yxString2.add(x, solver.computeMatrix(new double[] { x })[0][0]);
    	          if (car != 0) 
    	          {
    	        	  Memento.counter=Memento.counter+1;
    	             break;
    	          }    
    }
    
    TestAssertions.showChartInverted(true, new XYSeries[] { yxString2 });
  }
  
  /**
   * A one-character input is XORed with a fixed key; input of any other length is returned
   * unchanged.
   */
  private static char[] xorToChars(String s)
  {
    char[] result = s.toCharArray();
    if (result.length ==  1) {
      result[0] = (char)(result[0] ^ 0x48);
    } else {
      return result;
    }
    return result;
  }
  
  /**
   * Each character is XORed in place with one of five keys, chosen by index modulo 5, and the
   * result is interned.
   */
  private static String xorToString(char[] buffer)
  {
    char[] result = buffer;
    for (int i = 0; i < result.length; i++)
    {
      int c = 0;
      switch (i % 5)
      {
      case 0: 
        c = 3;
        
        break;
      case 1: 
        c = 81;
        
        break;
      case 2: 
        c = 111;
        
        break;
      case 3: 
        c = 4;
        
        break;
      default: 
        c = 72;
        
        break;
      }
      result[i] = ((char)(result[i] ^ c));
    }
    return new String(result).intern();
  }
}
