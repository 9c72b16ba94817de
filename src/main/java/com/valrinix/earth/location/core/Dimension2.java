/*
 * Keeps a class-wide catalogue of dimension descriptors and hands out one shared instance for each
 * distinct combination of type, name, unit, header token and category. getOrCreate is the only way
 * to create one. It fills gaps from the DimensionStandard, checks the unit and searches the
 * per-type or typeless list; on a miss it builds the instance, interns it through the registry,
 * stores it and re-sorts the list. The find and list methods scan the per-type lists in type
 * order, then the typeless list. Static fields initialise top to bottom, so the lists, registry
 * and comparator must stay above the constants that call getOrCreate.
 */
package com.valrinix.earth.location.core;

import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.WeakHashSet;
import com.valrinix.util.math.units.CrossLine;
import com.valrinix.util.math.units.InLine;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public final class Dimension2 implements MementoProvider
{
    /**
     * Text table filled at class load by passing each literal through toChars and decode. Entries
     * are read by index for the name compared in getOrCreate, the exception messages, findByName's
     * fallback, and the pieces of toString and getLabel.
     */
    private static String strings[] = {decode(toChars("")), decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars(""))
    };

    static
    {
        NumberFormatter2.initialize();
    }

    /**
     * Every new dimension from getOrCreate passes through intern2 here, and the instance that
     * comes back is what the lists store and callers receive.
     */
    private static WeakHashSet registry = new WeakHashSet();

    /**
     * One list per DimensionStandard ordinal, created on the first getOrCreate for that type and
     * kept in comparator order. A null slot means no dimension of that type exists yet, and every
     * scan skips it.
     */
    private static final List dimensionsByType[] = new List[DimensionStandard.TOTAL_DIMS];

    // dimensions created without a type
    static final List typelessDims = new ArrayList();

    /**
     * Sorts the registry lists after each insertion and decides matches; it must be assigned
     * before the first constant below calls getOrCreate.
     */
    public static final Comparator comparator = new DimensionComparator();

    /**
     * Both distance constants share the type and the metre unit but differ in category, and
     * getOrCreate's search compares the category, so they become two separate instances.
     */
    public static final Dimension2 SPATIAL_DISTANCE = Dimension2.getOrCreate(DimensionStandard.VARIABLE_U, decode(toChars("")), null, SI.METER, null, DimensionCategory.SPATIAL);
    public static final Dimension2 SURFACE_DISTANCE = Dimension2.getOrCreate(DimensionStandard.VARIABLE_U, decode(toChars("")), null, SI.METER, null, DimensionCategory.SURFACE);

    /**
     * An explicit unit must be compatible with the type's own unit when the type has one;
     * otherwise getOrCreate throws IllegalArgumentException during class initialisation.
     */
    public static final Dimension2 INLINE = Dimension2.getOrCreate(DimensionStandard.INLINE, decode(toChars("")), null, InLine.meterAlias, StandardHeader.INLINE, DimensionCategory.SURFACE);
    public static final Dimension2 CROSSLINE = Dimension2.getOrCreate(DimensionStandard.CROSSLINE, decode(toChars("")), null, CrossLine.unit, StandardHeader.CROSSLINE, DimensionCategory.SURFACE);

    /**
     * With name, short name and unit all null, each of these constants takes all three from its
     * DimensionStandard.
     */
    public static final Dimension2 CMP_UTM_X = Dimension2.getOrCreate(DimensionStandard.UTMX, null, null, null, StandardHeader.CMP_UTMX, DimensionCategory.SURFACE);
    public static final Dimension2 CMP_UTM_Y = Dimension2.getOrCreate(DimensionStandard.UTMY, null, null, null, StandardHeader.CMP_UTMY, DimensionCategory.SURFACE);

    public static final Dimension2 TIME = Dimension2.getOrCreate(DimensionStandard.TIME, null, null, null, StandardHeader.TIME, DimensionCategory.VERTICAL);
    public static final Dimension2 DEPTH = Dimension2.getOrCreate(DimensionStandard.DEPTH, null, null, null, StandardHeader.DEPTH, DimensionCategory.VERTICAL);

    public static final Dimension2 CHANNEL = Dimension2.getOrCreate(DimensionStandard.CHANNEL, null, null, null, StandardHeader.CHANNEL, DimensionCategory.NONE);
    public static final Dimension2 SEMBLANCE = Dimension2.getOrCreate(DimensionStandard.SEMBLANCE, null, null, null, StandardHeader.SEMBLANCE, DimensionCategory.NONE);
    /**
     * The two offset constants carry the same header, so listByHeader(StandardHeader.OFFSET)
     * returns both, and findFirstByHeader gives the one whose type has the lower ordinal. The two
     * velocity constants pair up the same way.
     */
    public static final Dimension2 OFFSET_DISTANCE = Dimension2.getOrCreate(DimensionStandard.OFFSET_DISTANCE, null, null, null, StandardHeader.OFFSET, DimensionCategory.NONE);
    public static final Dimension2 OFFSET_VELOCITY = Dimension2.getOrCreate(DimensionStandard.OFFSET_VELOCITY, null, null, null, StandardHeader.OFFSET, DimensionCategory.NONE);
    public static final Dimension2 FREQUENCY = Dimension2.getOrCreate(DimensionStandard.FREQUENCY, null, null, null, StandardHeader.FREQUENCY, DimensionCategory.NONE);
    public static final Dimension2 VELOCITY_PRESSURE = Dimension2.getOrCreate(DimensionStandard.VELOCITY_PRESSURE, null, null, null, StandardHeader.VELOCITY, DimensionCategory.NONE);
    public static final Dimension2 VELOCITY_SHEAR = Dimension2.getOrCreate(DimensionStandard.VELOCITY_SHEAR, null, null, null, StandardHeader.VELOCITY, DimensionCategory.NONE);
    public static final Dimension2 REALIZATION = Dimension2.getOrCreate(DimensionStandard.REALIZATION, null, null, null, StandardHeader.REALIZATION, DimensionCategory.NONE);

    public static final Dimension2 ARB_TRAVEL = Dimension2.getOrCreate(DimensionStandard.ARB_TRAVEL , null, null, null, StandardHeader.ARB_TRAVEL, DimensionCategory.SURFACE);
    public static final Dimension2 ARB_PROJECTION = Dimension2.getOrCreate(DimensionStandard.ARB_PROJECTION, null, null, null, StandardHeader.ARB_PROJECTION, DimensionCategory.SURFACE);

    public static final Dimension2 COMMON_MIDPOINT = Dimension2.getOrCreate(DimensionStandard.COMMON_MIDPOINT, null, null, null, StandardHeader.COMMON_MIDPOINT, DimensionCategory.SURFACE);

    public static final Dimension2 DUMMY = Dimension2.getOrCreate(DimensionStandard.DUMMY, null, null, null, StandardHeader.DUMMY, DimensionCategory.NONE);

    /**
     * The builder starts with every field of dim, so building it unchanged goes back through
     * getOrCreate and finds dim's own entry rather than creating another.
     */
    public static DimensionBuilder copyOf(Dimension2 dim)
    { return new DimensionBuilder(dim); }

    public static DimensionBuilder ofType(DimensionStandard type)
    { return new DimensionBuilder(type); }

    public static DimensionBuilder ofUnit(Unit unit)
    { return new DimensionBuilder(unit); }

    /**
     * scope must not be null, since both the search and the constructor call methods on it. The
     * search ignores the short name, so a later call that differs only in short name gets the
     * earlier instance. Example: getOrCreate(DimensionStandard.TIME, null, null, null,
     * StandardHeader.TIME, DimensionCategory.VERTICAL) fills the same defaults as the TIME
     * constant, matches it in the TIME list and returns TIME.
     */
    public static synchronized Dimension2 getOrCreate(DimensionStandard type, String name, String shortName, Unit unit, HeaderToken header, DimensionCategory scope)
    {
        List list;
        // A name equal to this table entry, ignoring case, is replaced by TIME's name before
        // defaults and the search; a null name skips this step.
        if (strings[3].equalsIgnoreCase(name))
            name = (Dimension2.TIME.getName());
        if(type == null)
        {
            // free/typeless
            list = typelessDims;
            // A typeless dimension has no type to take defaults from, so a missing name, unit or
            // short name is rejected.
            if(name == null || unit == null || shortName == null)
                throw new IllegalArgumentException(strings[4]);
        }
        else
        {
            list = dimensionsByType[type.ordinal()];
            if(list == null)
                list = (dimensionsByType[type.ordinal()]) = new ArrayList();

            if(name == null)
                name = (type.getName());

            if(shortName == null)
                shortName = (type.getShortName());

            // Three cases: with no unit given, the type's unit is used; a given unit passes if the
            // type has no unit or the two are compatible; any other given unit is rejected.
            if(unit == null)
                unit = (type.getUnit());
            else if(type.getUnit() == null || unit.isCompatible(type.getUnit()))
                ;
            else
                throw new IllegalArgumentException(strings[2]);

            // Reached when neither the caller nor the type supplied a unit; the search below calls
            // unit.equals, so the unit cannot be null there.
            if (unit == null)
                throw new IllegalArgumentException(strings[5]);
        }

        // search for existing
        for (Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            Dimension2 candidate = (Dimension2) iterator.next();
            // A match needs the same type (both may be null), the same name ignoring case, an
            // equal unit, an equal header (both may be null) and an equal category.
            if (ObjectUtils.equals(type, candidate.type) &&
                name.equalsIgnoreCase(candidate.name) &&
                unit.equals(candidate.unit) &&
                ObjectUtils.equals(header, candidate.header) &&
                scope.equals(candidate.scope))
                return candidate;
        }

        // searched but no match, time to create
        Dimension2 tmp = new Dimension2(type, name, shortName, unit, header, scope);
        // The list and the caller both hold the instance that intern2 returned, not necessarily
        // tmp.
        Dimension2 dim = (Dimension2) registry.intern2(tmp);

        list.add(dim);
        // Re-sorting on every insert fixes the order in which the find and list methods return
        // results.
        Collections.sort(list, comparator);

        return dim;
    }

    /**
     * The type is null, so the result is typeless with category NONE and the name doubling as the
     * short name; name and unit must not be null.
     */
    public static synchronized Dimension2 createTypeless(String name, Unit unit, HeaderToken header)
    {
        return new DimensionBuilder(unit).setName(name).setHeader(header).build();
    }

    /**
     * Returns the first name match, ignoring case, in type-ordinal order and then among typeless
     * dimensions. With no match, a name exactly equal to one table entry (case included) yields
     * VELOCITY_PRESSURE; any other name throws IllegalArgumentException ending with that name.
     */
    public static synchronized Dimension2 findByName(String name)
    {
        for(int i = 0; i < dimensionsByType.length; i++)
        {
            List dims = dimensionsByType[i];
            if(dims != null)
            {
                Dimension2 dims1;
                for(Iterator iterator1 = dims.iterator(); iterator1.hasNext(); dims1 = null)
                {
                    if((dims1 = (Dimension2)iterator1.next()).getName().equalsIgnoreCase(name))
                        return dims1;
                    if(CoordinateSystem.counter != 0)
                        break;
                }

            }
            if(CoordinateSystem.counter != 0)
                break;
        }

        Dimension2 dims1;
        for(Iterator iterator2 = typelessDims.iterator(); iterator2.hasNext();
            dims1 = null)
        {
            if((dims1 = (Dimension2)iterator2.next()).getName().equalsIgnoreCase(name))
                return dims1;
            if(CoordinateSystem.counter != 0)
                break;
        }
        if(strings[12].equals(name))
            return Dimension2.VELOCITY_PRESSURE;
        else
            throw new IllegalArgumentException((strings[13] + name));
    }

    /**
     * Same scan order as findByName, but collects every match; no match gives an empty list, not
     * an exception.
     */
    public static synchronized List listByName(String name)
    {
        List r = new ArrayList();

        for(int i = 0; i < dimensionsByType.length; i++)
        {
            List dims = dimensionsByType[i];
            if(dims != null)
            {
                Dimension2 dims1;
                for(Iterator iterator1 = dims.iterator(); iterator1.hasNext(); dims1 = null)
                {
                    if((dims1 = (Dimension2)iterator1.next()).getName().equalsIgnoreCase(name))
                        r.add(dims1);
                    if(CoordinateSystem.counter != 0)
                        break;
                }

            }
            if(CoordinateSystem.counter != 0)
                break;
        }

        Dimension2 dims1;
        for(Iterator iterator2 = typelessDims.iterator(); iterator2.hasNext();
            dims1 = null)
        {
            if((dims1 = (Dimension2)iterator2.next()).getName().equalsIgnoreCase(name))
                r.add(dims1);
            if(CoordinateSystem.counter != 0)
                break;
        }

        return r;
    }

    /**
     * Collects dimensions whose header is non-null and equivalent to h under isEquivalentTo, in
     * type-ordinal then typeless order. h must not be null if any registered dimension has a
     * header.
     */
    public static synchronized List listByHeader(HeaderToken h)
    {
        List r = new ArrayList();
        for(int i = 0; i < dimensionsByType.length; i++)
        {
            List dims = dimensionsByType[i];
            if(dims != null)
            {
                Dimension2 dims1;
                for(Iterator iterator1 = dims.iterator(); iterator1.hasNext(); dims1 = null)
                {
                    if((dims1 = (Dimension2)iterator1.next()).getHeader() != null && h.isEquivalentTo(dims1.getHeader()))
                        r.add(dims1);
                    if(CoordinateSystem.counter != 0)
                        break;
                }

            }
            if(CoordinateSystem.counter != 0)
                break;
        }

        Dimension2 dims1;
        for(Iterator iterator2 = typelessDims.iterator(); iterator2.hasNext();
            dims1 = null)
        {
            if((dims1 = (Dimension2)iterator2.next()).getHeader() != null && h.isEquivalentTo(dims1.getHeader()))
                r.add(dims1);
            if(CoordinateSystem.counter != 0)
                break;
        }

        return r;
    }

    /**
     * Adds an exact unit.equals test, not getOrCreate's compatibility check, so two dimensions of
     * one type in different compatible units are told apart here.
     */
    public static synchronized List listByHeaderAndUnit(HeaderToken h, Unit unit)
    {
        List r = new ArrayList();
        for(int i = 0; i < dimensionsByType.length; i++)
        {
            List dims = dimensionsByType[i];
            if(dims != null)
            {
                Dimension2 dims1;
                for(Iterator iterator1 = dims.iterator(); iterator1.hasNext(); dims1 = null)
                {
                    if((dims1 = (Dimension2)iterator1.next()).getHeader() != null && h.isEquivalentTo(dims1.getHeader()) && unit.equals(dims1.getUnit()))
                        r.add(dims1);
                    if(CoordinateSystem.counter != 0)
                        break;
                }

            }
            if(CoordinateSystem.counter != 0)
                break;
        }

        Dimension2 dims1;
        for(Iterator iterator2 = typelessDims.iterator(); iterator2.hasNext();
            dims1 = null)
        {
            if((dims1 = (Dimension2)iterator2.next()).getHeader() != null && h.isEquivalentTo(dims1.getHeader()) && unit.equals(dims1.getUnit()))
                r.add(dims1);
            if(CoordinateSystem.counter != 0)
                break;
        }

        return r;
    }

    public static Comparator getComparator()
    {
        return comparator;
    }

    /**
     * Sorts true before false: compareFlags(true, false) is -1, compareFlags(false, true) is 1,
     * and equal flags give 0.
     */
    private static final int compareFlags(boolean f1, boolean f2)
    {
        if(f1 == f2)
            return 0;
        return f1 ? -1 : 1;
    }

    /**
     * The hash uses the lower-cased name, so names differing only in case, which equals treats as
     * equal, hash alike. A null type counts as an empty string, and shortName is left out, as it
     * is in equals.
     */
    private Dimension2(DimensionStandard type, String name, String shortName, Unit unit, HeaderToken header, DimensionCategory scope)
    {
        this.type = type;
        this.shortName = shortName;
        this.header = header;
        this.unit = unit;
        this.name = name;
        this.scope = scope;
        hash = (new HashCodeBuilder(-68338131, -2103553349)).append(ObjectUtils.toString(this.type, "")).append(this.header).append(this.unit).append(this.name.toLowerCase()).append(this.scope.toString()).toHashCode();
    }

    public DimensionCategory getScope()
    {
        return scope;
    }

    public DimensionStandard getType()
    {
        return type;
    }

    public String getName()
    {
        return name;
    }

    public String getShortName()
    {
        return shortName;
    }

    public HeaderToken getHeader()
    {
        return header;
    }

    public Unit getUnit()
    {
        return unit;
    }

    /**
     * A typeless dimension never counts as free; a typed one defers to its DimensionStandard.
     */
    public boolean isFree()
    {
        return type != null && type.isFree();
    }

    public int hashCode()
    {
        return hash;
    }

    /**
     * A cheap hash comparison comes first, then the same fields getOrCreate's search uses; the
     * short name never affects equality.
     */
    public boolean equals(Object thatObj)
    {
        if (!(thatObj instanceof Dimension2))
            return false;
        if (this == thatObj)
            return true;
        Dimension2 that = (Dimension2) thatObj;
        return hash == that.hash &&
                ObjectUtils.equals(type, that.type) &&
                ObjectUtils.equals(header, that.header) &&
                unit.equals(that.unit) &&
                name.equalsIgnoreCase(that.name) &&
                scope.equals(that.scope);
    }

    /**
     * Wraps the name in table entries, then appends the category in lower case unless it is NONE,
     * the type or a placeholder entry, the header when present, and the unit.
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder(strings[9]);
        sb.append(name);
        if(scope != DimensionCategory.NONE)
            sb.append(strings[10]).append(scope.toString().toLowerCase());
        if(type != null)
        {
            sb.append(strings[8]).append(type);
            if(CoordinateSystem.counter != 0)
            {
                Memento.counter++;
                sb.append(strings[6]);
            }
        }
        else
        {
            sb.append(strings[6]);
        }
        if(header != null)
            sb.append(strings[11]).append(header);
        sb.append(strings[7]).append(unit);
        sb.append("");
        return sb.toString();
    }

    public String getLabel()
    {
        return strings[1] + name + strings[0];
    }

    /**
     * getMemento below returns this same memento through the MementoProvider interface.
     */
    public Dimension$DimensionMemento toMemento() throws SerialisationException
    { return (Dimension$DimensionMemento)Memento.getForInstance(this, Dimension$DimensionMemento.class); }

    /**
     * Only the unit changes, so it must be compatible with the type's unit. An existing instance
     * is reused, and passing the current unit returns this dimension.
     */
    public Dimension2 withUnit(Unit unit)
    {
        Dimension2 dim = getOrCreate(type, name, shortName, unit, header, scope);
        return dim;
    }

    /**
     * Looser than equals: the comparator ignores unit and header, and ignores the name for typed
     * dimensions. TIME and TIME.withUnit(u) match, while SPATIAL_DISTANCE and SURFACE_DISTANCE do
     * not because their categories differ.
     */
    public boolean matches(Dimension2 that)
    {
        return comparator.compare(this, that) == 0;
    }

    /**
     * Returns true at the first matching element and false on an empty list; elements must be
     * Dimension2 or the cast fails.
     */
    public boolean matchesAny(List that)
    {
        for(Iterator iterator = that.iterator(); iterator.hasNext();)
        {
            Dimension2 dim = (Dimension2)iterator.next();
            if(matches(dim))
                return true;
            if(CoordinateSystem.counter != 0)
                break;
        }

        return false;
    }

    /**
     * Takes the first of listByHeader's results; when nothing matches, get(0) on the empty list
     * throws IndexOutOfBoundsException.
     */
    public static Dimension2 findFirstByHeader(HeaderToken header) throws IllegalArgumentException
    {
        List candidates = listByHeader(header);
        if(candidates.size() > 1)
        {
        }
        return (Dimension2)candidates.get(0);
    }

    @Override
    public Memento getMemento() throws SerialisationException
    {
        return toMemento();
    }

    static int compareBooleans(boolean f1, boolean f2)
    {
        return compareFlags(f1, f2);
    }

    /**
     * Package-private so DimensionBuilder's copy constructor can read them directly; being final
     * keeps the precomputed hash valid.
     */
    final DimensionStandard type;
    final HeaderToken header;
    final Unit unit;
    final String name;
    final String shortName;
    final DimensionCategory scope;
    private final int hash;

    // the string table is stored XOR-masked
    private static char[] toChars(String s)
    {
        char[] chars = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x25;
        return chars;
    }

    private static String decode(char[] chars)
    {
        for(int i = 0; i < chars.length; i++)
        {
            int key;
            switch(i % 5)
            {
            case 0: key = 46; break;
            case 1: key = 63; break;
            case 2: key = 85; break;
            case 3: key = 85; break;
            default: key = 37; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        return (new String(chars)).intern();
    }
}
