/*
 * Visitor that walks the argument nodes of a call and evaluates each through the supplied
 * ExpressionEvaluator. It sorts the results into positional values (args) and named ParamSpec
 * entries (fields). A block visits its parent first, then each child in order; a chain forwards to
 * its tail; a PairNode3 expands a list into positional values or a named collection into fields.
 * Each loop stops as soon as the shared AbstractValue.earlyExit flag is set. Callers read getArgs
 * and getFields once visiting is done.
 */
package com.valrinix.skippy;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Visitor which builds up a list of arguments for a function call.
 */
public class CollectorNode
extends AbstractCallNode {
  /**
   * args collects evaluated Value objects in call order, and fields collects ParamSpec entries.
   * Both are raw lists, which is why the getters cast their results.
   */
  private List args = new ArrayList();
  private List fields = new ArrayList();
  private ExpressionEvaluator context;
  private static String strings;
  
  public CollectorNode(ExpressionEvaluator context) {
    this.context = context;
  }
  
  /**
   * 
   * @return the positional arguments collected so far, evaluated under
   * the supplied context.
   */
  public Value[] getArgs() {
    // Each call builds a fresh array, so later visits never change an array that was already
    // returned.
    return (Value[])args.toArray(new Value[args.size()]);
  }
  
  public ParamSpec[] getFields() {
    return (ParamSpec[])fields.toArray(new ParamSpec[fields.size()]);
  }
  
  @Override
  public Value getArgument() { return new NullValue(); }
  
  @Override
  public void visit(BlockNode2 node) {
    // Visiting the parent before the children places its arguments ahead of the block's own in
    // args.
    Node2 par = node.getParent3();
    par.visit(this);
    for (Iterator it = node.getChildren().iterator(); it.hasNext(); ) {
      SequenceNode child = (SequenceNode)it.next();
      child.visit(this);
      if (AbstractValue.earlyExit)
        break;
    }
  }
  
  @Override
  public void visit(Chain node) {
    Node2 tail = node.getTail();
    tail.visit(this);
  }
  
  @Override
  public void visit(ParameterWrapper node) {
    Expression2 arg = node.getChild();
    args.add(context.evaluate(arg));
  }
  
  @Override
  public void visit(PairNode4 node) {
    Value evaluated = context.evaluate(node.getSecond());
    // The field's type comes from the evaluated value's own type, and its name comes from the
    // first child's getName.
    fields.add(new ParamSpec(evaluated.type(), node.getFirst().getName(),
                             evaluated));
  }
  
  @Override
  public void visit(PairNode3 node) {
    Value collection = context.evaluate(node.getRight());
    // An lval is unwrapped to the value held in its Slot before the list and NamedValues checks
    // below.
    if (collection.type() == ValueType.lval)
      collection = ((Slot)collection).getValue();
    // A list contributes its elements as positional arguments, in index order.
    if (collection.type().isSubClass(ValueType.list)) {
      IndexedList list = (IndexedList)collection;
      for (int i = 0; i < list.size(); i++) {
        args.add(list.get(i));
        if (AbstractValue.earlyExit)
          break;
      }
      // If the list was copied without interruption, the method ends here.
      if (!AbstractValue.earlyExit)
        return;
    }
    try {
      // A value that is neither a list nor NamedValues fails this cast. The catch below reports
      // that as a ProcessingException that names the value's type.
      NamedValues names = (NamedValues)collection;
      for (Iterator it2 = names.keys().iterator(); it2.hasNext(); ) {
        String name = (String)it2.next();
        // Each key's entry is resolved to its value, and the field takes that value's type.
        Value value = names.lookup(name).getValue();
        ParamSpec param = new ParamSpec(value.type(), name, value);
        fields.add(param);
        if (AbstractValue.earlyExit)
          break;
      }
    }
    catch (ClassCastException ex) {
      throw new ProcessingException(strings + collection.type() + "");
    }
  }
  
  private static char[] chars(final String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x002B;
    return chars;
  }
  
  private static String decode(char[] chars) {
    char key;
    int len = chars.length;
    // The characters are XORed with a five-key cycle selected by index mod 5.
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0:
          key = 0x004A;
          break;
        case 1:
        key = 0x0054;
          break;
        case 2:
        key = 0x0060;
          break;
        case 3:
        key = 0x002D;
          break;
        default:
        key = 0x002B;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
  
  static {
    strings = decode(chars(""));
  }
}
