/*
 * Evaluates a parsed expression tree as a visitor. Most visit methods compute a Value for their
 * node and push one result onto valueStack, and the caller pops it straight after accepting the
 * child. Arithmetic, comparison, type checks, symbol lookup and scopes are handed to the
 * Interpreter in context. Helper visitors such as StackingVisitor, NameCollector, TreeBuilder and
 * CollectorNode resolve slots, names, function bodies and call arguments. evaluate adds interrupt
 * checks, a per-node result cache and a repeat loop driven by context.isEvaluating. Pushed results
 * are labelled with the node's text from keyOf, and exception messages are built from the static
 * fragments F0 to F23.
 */
package com.valrinix.skippy;

import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.vector.VectorMath;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.measure.unit.Unit;

public class ExpressionEvaluator extends AbstractCallNode {
	
	/**
	 * Working stack of node results: a visit pushes and its caller pops. A visit that pushes
	 * nothing, or more than one value, shifts every later pop.
	 */
	protected Stack valueStack = new Stack();
	protected Map variables= new HashMap();
	protected Interpreter context;
	/**
	 * Node-to-result cache. evaluate fills it and reads it when the context is already evaluating,
	 * getArgument clears it, and contextCache hands the same map to the package.
	 */
	private Map evalCache = new HashMap();

// Constructors
		
    public ExpressionEvaluator(Interpreter context){
        this.context = context;
    }

// Public Methods

    public static String keyOf(Node2 node){
    	// Labels come from the node's toString, so two nodes with the same text get the same
    	// label.
    	return node.toString();
    }

    public void acceptVisitor(Node2 node){
        // Runs a ChildDetachListener bound to this evaluator over the node; StatementNode calls it
        // before each re-visit of its loop body and condition.
        node.accept(new ChildDetachListener(this));
    }

    /**
     * Returns the node's value. When the context is already evaluating, a cached result is
     * returned as is; otherwise the node is visited once and its result labelled but not cached.
     * In the other case the node is visited, and if that switched the context into evaluating
     * mode, each result goes to context.pushValue and the node is visited again until the mode
     * ends. popRecord(0) then yields the final value, which is labelled and cached.
     */
    public Value evaluate(Node2 n){
		// Snapshot of the static BaseElement.stopEarly flag; when it is set, the repeat loop below
		// stops after one extra pass.
		boolean breaker = BaseElement.stopEarly;
		// Thread.interrupted also clears the flag, so a cancelled thread gets one
		// WrappedInterruptedException here rather than one at every later node.
		if(Thread.interrupted()) 
			throw new WrappedInterruptedException(F5);
    	if ( this.context.isEvaluating()){
			Value v = (Value)this.evalCache.get(n);
			if(v == null){
				n.accept(this);    
				v = (Value) valueStack.pop();
				v.props().value = keyOf(n);
			}
			return v;
    	}
		n.accept(this);
    	Value v;
    	if (this.context.isEvaluating()){
    		try{
        		this.context.pushValue((Value)valueStack.pop());
        		while (context.isEvaluating()){
    				n.accept(this);
            		this.context.pushValue((Value)this.valueStack.pop());
        			if(breaker) break;
        		}
    		}finally{
    			// Kept in finally so the records pushed to the context are collected even when a
    			// re-visit throws.
    			v = this.context.popRecord(0);
    		}
    		if(breaker)
        		v = (Value) valueStack.pop();
    	}else v = (Value) valueStack.pop();
    	v.props().value = keyOf(n);
    	
		// Only this outer path writes the cache; the evaluating path above reads it but never
		// stores into it.
		this.evalCache.put(n, v);
		
		return v;

    }

    /**
     * Stores v into slot s. A NodeFactory value joins an existing FunctionGroup in the slot, or
     * else replaces the slot's contents with a new one-element group, so repeated definitions
     * under one name accumulate. While the context is evaluating, other values are simplified with
     * evalSimple when Copyable and bound through bindSymbol before the slot is set.
     */
    private void assignTo(Slot s, Value v){
		boolean breaker = BaseElement.stopEarly;
		if(NodeFactory.class.isAssignableFrom(v.getClass())){
			if(s.exists()){
				if(s.getValue() instanceof FunctionGroup){
					((FunctionGroup)s.getValue()).addFunction((NodeFactory)v);
					// Leaves here unless stopEarly is set; otherwise control goes on to the
					// new-group branch below.
					if(breaker); else return;
				}
			}
			s.setValue(new FunctionGroup(new NodeFactory[]{(NodeFactory)v}));
			if(breaker);else return;
		}
		if (this.context.isEvaluating()){
			if (v instanceof Copyable){
				v = this.context.evalSimple(v);
			}
			this.context.bindSymbol(s, v);
		}
		s.setValue(v);
    }

    @Override
    public Value getArgument(){
        // Popping the argument also empties evalCache, so nodes cached before this point are
        // recomputed by the next evaluate call.
        Value v = (Value) this.valueStack.pop();
    	this.evalCache.clear();
    	return v;
    }

    /**
     * With a null node, v keeps whatever label it already had.
     */
    public void pushResult(Value v, Node2 node){
		if(node == null){
			this.pushNamed(v, null);
			if(BaseElement.stopEarly); else return;
		}
		this.pushNamed(v, keyOf(node));
    }

    public void pushNamed(Value v, String label){
		if (label != null) v.props().value = label;
		this.pushValue(v);
    }

    public void pushValue(Value v){
		// Slots are replaced by their current contents, so the stack carries values, not
		// assignable references; code that needs the slot itself resolves it with a
		// StackingVisitor instead.
		if (Slot.class.isAssignableFrom(v.getClass())) {
			v = ((Slot) v).getValue();
		}
    	this.valueStack.push(v);
    }

// Implementing Visitor

    @Override
    public void visit(NamedIndex n){
    	// Numeric literal parsed from the node text.
    	this.pushResult(NumericValue.parse(n.getText()), n);
    }

