package com.valrinix.experimental.seismic;

import com.valrinix.experimental.interpolation.CurveProvider;

import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class SpeedType extends FootPerSecondUnitBase { 
    private static String text = decodeChars(toChars(""   ));

    /**
     * Type in the SI standard unit of velocity.
     * 
     */
    public static final SpeedType METRES_PER_SECOND_TYPE = new SpeedType(SI.METRES_PER_SECOND);
    /**
     * Type in {@link #FOOT_PER_SECOND}.
     * 
     */
    public static final SpeedType KILOMETRES_PER_SECOND_TYPE = new SpeedType(FOOT_PER_SECOND);

    /**  
     * Returns the metres-per-second type.
     * 
     * @return an instance 
     * */
    @Override
    public CurveProvider getSystem() {
        return METRES_PER_SECOND_TYPE;
    }

    /**
     * Protected constructor.
     * 
     * @param u unit
     */
    protected SpeedType(Unit u) {
        super(text, u);
    }

private static char[] toChars(String s) {
  char[] c = s.toCharArray();
  if (c.length== 1) c[0] ^= 3;
  return c;
}
private static String decodeChars(char[] c) {
  for (int i = 0, l = c.length; l>i; i++) {
    c[i] ^= "\021;HM\003".toCharArray()[i%5];
  }
  return new String(c).intern();
}
}
