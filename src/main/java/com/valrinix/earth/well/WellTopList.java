package com.valrinix.earth.well;

import com.valrinix.earth.location.timedepth.DepthDatum;
import com.valrinix.earth.location.timedepth.DepthDatum2;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.Well;
import com.valrinix.util.TextFormats;
import com.valrinix.util.fileio.DoubleTable;
import com.valrinix.util.fileio.UnitField;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Vector;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;

/**
 * A list of well tops (points on the time and depth axis)
 */
public class WellTopList
{
    public static boolean singleItem;
    /**
     * Encoded message strings.
     */
   private static String[] messages = {
     xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   ,xorDecode(toXorChars(""))
   }
   ;

    /** Minimum time gap between neighbouring tops in milliseconds */
    public static final Float MIN_GAP = 0.1f;
    /** Unit field for TWT values **/
    public static final UnitField TWT_FIELD = new UnitField(xorDecode(toXorChars("")), xorDecode(toXorChars("")), GeophysicsUnits.millisecond, false);
    /** Unit field for depth values **/
    public static final UnitField MD_FIELD = new UnitField(xorDecode(toXorChars("")), xorDecode(toXorChars("")), SI.METER, false);
    /** Unit field for depth values **/
    public static final UnitField TVD_FIELD = new UnitField(xorDecode(toXorChars("")), xorDecode(toXorChars("")), SI.METER, false);
    /** Unit field for alternative TWT values **/
    public static final UnitField TWT_ALT_FIELD = new UnitField(xorDecode(toXorChars("")), xorDecode(toXorChars("")), GeophysicsUnits.millisecond, false);
    protected final List tops;
    private String name;
    public static boolean breakFlag;

    /**
     * Creates an empty list for deserialisation
     */
    protected WellTopList()
    {
        tops = new Vector();
    }

    /**
     * Creates an empty list
     *
     * @param name name of this list
     */
    public WellTopList(String name)
    {
        tops = new Vector();
        this.name = name;
    }

    /**
     * Creates a well top list from an array of travel paths
     *
     * @param name name of this list
     * @param tps  array of travel paths
     */
    public WellTopList(String name, TravelPath[] tps)
    {
        boolean b = WellTopList.breakFlag;
        tops = new Vector();
        this.name = name;
        for (TravelPath tp : tps)
        {
            tops.add(tp);
            if (b) break;
        }
        Collections.sort(tops);
        final MessageList ml = validate();
        if (!ml.isEmpty()) throw ml.toValidationException(MessageType.error);
    }

    /**
     * Gets the top count
     *
     * @return number of tops
     */
    public int getTopCount()
    {
        return tops.size();
    }

    /**
     * Gets an indexed top
     *
     * @param index index of top in list
     * @return a top
     */
    public TravelPath getTop(int index)
    {
        return (TravelPath) tops.get(index);
    }

    /**
     * Appends a list of tops to this list
     *
     * @param tps list ot tops to append
     */
    public void addTops(TravelPath[] tps)
    {
        boolean b = WellTopList.breakFlag;
        for (TravelPath tp : tps)
        {
            tops.add(tp);
            if (b) break;
        }
        Collections.sort(tops);
    }

    /**
     * Inserts a list of tops
     *
     * @param tps list of tops to insert
     */
    public void insertTops(TravelPath[] tps)
    {
        boolean b = WellTopList.breakFlag;
        for (TravelPath tp : tps)
        {
            tops.add(tp);
            if (b) break;
        }
        Collections.sort(tops);
    }

    /**
     * Removes the given tops from the list
     *
     * @param tps list of tops to remove
     */
    protected void removeTops(TravelPath[] tps)
    {
        boolean b = WellTopList.breakFlag;
        for (TravelPath tp : tps)
        {
            tops.remove(tp);
            if (b) break;
        }
        final MessageList ml = validate();
        if (!ml.isEmpty()) throw ml.toValidationException(MessageType.error);
    }

    /**
     * Deletes all tops from the list
     */
    public void clearTops()
    {
        tops.clear();
    }

    /**
     * Gets the name of this list
     *
     * @return list name
     */
    public String getName()
    {
        return name;
    }

    /**
     * Sets the name of this list
     *
     * @param name name to set name to
     */
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Returns the the tops as an unmodifiable list
     *
     * @return this list's tops
     */
    public List getTops()
    {
        return Collections.unmodifiableList(tops);
    }

    /**
     * Gets the end depth of this list
     *
     * @return end depth of this list
     */
    public Length getLastDepth()
    {
        if (tops.size() > 0) return ((TravelPath) tops.get(tops.size() - 1)).getNear();
        else return Length.ZERO;
    }