    @Override
    public void visit(NamedSpec n){
    	// String literal parsed from the node text.
    	this.pushResult(StringValue.parse(n.getText()), n);
    }

    @Override
    public void visit(PairNode5 n){
		n.getFirst().accept(this);
    }

    @Override
    public void visit(Group2 n){
    	// Evaluates the children in order and keeps only the last result; a trailing child, when
    	// present, overrides it. With neither, fin stays null and an unlabelled NullValue is
    	// pushed.
    	boolean breaker = BaseElement.stopEarly;
		Node2 fin = null;
    	Value r = new NullValue();
		for(AbstractExpression i:(LinkedList<AbstractExpression>) n.getChildren()){
			i.accept(this);
			r = (Value) valueStack.pop();
			fin = i;
			if(breaker)break;
		}
		if(n.getChild() != null){
			n.getChild().accept(this);
			r = (Value) valueStack.pop();
			fin = n.getChild();
		}
		this.pushResult(r, fin);
    }

    @Override
    public void visit(ProductRelation n){
		n.getFirst().accept(this);
    }

    @Override
    public void visit(OperandHolder n){
		this.pushResult(new NullValue(), n);
    }

    @Override
    public void visit(ListNode2 n){
		boolean breaker = BaseElement.stopEarly;
		// The head and then each extra item are visited, and the last result is pushed under the
		// key of the node that produced it.
		Node2 last = n.getHead();
		n.getHead().accept(this);
		Value r = (Value) this.valueStack.pop();
		for(StatementBase2 i:(LinkedList<StatementBase2>) n.getExtraItems()){
			i.accept(this);
			last = i;
			r = (Value) valueStack.pop();
			if(breaker) break;
		}
		this.pushResult(r, last);
    }

    @Override
    public void visit(ListTailNode n){
		n.getTail().accept(this);
    }

    @Override
    public void visit(WrappedChildNode n){
    	n.getChild().accept(this);
    }

    @Override
    public void visit(PairNode3 n){
    	n.getRight().accept(this);
    }

    @Override
    public void visit(ChildWrapper n){
    	// evaluate goes through the cache; a SkippyException is rewrapped with F15 and this node's
    	// key so the message names the failing text.
    	try{
    		this.pushValue(this.evaluate(n.getChild()));
    	}catch(SkippyException e){
    		throw new WrappedException(F15 + keyOf(n), e);
    	}
    }

    @Override
    public void visit(ChildHolder n){
    	try{
    		this.pushValue(this.evaluate(n.getChild()));
    	}catch(SkippyException e){
    		throw new WrappedException(F15 + keyOf(n), e);
    	}
    }

    @Override
    public void visit(WrapperNode3 n){
    	try{
    		this.pushValue(this.evaluate(n.getChild()));
    	}catch(SkippyException e){
    		throw new WrappedException(F15 + keyOf(n), e);
    	}
    }

    @Override
    public void visit(OperandNode n){
    	n.getOperand().accept(this);
    }

    @Override
    public void visit(BinaryExpression n){
		// Pushes nothing: the right operand's value, or a NullValue when there is none, leaves
		// through an OwnedException.
		if(n.getRight() != null){
			n.getRight().accept(this);
			throw new OwnedException((Value) this.valueStack.pop());
		}else{
			throw new OwnedException(new NullValue());
		}
    }

    @Override
    public void visit(Group n){
		n.getInner().accept(this);
    }

    @Override
    public void visit(ParenthesizedNode n){
		this.pushValue(this.evaluate(n.getInner()));
    }

    @Override
    public void visit(CompositeNode2 n){
		// Subtraction, head minus middle, with each operand popped right after its own visit.
		n.getHead().accept(this);
		Value l = (Value) this.valueStack.pop();
		n.getMiddle().accept(this);
		Value r = (Value) this.valueStack.pop();
		l = this.context.evalSubtract(l, r);
		this.pushResult(l, n);
    }

    @Override
    public void visit(IfNode n){
		// Addition through evalAdd with the condition child as the left operand; the else-branch
		// child is visited first, so its effects happen before the left operand's.
		n.getElseBranch().accept(this);
		Value r = (Value) this.valueStack.pop();
		n.getCondition().accept(this);
		Value l = (Value) this.valueStack.pop();
		l = this.context.evalAdd(l, r);
		this.pushResult(l, n);
    }

    @Override
    public void visit(PhaseTerm n){
    	// The push and the pop right after it leave the stack as it was; v is simply the evaluate
    	// result.
    	this.pushValue(this.evaluate(n.getFirst()));
		Value v = (Value) this.valueStack.pop();
		n.getLast().accept(this);
		Value type = (Value) this.valueStack.pop();
		Unit u = null;
		// Converts the first child's value into the unit of the last child's value. A last value
		// that is not UnitValued, or a first value that cannot take the conversion, raises a
		// ProcessingException naming the offending type.
		try{
			u = ((UnitValued) type).getUnit();
		}catch(ClassCastException e){
			throw new ProcessingException(F10
			+ type.type().toString() + F12, e);
		}
		try{
			this.pushResult(((UnitValued) v).convert2(u), n);
		}catch(ClassCastException e){
			throw new ProcessingException(F11
			+ v.type().toString() + F9
			+ u.toString() + F13);
		}
    }

    @Override
    public void visit(UnaryNode6 n){
		n.getChild().accept(this);
    }

    @Override
    public void visit(MultiListNode n){
		// Division; when getThird is present, the divisor goes through evalUnary first.
		Value a = this.evaluate(n.getFirst());
		Value b = this.evaluate(n.getFourth());
		if(n.getThird() != null) b = this.context.evalUnary(b);
		Value res = this.context.evalDivide(a, b);
		this.pushResult(res, n);
    }

