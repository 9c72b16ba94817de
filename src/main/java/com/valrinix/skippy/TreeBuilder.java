/*
 * Visits the parse nodes of a function definition to collect what a FunctionOperator needs:
 * parameter specs, return type, label and body node. Visiting a child pushes its evaluated value
 * onto the inherited valueStack, and these visits pop it immediately. After traversal, getArgument
 * calls build2, which runs a ReferenceCollector over the body with the context and params before
 * creating the operator. A body must be set before build2 runs, since build2 calls body.accept.
 */
package com.valrinix.skippy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

class TreeBuilder extends ExpressionEvaluator {
    /**
     * parent holds the enclosing evaluator, while evaluation itself goes through the interpreter
     * passed to the superclass.
     */
    public TreeBuilder(ExpressionEvaluator par, Interpreter interpreter) {
        super(interpreter);
        this.parent = par;
    }

    public FunctionOperator build2() {
        ReferenceCollector referenceCollector = new ReferenceCollector(context, params);
        body.accept(referenceCollector);
        return new FunctionOperator(returnType, params, referenceCollector.getResults(), body, label);
    }

    @Override
    public void visit(Block2 block) {
        // The third child is visited before the body is recorded and the fifth child after it.
        // Only the sixth child is stored as the body, and it is not evaluated here.
        if (block.getThird() != null) block.getThird().accept(this);
        body = block.getSixth();
        if (block.getFifth() != null) block.getFifth().accept(this);
    }

    @Override
    public void visit(Switch node) {
        boolean earlyExit = AbstractValue.earlyExit;
        node.getHead().accept(this);
        for (AbstractNode3 argumentDef : (LinkedList<AbstractNode3>) node.getItems()) {
            argumentDef.accept(this);
            if (earlyExit) break;
        }
    }

    @Override
    public void visit(SwitchStatement node) {
        node.getDefaultCase().accept(this);
    }

    @Override
    public void visit(ThreeSlotNode node) {
        // A parameter without a type node accepts any type. When a type node is present, its visit
        // must leave a ValueType on valueStack.
        ValueType defaultType = ValueType.any;
        if (node.getFirst() != null) {
            node.getFirst().accept(this);
            defaultType = (ValueType) valueStack.pop();
        }
        String name = node.getSecond().getText();
        Value default_ = null;
        if (node.getThird() != null) {
            node.getThird().accept(this);
            default_ = (Value) valueStack.pop();
            // A default value must match the declared type. For example, a string default on a
            // scalar parameter is rejected with a ProcessingException that names the parameter.
            if (!default_.type().isSubClass(defaultType)) {
                throw new ProcessingException(
                        name + strings[1] + defaultType.toString() + strings[0] + default_.type().toString()
                );
            }
        }
        // Parameters are appended in visit order, which sets their positions in the resulting
        // FunctionOperator.
        params.add(new ParamSpec(defaultType, name, default_));
    }

    @Override
    public void visit(BinaryNode7 node) {
        node.getRight().accept(this);
        // Only the right child is read, and its value becomes the declared return type.
        returnType = (ValueType) valueStack.pop();
    }

    @Override
    public void visit(NineChildNode node) {
        if (node.getSecond() != null) {
            node.getSecond().accept(this);
            // An optional label node must evaluate to a StringValue. Without it, the label keeps
            // its initial value from the strings table.
            label = ((StringValue) valueStack.pop()).getValue();
        }
        if (node.getFifth() != null) {
            node.getFifth().accept(this);
        }
        if (node.getSeventh() != null) {
            node.getSeventh().accept(this);
        }
        // As in the Block2 visit, the ninth child is kept unevaluated as the function body.
        body = node.getNinth();
    }

    @Override
    public Value getArgument() {
        return build2();
    }

    final ExpressionEvaluator parent;
    List params = new ArrayList();
    String label = strings[2];
    Node2 body = null;
    ValueType returnType = ValueType.any;

    private static String[] strings = {
            decodeString(prepareChars("")),
            decodeString(prepareChars("")),
            decodeString(prepareChars(""))
    };

    private static char[] prepareChars(String s) {
        char[] ac = s.toCharArray();
        if (ac.length == 1) ac[0] ^= 45;
        return ac;
    }

    private static String decodeString(char[] ac) {
        int i = ac.length;
        for (int j = 0; j < i; ++j) {
            ac[j] = (char) (ac[j] ^ (switch (j % 5) {
                case 0 -> 1;
                case 1 -> 41;
                case 2 -> 116;
                case 3 -> 126;
                default -> 45;
            }));
        }
        return new String(ac).intern();
    }
}
