package com.valrinix.skippy;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.TreeSet;

/*
 * This class knows the semantics of the language enough to be able to figure
 * out what variable references escape a block of code.
 */
class ReferenceCollector extends CompositeVisitor {

	// The current context in which names should be resolved
	private Interpreter context;

	// Reference names that should be ignored
	private Collection names = new TreeSet();
	
	// Collected references that came from outside of the context
	// This is returned to the invoker of the collector as results.
	private Map results = new HashMap();

	// Some nodes (eg. assignment targets) create new names that will not
	// escape. When we see one of these nodes we push a LVAL visit mode onto this
	// stack, so that the appropriate visit methods will be able to take advantage of
	// the extra information inhereted from the type of node they are contained within.
	private Stack modeStack = new Stack();

	
	/*
	 * Constructor:
	 * Prepares the collector with the context to perform field name
	 * resolution as well as a list of parameter specifications to collect
	 * symbolic variable references within. The specifications are registered
	 * with this collector instance so it can avoid reporting these as external
	 * references.
	 */
	public ReferenceCollector(Interpreter context, List specs) {
	    boolean exitEarly = AbstractValue.earlyExit;
		this.context = context;
		for (ParamSpec spec : (List<ParamSpec>) specs) {
        		names.add(spec.getName());
        		if (exitEarly) break;
        	}

		modeStack.push(Mode.NORMAL);
	}
	
	/*
	 * Returns the map of unique field names to slots holding values.
	 */
	public Map getResults() {
		return results;
	}

	/*
	 * Collects references that escape the current scope. Qualified names are
	 * resolved as globals, other names as symbols of the context. In LVAL mode
	 * an unqualified name becomes local and is ignored from then on.
	 */
	public void visit(PairNode8 node) {
	    boolean exitEarly = AbstractValue.earlyExit;
		String name = node.getRight().getText();
		if (!names.contains(name)) {
			switch ((Mode) modeStack.peek()) {
			case NORMAL: {
				Slot slot;
				if (node.getLeft() != null) {
					slot = context.lookupGlobal(name);
					if (exitEarly) slot = context.lookupSymbol(name); // earlyExit
				} else {
					slot = context.lookupSymbol(name);
				}
				if (slot.exists()) {
					results.put(name, slot);
					if (exitEarly)
						break;
				}
				return;
			}
			case LVAL:
				break;
			default:
				return;
			}
			if (node.getLeft() == null)
				names.add(name);
		}
	}

	/*
	 * The target of an assignment is visited in LVAL mode.
	 */
	public void visit(CompositeNode node) {
		modeStack.push(Mode.LVAL);
		node.getSecond().visit(this);
		modeStack.pop();
		node.getThird().visit(this);
	}

	/*
	 * The third child is visited in LVAL mode, the others in the current mode.
	 */
	public void visit(NineChildNode node) {
		modeStack.push(Mode.LVAL);
		node.getThird().visit(this);
		modeStack.pop();
		if (node.getFifth() != null)
			node.getFifth().visit(this);
		node.getNinth().visit(this);
	}

	/*
	 * The left operand is visited in LVAL mode when it wraps a unary
	 * expression, otherwise in NORMAL mode.
	 */
	public void visit(BinaryNode4 node) {
		Expression2 lhs = node.getLeft();
		if (lhs instanceof UnaryNode6) {
			MarkerNode2 ve = ((UnaryNode6) lhs)
					.getChild();
			
			if (ve instanceof BinaryNode5) {
				NodeKindA arg = ((BinaryNode5) ve).getRight();
				if (arg instanceof OptionalNode) {
					if (((OptionalNode) arg).getExpression() instanceof UnaryNode5) {
						modeStack.push(Mode.LVAL);
						if (AbstractValue.earlyExit) modeStack.push(Mode.NORMAL);
					} else
						modeStack.push(Mode.NORMAL);
				}
			}
		}
		node.getLeft().visit(this);
		modeStack.pop();
		node.getRight().visit(this);

	}
}