    @Override
    public void visit(PairNode6 n){
		n.getFirst().accept(this);
		Value l = (Value) this.valueStack.pop();
		n.getSecond().accept(this);
		Value r = (Value) this.valueStack.pop();
		l = this.context.evalCompare(l, r);
		this.pushResult(l, n);
    }

    @Override
    public void visit(Composite2 n){
		// Multiplication, with the same optional evalUnary on the right operand when getRight is
		// present.
		Value l = this.evaluate(n.getLeft());
		Value r = this.evaluate(n.getLast());
		if(n.getRight() != null) r = this.context.evalUnary(r);
		l = this.context.evalMultiply(l, r);
		this.pushResult(l, n);
    }

    @Override
    public void visit(BinaryNode5 n){
		n.getRight().accept(this);
		// With no left child, the right operand's pushed value stays on the stack as is; otherwise
		// it is popped, passed through evalUnary and pushed under this node's key.
		if(n.getLeft() != null) this.pushResult(this.context.evalUnary((Value) valueStack.pop()), n);
    }

    @Override
    public void visit(QuadNode n){
		// Power; the base goes through evaluate and its cache, while the exponent is visited
		// directly.
		Value a = this.evaluate(n.getFirst());
		n.getFourth().accept(this);
		Value b = (Value) this.valueStack.pop();
		if(n.getThird() != null) b = this.context.evalUnary(b);
		Value res = this.context.evalPower(a, b);
		this.pushResult(res, n);
	}

    @Override
    public void visit(PairRelation n){
		n.getFirst().accept(this);
		Value v = (Value) this.valueStack.pop();
		// This visit and the next two raise their operand to the fixed exponents -1, 2 and 3
		// through evalPower.
		Value res = this.context.evalPower(v, Quantity2.of(-1.0));
		this.pushResult(res, n);
	}

    @Override
    public void visit(PairHolder n){
		n.getFirst().accept(this);
		Value v = (Value) this.valueStack.pop();
		Value res = this.context.evalPower(v, Quantity2.of(2.0));
		this.pushResult(res, n);
    }

    @Override
    public void visit(PairNode n){
		n.getLeft().accept(this);
		Value v = (Value) this.valueStack.pop();
		Value res = this.context.evalPower(v, Quantity2.of(3.0));
		this.pushResult(res, n);
    }

    @Override
    public void visit(OptionalNode n){
		n.getExpression().accept(this);
    }

    @Override
    public void visit(TernaryNode2 n){
		n.getSecond().accept(this);
    }

    @Override
    public void visit(UnaryNode5 n){
		n.getOperand().accept(this);
    }

    @Override
    public void visit(ParenExpression n){
		n.getOperand().accept(this);
    }

    @Override
    public void visit(ExpressionStatement n){
		n.getExpression().accept(this);
    }

    @Override
    public void visit(ChildNodeA n){
		this.pushValue(this.evaluate(n.getChild()));
    }

    @Override
    public void visit(ChildHolderNode n){
		// TreeBuilder turns the child subtree into a value whose build2 result is pushed under
		// this node's key.
		TreeBuilder builder = new TreeBuilder(this,this.context);
		n.getChild().accept(builder);
		this.pushResult(builder.build2(), n);
    }

    @Override
    public void visit(Holder n){
		NodeCollector collector = new NodeCollector(this,this.context);
		n.getChild().accept(collector);
		this.pushResult(collector.buildFirst(), n);
    }

    @Override
    public void visit(SingleOperandNode n){
		NodeCollector collector = new NodeCollector(this,this.context);
		n.getOperand().accept(collector);
		this.pushResult(collector.build(), n);
    }

    @Override
    public void visit(WrapperNode n){
		ResultCollector collector = new ResultCollector(this,this.context);
		n.getChild().accept(collector);
		this.pushResult(collector.getResults(), n);
    }

    @Override
    public void visit(OneSlotNode n){
		n.getChild().accept(this);
    }

    @Override
    public void visit(UnaryNode3 n){
		n.getOperand().accept(this);
    }

    @Override
    public void visit(ReturnStatement n){
		this.pushValue(this.evaluate(n.getValue()));
    }

    @Override
    public void visit(SlotHolder n){
		n.getChild().accept(this);
    }

    @Override
    public void visit(PairNode7 n){
		// Nothing is popped here, so the first child's results stay below the second's for the
		// caller.
		n.getFirst().accept(this); 
		n.getSecond().accept(this);
    }

    @Override
    public void visit(NamedRef n){
		this.pushResult(n.getTarget(), n);
    }

    /**
     * Calls a function. A callee of type function gets its arguments sorted by a CollectorNode
     * into positional args and named fields and runs through runOperator. Any other callee has its
     * argument node evaluated to a ListValue, or gets an empty ListValue when there is none, and
     * callFunction receives the list's items.
     */
    public Value evaluateCall(ExtendedListNode call){
		boolean breaker = BaseElement.stopEarly;
		Value fn = this.evaluate(call.getFirst());
		if(fn.type() == ValueType.function){
			CollectorNode collector = new CollectorNode(this);
			if(call.getThird() != null){
				call.getThird().accept(collector);
			}
			return this.context.runOperator(((NodeFactory)fn), collector.getArgs(), collector.getFields());
		}
		if(call.getThird() != null){
			call.getThird().accept(this);
			// With stopEarly set, an extra empty list is pushed above the evaluated arguments, so
			// the pop below takes the empty one.
			if(breaker) this.pushNamed(new ListValue(), null);
		}else this.pushNamed(new ListValue(), null);

		ListValue args = (ListValue) this.valueStack.pop();
		Value[] values = new Value[args.size() + 1];
		values[0] = fn;
		for(int i = 0; i < args.size(); i++){
			values[i+1] = args.get(i);
			if(breaker) break;
		}
		return this.context.callFunction(fn, (Value[]) args.getItems().toArray(new Value[args.size()]));
	}