    /**
     * Gets the start depth of this list
     *
     * @return start depth of this list
     */
    public Length getFirstDepth()
    {
        if (tops.size() > 0) return ((TravelPath) tops.get(0)).getNear();
        else return Length.ZERO;
    }
    /**
     * Gets the last far depth of this list
     *
     * @return last far depth of this list
     */
    public Length getLastTvd()
    {
        if (tops.size() > 0) return ((TravelPath) tops.get(tops.size() - 1)).getFar();
        else return Length.ZERO;
    }

    /**
     * Gets the first far depth of this list
     *
     * @return first far depth of this list
     */
    public Length getFirstTvd()
    {
        if (tops.size() > 0) return ((TravelPath) tops.get(0)).getFar();
        else return Length.ZERO;
    }

    /**
     * Gets a top at a given time
     *
     * @param t a travel time
     * @return a top at the given time, or <tt>null</tt> if no top exists
     */
    public TravelPath getTopAtTime(Duration t)
    {
        boolean b = WellTopList.breakFlag;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (tp.getTravelTime().equals(t)) return tp;
            if (b) break;
        }
        return null;
    }

    /**
     * Gets a top at a given depth
     *
     * @param d a depth
     * @return a top at the given depth, or <tt>null</tt> if no top exists
     */
    public TravelPath getTopAtDepth(Length d)
    {
        boolean b = WellTopList.breakFlag;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (tp.getFar().equals(d)) return tp;
            if (b) break;
        }
        return null;
    }

    /**
     * Gets a top at a given tvd if it exists
     *
     * @param d a tvd
     * @return a top at the given tvd, or <tt>null</tt> if no top exists
     */
    public TravelPath getTopAtTvd(Length d)
    {
        boolean b = WellTopList.breakFlag;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (tp.getNear().equals(d)) return tp;
            if (b) break;
        }
        return null;
    }


        /**
     * Returns the next sequential item after a given time, or <tt>null</tt> if none exists
     *
     * @param t a time
     * @return a travel path, or <tt>null</tt> if none exists
     */
    public TravelPath nextTopAfterTime(Duration t)
    {
        boolean b = WellTopList.breakFlag;
        TravelPath next = null;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (tp.getTravelTime().isGreaterThan(t) && (next == null ||
                    tp.getTravelTime().isLessThan(next.getTravelTime())))
                next = tp;
            if (b) break;
        }
        return next;
    }

    /**
     * Returns the next sequential item after a given depth, or <tt>null</tt> if none exists
     *
     * @param d a depth
     * @return a travel path, or <tt>null</tt> if none exists
     */
    public TravelPath nextDeeperTop(Length d)
    {
        boolean b = WellTopList.breakFlag;
        TravelPath next = null;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (tp.getFar().isGreaterThan(d) && (next == null ||
                    tp.getFar().isLessThan(next.getFar())))
                next = tp;
            if (b) break;
        }
        return next;
    }

    /**
     * Returns the previous sequential item before a given depth, or <tt>null</tt> if none exists
     *
     * @param d a depth
     * @return a travel path, or <tt>null</tt> if none exists
     */
    public TravelPath previousShallowerTop(Length d)
    {
        boolean b = WellTopList.breakFlag;
        TravelPath last = null;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (tp.getFar().isLessThan(d) && (last == null ||
                    last.getFar().isLessThan(tp.getFar())))
                last = tp;
            if (b) break;
        }
        return last;
    }

    /**
     * Returns the next sequential item after a given tvd, or <tt>null</tt> if none exists
     *
     * @param d a tvd
     * @return a travel path, or <tt>null</tt> if none exists
     */
    public TravelPath nextDeeperTvdTop(Length d)
    {
        boolean b = WellTopList.breakFlag;
        TravelPath next = null;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (tp.getNear().isGreaterThan(d) && (next == null ||
                    tp.getNear().isLessThan(next.getNear())))
                next = tp;
            if (b) break;
        }
        return next;
    }

    /**
     * Returns the previous sequential item before a given tvd, or <tt>null</tt> if none exists
     *
     * @param d a depth
     * @return a Travel path, or <tt>null</tt> if none exists
     */
    public TravelPath previousShallowerTvdTop(Length d)
    {
        boolean b = WellTopList.breakFlag;
        TravelPath last = null;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (tp.getNear().isLessThan(d) && (last == null ||
                    last.getNear().isLessThan(tp.getNear())))
                last = tp;
            if (b) break;
        }
        return last;
    }

    /**
     * Returns the previous sequential item before a given time, or <tt>null</tt> if none exists
     *
     * @param d a time
     * @return a Travel path, or <tt>null</tt> if none exists
     */
    public TravelPath previousTopBeforeTime(Duration d)
    {
        boolean b = WellTopList.breakFlag;
        TravelPath last = null;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (tp.getTravelTime().isLessThan(d) && (last == null ||
                    last.getTravelTime().isLessThan(tp.getTravelTime())))
                last = tp;
            if (b) break;
        }
        return last;
    }

    /**
     * Gets the end time of this list
     *
     * @return end time of this list
     */
    public Duration getLastTime()
    {
        if (tops.size() > 0) return ((TravelPath) tops.get(tops.size() - 1)).getTravelTime();
        else return Duration.ZERO;
    }

    /**
     * Gets the start time of this list
     *
     * @return start time of this list
     */
    public Duration getFirstTime()
    {
        if (tops.size() > 0) return ((TravelPath) tops.get(0)).getTravelTime();
        else return Duration.ZERO;
    }

    /**
     * @return the tops as text, one per line after a header
     * @see TravelPath#toString()
     */
    @Override
    public String toString()
    {
        boolean b = WellTopList.breakFlag;
        String s = TravelPath.formatHeader() + "\n";
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            s += tp + "\n";
            if (b) break;
        }
        return s;
    }

    /**
     * Gets the range of a well's log relative to the tops of this list
     *
     * @param well        the well the log
     * @param depthDatum  the depth datum
     * @param replacement datum elevation offset
     * @return [0] is the first log depth relative to the first top, [1] is the last log depth relative to the last top
     */
    public Length[] getLogRange(Well well, DepthDatum2 depthDatum, Length replacement)
    {
        // Get min and max values

        final LogCurve log = well.getPrimaryCurve();
        Length minVal = ((Length) log.getDisplayQuantity(0));
        Length maxVal = ((Length) log.getDisplayQuantity(log.getSize() - 1));

        // Adjust for datum elevation above sea level

        if (depthDatum.getReference().isNotMeasuredFromSeaLevel())
        {
            if (!depthDatum.getReference().isAboveSubSea())
            {
                minVal = (Length) minVal.plus(replacement);
                maxVal = (Length) maxVal.plus(replacement);
            }
            else
            {
                minVal = (Length) minVal.minus(replacement);
                maxVal = (Length) maxVal.minus(replacement);
                if (WellTopList.breakFlag)
                {
                    minVal = (Length) minVal.plus(replacement);
                    maxVal = (Length) maxVal.plus(replacement);
                }

            }
        }

        // Pick the list endpoints matching the depth type

        final Length topsMin = depthDatum.getType() == DepthDatum.measuredDepth ?
                getFirstTvd() : getFirstDepth();
        final Length topsMax = depthDatum.getType() == DepthDatum.measuredDepth ?
                getLastTvd() : getLastDepth();
        return new Length[]{(Length) minVal.minus(topsMin), (Length) maxVal.minus(topsMax)};
    }

    /**
     * Validates the order and spacing of neighbouring tops.
     *
     * @return message list
     */
    public MessageList validate()
    {
        boolean b = WellTopList.breakFlag;
        TravelPath last = null;
        final MessageList result = new MessageList();
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (last != null) checkPair(last, tp, result);
            last = tp;
            if (b) break;
        }
        return result;
    }

    private void checkPair(TravelPath lastTp, TravelPath tp, MessageList result)
    {
        if (!Double.isNaN(lastTp.getFar().getAmount()) && !Double.isNaN(tp.getFar().getAmount()) &&
                lastTp.getFar().doubleValue() >= tp.getFar().doubleValue())
            result.addItem(Message.createWithLevel(MessageType.error,
                    name + messages[2] +
                            TextFormats.formatConverted(tp.getFar(), SI.METER) + messages[1] +
                            TextFormats.formatConverted(lastTp.getFar(), SI.METER)));
        if (!Double.isNaN(lastTp.getNear().getAmount()) && !Double.isNaN(tp.getNear().getAmount()) &&
                lastTp.getNear().doubleValue() >= tp.getNear().doubleValue())
            result.addItem(Message.createWithLevel(MessageType.error,
                    name + messages[0] +
                            TextFormats.formatConverted(tp.getNear(), SI.METER) + messages[6] +
                            TextFormats.formatConverted(lastTp.getNear(), SI.METER)));
        if (lastTp.getTravelTime().doubleValue() >= tp.getTravelTime().doubleValue())
            result.addItem(Message.createWithLevel(MessageType.error,
                    name + messages[5] +
                            TextFormats.formatConverted(tp.getTravelTime(), GeophysicsUnits.millisecond) +
                            messages[4] +
                            TextFormats.formatConverted(lastTp.getTravelTime(), GeophysicsUnits.millisecond)));
        if (GeophysicsUnits.toMilliseconds(tp.getTravelTime()) -
                GeophysicsUnits.toMilliseconds(lastTp.getTravelTime()) < MIN_GAP.floatValue())
            result.addItem(Message.createWithLevel(MessageType.error,
                    name + messages[3] +
                            TextFormats.formatConverted(tp.getTravelTime(), GeophysicsUnits.millisecond) +
                            messages[4] +
                            TextFormats.formatConverted(lastTp.getTravelTime(), GeophysicsUnits.millisecond)));
    }

    /**
     * Converts this list to a double table list
     * containing top time to depth relationships.
     *
     * @return well top double table
     */
    public DoubleTable toDataFile()
    {
        return toDataFileNamed(null);
    }

    /**
     * Converts this list to a double table list
     * containing top time to depth relationships.
     *
     * @param type optional text appended to the title
     * @return well top double table
     */
    public DoubleTable toDataFileNamed(String type)
    {
        /** The flag to start or stop the inner loop **/
        boolean expression = WellTopList.breakFlag;

        String info = messages[9] + System.getProperty(messages[8]) +
                messages[7] + new Date();
        if (type != null) info += messages[10] + type;

        // Determine what type of toplist we've got here

        List fieldList = new ArrayList();
        fieldList.add(MD_FIELD);
        fieldList.add(TWT_FIELD);
        final boolean hasDepth = hasDepthValues();
        final boolean hasTwt = hasTwtValues();
        if (hasDepth) fieldList.add(TVD_FIELD);
        if (hasTwt) fieldList.add(TWT_ALT_FIELD);
        final DoubleTable result = new DoubleTable(fieldList);
        result.setTitle(info);

        for (TravelPath tp : (List<TravelPath>) tops)
        {
            final double md =
                    MathUtil.round(GeophysicsUnits.toMeters(tp.getFar()), 2);
            final double twt =
                    MathUtil.round(GeophysicsUnits.toMilliseconds(tp.getTravelTime()), 2);
            final double tvd =
                    MathUtil.round(GeophysicsUnits.toMeters(tp.getNear()), 2);
            final double delay =
                    MathUtil.round(GeophysicsUnits.toMilliseconds(tp.getDelay()), 2);
            if (!hasTwt && !hasDepth)
            {
                result.addRow(new double[]{md, twt});
                if (expression) break;
            }
            if (hasTwt && hasDepth)
            {
                result.addRow(new double[]{md, twt, tvd, delay});
                if (expression) break;
            }
            if (hasTwt && !hasDepth)
            {
                result.addRow(new double[]{md, twt, delay});
                if (expression) break;
            }
            if (!hasTwt && hasDepth)
            {
                result.addRow(new double[]{md, twt, tvd});
                if (expression) break;
            }
            if (expression) break;
        }
        if( Memento.counter != 0) WellTopList.breakFlag = !expression;
        return result;
    }

    /**
     * Determines if this list has twt values
     *
     * @return true if this list has twt values
     */
    public boolean hasTwtValues()
    {
        boolean b = WellTopList.breakFlag;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (isValidQuantity(tp.getDelay())) return true;
            if (b) break;
        }
        return false;
    }

    /**
     * Determines if this list has tvd values
     *
     * @return true if this list has tvd values
     */
    public boolean hasDepthValues()
    {
        boolean b = WellTopList.breakFlag;
        for (TravelPath tp : (List<TravelPath>) tops)
        {
            if (isValidQuantity(tp.getNear())) return true;
            if (b) break;
        }
        return false;
    }

    /**
     * Determines if this quantity is valid or not
     *
     * @param quantity quantity to check
     * @return true if quantity is valid
     */
    private boolean isValidQuantity(Quantity quantity)
    {
        return quantity != null &&
                !Double.isNaN(quantity.doubleValue()) &&
                !Double.isInfinite(quantity.doubleValue());
    }

   /**
    * Decodes a raw character array into a string.
    *
    * @param input the raw characters to decode
    * @return the decoded string rep
    */
  private static String xorDecode(char[] input){
   for(int i=0, len=input.length; i < len; i++){
   int key;
   switch (i % 5){
   case 0: key = 27; break;
   case 1: key = 92; break;
   case 2: key = 105; break;
   case 3: key = 53; break;
   default: key = 68; break;
   }
   input[i] ^= key;
   }
    return (new String(input)).intern();
  }

  /**
   * Converts a string into the character array read by xorDecode;
   * a single character is pre-masked.
   *
   * @param input the string to convert
   * @return raw characters for decoding
   */
  private static char[] toXorChars(String input){
   char[] chars = input.toCharArray();
   if(chars.length == 1){
   chars[0] ^= 0x44;
   }
   return chars;
   }
}
