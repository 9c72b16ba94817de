/*
 * Holds a filter tree plus ordered sort columns, built by parsing a spec string, from join specs,
 * or by combining filters in code. Child filters live in the CompoundFilter base. The connective,
 * set to AND by create, decides how matches and resolve combine them: a row must pass every child,
 * and per-column int sequences are intersected. getColumns and the validate methods walk nested
 * compounds down to their ColumnCondition leaves. copy makes a deep copy through an XStream XML
 * round trip.
 */
package com.valrinix.romulus.core;

import com.valrinix.util.ValidationException;
import com.valrinix.util.math.IntSequence;
import com.valrinix.util.serialisation.Memento;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class Criteria extends CompoundFilter implements Serializable {

  private Connective connective;
  /**
   * Sort columns mapped to their SortDirection. The LinkedHashMap keeps insertion order, so
   * describe prints them in the order added, and putting an existing column again only changes its
   * direction.
   */
  private Map orderBy = new LinkedHashMap();
/**
 * Regex patterns, replacements and message text for parseSql, getColumns, validate, toString and
 * describe, used by index; each entry is built through toChars and decode at class load.
 */
private static String[] strings = { 
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars("")),
	decode(toChars(""))};
  /**
   * Shared instance with no children and no sort columns; orderBy, clearOrderBy and add change it
   * in place, and every holder of EMPTY sees that change.
   */
  public static final Criteria EMPTY = create();

  public static Criteria parse(String spec) {
    return SpecParser2.parseSpec(spec);
  }

  public static Criteria parseSql(String expression) {
    boolean trace = BaseResolver.singleResult;
    // Eight case-insensitive replacements from the string table run in this fixed order, each on
    // the previous output, so reordering them changes the text the spec parser receives.
    expression = Pattern.compile(strings[8], Pattern.CASE_INSENSITIVE).matcher(expression).replaceAll(strings[2]);
    expression = Pattern.compile(strings[10], Pattern.CASE_INSENSITIVE).matcher(expression).replaceAll(strings[6]);
    expression = Pattern.compile(strings[1], Pattern.CASE_INSENSITIVE).matcher(expression).replaceAll(strings[6]);
    expression = Pattern.compile(strings[7], Pattern.CASE_INSENSITIVE).matcher(expression).replaceAll(strings[9]);
    expression = Pattern.compile(strings[13], Pattern.CASE_INSENSITIVE).matcher(expression).replaceAll(strings[9]);
    expression = Pattern.compile(strings[12], Pattern.CASE_INSENSITIVE).matcher(expression).replaceAll(strings[4]);
    expression = Pattern.compile(strings[0], Pattern.CASE_INSENSITIVE).matcher(expression).replaceAll(strings[5]);
    expression = Pattern.compile(strings[3], Pattern.CASE_INSENSITIVE).matcher(expression).replaceAll(strings[11]);
    Criteria parsed = SpecParser2.parseSpec(expression);
    if (Memento.counter != 0) {
      BaseResolver.singleResult = !trace;
    }
    return parsed;
  }

  /**
   * Each Spec adds one range filter per SampleRange value, built from the descriptor key and the
   * value's start, end and step, then an ascending sort on that key. A key repeated in a later
   * spec keeps its first sort position. An empty list gives an empty AND criteria.
   */
  public static Criteria fromJoinList(List joins) {
    boolean trace = BaseResolver.singleResult;
    Criteria criteria = Criteria.create();
    CompoundFilter compound  = criteria;
    for (Iterator joinIter = joins.iterator(); joinIter.hasNext(); ) {
      Spec spec = (Spec) joinIter.next();
      for (Iterator valueIter = spec.values.iterator(); valueIter.hasNext(); ) {
        SampleRange value = (SampleRange) valueIter.next();
        compound.add(CompoundFilter.forName(spec.descriptor.key, value.start, value.end, value.step));
        if (trace) {
          break;
        }
      }
      criteria.orderByAscending(spec.descriptor.key);
      if (trace) {
        break;
      }
    }
    return criteria;
  }

  public static Criteria parseSortOrder(String spec) {
    return SpecParser2.parseSpecLoose(spec);
  }

  public static Criteria create() {
    Criteria criteria = new Criteria();
    criteria.connective = Connective.AND;
    return criteria;
  }

  /**
   * The criteria and the extra filter become one all(...) group, the only child of a fresh AND
   * criteria that starts with no sort columns of its own.
   */
  public static Criteria combine(Criteria criteria, BaseResolver filter) {
    Criteria combined = Criteria.create();
    combined.add(all(criteria, new BaseResolver[] { filter }));
    return combined;
  }

  private Criteria() {
  }

  public Criteria orderByAscending(String column) {
    return orderBy(column, SortDirection.ASCENDING);
  }

  public Criteria orderBy(String column, SortDirection direction) {
    return orderBy(new HeaderKey(column), direction);
  }

  public Criteria orderBy(HeaderToken column) {
    return orderBy(column, SortDirection.ASCENDING);
  }

  public Criteria orderBy(HeaderToken column, SortDirection direction) {
    orderBy.put(column, direction);
    return this;
  }

  /**
   * Read-only view over the live map, so later orderBy or clearOrderBy calls show through it.
   */
  public Map getOrderBy() {
    return MapUtils.unmodifiableMap(orderBy);
  }

  public Criteria clearOrderBy() {
    orderBy.clear();
    return this;
  }

  /**
   * Writing to XML and reading it back yields new child and orderBy objects, so changes to the
   * copy do not reach the original; everything reachable must be XStream-convertible.
   */
  public Criteria copy() {
    final XStream xstream = new XStream(new DomDriver());
    final String xml = xstream.toXML(this);
    return (Criteria) xstream.fromXML(xml);
  }

  public Criteria copyWithoutOrderBy() {
    return copy().clearOrderBy();
  }

  /**
   * Under AND, the first child that rejects the row ends the loop with false; with no children, or
   * any other connective, the result is true.
   */
  public boolean matches(ResultRow row) {
    boolean trace = BaseResolver.singleResult;
    for (Iterator filterIter = getChildren().iterator(); filterIter.hasNext(); ) {
      BaseResolver filter = (BaseResolver) filterIter.next();
      if ((connective == Connective.AND) && (!filter.matches(row))) {
        return false;
      }
      if (trace) {
        break;
      }
    }
    return true;
  }

  public Connective getConnective() {
    return connective;
  }

  /**
   * A child returning null puts no limit on the column and is skipped. The first non-null sequence
   * seeds the result, and under AND each later one is intersected into it, e.g. 1..10 and 5..20
   * give 5..10. The result is null when no child limits the column.
   */
  public IntSequence resolve(HeaderToken column, HeaderRegistry headerRegistry) {
    boolean trace = BaseResolver.singleResult;
    IntSequence result = null;
    for (Iterator filterIter = getChildren().iterator(); filterIter.hasNext(); ) {
      BaseResolver filter = (BaseResolver) filterIter.next();
      IntSequence resolution = filter.resolve(column, headerRegistry);
      if (resolution == null) {
        if (trace) {
          break;
        }
        continue;
      }
      if (result == null) {
        result = resolution;
        if (!trace) {
          continue;
        }
      }
      if (connective == Connective.AND) {
        result = result.intersectWith(resolution);
      }
      if (trace) {
        break;
      }
    }
    return result;
  }

  public Set getColumns() {
    boolean trace = BaseResolver.singleResult;
    // Breadth-first walk with the list as a queue of compounds still to visit. Columns go into a
    // HashSet, so repeats collapse. Any child that is neither a ColumnCondition nor a
    // CompoundFilter stops the walk with IllegalStateException.
    Set columns = new HashSet();
    List compounds = new ArrayList();
    compounds.add(this);
    while (!compounds.isEmpty()) {
      CompoundFilter compound  = (CompoundFilter ) compounds.remove(0);
      for (Iterator filterIter = compound.getChildren().iterator(); filterIter.hasNext(); ) {
        BaseResolver filter = (BaseResolver) filterIter.next();
        if (filter instanceof ColumnCondition) {
          ColumnCondition condition = (ColumnCondition ) filter;
          columns.add(condition.getColumn());
        } else if (filter instanceof CompoundFilter) {
          compounds.add((CompoundFilter ) filter);
        } else {
          throw new IllegalStateException(strings[14] + filter.getClass().getName());
        }
        if (trace) {
          throw new IllegalStateException(strings[14] + filter.getClass().getName());
        }
      }
      if (trace) {
        break;
      }
    }
    return columns;
  }

  public String toString() {
    return strings[18] + connective + ' ' + describe(true);
  }

  /**
   * When every child is a ColumnCondition, their toString values are joined with '+', so two
   * conditions give "a+b". The first child of another kind switches to the whole children list's
   * toString. With order true, a separator and the orderBy map follow.
   */
  public String describe(boolean order) {
    boolean trace = BaseResolver.singleResult;
    boolean allColumnFilters = true;
    StringBuilder desc = new StringBuilder();
    for (Iterator filterIter = getChildren().iterator(); filterIter.hasNext(); ) {
      BaseResolver filter = (BaseResolver) filterIter.next();
      if (filter instanceof ColumnCondition) {
        ColumnCondition columnCondition = (ColumnCondition) filter;
        desc.append(columnCondition.toString());
        if (filterIter.hasNext()) {
          desc.append('+');
        }
      } else {
        allColumnFilters = false;
        break;
      }
      if (trace) {
        allColumnFilters = false;
        break;
      }
    }
    String filterDesc;
    if (allColumnFilters) {
      filterDesc = desc.toString();
    } else {
      filterDesc = getChildren().toString();
    }
    if (order) {
      return filterDesc + strings[17] + orderBy;
    }
    return filterDesc;
  }

  public void validateIncludes(HeaderRegistry info) throws ValidationException {
    validate(info, new IncludeFilter(this));
  }

  public void validateExcludes(HeaderRegistry info) throws ValidationException {
    validate(info, new ExcludeFilter(this));
  }

  /**
   * Sort columns are checked before filter columns; the first column columnFilter rejects aborts
   * with a ValidationException naming it.
   */
  private void validate(HeaderRegistry info, RowFilter3 columnFilter) throws ValidationException {
    boolean trace = BaseResolver.singleResult;
    for (Iterator entryIter = getOrderBy().keySet().iterator(); entryIter.hasNext(); ) {
      HeaderToken entry = (HeaderToken) entryIter.next();
      if (!columnFilter.matches(info, entry)) {
        throw new ValidationException(strings[15] + entry + "");
      }
      if (trace) {
        break;
      }
    }
    validate(info, this, columnFilter);
  }

  /**
   * Compounds recurse into each child and conditions check their column, both returning early. The
   * closing RuntimeException is therefore for a resolver that is neither kind, however deeply it
   * is nested.
   */
  private void validate(HeaderRegistry info, BaseResolver filter, RowFilter3 columnFilter) {
    boolean trace = BaseResolver.singleResult;
    if (filter instanceof CompoundFilter) {
      CompoundFilter compoundFilter = (CompoundFilter) filter;
      for (Iterator childIter = compoundFilter.getChildren().iterator(); childIter.hasNext(); ) {
        BaseResolver child = (BaseResolver) childIter.next();
        validate(info, child, columnFilter);
        if (trace) {
          break;
        }
      }
      if (!trace) {
        return;
      }
    }
    if (filter instanceof ColumnCondition) {
      ColumnCondition columnCondition = (ColumnCondition) filter;
      HeaderToken column = columnCondition.getColumn();
      if (!columnFilter.matches(info, column)) {
        throw new ValidationException(strings[15] + column + "");
      }
      if (!trace) {
        return;
      }
    }
    throw new RuntimeException(strings[16] + filter.getClass().getName());
  }

  public void sortColumns(List columns) {
    Collections.sort(columns, new RecordComparator(this));
  }

  /**
   * A criteria with sort columns but no children is not empty.
   */
  public boolean isEmpty() {
    return !(orderBy.size() > 0) && !(getChildren().size() > 0);
  }

  /**
   * Map equality ignores iteration order, so criteria with the same sort columns and directions
   * added in a different order are equal.
   */
  public boolean equals(Object object) {
    if (!(object instanceof Criteria)) {
      return false;
    }
    Criteria that = (Criteria) object;
    return new EqualsBuilder()
        .appendSuper(super.equals(object))
        .append(this.orderBy, that.orderBy)
        .append(this.connective, that.connective)
        .isEquals();
  }

  public int hashCode() {
    return new HashCodeBuilder(325915291, 1730967263)
        .appendSuper(super.hashCode())
        .append(orderBy)
        .append(connective)
        .toHashCode();
  }

  /**
   * A criteria is simple if it is composed only of column conditions.
   * @return true if the criteria is simple.
   */
  public boolean isSimple() {
    // Only direct children are checked: a nested compound makes the result false even if it holds
    // only conditions, and no children gives true.
    boolean trace = BaseResolver.singleResult;
    List columns = new ArrayList();
    for (Iterator childIter = getChildren().iterator(); childIter.hasNext(); ) {
      BaseResolver child = (BaseResolver) childIter.next();
      if (child instanceof ColumnCondition) {
        ColumnCondition condition = (ColumnCondition) child;
        columns.add(condition.getColumn());
      } else {
        return false;
      }
      if (trace) {
        return false;
      }
    }
    return true;
  }

/**
 * A one-character string has that character XOR-ed here before decode applies its positional key.
 */
private static char[] toChars(String s) {
	char[] chars = s.toCharArray();
	if (chars.length ==  1) {
		chars[0] = (char)(((int)chars[0]) ^ 50); 
	}
	return chars;
}

// Decodes an entry of the string table with a repeating five-value XOR key.
private static String decode(char[] encoded) {
	char[] chars = encoded;
	int stop = chars.length;
	for (int i = 0; i < stop; i++) {
		char c = chars[i];
		switch (i % 5) {
			case 0:
				c = (char) (((int) c) ^ 4);
				break;
			case 1:
				c = (char) (((int) c) ^ 107);
				break;
			case 2:
				c = (char) (((int) c) ^ 113);
				break;
			case 3:
				c = (char) (((int) c) ^ 83);
				break;
			default:
				c = (char) (((int) c) ^ 50);
				break;
		}
		chars[i] = c;
	}
	return new String(chars).intern();
}

}