    @Override
    public void visit(ExtendedListNode call){
		this.pushResult(this.evaluateCall(call), call);
    }

    @Override
    public void visit(ListNode3 n){
		boolean breaker = BaseElement.stopEarly;
		ListValue list = new ListValue();
		// Each element goes through evaluate, so repeated subexpressions reuse cached results; the
		// list is pushed unlabelled.
		list.add(this.evaluate(n.getHead()));
		for(SequenceNode i: (LinkedList<SequenceNode>) n.getItemList()){
			list.add(this.evaluate(i));
			if(breaker) break;
		}
		this.pushNamed(list,null);
    }

    @Override
    public void visit(Chain n){
		n.getTail().accept(this);
    }

    @Override
    public void visit(ParameterWrapper n){
		n.getChild().accept(this);
    }

    @Override
    public void visit(PairNode4 n){
    	// This node kind fails with SkippyException F16 and pushes nothing.
    	throw new SkippyException(F16);
    }

    @Override
    public void visit(ForStatement n){
		boolean breaker = BaseElement.stopEarly;
		List data = new ArrayList();

		// The condition child and each update must each leave a ListValue, or the cast throws
		// ClassCastException; the rows keep source order in the Matrix.
		n.getCondition().accept(this);
		data.add((Object) ((ListValue) valueStack.pop()));
		for(NodeKindC item : (LinkedList<NodeKindC>) n.getUpdates()){
			item.accept(this);
			data.add((Object) ((ListValue) valueStack.pop()));
			if(breaker) break;
		}

		this.pushResult(new Matrix(this.context, data) , n);
    }

    @Override
    public void visit(CompoundNode n){
		n.getMiddle().accept(this);
    }

    @Override
    public void visit(HeadListTailNode n){
		this.pushResult(new ListValue(), n);
    }

    @Override
    public void visit(PentaNode n){
		n.getSecond().accept(this);
    }

    @Override
    public void visit(BlockNode3 block){
		boolean breaker = BaseElement.stopEarly;
		ListValue list = new ListValue();
		// Same shape as ListNode3, but the list is labelled with the block's key.
		list.add(this.evaluate(block.getHead()));
		for(AbstractNodeA statement: (LinkedList<AbstractNodeA>) block.getStatements()){
			list.add(this.evaluate(statement));
			if(breaker) break;
		}
		this.pushResult(list, block);
    }

    @Override
    public void visit(Sequence n){
		n.getLast().accept(this);
    }
    
    /**
     * Samples body into a RealCurve. For each 1-based position, every name slot is set to the
     * matching argument called at that position, cond filters the position, and the body is
     * reduced to a scalar. Each stored sample is expressed in the unit of the first included one.
     */
    private Value buildCurve(NameTable names, IndexedList args, BaseNode body, ExprBaseA cond){
		boolean breaker = BaseElement.stopEarly;
		// The sample count comes from the first argument through evalBool(...).getIntValue(); a
		// count of zero leaves an empty array.
		int len = this.context.evalBool(args.get(0)).getIntValue();
		double[] data = new double[len];
		Unit u = null;
		Quantity2 quan;
		Value arg;
		int f = 0;
		for(int i = 0; i < len; i++) {
			try {
				int n = 0;
				for(Slot s : (Iterable<Slot>) names) {
					arg = args.get(n++);
					s.setValue(this.context.callFunction(arg, new Value[] {new IntegerValue(i + 1)}).getValue());
					if(breaker) break;
				}
				// A null cond includes every position.
				boolean included = cond == null || this.context.evalBoolean(this.context.evalWithCallback(cond)).getValue();
				if(!included) {
					f++;
				}
				if(included || breaker) {
					try{
						quan = this.context.evalScalar(this.context.evalWithCallback(body));
					}catch(ProcessingException e) {
						throw new ProcessingException(F7, e);
					}
					if(u == null) {
						u = quan.getUnit();
					}
					// f counts skipped positions, so kept values pack at the front: with len 4 and
					// position 2 skipped, positions 1, 3 and 4 land in data[0], data[1] and
					// data[2].
					data[i - f] = quan.valueIn(u);
				}
			}catch(Exception e) {
				// Any failure at one position is wrapped with F6 plus that position's 1-based
				// number.
				throw new WrappedException(F6 + (i + 1), e);
			}
			if(breaker) break;
		}
		if(data.length > len) {
			data = VectorMath.resize(data, len);
		}
		// Only a curve first argument yields a result, and its domain carries over to the new
		// RealCurve; any other type raises a RuntimeException with F8.
		switch(args.get(0).type()) {
			case curve:
				return new RealCurve(data, u, ((Curve) args.get(0)).getDomain());
			default:
				throw new RuntimeException(F8);
		}
	}

    /**
     * Evaluates body per position into the container that evalNegate derives from the first
     * argument, and returns that container. Name slots are bound as in buildCurve. An included
     * position stores the body result at element count; an excluded one removes element count and
     * increments f, so later results move down to fill the gap.
     */
    private Value runLoop(NameTable names, IndexedList args, BaseNode body, ExprBaseA cond) {
		boolean breaker = BaseElement.stopEarly;
		int len = this.context.evalBool(args.get(0)).getIntValue();
		Value quan;
		Value arg;
		int f = 0;
		Value l = this.context.evalNegate(args.get(0));
		for(int i = 0; i < len; i++) {
			try {
				int n = 0;
				for(Slot s : (Iterable<Slot>) names) {
					arg = args.get(n++);
					s.setValue(this.context.callFunction(arg, new Value[] {new IntegerValue(i + 1)}).getValue());
					if(breaker) break;
				}
				// With len 3 and position 2 excluded, i=1 removes element 2 and sets f to 1, then
				// i=2 computes count 2 and stores its result there.
				IntegerValue count = new IntegerValue(i - f + 1);
				if (cond != null && !this.context.evalBoolean(this.context.evalWithCallback(cond)).getValue()) {
					this.context.callFunction(l, new Value[]{count}).remove2();
					f++;
					if(breaker) {
						quan = this.context.evalWithCallback(body);
						this.context.callFunction(l, new Value[]{count}).setValue(quan);
					}
				} else {
					quan = this.context.evalWithCallback(body);
					this.context.callFunction(l, new Value[]{count}).setValue(quan);
				}
			}catch(Exception e){
				throw new WrappedException(F6 + (i + 1), e);
			}
			if(breaker) break;
		}
		return l;
    }

