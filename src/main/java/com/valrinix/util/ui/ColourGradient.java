/*
 * Keeps an ordered list of colour stops and turns them into a 256-entry RGBA lookup table. Colour
 * queries and an 8-bit IndexColorModel are both answered from that table. Stops are re-sorted
 * after each change, and each edit clears the cached table and Color objects, which are rebuilt
 * lazily on the next query. Changes go both to weakly held PropertyListeners and out through the
 * inherited fireStateChanged. Each stop is given this gradient as its owner, and onChange re-sorts
 * the stops and notifies listeners. copyFrom carries across the stops, the memento value and the
 * optional file.
 */
package com.valrinix.util.ui;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.viz.captaincook.colourbar.ColourBarMemento;

import java.awt.Color;
import java.awt.image.IndexColorModel;
import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class ColourGradient extends Observable2 implements StateListener, Iterable, com.valrinix.util.serialisation.MementoProvider, Palette {
    private static String[] strings = { xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")), xorDecode(xorChars("")) };
    /**
     * Sorted by ColourPoint's natural order after insertions; consecutive pairs define the
     * interpolated spans of the table.
     */
    private final List stops;
    /**
     * Holds WeakReferences to PropertyListeners; a listener that nothing else references can be
     * collected, and its cleared reference is then skipped during notification.
     */
    private final List listeners;
    /**
     * Four rows (red, green, blue, alpha) of 256 bytes each; null means stale, and buildLut
     * rebuilds it on demand.
     */
    private byte[][] lut;
    /**
     * One Color per table index, filled slot by slot by colourAtIndex; it is allocated and cleared
     * together with lut, so it never outlives the table it was read from.
     */
    private Color[] colourCache;
    private File file;
    /**
     * Named from a static string and starting empty; copyFrom copies its value from the other
     * gradient with notification.
     */
    public final ObservableValue memento;
    public static int controlFlag = 0;

    public ColourGradient() {
        stops = new ArrayList();
        listeners = new ArrayList();
        memento = new ObservableValue(strings[1], "");
    }

    public ColourGradient(ColourPoint[] cp) {
        this(Arrays.asList(cp));
    }

    /**
     * Requires one stop within 0.0001 of position 0 and one within 0.0001 of 1. For example,
     * 0.00005 and 0.99995 both qualify, while a list ending at 0.9 throws IllegalArgumentException
     * before any stop is added. Stops are copied, so the caller's ColourPoints never get this
     * gradient as owner.
     */
    public ColourGradient(List cp) {
        stops = new ArrayList();
        listeners = new ArrayList();
        memento = new ObservableValue(strings[1], "");
        int flag = controlFlag;
        boolean contains0 = false;
        boolean contains100 = false;
        for (ColourPoint next : (List<ColourPoint>) cp) {
            if (Math.abs(next.getPosition() - 0.0F) < 0.0001) {
                contains0 = true;
                if (flag != 0) {
                    Memento.counter++;
                }
            }
            if (Math.abs(next.getPosition() - 1.0F) < 0.0001) {
                contains100 = true;
            }
            if (flag != 0) {
                break;
            }
        }
        if( !contains0 || !contains100 )
            throw new IllegalArgumentException(strings[0]);
        for (ColourPoint next1 : (List<ColourPoint>) cp) {
            addStopEntry(new ColourPoint(next1));
            if (flag != 0) {
                break;
            }
        }

        Collections.sort( stops );
        int i = 0;
        // Eagerly builds the table and fills the colour cache for indices 0 through 254.
        while (i < 255) {
            colourAtIndex( i );
            i++;
            if (flag != 0) {
                break;
            }
        }
    }


    /**
     * Starts empty and takes stops, memento value and file from cg through copyFrom.
     */
    public ColourGradient(ColourGradient cg) {
        stops = new ArrayList();
        listeners = new ArrayList();
        memento = new ObservableValue(strings[1], "");
        copyFrom( cg );
    }

    public void setFile(File f) {
        file = f;
    }

    public File getFile() {
        return file;
    }

    /**
     * Spaces the colours evenly across [0, 1]. With three colours the positions are 0/2 = 0, 1/2 =
     * 0.5 and 2/2 = 1. Fewer than two colours throws IllegalArgumentException.
     */
    public ColourGradient(Color[] col) {
        stops = new ArrayList();
        listeners = new ArrayList();
        memento = new ObservableValue(strings[1], "");
        if( col.length < 2) {
            throw new IllegalArgumentException(strings[3]);
        } else {
            int len = col.length;
            for( int i = 0; i < len; i++ )
               addStopEntry( new ColourPoint(i / (float)(len - 1), col[i]) );

            Collections.sort(stops);
            return;
        }
    }

    /**
     * Restores the 0..255 value from Java's signed byte; for example, (byte)200 is stored as -56
     * and maps back to 256 + (-56) = 200.
     */
    private int unsigned(byte data) {
        return data >= 0 ? ((int) (data)) : 256 + data;
    }

    /**
     * Holds the stop-list lock while building, so the model reflects a single consistent set of
     * stops; it has 8 bits, 256 entries and alpha taken from row 3.
     */
    @Override
    public IndexColorModel getColorModel() {
        synchronized(stops) {
            byte bytes[][] = buildLut();
            return new IndexColorModel(8, 256, bytes[0], bytes[1], bytes[2], bytes[3]);
        }
    }

    /**
     * Walks adjacent pairs of sorted stops and interpolates each span between their table indices.
     * toLutIndex never returns 0, so fillLut never writes index 0: red, green and blue stay 0
     * there, and alpha is set to 0 explicitly, making index 0 transparent black. The stop list
     * must not be empty, or the first it.next() throws NoSuchElementException.
     */
    private byte[][] buildLut() {
        int flag = controlFlag;
        if( null == lut ) {
            byte table[][] = new byte[4][256];
            colourCache = new Color[256];
            table[3][0] = 0;
            Iterator it = stops.iterator();
            ColourPoint a = (ColourPoint)it.next();
            while (it.hasNext()) {
                ColourPoint pb = (ColourPoint)it.next();
                fillLut( a, pb, table );
                a = pb;
                if (flag != 0) {
                    break;
                }
            }
            lut = table;
        }
        return lut;
    }

    /**
     * Caches are cleared before listeners run, so any colour they read is recomputed from the new
     * stops. Iteration is over a snapshot, so changes to the registrations during a callback do
     * not disturb the loop. The inherited state-change event fires last.
     */
    private void notifyStopChanged(ColourPoint pt) {
        int flag = controlFlag;
        invalidateCache();
        synchronized(listeners) {
            for (WeakReference ref : (ArrayList<WeakReference>) snapshotListeners()) {
                PropertyListener listener = (PropertyListener)ref.get();
                if (listener != null) {
                    listener.added( pt );
                }
                if (flag != 0) {
                    break;
                }
            }

        }
        fireStateChanged();
    }

    /**
     * Copies under the lock, so callers iterate a list that later add or remove calls cannot
     * change.
     */
    private ArrayList snapshotListeners() {
        synchronized(listeners) {
            return new ArrayList(listeners);
        }
    }

    private void invalidateCache() {
        colourCache = null;
        lut = null;
    }

    /**
     * The flag reaches enabledChanged as true from onChange, when one stop was edited, and as
     * false from setStops, when the whole list was replaced.
     */
    private void notifyListeners(boolean colour) {
        int flag = controlFlag;
        invalidateCache();
        synchronized(listeners) {
            for (WeakReference ref : (ArrayList<WeakReference>) snapshotListeners()) {
                PropertyListener listener = (PropertyListener)ref.get();
                if (listener != null) {
                    listener.enabledChanged( colour );
                }
                if (flag != 0) {
                    break;
                }
            }

        }
        fireStateChanged();
    }

    /**
     * Same order as the other notifiers: invalidate, tell each live listener through removed, then
     * fire the state change.
     */
    private void notifyStopRemoved(ColourPoint pt) {
        int flag = controlFlag;
        invalidateCache();
        synchronized(listeners) {
            for (WeakReference ref : (ArrayList<WeakReference>) snapshotListeners()) {
                PropertyListener listener = (PropertyListener)ref.get();
                if (listener != null) {
                    listener.removed( pt );
                }
                if (flag != 0) {
                    break;
                }
            }

        }
        fireStateChanged();
    }

    /**
     * Each channel is interpolated on its own over the same index range, from a's table index to
     * b's.
     */
    private void fillLut(ColourPoint a, ColourPoint b, byte table[][]) {
        int x0 = toLutIndex(a.getPosition());
        int x1 = toLutIndex(b.getPosition());
        fillChannel(x0, x1, a.getRed(), b.getRed(), table[0]);
        fillChannel(x0, x1, a.getGreen(), b.getGreen(), table[1]);
        fillChannel(x0, x1, a.getBlue(), b.getBlue(), table[2]);
        fillChannel(x0, x1, a.getAlpha(), b.getAlpha(), table[3]);
    }

    // Maps a position in [0, 1] to a table index in [1, 255]; index 0 stays reserved
    private int toLutIndex(float pos) {
        // Out-of-range positions throw; otherwise 0 maps to 1, 0.5 to 1 + round(127.0) = 128, and
        // 1 to 255.
        if( pos < 0.0F || pos > 1.0F)
            throw new IllegalArgumentException(strings[2] + pos);
        else
            return 1 + Math.round(pos * 254F);
    }

    /**
     * Writes entries a through b inclusive as i0 plus a fraction of dr, where dr is the value span
     * widened by one in the direction of travel. Example: a=1, b=255, i0=0, i1=255 gives len=255
     * and dr=256; at x=255 the value is 254/255*256 ≈ 254.996, truncated to 254. Going downward,
     * i0=255 and i1=0 give dr=-256. Values above 127 wrap to negative bytes, which unsigned()
     * undoes. Adjacent spans share the middle stop's index, and the later span's write is the one
     * that stays.
     */
    private void fillChannel(int a, int b, int i0, int i1, byte table[]) {
        int flag = controlFlag;
        int len = b - a + 1;
        int dr;
        if( i1 >= i0 ) {
            dr = (i1 - i0) + 1;
            if (flag != 0) {
                dr = (i1 - i0) - 1;
            }
        }
        else {
            dr = (i1 - i0) - 1;
        }

        for( int x = a; x <= b; x++ ) {
            table[x] = (byte)(i0 + ((float)(x - a) / (float)len) * (float)dr);
            if (flag != 0) {
                break;
            }
        }
    }

    /**
     * Clears each stop's owner before the list is emptied, then drops the cached table and
     * colours.
     */
    private void clearStops() {
        int flag = controlFlag;
        for (ColourPoint cp : (List<ColourPoint>) stops) {
            cp.setOwner((StateListener) null);
            if (flag != 0) {
                break;
            }
        }

        stops.clear();
        invalidateCache();
    }

    /**
     * Only a weak reference is kept, so the caller must hold its own reference to the listener, or
     * it may be collected and stop receiving events.
     */
    public void addListener(PropertyListener listener) {
        synchronized(listeners) {
            listeners.add( new WeakReference(listener) );
        }
    }

    /**
     * Entries are matched by identity (==), not equals.
     */
    public void removeListener(PropertyListener listener) {
        int flag = controlFlag;
        synchronized(listeners) {
            for( Iterator it = listeners.listIterator(); it.hasNext(); ) {
                if( listener == ((WeakReference)it.next()).get())
                    it.remove();
                if (flag != 0) {
                    break;
                }
            }

        }
    }

    /**
     * Returns false and changes nothing when equals reports other as equal. Otherwise it copies
     * the memento value (with notification), the file reference and new copies of the stops, all
     * under this gradient's stop lock, and returns true.
     */
    public boolean copyFrom(ColourGradient other) {
        boolean s;
        synchronized(stops) {
            if( equals(other) ) {
                s = false;
            } else {
                memento.setValueNotify( other.memento.getValue() );
                file = other.file;
                setStops( other.stops );
                s = true;
            }
        }
        return s;
    }

    /**
     * Replaces every stop with a copy of the given ones, sorts, then notifies with colour=false.
     * Unlike the list constructor, it does not check for stops at positions 0 and 1.
     */
    public void setStops(List stops) {
        int flag = controlFlag;
        synchronized(this.stops) {
            clearStops();
            for (ColourPoint point : (List<ColourPoint>) stops) {
                addStopEntry(new ColourPoint(point));
                if (flag != 0) {
                    break;
                }
            }

            Collections.sort(this.stops);
        }
        notifyListeners(false);
        if (Memento.counter != 0) {
            flag++;
            controlFlag = flag;
        }
    }

    /**
     * The position is not range-checked here; a value outside [0, 1] only fails later, when
     * toLutIndex throws while the table is being built.
     */
    public void addStop(Color colour, float position) {
        ColourPoint p = new ColourPoint(position, colour);
        addStopEntry(p);
        Collections.sort(stops);
        notifyStopChanged(p);
    }

    /**
     * Sets this gradient as the point's owner and appends it without sorting; each caller sorts
     * afterwards.
     */
    private void addStopEntry(ColourPoint pt) {
        pt.setOwner(this);
        stops.add(pt);
    }

    /**
     * For example, 0.5 resolves to table index 128 and returns the cached Color for that slot.
     */
    @Override
    public Color colorAt(float val) {
        if( val < 0.0F || val > 1.0F )
            throw new IllegalArgumentException(strings[2] + val);
        else
            return colourAtIndex(toLutIndex(val));
    }

    /**
     * colourCache is null exactly when lut is, since both are cleared together and buildLut
     * allocates the cache while rebuilding the table. One check therefore covers a stale table,
     * and the slot check covers a colour not yet built.
     */
    private Color colourAtIndex(int i) {
        if( null == colourCache || null == colourCache[i] ) {
            byte bytes[][] = buildLut();
            colourCache[i] = new Color(unsigned(bytes[0][i]), unsigned(bytes[1][i]), unsigned(bytes[2][i]), unsigned(bytes[3][i]));
        }
        return colourCache[i];
    }

    /**
     * An edited stop may have moved, so the list is re-sorted before caches are cleared and
     * listeners get enabledChanged(true).
     */
    @Override
    public void onChange(ColourPoint pt) {
        Collections.sort(stops);
        notifyListeners(true);
    }

    /**
     * Iterates the live internal list; removing through this iterator skips cache invalidation and
     * listener notification.
     */
    @Override
    public Iterator iterator() {
        return stops.iterator();
    }

    /**
     * Listeners are notified even if pt was not in the list, and the stops at 0 and 1 are not
     * protected from removal.
     */
    public void removeStop(ColourPoint pt) {
        stops.remove(pt);
        notifyStopRemoved(pt);
    }

    @Override
    public boolean equals(Object other) {
        if( this == other )
            return true;
        if( !(other instanceof ColourGradient) ) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * Delegates to Memento.getForInstance with the ColourBarMemento class and casts the result.
     */
    public ColourBarMemento toMemento()
        throws SerialisationException {
        return (ColourBarMemento)com.valrinix.util.serialisation.Memento.getForInstance( this, com.valrinix.viz.captaincook.colourbar.ColourBarMemento.class );
    }

    /**
     * Mirrors each position, so a stop at 0.25 moves to 0.75. It changes this gradient in place
     * through setStops, which re-sorts and notifies, and returns this rather than a new object.
     */
    public ColourGradient inverted() {
        int flag = controlFlag;
        ArrayList list = new ArrayList();
        for( int i = 0; i < stops.size(); i++ ) {
            ColourPoint pt = (ColourPoint)stops.get(i);
            list.add(new ColourPoint(1.0F - pt.getPosition(), pt.getColour()));
            if (flag != 0) {
                break;
            }
        }

        setStops(list);
        return this;
    }

    public int stopCount() {
        return stops.size();
    }

    /**
     * Returns the live list, not a copy, so changes made through it bypass sorting and
     * notification.
     */
    public List getStops() {
        return stops;
    }

    /**
     * Builds a new gradient with each colour passed through Colors.lighten by scale and positions
     * kept. The result goes through the list constructor, so the stops at 0 and 1 are checked
     * again.
     */
    public ColourGradient scaled(float scale) {
        int flag = controlFlag;
        ArrayList list = new ArrayList();
        for (ColourPoint pt : (List<ColourPoint>) stops) {
            list.add(new ColourPoint(pt.getPosition(), com.valrinix.util.Colors.lighten(pt.getColour(), scale)));
            if (flag != 0) {
                break;
            }
        }

        return new ColourGradient(list);
    }

    @Override
    public Memento getMemento()
        throws SerialisationException {
        return toMemento();
    }

    /**
     * A one-character input is XORed with a fixed mask before xorDecode; other lengths are
     * returned unchanged in the same array.
     */
    private static char[] xorChars(String s) {
        char[] chars = s.toCharArray();
        if (1 == chars.length) {
            chars[0] ^= 0x2A;
        }
        return chars;
    }

    // XOR each character with a key that cycles through five values
    private static String xorDecode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 96;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 42;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interned so equal decoded texts share one instance.
        return new String(chars).intern();
    }
}
