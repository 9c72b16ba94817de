/*
 * Chooses a RowIterator for a query from the given indexes, based on the where condition and
 * order-by columns of a ConditionChain. plan routes each query to one of four paths: an empty
 * iterator, a condition-only plan, an index-ordered scan, or a condition plan wrapped in a
 * delegating iterator. Condition plans recurse through column, AND and OR nodes, find indexes by
 * their leading column and compare estimates drawn from each index's statistics. Buffered logging
 * is flushed at the start and the end of every plan call.
 */
package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.romulus.core.meta.SortOrder;
import com.valrinix.util.TableBuilder;
import com.valrinix.util.TestAssertions;
import com.valrinix.util.logging.BufferedLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;

import org.apache.commons.lang.StringUtils;

/**
 * Implements a simplistic query planner.
 * 
 * Which index is used for a query depends on the where and order by clauses.
 */
public class QueryPlanner
{
    /**
     * Budget for the fraction of rows an OR plan may touch; once the summed estimated match ratios
     * reach it, the disjunction gets no index plan.
     */
    private static final float loadFactor = 0.75f;
    private static BufferedLogger LOG = BufferedLogger.create(QueryPlanner.class.getName());
    private final Collection indexes;
    
    private static StringBuffer debugBuffer = new StringBuffer();