    @Override
    public void visit(SevenSlotNode lambda){
		boolean breaker = BaseElement.stopEarly;
    	// The names come from getFourth, and the argument list from getFifth when present or from
    	// getFourth otherwise. The names become the innermost scope for the body. A curve first
    	// argument goes to buildCurve and any other type to runLoop. The scope is removed in
    	// finally, so a failing iteration does not leave it installed.
    	NameCollector collector = new NameCollector(this,this.context);
    	lambda.getFourth().accept(collector);
		NameTable names = collector.getNames();
		if(lambda.getFifth() != null){
			lambda.getFifth().accept(this);
			if(breaker)
				lambda.getFourth().accept(this);
		}else{
			lambda.getFourth().accept(this);
		}
		IndexedList args = (IndexedList) valueStack.pop();
		this.context.addScope(names);
		try {
			switch(args.get(0).type()) {
				case curve:
					this.pushResult(buildCurve(names, args, lambda.getSecond(), lambda.getSixth()), lambda);
					// Returns after the curve result unless stopEarly is set; in that case the
					// switch falls into default and runLoop also runs.
					if(breaker); else return;
				default:
					break;
			}
			this.pushResult(runLoop(names, args, lambda.getSecond(), lambda.getSixth()), lambda);
		} finally {
			this.context.removeLastScope();
		}
	}

    @Override
    public void visit(QuadNode4 n){
		n.getThird().accept(this);
    }

    @Override
    public void visit(QuadNode5 n){
		n.getThird().accept(this);
		// Logical negation of the third child's value, taken through evalBoolean.
		this.pushResult(new BoolLiteral(!this.context.evalBoolean((Value) this.valueStack.pop()).getValue()), n);
    }

    @Override
    public void visit(BinaryNode6 n){
		n.getRight().accept(this);
    }

    /**
     * Builds a ListValue of quantities that starts at start, each next one being the previous
     * minus interval, for as long as evalEquals(counter, c) holds, with counter dropping by one
     * each pass. c is derived from start, end and interval through the context's arithmetic, and a
     * zero c raises a SkippyException listing the three inputs and c.
     */
    private Value rangeValues(Quantity2 start, Quantity2 end, Quantity2 interval){
		boolean breaker = BaseElement.stopEarly;
		IndexedList list;	Quantity2 c, ii;
		Value counter;
		ii = Quantity2.of(1.0, Unit.ONE);
		c = (Quantity2) this.context.evalSubtract(this.context.evalMultiply(this.context.evalAdd(end, start), interval), ii);
		if(this.context.evalEquals(c, Quantity2.of(0.0, Unit.ONE))){
			throw new SkippyException(F20 + start.brief()
			+ F9 + end.brief() + F21 + interval.brief()
			+ F19 + c.brief() + F22);
		
		}
		list = new ListValue();
		Quantity2 current = start;
		counter = ii;
		while(this.context.evalEquals(counter, c)){
			list.add(current);
			current = (Quantity2) this.context.evalSubtract(current, interval);
			counter = this.context.evalSubtract(counter, ii);
			if(breaker) break;
		}
		return (Value) list;
    }

    @Override
    public void visit(SixChildNode n){
		Quantity2 a,b,step;		
		Value in;
		// With only the third child, that child is the upper value and the lower value is 1 in its
		// unit. With a fourth child, the third is the lower value and the fourth the upper.
		// rangeValues receives (lower, upper, step).
		if(n.getFourth() == null){
			a = this.context.evalScalar(this.evaluate(n.getThird()));
			b = Quantity2.of(1.0, a.getUnit());
			if(BaseElement.stopEarly){
				b = this.context.evalScalar(this.evaluate(n.getThird()));
				a = this.context.evalScalar(this.evaluate(n.getFourth()));
			}
		}else{
			b = this.context.evalScalar(this.evaluate(n.getThird()));
			a = this.context.evalScalar(this.evaluate(n.getFourth()));
		}
		if(n.getFifth() != null){
			step = this.context.evalScalar(this.evaluate(n.getFifth()));
			if(BaseElement.stopEarly)
				step = Quantity2.of(1.0, a.getUnit());
		}else{
			// The step defaults to 1 in the upper value's unit.
			step = Quantity2.of(1.0, a.getUnit());
		}
		in = this.rangeValues(b, a, step);
		this.pushValue(in);
    }

    @Override
    public void visit(PairNode2 n){
		n.getSecond().accept(this);
    }

    @Override
    public void visit(BinaryNode2 n){
		n.getRight().accept(this);
    }

    @Override
    public void visit(WrapperNode2 n){
		// This visit and the ones that follow push a ValueType constant cast to Value, unlabelled,
		// which QuadNode3 and CompositeNode pop back as a ValueType.
		this.pushNamed((Value) ValueType.any, null);
    }

    @Override
    public void visit(Lookup n){
		this.pushNamed((Value) ValueType.simple, null);
    }

    @Override
    public void visit(ThrowStatement n){
		this.pushNamed((Value) ValueType.collection, null);
    }

    @Override
    public void visit(UnaryNode4 n){
		this.pushNamed((Value) ValueType.well, null);
    }

    @Override
    public void visit(ExpressionNode n){
		this.pushNamed((Value) ValueType.curve, null);
    }

