/*
 * Translates a Criteria tree into a ConditionChain that holds one filter condition and a list of
 * sort columns. buildFilter turns the top-level connective into an AndExpression or OrExpression.
 * convertChildren maps each child through convertPredicate, which recurses into nested AllFilter,
 * AnyFilter and Criteria nodes. Each leaf resolves its column to a header name through the headers
 * map given to the constructor, and every conversion shares that map. An unknown connective or
 * predicate type raises a RuntimeException whose text starts with an entry of the static messages
 * array.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.BaseResolver;
import com.valrinix.romulus.core.AllFilter;
import com.valrinix.romulus.core.AnyFilter;
import com.valrinix.romulus.core.Connective;
import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.RegionEntry;
import com.valrinix.romulus.core.HorizonData;
import com.valrinix.romulus.core.ModelComponent;
import com.valrinix.romulus.core.AbstractHorizonModel;
import com.valrinix.romulus.core.HeaderField;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.SortDirection;
import com.valrinix.romulus.enterraindexer.index.Condition;
import com.valrinix.romulus.enterraindexer.index.FloatValueNode;
import com.valrinix.romulus.enterraindexer.index.IntValueNode;
import com.valrinix.romulus.enterraindexer.index.OrderedColumn;
import com.valrinix.romulus.enterraindexer.index.RangeNode;
import com.valrinix.romulus.enterraindexer.index.FloatValueSet;
import com.valrinix.romulus.enterraindexer.index.IntValueSet;
import com.valrinix.romulus.enterraindexer.index.AndExpression;
import com.valrinix.romulus.enterraindexer.index.OrExpression;
import com.valrinix.romulus.enterraindexer.index.ConditionChain;
import com.valrinix.romulus.core.meta.SortOrder;
import com.valrinix.util.math.IntSequence;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class IndexQueryBuilder {
   private final Map headers;

   public IndexQueryBuilder(Map headers) {
      this.headers = headers;
   }

   public ConditionChain createQuery(Criteria criteria) {
      Condition condition = buildFilter(criteria);
      OrderedColumn[] orderedColumns = buildSortOrders(criteria);
      return new ConditionChain(condition, orderedColumns);
   }

   /**
    * One OrderedColumn per orderBy entry, in the map's key iteration order; any direction other
    * than DESCENDING becomes ASC, and an empty map yields an empty array rather than null.
    */
   private OrderedColumn[] buildSortOrders(Criteria criteria) {
      if (criteria.getOrderBy().size() > 0) {
         OrderedColumn[] sortOrders = new OrderedColumn[criteria.getOrderBy().size()];
         int i = 0;

         for (Iterator iterator = criteria.getOrderBy().keySet().iterator(); iterator.hasNext(); ++i) {
            HeaderToken headerToken = (HeaderToken)iterator.next();
            SortOrder sortOrder;
            if (criteria.getOrderBy().get(headerToken).equals(SortDirection.DESCENDING)) {
               sortOrder = SortOrder.DESC;
            } else {
               sortOrder = SortOrder.ASC;
            }

            sortOrders[i] = new OrderedColumn(headerToken.getHeader(headers), sortOrder);
         }

         return sortOrders;
      } else {
         return new OrderedColumn[0];
      }
   }

   private Condition buildFilter(Criteria criteria) {
      Object condition;
      if (criteria != null) {
         if (criteria.getConnective().equals(Connective.AND)) {
            return new AndExpression(convertChildren(criteria.getChildren()));
         }

         if (criteria.getConnective().equals(Connective.OR)) {
            return new OrExpression(convertChildren(criteria.getChildren()));
         }

         // Connectives other than AND and OR are rejected here rather than guessed; messages[0]
         // supplies the start of the error text.
         throw new RuntimeException(messages[0] + criteria.getConnective() + "");
      } else {
         // A null criteria gives a null condition from this method.
         condition = null;
      }

      return (Condition)condition;
   }

   /**
    * Children keep their list order in the returned array, and each may itself be a nested
    * expression built recursively.
    */
   private Condition[] convertChildren(List predicates) {
      List list = new LinkedList();
      Iterator iterator = predicates.iterator();

      while (iterator.hasNext()) {
         BaseResolver predicate = (BaseResolver)iterator.next();
         list.add(convertPredicate(predicate));
      }

      Condition[] result = new Condition[list.size()];
      return (Condition[])list.toArray(result);
   }

   /**
    * Leaf types map to value nodes: AbstractHorizonModel to IntValueNode, HorizonData to
    * FloatValueNode, HeaderField to IntValueSet and ModelComponent to FloatValueSet, while
    * AllFilter and AnyFilter recurse into their children.
    */
   private Condition convertPredicate(BaseResolver predicate) {
      Object condition;
      if (predicate instanceof AbstractHorizonModel) {
         return convertEquals((AbstractHorizonModel)predicate);
      } else if (predicate instanceof HorizonData) {
         return convertNotEquals((HorizonData)predicate);
      } else if (predicate instanceof HeaderField) {
         return convertGreaterThan((HeaderField)predicate);
      } else if (predicate instanceof ModelComponent) {
         return convertLessThan((ModelComponent)predicate);
      } else if (predicate instanceof AllFilter) {
         return convertAnd((AllFilter)predicate);
      } else if (predicate instanceof AnyFilter) {
         return convertOr((AnyFilter)predicate);
      } else if (predicate instanceof RegionEntry) {
         return convertRange((RegionEntry)predicate);
      } else if (predicate instanceof Criteria) {
         // A nested Criteria goes back through createQuery, so it becomes a whole ConditionChain
         // with its own sort columns.
         condition = createQuery((Criteria)predicate);
         return (Condition)condition;
      } else {
         throw new RuntimeException(messages[1] + predicate.getClass().getName() + "");
      }
   }

   /**
    * The RangeNode always gets the smaller bound first: a rising region is passed as is, otherwise
    * start and end are swapped and the step is negated. For example, start 10, end 2, step -4
    * becomes (2, 10, 4). Equal bounds also take the swap branch, so 5 to 5 with step 1 becomes (5,
    * 5, -1).
    */
   private RangeNode convertRange(RegionEntry inRange) {
      String header = inRange.getColumn().getHeader(headers);
      IntSequence region = inRange.getRegion();
      return (RangeNode)(region.getStart() < region.getEnd() ? new RangeNode(header, region.getStart(), region.getEnd(), region.getStep()) : new RangeNode(header, region.getEnd(), region.getStart(), -region.getStep()));
   }

   private AndExpression convertAnd(AllFilter predicate) {
      return new AndExpression(convertChildren(predicate.getChildren()));
   }

   private OrExpression convertOr(AnyFilter children) {
      return new OrExpression(convertChildren(children.getChildren()));
   }

   /**
    * The column is resolved through the shared headers map and the predicate's value is passed
    * through unchanged; the three converters below follow the same pattern.
    */
   private IntValueNode convertEquals(AbstractHorizonModel equalsPredicate) {
      String header = equalsPredicate.getColumn().getHeader(headers);
      return new IntValueNode(header, equalsPredicate.getValue());
   }

   private FloatValueNode convertNotEquals(HorizonData predicate) {
      String displayValue = predicate.getColumn().getHeader(headers);
      return new FloatValueNode(displayValue, predicate.getThreshold());
   }

   private IntValueSet convertGreaterThan(HeaderField greaterThan) {
      String displayValue = greaterThan.getColumn().getHeader(headers);
      return new IntValueSet(displayValue, greaterThan.getValues());
   }

   private FloatValueSet convertLessThan(ModelComponent predicate) {
      String displayValue = predicate.getColumn().getHeader(headers);
      return new FloatValueSet(displayValue, predicate.getValues());
   }

   // First step of decoding an encoded string constant.
   private static char[] toChars(String value) {
      // Only a one-character input gets this extra XOR before decode; empty and longer inputs pass
      // through unchanged.
      char[] chars = value.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 0x34;
      }

      return chars;
   }

   // Decodes an encoded string constant with a rotating XOR key.
   private static String decode(char[] chars) {
      // The key for each character cycles through five values by position, so characters 0, 5, 10
      // and so on share a key; the result is interned.
      for (int i = 0; i < chars.length; ++i) {
         int key;
         switch (i % 5) {
            case 0:
               key = 36;
               break;
            case 1:
               key = 13;
               break;
            case 2:
               key = 121;
               break;
            case 3:
               key = 112;
               break;
            default:
               key = 52;
               break;
         }
         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   private static String[] messages;
   private static Logger logger;

   static {
      // Built once at class load; messages[0] prefixes the unsupported-connective error and
      // messages[1] the unsupported-predicate error.
      messages = new String[]{decode(toChars("")), decode(toChars(""))};
      logger = Logger.getLogger(IndexQueryBuilder.class.getName());
   }
}