    /**
     * Built once at class load by passing each entry through toXorChars and xorDecode; the rest of
     * the class reads entries only by index.
     */
    private static String[] decodedStrings = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
    };

    /**
     * Integer.getInteger falls back to one million when the system property is absent or not an
     * integer; an OR branch estimated above this limit uses up the whole load factor.
     */
    private static Integer readRowLimit()
    {
        return(Integer.getInteger(decodedStrings[0], 1000000));
    }

    /**
     * Keeps the collection as given and iterates it in its own order, so when several indexes
     * qualify, the first one met wins in every lookup helper.
     */
    public QueryPlanner(Collection indexes) {
        TestAssertions.debugIfFlagged(decodedStrings[7]);
        TestAssertions.debugIfFlagged(decodedStrings[8]);
        TestAssertions.debugIfFlagged(decodedStrings[7]);
        TestAssertions.debugIfFlagged(StringUtils.join(indexes.toArray(), '\n'));
        this.indexes = indexes;
        if (this.indexes.size() == 0) {
        }
    }

    /**
     * Construct a RowIterator which can be used to satisfy the given query.
     */
    public RowIterator plan(final ConditionChain chain) throws IOException,
            StringArrayValidationException {
        try {

        LOG.flush();

        RowIterator iterator = null;
        LOG.finest(decodedStrings[11]);
        LOG.finest(decodedStrings[10] + chain.toString());
        chain.isSimple();
        Condition condition = chain.getCondition();
        OrderedColumn[] orderBys = chain.getParts();
        
        List allConditions = new ArrayList();
        
        // An ascending flag on the where condition yields an empty iterator, whatever the order-by
        // holds.
        if (condition != null && condition.isAscending()) {
        	iterator = new EmptyIntIterator();
        }
        else if (condition != null && condition.getDescending() == null 
                && (orderBys == null || orderBys.length == 0)) {
            // Reached only when the condition has no flag and there are no order-by columns.
            iterator = planForCondition(condition);
        }
        else if (orderBys != null && orderBys.length > 0 && (condition == null || condition.isDescending())) {
            // Return sorted, using a suitable index
            iterator = planOrdered(orderBys);
        }
        // Fall back to full search + sort
        else {
            // Covers an unflagged condition together with order-by columns, and a null condition
            // with no order-by; the result is planned from the condition and wrapped.
            iterator = planSorted(condition, orderBys);
        }
        LOG.finest(decodedStrings[12] + iterator);
        return iterator;
    } finally {
        // Runs on both the normal path and the exception path, so buffered messages are always
        // flushed.
        LOG.finest(decodedStrings[9]);
        LOG.flush();
    }
    }

    /**
     * First tries an index whose leading columns match every order-by column, which requires one
     * shared direction, then an index led by the first order-by column. In both cases the scan
     * direction follows the first column's order. If neither exists, it throws with the names from
     * columnNames.
     */
    private RowIterator planOrdered(OrderedColumn[] orderBys) throws IOException,
            StringArrayValidationException {
        Index index = findSortIndex(orderBys);
        if (index != null) {
            return new IndexBackedIterator(index, true, orderBys[0].getOrder()
                    .equals(SortOrder.ASC));
        }
        Index prefixIndex = findIndexOnFirstColumn(orderBys);
        if (prefixIndex != null) {
            return new KeyIterator(prefixIndex, true, orderBys[0].getOrder()
                    .equals(SortOrder.ASC));
        }
        throw new StringArrayValidationException(columnNames(orderBys));
    }

    /**
     * Lists the first order-by column plus any later column sharing its direction; for example, (a
     * ASC, b DESC, c ASC) gives [a, c].
     */
    private String[] columnNames(OrderedColumn[] orderBys) {
        List names = new ArrayList(orderBys.length);
        names.add(orderBys[0].getName());
        for (int i = 1; i < orderBys.length; ++i) {
            if (orderBys[0].getOrder().equals(orderBys[i].getOrder())) {
                names.add(orderBys[i].getName());
            }
        }
        return (String[]) names.toArray(new String[names.size()]);
    }

    /**
     * Returns null once any column's direction differs from the first; (a ASC, b ASC) goes on to
     * the prefix search, while (a ASC, b DESC) does not.
     */
    private Index findSortIndex(OrderedColumn[] orderBys) {
        SortOrder required = null;
        for (OrderedColumn c : orderBys) {
            if (required == null) {
                required = c.getOrder();
                continue;
            }
            if (!c.getOrder().equals(required)) {
                // Sort order not all the same, can't use index
                return null;
            }
        }

        return findPrefixIndex(orderBys);
    }

    /**
     * Accepts the first index whose leading column names equal the order-by names in order,
     * trailing index columns allowed; index (a,b,c) matches order-by (a,b) but not (b,a).
     */
    private Index findPrefixIndex(OrderedColumn[] orderBys) {
        for (Iterator iter = indexes.iterator(); iter.hasNext();) {
            Index index = (Index) iter.next();
            // This length check keeps index.getColumns()[matchLength] in bounds during the
            // comparison loop.
            if (index.getColumns().length >= orderBys.length) {
                // Check columns
                int matchLength = 0;
                while (matchLength < orderBys.length
                        && (orderBys[matchLength].getName().equals(index
                                .getColumns()[matchLength].getName()))) {
                    ++matchLength;
                }
                if (matchLength == orderBys.length) {
                    return index;
                }
            }
        }
        return null;
    }
    
    /**
     * Fallback for mixed directions: only the first order-by column must lead the index, and the
     * index's minimum count statistic must be below 100000.
     */
    private Index findIndexOnFirstColumn(OrderedColumn[] orderBys) {
        for (Iterator iter = indexes.iterator(); iter.hasNext();) {
            Index index = (Index) iter.next();
            if (index.getColumns()[0].getName().equals(orderBys[0].getName())
                    && index.getStatistic().getMinCount() < 100000) {
                return index;
            }
        }
        return null;
    }

    /**
     * Recursively pick an appropriate iterator for a condition
     * 
     */
    private RowIterator planForCondition(final Condition condition)
            throws IOException, StringArrayValidationException {
        RowIterator result = null;

        if (condition instanceof ColumnCondition) {
            result = planForColumn((ColumnCondition) condition);
        } else if (condition instanceof AndExpression) {
            result = planForConjunction((AndExpression) condition);
        } else if (condition instanceof OrExpression) {
            // OR plans are returned directly, so a null from planForDisjunction reaches the caller
            // instead of triggering the exception below.
            return planForDisjunction((OrExpression) condition);
        }
        // Null here means the column or AND plan found no index, or the node is none of the three
        // handled types; the condition's text goes into the message.
        if (result == null) {
            throw new IndexValidationException(decodedStrings[5] + condition
                    + decodedStrings[4]);
        }
        return result;
    }

    /**
     * Return an iterator for the given condition
     * 
     */
    private RowIterator planForColumn(ColumnCondition c) throws IOException,
            StringArrayValidationException {
        // Uses the first index led by this column and passes it only this condition; with no such
        // index it throws, naming the column.
        Index index = findIndexByColumn(c.getColumnName());
        LOG.finest(decodedStrings[14] + c
                + decodedStrings[13] + index);
        if (index != null) {
            return new IndexBackedIterator(index, true, new ColumnCondition[] { c });
        } else {
            throw new StringArrayValidationException(new String[] { c.getColumnName() });
        }
    }

    /**
     * Checks only the leading column of each index, so a column that appears later in a composite
     * index is not found.
     */
    private Index findIndexByColumn(String name) {
        for (Iterator iter = indexes.iterator(); iter.hasNext();) {
            Index index = (Index) iter.next();
            if (index.getColumns()[0].getName().equals(name)) {
                return index;
            }
        }
        return null;
    }

    /**
     * For AND expressions, picks the cheapest index whose leading columns are
     * covered by the conditions, widened to a candidate covering more of them
     * where one exists.
     * 
     */
    private RowIterator planForConjunction(AndExpression ex) throws IOException {
        // Summaries exist only for the FINEST log table, one per index examined.
        List summaries = new ArrayList();
        // a list of conditions for each index
        List candidates = new ArrayList();
        

        for (Iterator ixiter = indexes.iterator(); ixiter.hasNext();) {
            Index ix = (Index) ixiter.next();
            // Compare index column by column against the expression, in order
            List columnConditions = new ArrayList();
            IndexSummary summary = new IndexSummary(null);
            summary.setIndex(ix);
            summaries.add(summary);
            
            // Walks the index columns in order and takes the first AND child on each one; index
            // (a,b,c) with children on a and c yields only [a], because b breaks the run.
            for (int i = 0; i < ix.getColumns().length; ++i) {
                ColumnInfo column = ix.getColumns()[i];
                ColumnCondition columnFound = null;
                // Every AND child is cast to ColumnCondition, so this path expects the AND to hold
                // only column conditions.
                for (Iterator conditionIter = ex.getChildren().iterator(); conditionIter
                        .hasNext();) {
                    ColumnCondition child = (ColumnCondition) conditionIter
                            .next();
                    if (child.getColumnName().equals(column.getName())) {
                        columnFound = child;
                        break;
                    }
                }
                if (columnFound != null) {
                    columnConditions.add(columnFound);
                } else {
                    // stop at the first index column without a condition
                    break;
                }
            }

            // An index becomes a candidate only if its first column has a condition.
            if (columnConditions.size() > 0) {
                candidates.add(new IndexCandidate(ix, estimateCost(
                        columnConditions, ix), columnConditions));
            }
        }
        // The lowest cost wins; only a strictly lower cost replaces the current choice, so on ties
        // the earlier candidate stays.
        IndexCandidate choice = null;
        for (Iterator candIter = candidates.iterator(); candIter.hasNext();) {
            IndexCandidate cand = (IndexCandidate) candIter.next();
            if (choice == null) {
                choice = cand;
                continue;
            }
            if (choice.cost > cand.cost) {
                choice = cand;
            }
        }
        // The iterator's boolean argument is true only when the chosen index covers every child of
        // the AND.
        if (choice != null) {
            // The cheapest candidate may be replaced by one whose conditions are a strict superset
            // of its own, even if that one costs more.
            choice = expandCandidate(candidates, choice);
            if (LOG.isLoggable(Level.FINEST)) {
                LOG.finest(describeCandidates(summaries, choice.index));
            }
            // Build an iterator based on this index and column conditions
            return new IndexBackedIterator(choice.index, ex.getChildren().size() == choice.conditions.size(),
                    (ColumnCondition[]) choice.conditions
                            .toArray(new ColumnCondition[choice.conditions
                                    .size()]));
        }
        // No index is led by any of the AND's columns; planForCondition turns this null into an
        // exception.
        return null;
    }

    /**
     * Moves to the first candidate, in list order, whose conditions strictly contain the current
     * ones, and recurses until none does; choice {a} with candidates {a,b} and {a,b,c} ends at
     * {a,b,c}. Because the size must grow each step, the recursion ends.
     */
    private IndexCandidate expandCandidate(List candidates, IndexCandidate choice) {
        for (Iterator candIter = candidates.iterator(); candIter.hasNext();) {
            IndexCandidate cand = (IndexCandidate) candIter.next();
            if (cand.conditions.size() > choice.conditions.size() && cand.conditions.containsAll(choice.conditions)) {
                // Recurse in case this one is eligible too
                return expandCandidate(candidates, cand);
            }
        }
        return choice;
    }

    /**
     * Builds a text table with one row per examined index and marks the chosen index, found by
     * reference comparison.
     */
    private String describeCandidates(final List summaries, final Index choice) {
        TableBuilder out = new TableBuilder(new int[] {});
        out.addRow(decodedStrings[19]);
        out.fillRow(' ');
        out.addRow(new String[] { decodedStrings[15], decodedStrings[16], decodedStrings[18] });
        out.fillRow('-');
        for (Iterator iter = summaries.iterator(); iter.hasNext();) {
            IndexSummary summary = (IndexSummary) iter.next();
            out.addRow(new String[] { (summary.getIndex()).toShortString(), (summary.getIndex() == choice) ? decodedStrings[17] : "", summary.getName() });
            out.fillRow(' ');
        }
        out.fillRow('-');
        return "\n" + out.toString();
    }

    /**
     * Maps each condition to an IntKey or a FloatKey by its value-node type; any other condition
     * type throws.
     */
    private IndexKey[] buildComparators(List conditions) {
        IndexKey[] comparators = new IndexKey[conditions.size()];
        // Build a comparator for each column comparison
        for (int i = 0; i < conditions.size(); ++i) {
            ColumnCondition condition = (ColumnCondition) conditions.get(i);
            if (condition instanceof IntValueNode) {
                comparators[i] = new IntKey(((IntValueNode) condition).getValue());
            } else if (condition instanceof FloatValueNode) {
                comparators[i] = new FloatKey(((FloatValueNode) condition).getValue());
            } else {
                throw new RuntimeException(decodedStrings[6]);
            }
        }
        return comparators;
    }

    /**
     * Cost is Integer.MAX_VALUE if there are no conditions, otherwise it is the
     * index's maximum count multiplied by the weight of the first condition.
     */
    int estimateCost(List conditions, Index index) {
        // With a first condition of weight 3 and a max count of 200, the cost is 600; only the
        // first condition counts, and the int product can wrap for very large values.
        if (conditions.size() == 0) {
            return Integer.MAX_VALUE;
        }
        int weight = ((ColumnCondition) conditions.get(0)).getWeight();
        return index.getStatistic().getMaxCount() * weight;
    }

    /**
     * Combines per-column iterators for an OR expression, or returns null when
     * the conditions are estimated to match too large a fraction of the rows.
     */
    private RowIterator planForDisjunction(OrExpression or) throws IOException {        
        // cutoff sums each child's ratio, and each child is offered only the remaining budget.
        // Ratios 0.2 and 0.3 are both added and leave 0.25; a third child with ratio 0.3 is not
        // added but pushes the total to 0.8, so the method returns null.
        List candidates = new LinkedList();
        float cutoff = 0f;
        for (Iterator conIter = or.getChildren().iterator(); conIter.hasNext();) {
            Condition column = (Condition) conIter.next();
            // The value returned is added even when the child was not added as a candidate.
            cutoff += addCandidate(column, candidates, loadFactor - cutoff);
            // Don't return too many rows
            if (cutoff >= loadFactor) {
                break;
            }
        }
        // Only when the total stays below loadFactor are the collected readers merged by
        // SortedIntIterator.
        if (cutoff < loadFactor) {
            LOG.finest(decodedStrings[1] + cutoff);
            return new SortedIntIterator(candidates);
        } else {
            LOG.finest(decodedStrings[3] + cutoff + decodedStrings[2]);
            return null;
        }
    }
    
    /**
     * Returns the child's share of the budget. That share is loadFactor, which uses it all up, for
     * non-column children, for columns without an index and for estimates above the row limit;
     * otherwise it is the estimated ratio.
     */
    private float addCandidate(Condition condition, List candidates, float cutoff) throws IOException {
        if(condition instanceof ColumnCondition) {
            ColumnCondition c = (ColumnCondition) condition;
            Index index = findIndexByColumn(c.getColumnName());
            if(index == null) {
                return loadFactor;
            }
            // Estimated matches are the minimum count times the weight, capped at the row count,
            // then divided by the row count; min 50, weight 4 and 1000 rows give 200 rows and a
            // ratio of 0.2.
            int min = index.getStatistic().getMinCount();

            min = c.getWeight() * min;
            min = Math.min(min, index.getStatistic().getRowCount());
            float ratio = ((float) min) / index.getStatistic().getRowCount();
            // The reader is added only when its ratio fits the remaining budget; its min estimate
            // is passed along as the expected size.
            if(ratio < cutoff) {
                IndexBackedIterator candidateIterator = new IndexBackedIterator(index, 
                        true, new ColumnCondition[] { c });
                candidates.add(new IntArrayReader(candidateIterator, min));
            }
            // This check uses the capped estimate, so a branch over the row limit counts as the
            // full budget even after its reader was added.
            if(min > readRowLimit()) {
                return loadFactor;
            }
            else {
                return ratio;
            }
        }
        return loadFactor;
    }

    /**
     * Plans the where clause alone and wraps the resulting iterator in a DelegatingIterator.
     */
    private RowIterator planSorted(final Condition whereClause,
            final OrderedColumn[] orderBys) throws IOException {
        RowIterator pkIter = null;
        try {
            pkIter = planForCondition(whereClause);
        } catch (StringArrayValidationException e) {
            // Rethrown unchecked because this method declares only IOException.
            throw new RuntimeException(e);
        }
        int predicted = pkIter.getPosition();
        for (Iterator iter = indexes.iterator(); iter.hasNext();) {
            Index index = (Index) iter.next();
            predicted = index.getStatistic().getRowCount();
            break;
        }
        
        return new DelegatingIterator(pkIter);
    }

    /**
     * Returns the string's characters; a single-character input has that character XORed with a
     * fixed value before decoding.
     */
    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x7a);
        }
        return chars;
    }

    /**
     * XORs each character in place with one of five values that repeat by position modulo 5, then
     * interns the resulting string.
     */
    private static String xorDecode(char[] chars) {
        for (int i = 0, length = chars.length; length > i; i++) {
            char j = chars[i];
            char xorChar;
            switch (i % 5) {
                case 0:
                    xorChar = 103;
                    break;
                case 1:
                    xorChar = 58;
                    break;
                case 2:
                    xorChar = 39;
                    break;
                case 3:
                    xorChar = 34;
                    break;
                default:
                    xorChar = 122;
                    break;
            }
            j = (char) (j ^ xorChar);
            chars[i] = j;
        }
        String s = new String(chars);
        return s.intern();
    }

}