    @Override
    public void visit(XAxisSettings n){
		this.pushNamed((Value) ValueType.pcurve, null);
    }

    @Override
    public void visit(ArrayAccessNode n){
		this.pushNamed((Value) ValueType.dcurve, null);
    }

    @Override
    public void visit(UnaryNode n){
		this.pushNamed((Value) ValueType.matrix, null);
    }

    @Override
    public void visit(UnaryExpression n){
		this.pushNamed((Value) ValueType.integer, null);
    }

    @Override
    public void visit(ZAxisSettings n){
		this.pushNamed((Value) ValueType.number, null);
    }

    @Override
    public void visit(UnaryNode2 n){
		this.pushNamed((Value) ValueType.string, null);
    }

    @Override
    public void visit(StatementWrapper n){
		this.pushNamed((Value) ValueType.scalar, null);
    }

    @Override
    public void visit(ThrowStatement2 n){
		this.pushNamed((Value) ValueType.bool, null);
    }

    @Override
    public void visit(SingleChildNode n){
		this.pushNamed((Value) ValueType.function, null);
    }

    @Override
    public void visit(ValueNode n){
		this.pushNamed((Value) ValueType.list, null);
    }

    @Override
    public void visit(Unary n){
		this.pushNamed((Value) ValueType.group, null);
    }

    @Override
    public void visit(EntryHolder n){
		this.pushNamed((Value) ValueType.dict, null);
    }

    @Override
    public void visit(ChildNode n){
		this.pushNamed((Value) ValueType.namespace, null);
    }

    @Override
    public void visit(QuadNode3 n){
		// The first child must leave a ValueType on the stack. The optional argument list is split
		// by CollectorNode into positional args and named fields for applyTypeWithArgs.
		n.getFirst().accept(this);
		ValueType type = (ValueType) this.valueStack.pop();
		CollectorNode collector = new CollectorNode(this);
		if(n.getThird() != null){
			n.getThird().accept(collector);
		}
		this.pushResult(this.context.applyTypeWithArgs(type, collector.getArgs(), collector.getFields()), n);
    }

    @Override
    public void visit(CompositeNode n){
		n.getFirst().accept(this);
		ValueType type = (ValueType) this.valueStack.pop();
		// The second child is resolved to a TypedValue slot and checked against the type from the
		// first child. An initializer in getThird is assigned, and the slot's contents are pushed,
		// since pushValue dereferences slots. Without an initializer, a NullValue is pushed.
		StackingVisitor analyzer = new StackingVisitor(this, this);
		n.getSecond().accept(analyzer);
		TypedValue slot = (TypedValue) analyzer.getArgument();
		slot.check(null, type);
		if(n.getThird() != null){
			n.getThird().accept(this);
			this.assignTo(slot, (Value) this.valueStack.pop());
			this.pushResult(slot, n);
			if(BaseElement.stopEarly); else return;
		}
		this.pushResult(new NullValue(), n);
    }

    @Override
    public void visit(NineChildNode n){
		// The third child resolves to the target slot. A TreeBuilder run over the whole node
		// produces the FunctionOperator, which is labelled with the name's text and stored through
		// assignTo. The statement itself yields a NullValue.
		StackingVisitor analyzer = new StackingVisitor(this, this);
		n.getThird().accept(analyzer);
		Slot slot = (Slot) analyzer.getArgument();
		TreeBuilder builder = new TreeBuilder(this, this.context);
		n.accept(builder);
		FunctionOperator fn = builder.build2();
		fn.props().value = keyOf(n.getThird());
		this.assignTo(slot, fn);
		this.pushResult(new NullValue(), n);
    }

    @Override
    public void visit(PairNode8 n){
		String name = n.getRight().getName();
		// A left child selects a global lookup of the name; otherwise the ordinary symbol lookup
		// is used.
		if(n.getLeft() != null){
			this.pushResult(this.context.lookupGlobal(name), n);
			if(BaseElement.stopEarly); else return;
		}
		this.pushResult(this.context.lookupSymbol(name), n);
    }

    @Override
    public void visit(Pair n){
		// Pops the receiver without visiting anything, so the preceding visit must have left it on
		// the stack. The receiver must be a ValueNode2, and the member's label is the receiver's
		// label followed directly by the member name.
		Value v = (Value) this.valueStack.pop();
		try{
			this.pushNamed(((ValueNode2) v).lookup(n.getSecond().getName()), v.props().value + "" + n.getSecond().getName());
		}catch(ClassCastException e){
			throw new ProcessingException(F10 + v.type().toString() + F14);
		}
    }

    @Override
    public void visit(BinaryNode4 n){
		// The left side must resolve to a Slot, or a SkippyException with F23 is raised; the right
		// side goes through evaluate, and the statement yields a NullValue.
		StackingVisitor analyzer = new StackingVisitor(this, this);
		n.getLeft().accept(analyzer);
		Slot slot;
		try{
			slot = (Slot) analyzer.getArgument();
		}catch(ClassCastException e){
			throw new SkippyException(F23, e);
		}
		this.assignTo(slot, this.evaluate(n.getRight()));
		this.pushResult(new NullValue(), n);
    }

    @Override
    public void visit(LocatorProcessor n){
		FrameEvaluator builder = new FrameEvaluator(this, this);
		n.accept(builder);
		this.pushResult(builder.getArgument(), n);
    }

    @Override
    public void visit(CurveEntryList n){
		n.getTail().accept(this);
		// When the tail is true, the footer's pushed value is the result; otherwise a NullValue is
		// pushed.
		if(this.context.evalBoolean((Value) this.valueStack.pop()).getValue()){
			n.getFooter().accept(this);
			if(BaseElement.stopEarly); else return;
		}
		this.pushResult(new NullValue(), n);
    }

    @Override
    public void visit(CompositeNode4 n){
		n.getThird().accept(this);
		// The reverse case: getFifth runs only when the third child is false.
		if(!this.context.evalBoolean((Value) this.valueStack.pop()).getValue()){
			n.getFifth().accept(this);
			if(BaseElement.stopEarly); else return;
		}
		this.pushResult(new NullValue(), n);
    }

    @Override
    public void visit(BlockNode2 n){
		boolean breaker = BaseElement.stopEarly;
		IndexedList list = new ListValue();
		// The list starts with getParent3's value, followed by each child's value in order, and is
		// pushed unlabelled.
		n.getParent3().accept(this);
		list.add((Value) this.valueStack.pop());
		for(SequenceNode i : (LinkedList<SequenceNode>) n.getChildren()){
			i.accept(this);
			list.add((Value) this.valueStack.pop());
			if(breaker) break;
		}
		this.pushNamed((Value) list, null);
    }

    @Override
    public void visit(Bindings n){
		n.getTail().accept(this);
    }

    @Override
    public void visit(QuadChildNode n){
		// Short-circuit AND: getFourth is visited only when getFirst is true, and the last boolean
		// evaluated is pushed, so a false left side gives false without touching the right.
		n.getFirst().accept(this);
		BoolLiteral result = this.context.evalBoolean((Value) this.valueStack.pop());
		if(result.getValue()){
			n.getFourth().accept(this);
			result = this.context.evalBoolean((Value) this.valueStack.pop());
		}
		this.pushResult(result, n);
    }

    @Override
    public void visit(QuadNode2 n){
		// Short-circuit OR: getFourth is visited only when getFirst is false.
		n.getFirst().accept(this);
		BoolLiteral result = this.context.evalBoolean((Value) this.valueStack.pop());
		if(!result.getValue()){
			n.getFourth().accept(this);
			result = this.context.evalBoolean((Value) this.valueStack.pop());
		}
		this.pushResult(result, n);
    }

    @Override
    public void visit(BinaryNode3 n){
		Value v;
		n.getRight().accept(this);
		v = (Value) this.valueStack.pop();
		BoolLiteral b = this.context.evalBoolean(v);
		this.pushResult(new BoolLiteral(!b.getValue()), n);
    }

    @Override
    public void visit(Negation n){
		n.getOperand().accept(this);
    }

    @Override
    public void visit(Binding n){
		// Chained comparison. Each link pushes an operator and then its operand, so the operand is
		// popped before the operator. applyFunction tests each pair of neighbouring operands, and
		// the first false ends the chain. For operands 1, 3, 2 under a less-than operator, the
		// first test is true, args shifts to (3, 2), and the false result of the second test is
		// pushed.
		boolean breaker = BaseElement.stopEarly;
		Value[] args = new Value[2];
		n.getHead().accept(this);
		args[0] = (Value) this.valueStack.pop();
		n.getTail().accept(this);
		args[1] = (Value) this.valueStack.pop();
		NodeFactory fn = (NodeFactory) this.valueStack.pop();
		BoolLiteral res = this.context.applyFunction(fn, args);
		if(!res.getValue())	{
			this.pushResult(res, n);
			return;
		}
		for(AbstractNode2 i: (LinkedList<AbstractNode2>) n.getItems()){
			args[0] = args[1];
			i.accept(this);
			args[1] = (Value) this.valueStack.pop();
			fn = (NodeFactory) this.valueStack.pop();
			res = this.context.applyFunction(fn, args);
			if(!res.getValue()) break;
			if(breaker) break;
		}
		this.pushResult(res, n);
    }
	
    @Override
    public void visit(ValueNode3 n){
		n.getChild().accept(this);
    }

    @Override
    public void visit(ForStatement2 n){
		// Pushes the operator before the operand's visit pushes on top of it, which is the order
		// Binding pops in.
		this.pushNamed((Value) this.context.sumOperator, null);
		n.getUpdate().accept(this);
    }

    @Override
    public void visit(TripleChildNode2 n){
		this.pushNamed((Value) this.context.equalsOperator, null);
		n.getThird().accept(this);
    }

    @Override
    public void visit(ChildNodeB n){
		this.pushNamed((Value) this.context.applyOperator, null);
		n.getChild().accept(this);
    }

    @Override
    public void visit(TripleOperandNode n){
		this.pushNamed((Value) this.context.orOperator, null);
		n.getThird().accept(this);
    }

    @Override
    public void visit(TypedSlotNode n){
		this.pushNamed((Value) this.context.andOperator, null);
		n.getThird().accept(this);
    }

    @Override
    public void visit(TripleNode n){
		this.pushValue(this.evaluate(n.getThird()));
    }
    
    @Override
    public void visit(BinaryPair n){
		// The right child must resolve to a Slot, which remove2 clears; anything else raises a
		// ProcessingException with F17.
		StackingVisitor analyzer = new StackingVisitor(this, this);
		n.getRight().accept(analyzer);
		try{
			((Slot)analyzer.getArgument()).remove2();
		}catch(ClassCastException e){
			throw new ProcessingException(F17);
		}
		this.pushResult(new NullValue(), n);
    }
    
    @Override
    public void visit(ListNode n){
		ValueNode2 scope;
		// getExtra must yield a ValueNode2, which becomes the innermost scope while getFooter runs
		// and is removed in finally on both normal exit and failure; the footer's result stays on
		// the stack.
		n.getExtra().accept(this);
		scope = (ValueNode2) this.valueStack.pop();
		this.context.addScope(scope);
		try{
			n.getFooter().accept(this);
		}finally{
			this.context.removeLastScope();
		}
    }

    @Override
    public void visit(ConditionalNode n){
    	ValueNode2 scope;
		// The body's value must be a ValueNode2, whose entries copyScopeValues copies into the
		// current scope; the statement yields a NullValue.
		n.getBody().accept(this);
		scope = (ValueNode2) this.valueStack.pop();
		this.context.copyScopeValues(scope);
		this.pushResult(new NullValue(), n);
    }

    @Override
    public void visit(Panel n){
		// Selector names pair by position with the lists that getRange yields, and a size mismatch
		// raises an ExpressionException. At each index in data's index set, every name is bound to
		// the element at that index in its own list, and then the limit node runs against an
		// EmptyDataSource pushed as the argument frame. The last result is pushed after
		// space.finish. The scope and the frame are removed in finally.
		boolean breaker = BaseElement.stopEarly;
    	Value v = new NullValue();
    	Copyable data = null;
    	int n1 = 0;
    	NameCollector collector = new NameCollector(this,this.context);
		n.getSelector().accept(collector);
		NameTable names = collector.getNames();
		IndexedList dataValues = (IndexedList) this.evaluate(n.getRange());
		if(names.size() != dataValues.size())
			throw new ExpressionException(F0 + names.size() + F2
                + dataValues.size() + "");
		// Walks the lists from last to first so each is checked as Copyable and data ends on the
		// first list, whose indices drive the iteration.
		for(int i=dataValues.size()-1; i>=0; i--){
			try {
				data = (Copyable) dataValues.get(i);
			} catch (ClassCastException e) {
				throw new ProcessingException(F4
                    + (dataValues.get(i)).type().toString());
			}
			if(breaker){
				Memento.counter++;
				break;
			}
		}
		EmptyDataSource space = new EmptyDataSource(this, this.context);
		this.context.addScope(names);
		this.context.pushArgs(space);
		try{
			List set = data.indices();
			for(int i = 0; i < set.size();i++){
				try{
					n1 = 0;
					for(Slot s : (Iterable<Slot>) names){
						try{
							s.setValue(((Copyable) dataValues.get(n1)).indexRef(set.get(i)).getValue());
							n1++;
						}catch(Exception e){
							throw new ProcessingException(dataValues.get(n1).props().value + F3 + data.indexRef(Integer.valueOf(n1)).props().value);
						}
						if(breaker) break;
					}
					space.setLimit(n.getLimit());
					n.getLimit().accept(space);
					v = space.getResult();
				} catch (SkippyException e) {
					throw new WrappedException(F1 + (i+1), e);
				}
				if(breaker) break;
			}
			space.finish();
			this.pushResult(v, n);
		}finally{
			this.context.removeLastScope();
			this.context.popArgs();
		}
    }

    @Override
    public void visit(StatementNode n){
    	// The condition must produce a BoolLiteral, or a SkippyException with F18 is raised. The
    	// result is the body's last value, or a NullValue when the condition is false at the
    	// start.
    	BoolLiteral bl;
    	Value v = new NullValue();
		n.getThird().accept(this);
		try{
			bl = (BoolLiteral) this.valueStack.pop();
		}catch(ClassCastException e){
			throw new SkippyException(F18, e);
		}
		while(bl.getValue()) {
			this.acceptVisitor(n.getLast());
			n.getLast().accept(this);
			v = (Value) this.valueStack.pop();
			this.acceptVisitor(n.getThird());
			n.getThird().accept(this);
			try{
				bl = (BoolLiteral) this.valueStack.pop();
			}catch(ClassCastException e){
				throw new SkippyException(F18, e);
			}
		}
		this.pushResult(v, n);
    }

    @Override
    public void visit(ListParentNode n){
		boolean breaker = BaseElement.stopEarly;
		IndexedList list = new ListValue();
		// The target is looked up as a symbol and labelled with the target's key before it becomes
		// the list's first element; each item's value follows.
		this.pushResult(context.lookupSymbol(n.getTarget().getName()), n.getTarget());
		list.add((Value) valueStack.pop());
		for(AbstractOperand i: (LinkedList<AbstractOperand>) n.getItems()){
			i.accept(this);
			list.add((Value) valueStack.pop());
			if(breaker) break;
		}
		this.pushNamed((Value) list, null);
    }
    
    @Override
    public void visit(PairNode9 n){
    	this.pushResult(context.lookupSymbol(n.getSecond().getName()), n);
    }

	/**
	 * Returns the cache map itself, so package code that changes it changes what evaluate sees.
	 */
	static Map contextCache(ExpressionEvaluator eval){
		return eval.evalCache;
	}

	// Decodes one entry of the string table
	private static String decodeString(char[] cb){
		for(int i = 0, l = cb.length; l > i; i++)
			cb[i] ^= (i%5==0?0x08:i%5==1?0x1a:i%5==2?0x40:i%5==3?0x5b:0x71);
		return (String) new String(cb).intern();
	}
	/**
	 * Copies the characters for decodeString; a one-character input gets an extra XOR on its only
	 * character first.
	 */
	private static char[] prepareChars(String s){
		char[] cb = s.toCharArray();
		if (cb.length == 1) cb[0] ^= 0x71; 
		return cb;
	}
	/**
	 * Filled during class initialisation. It must stay above the F fields, because static fields
	 * initialise in textual order and F0 to F23 read from it.
	 */
	private static String[] strings = new String[]{
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars("")),
		decodeString(prepareChars(""))
	};
	private static String F0 = strings[0];
	private static String F1 = strings[1];
	private static String F2 = strings[2];
	private static String F3 = strings[3];
	private static String F4 = strings[4];
	private static String F5 = strings[5];
	private static String F6 = strings[6];
	private static String F7 = strings[7];
	private static String F8 = strings[8];
	private static String F9 = strings[9];
	private static String F10 = strings[10];
	private static String F11 = strings[11];
	private static String F12 = strings[12];
	private static String F13 = strings[13];
	private static String F14 = strings[14];
	private static String F15 = strings[15];
	private static String F16 = strings[16];
	private static String F17 = strings[17];
	private static String F18 = strings[18];
	private static String F19 = strings[19];
	private static String F20 = strings[20];
	private static String F21 = strings[21];
	private static String F22 = strings[22];
	private static String F23 = strings[23];
}
