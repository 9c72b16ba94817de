/*
 * Walks a node tree depth-first by double dispatch: each typed visit calls visit(this) on its
 * children, so the overload for each child's runtime type is picked and the walk recurses down to
 * the leaves. Every typed enter hook ends in enterNode and every typed exit hook ends in exitNode,
 * so a subclass can react to all nodes with two overrides or to one type with one. Child lists are
 * copied into a fresh ArrayList before looping, which lets hooks edit a node's list during the
 * walk. Visits that own a list read the static BaseElement.halt once, before their enter hook. The
 * CompositeBlock visit is the only place here that writes that flag, and only while Memento.mode
 * is non-zero.
 */
package com.valrinix.skippy;

import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * A recursive visitor that traverses all the nodes of the tree depth-first.
 * 
 * For each node type, visit calls the enter hook, then visits the node's
 * children and the elements of its child lists in order, then calls the exit
 * hook. The typed enter and exit hooks forward to enterNode and exitNode,
 * which do nothing by default, so subclasses can override either the typed
 * hooks or the generic ones.
 * 
 * A child list stops after its first element when BaseElement.halt was set as
 * the visit of its owner began.
 * 
 * @see BaseElement
 */
public class RecursiveVisitor extends BaseElement {



	/**
	 * Typed enter hooks are the per-type override points; an override that does not call super
	 * stops enterNode from firing for that node type only.
	 */
	public void enter(PairNode5 ctx) { enterNode(ctx); }
	/**
	 * Typed exit hooks run after every child of the node has been walked, so an override here sees
	 * the subtree as already visited.
	 */
	public void exit(PairNode5 ctx) { exitNode((Node2) ctx); }
	/**
	 * Unlike the other visits, this one does not null-check getFirst or getSecond, so both must be
	 * non-null; otherwise a NullPointerException escapes after enter has run and before exit is
	 * called.
	 */
	@Override public void visit(PairNode5 ctx) { enter(ctx); ctx.getFirst().visit(this); ctx.getSecond().visit(this); exit(ctx); }

	/**
	 * Group2 hooks bracket a walk of the children list followed by the single child from getChild.
	 */
	public void enter(Group2 ctx) { enterNode(ctx); }
	public void exit(Group2 ctx) { exitNode((Node2) ctx); }
	/**
	 * The halt value is captured before enter, so a flag set in enter(Group2) or by a child does
	 * not shorten this loop; it only affects visits that start later. The list is copied so hooks
	 * can add or remove elements without a ConcurrentModificationException, and elements added
	 * meanwhile are not visited. getChildren must not return null, because the copy constructor
	 * throws on null. Example: with halt true and three children, only the first child is visited,
	 * then getChild, then exit.
	 */
	@Override public void visit(Group2 ctx) { boolean halt = BaseElement.halt; enter(ctx); for (var item : new ArrayList<Node2>(ctx.getChildren())) { item.visit(this); if(halt) break; } if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(ProductRelation ctx) { enterNode(ctx); }
	public void exit(ProductRelation ctx) { exitNode((Node2) ctx); }
	/**
	 * First is walked to completion before second is entered; either one being null is skipped
	 * without affecting the other.
	 */
	@Override public void visit(ProductRelation ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(OperandHolder ctx) { enterNode(ctx); }
	public void exit(OperandHolder ctx) { exitNode((Node2) ctx); }
	/**
	 * At most one nested walk happens between enter and exit here, and halt is not read because
	 * there is no list.
	 */
	@Override public void visit(OperandHolder ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(ListNode2 ctx) { enterNode(ctx); }
	public void exit(ListNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * Order is items list, head, extraItems list, tailItems list, so the items come before the
	 * head. Each list is cut separately by the same captured flag: with halt true, the walk visits
	 * the first element of items, then head, then the first of extraItems and the first of
	 * tailItems, which is at most four child visits.
	 */
	@Override public void visit(ListNode2 ctx) { boolean halt = BaseElement.halt; enter(ctx); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getExtraItems())) { item.visit(this); if(halt) break; } for (var item : new ArrayList<Node2>(ctx.getTailItems())) { item.visit(this); if(halt) break; } exit(ctx); }

	public void enter(ListTailNode ctx) { enterNode(ctx); }
	public void exit(ListTailNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Items are visited before the tail; with halt true only the first item is walked, but the
	 * tail is still visited if non-null.
	 */
	@Override public void visit(ListTailNode ctx) { boolean halt = BaseElement.halt; enter(ctx); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getTail() != null) ctx.getTail().visit(this); exit(ctx); }

	public void enter(ChildWrapper ctx) { enterNode(ctx); }
	public void exit(ChildWrapper ctx) { exitNode((Node2) ctx); }
	/**
	 * Single-child wrappers such as this one visit getChild only when it is non-null, so a null
	 * child still gives an enter and exit pair with nothing between.
	 */
	@Override public void visit(ChildWrapper ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(ChildHolder ctx) { enterNode(ctx); }
	public void exit(ChildHolder ctx) { exitNode((Node2) ctx); }
	/**
	 * Same single-child shape: enter, optional getChild walk, exit.
	 */
	@Override public void visit(ChildHolder ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(WrapperNode3 ctx) { enterNode(ctx); }
	public void exit(WrapperNode3 ctx) { exitNode((Node2) ctx); }
	/**
	 * Halt is neither read nor written here, since only list loops consult it.
	 */
	@Override public void visit(WrapperNode3 ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(OperandNode ctx) { enterNode(ctx); }
	public void exit(OperandNode ctx) { exitNode((Node2) ctx); }
	/**
	 * The child slot is read through getOperand; a null operand leaves only the enter and exit
	 * calls.
	 */
	@Override public void visit(OperandNode ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(BinaryExpression ctx) { enterNode(ctx); }
	public void exit(BinaryExpression ctx) { exitNode((Node2) ctx); }
	/**
	 * Left is fully exited before right is entered. Example: for left L and right R the hook order
	 * is enter(BinaryExpression), enter(L) through exit(L), enter(R) through exit(R),
	 * exit(BinaryExpression).
	 */
	@Override public void visit(BinaryExpression ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(Group ctx) { enterNode(ctx); }
	public void exit(Group ctx) { exitNode((Node2) ctx); }
	/**
	 * The nested node comes from getInner and is walked only when non-null.
	 */
	@Override public void visit(Group ctx) { enter(ctx); if(ctx.getInner() != null) ctx.getInner().visit(this); exit(ctx); }

	public void enter(ParenthesizedNode ctx) { enterNode(ctx); }
	public void exit(ParenthesizedNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Same shape as the Group visit above: one getInner child between enter and exit.
	 */
	@Override public void visit(ParenthesizedNode ctx) { enter(ctx); if(ctx.getInner() != null) ctx.getInner().visit(this); exit(ctx); }

	public void enter(Grouping ctx) { enterNode(ctx); }
	public void exit(Grouping ctx) { exitNode((Node2) ctx); }
	/**
	 * One child, read through getOperand, skipped when null.
	 */
	@Override public void visit(Grouping ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(ExprWrapper ctx) { enterNode(ctx); }
	public void exit(ExprWrapper ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child; no list, so the halt flag has no effect on this node.
	 */
	@Override public void visit(ExprWrapper ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(WrappedChildNode ctx) { enterNode(ctx); }
	public void exit(WrappedChildNode ctx) { exitNode((Node2) ctx); }
	@Override public void visit(WrappedChildNode ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(TernaryNode ctx) { enterNode(ctx); }
	public void exit(TernaryNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Three slots are walked in order first, second, third; each null slot is skipped on its own,
	 * so a null second slot does not stop third.
	 */
	@Override public void visit(TernaryNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	public void enter(CompositeNode2 ctx) { enterNode(ctx); }
	public void exit(CompositeNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * Order is head, tail, then the items list, then middle, so middle comes last and tail comes
	 * before the list. With halt true the list contributes only its first element, and the four
	 * single slots are unaffected.
	 */
	@Override public void visit(CompositeNode2 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); if(ctx.getTail() != null) ctx.getTail().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getMiddle() != null) ctx.getMiddle().visit(this); exit(ctx); }

	public void enter(IfNode ctx) { enterNode(ctx); }
	public void exit(IfNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Order is condition, then branch, the elseIfs list, then the else branch. With halt captured
	 * true, only the first elseIfs entry is walked, while condition, then branch and else branch
	 * are still visited if non-null.
	 */
	@Override public void visit(IfNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getCondition() != null) ctx.getCondition().visit(this); if(ctx.getThenBranch() != null) ctx.getThenBranch().visit(this); for (var item : new ArrayList<Node2>(ctx.getElseIfs())) { item.visit(this); if(halt) break; } if(ctx.getElseBranch() != null) ctx.getElseBranch().visit(this); exit(ctx); }

	public void enter(PhaseTerm ctx) { enterNode(ctx); }
	public void exit(PhaseTerm ctx) { exitNode((Node2) ctx); }
	/**
	 * First and second come before the items list, and last comes after it; halt only trims the
	 * list.
	 */
	@Override public void visit(PhaseTerm ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getLast() != null) ctx.getLast().visit(this); exit(ctx); }

	public void enter(UnaryNode6 ctx) { enterNode(ctx); }
	public void exit(UnaryNode6 ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child between the hooks.
	 */
	@Override public void visit(UnaryNode6 ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(MultiListNode ctx) { enterNode(ctx); }
	public void exit(MultiListNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Two single slots, then the items list, then two more single slots; with halt true the walk
	 * does at most five child visits.
	 */
	@Override public void visit(MultiListNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); exit(ctx); }

	public void enter(PairNode6 ctx) { enterNode(ctx); }
	public void exit(PairNode6 ctx) { exitNode((Node2) ctx); }
	/**
	 * First then second, each skipped when null.
	 */
	@Override public void visit(PairNode6 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(Composite2 ctx) { enterNode(ctx); }
	public void exit(Composite2 ctx) { exitNode((Node2) ctx); }
	/**
	 * Order is left, middle, the items list, right, last, so right and last follow the list rather
	 * than sitting beside left.
	 */
	@Override public void visit(Composite2 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getMiddle() != null) ctx.getMiddle().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getRight() != null) ctx.getRight().visit(this); if(ctx.getLast() != null) ctx.getLast().visit(this); exit(ctx); }

	public void enter(BinaryNode5 ctx) { enterNode(ctx); }
	public void exit(BinaryNode5 ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right; each subtree is entered and exited completely before the next starts.
	 */
	@Override public void visit(BinaryNode5 ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(QuadNode ctx) { enterNode(ctx); }
	public void exit(QuadNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Four slots are walked in numeric order, and each null slot is skipped independently.
	 */
	@Override public void visit(QuadNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); exit(ctx); }

	public void enter(PairRelation ctx) { enterNode(ctx); }
	public void exit(PairRelation ctx) { exitNode((Node2) ctx); }
	/**
	 * First then second, each null-checked.
	 */
	@Override public void visit(PairRelation ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(PairHolder ctx) { enterNode(ctx); }
	public void exit(PairHolder ctx) { exitNode((Node2) ctx); }
	/**
	 * Same two-slot shape as the PairRelation visit.
	 */
	@Override public void visit(PairHolder ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(PairNode ctx) { enterNode(ctx); }
	public void exit(PairNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right, each null-checked.
	 */
	@Override public void visit(PairNode ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(OptionalNode ctx) { enterNode(ctx); }
	public void exit(OptionalNode ctx) { exitNode((Node2) ctx); }
	/**
	 * The only child is read through getExpression and is skipped when null.
	 */
	@Override public void visit(OptionalNode ctx) { enter(ctx); if(ctx.getExpression() != null) ctx.getExpression().visit(this); exit(ctx); }

	public void enter(TernaryNode2 ctx) { enterNode(ctx); }
	public void exit(TernaryNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * Three slots in order; no list, so halt is not read.
	 */
	@Override public void visit(TernaryNode2 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	public void enter(UnaryNode5 ctx) { enterNode(ctx); }
	public void exit(UnaryNode5 ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand.
	 */
	@Override public void visit(UnaryNode5 ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(ParenExpression ctx) { enterNode(ctx); }
	public void exit(ParenExpression ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand, skipped when null.
	 */
	@Override public void visit(ParenExpression ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(ExpressionStatement ctx) { enterNode(ctx); }
	public void exit(ExpressionStatement ctx) { exitNode((Node2) ctx); }
	/**
	 * The only child is getExpression; a null expression leaves enter immediately followed by
	 * exit.
	 */
	@Override public void visit(ExpressionStatement ctx) { enter(ctx); if(ctx.getExpression() != null) ctx.getExpression().visit(this); exit(ctx); }

	public void enter(ChildHolder2 ctx) { enterNode(ctx); }
	public void exit(ChildHolder2 ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child between the hooks.
	 */
	@Override public void visit(ChildHolder2 ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(ChildHolderNode ctx) { enterNode(ctx); }
	public void exit(ChildHolderNode ctx) { exitNode((Node2) ctx); }
	@Override public void visit(ChildHolderNode ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(Holder ctx) { enterNode(ctx); }
	public void exit(Holder ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child, skipped when null.
	 */
	@Override public void visit(Holder ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(SingleOperandNode ctx) { enterNode(ctx); }
	public void exit(SingleOperandNode ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand.
	 */
	@Override public void visit(SingleOperandNode ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(WrapperNode ctx) { enterNode(ctx); }
	public void exit(WrapperNode ctx) { exitNode((Node2) ctx); }
	@Override public void visit(WrapperNode ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(OneSlotNode ctx) { enterNode(ctx); }
	public void exit(OneSlotNode ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child; halt is not consulted.
	 */
	@Override public void visit(OneSlotNode ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(UnaryNode3 ctx) { enterNode(ctx); }
	public void exit(UnaryNode3 ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand.
	 */
	@Override public void visit(UnaryNode3 ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(WrapperHolder ctx) { enterNode(ctx); }
	public void exit(WrapperHolder ctx) { exitNode((Node2) ctx); }
	@Override public void visit(WrapperHolder ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(SlotHolder ctx) { enterNode(ctx); }
	public void exit(SlotHolder ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child between enter and exit.
	 */
	@Override public void visit(SlotHolder ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(PairNode7 ctx) { enterNode(ctx); }
	public void exit(PairNode7 ctx) { exitNode((Node2) ctx); }
	/**
	 * First then second, each null-checked.
	 */
	@Override public void visit(PairNode7 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(ExtendedListNode ctx) { enterNode(ctx); }
	public void exit(ExtendedListNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Same traversal order as the MultiListNode visit: first, second, the items list, third,
	 * fourth.
	 */
	@Override public void visit(ExtendedListNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); exit(ctx); }

	public void enter(ForStatement ctx) { enterNode(ctx); }
	public void exit(ForStatement ctx) { exitNode((Node2) ctx); }
	/**
	 * Order is first, the middle list, condition, the updates list, then body, so condition is
	 * walked after the middle list. With halt true, one middle element and one update element are
	 * visited, and body is still walked.
	 */
	@Override public void visit(ForStatement ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); for (var item : new ArrayList<Node2>(ctx.getMiddle())) { item.visit(this); if(halt) break; } if(ctx.getCondition() != null) ctx.getCondition().visit(this); for (var item : new ArrayList<Node2>(ctx.getUpdates())) { item.visit(this); if(halt) break; } if(ctx.getBody() != null) ctx.getBody().visit(this); exit(ctx); }

	public void enter(CompoundNode ctx) { enterNode(ctx); }
	public void exit(CompoundNode ctx) { exitNode((Node2) ctx); }
	/**
	 * All three single slots, head, middle and tail, are visited before the items list.
	 */
	@Override public void visit(CompoundNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); if(ctx.getMiddle() != null) ctx.getMiddle().visit(this); if(ctx.getTail() != null) ctx.getTail().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } exit(ctx); }

	public void enter(ListBodyNode ctx) { enterNode(ctx); }
	public void exit(ListBodyNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Head, then the items list, then tail; a null head or tail only removes that step.
	 */
	@Override public void visit(ListBodyNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getTail() != null) ctx.getTail().visit(this); exit(ctx); }

	public void enter(PentaNode ctx) { enterNode(ctx); }
	public void exit(PentaNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Here getTail returns a list, walked after first and before second; the items list follows
	 * second, and last ends the walk. Both lists are cut by the same captured flag.
	 */
	@Override public void visit(PentaNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); for (var item : new ArrayList<Node2>(ctx.getTail())) { item.visit(this); if(halt) break; } if(ctx.getSecond() != null) ctx.getSecond().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getLast() != null) ctx.getLast().visit(this); exit(ctx); }

	public void enter(BlockNode3 ctx) { enterNode(ctx); }
	public void exit(BlockNode3 ctx) { exitNode((Node2) ctx); }
	/**
	 * Head is visited before the statements list; with halt true only the first statement is
	 * walked.
	 */
	@Override public void visit(BlockNode3 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getStatements())) { item.visit(this); if(halt) break; } exit(ctx); }

	public void enter(Sequence ctx) { enterNode(ctx); }
	public void exit(Sequence ctx) { exitNode((Node2) ctx); }
	/**
	 * Order is the items list, head, the tail list, last, so the first list comes before head.
	 */
	@Override public void visit(Sequence ctx) { boolean halt = BaseElement.halt; enter(ctx); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getTail())) { item.visit(this); if(halt) break; } if(ctx.getLast() != null) ctx.getLast().visit(this); exit(ctx); }

	public void enter(Block2 ctx) { enterNode(ctx); }
	public void exit(Block2 ctx) { exitNode((Node2) ctx); }
	/**
	 * First, the leading list, second, the middle list, then third through seventh as single
	 * slots. With halt true the walk visits at most one element from each of the two lists plus up
	 * to seven single slots, so at most nine child visits.
	 */
	@Override public void visit(Block2 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); for (var item : new ArrayList<Node2>(ctx.getLeading())) { item.visit(this); if(halt) break; } if(ctx.getSecond() != null) ctx.getSecond().visit(this); for (var item : new ArrayList<Node2>(ctx.getMiddle())) { item.visit(this); if(halt) break; } if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); if(ctx.getFifth() != null) ctx.getFifth().visit(this); if(ctx.getSixth() != null) ctx.getSixth().visit(this); if(ctx.getSeventh() != null) ctx.getSeventh().visit(this); exit(ctx); }

	public void enter(Switch ctx) { enterNode(ctx); }
	public void exit(Switch ctx) { exitNode((Node2) ctx); }
	/**
	 * Head first, then the items list.
	 */
	@Override public void visit(Switch ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } exit(ctx); }

	public void enter(ChildListNode ctx) { enterNode(ctx); }
	public void exit(ChildListNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Head, items list, tail; the tail is still visited when halt trims the list.
	 */
	@Override public void visit(ChildListNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getTail() != null) ctx.getTail().visit(this); exit(ctx); }

	public void enter(ThreeSlotNode ctx) { enterNode(ctx); }
	public void exit(ThreeSlotNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Three slots in order, each null-checked.
	 */
	@Override public void visit(ThreeSlotNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	public void enter(BinaryNode7 ctx) { enterNode(ctx); }
	public void exit(BinaryNode7 ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right.
	 */
	@Override public void visit(BinaryNode7 ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(BlockNode2 ctx) { enterNode(ctx); }
	public void exit(BlockNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * The node returned by getParent3 is walked first, then the children list; whatever getParent3
	 * returns is walked as part of this subtree, so it must not lead back to this node, or the
	 * recursion does not end.
	 */
	@Override public void visit(BlockNode2 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getParent3() != null) ctx.getParent3().visit(this); for (var item : new ArrayList<Node2>(ctx.getChildren())) { item.visit(this); if(halt) break; } exit(ctx); }

	public void enter(Chain ctx) { enterNode(ctx); }
	public void exit(Chain ctx) { exitNode((Node2) ctx); }
	/**
	 * Head, items list, tail, with the same halt trimming as other list visits.
	 */
	@Override public void visit(Chain ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getTail() != null) ctx.getTail().visit(this); exit(ctx); }

	public void enter(ParameterWrapper ctx) { enterNode(ctx); }
	public void exit(ParameterWrapper ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child between the hooks.
	 */
	@Override public void visit(ParameterWrapper ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(PairNode4 ctx) { enterNode(ctx); }
	public void exit(PairNode4 ctx) { exitNode((Node2) ctx); }
	/**
	 * First then second.
	 */
	@Override public void visit(PairNode4 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(PairNode3 ctx) { enterNode(ctx); }
	public void exit(PairNode3 ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right.
	 */
	@Override public void visit(PairNode3 ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(ListNode4 ctx) { enterNode(ctx); }
	public void exit(ListNode4 ctx) { exitNode((Node2) ctx); }
	/**
	 * First, the items list, last.
	 */
	@Override public void visit(ListNode4 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getLast() != null) ctx.getLast().visit(this); exit(ctx); }

	public void enter(ListNode5 ctx) { enterNode(ctx); }
	public void exit(ListNode5 ctx) { exitNode((Node2) ctx); }
	/**
	 * Head, the items list, last; only the list depends on halt.
	 */
	@Override public void visit(ListNode5 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getLast() != null) ctx.getLast().visit(this); exit(ctx); }

	public void enter(PairNode9 ctx) { enterNode(ctx); }
	public void exit(PairNode9 ctx) { exitNode((Node2) ctx); }
	/**
	 * First then second, each null-checked.
	 */
	@Override public void visit(PairNode9 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(Block ctx) { enterNode(ctx); }
	public void exit(Block ctx) { exitNode((Node2) ctx); }
	/**
	 * First, the middle list, second, the rest list, last; the two lists alternate with single
	 * slots.
	 */
	@Override public void visit(Block ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); for (var item : new ArrayList<Node2>(ctx.getMiddle())) { item.visit(this); if(halt) break; } if(ctx.getSecond() != null) ctx.getSecond().visit(this); for (var item : new ArrayList<Node2>(ctx.getRest())) { item.visit(this); if(halt) break; } if(ctx.getLast() != null) ctx.getLast().visit(this); exit(ctx); }

	public void enter(CompoundNode2 ctx) { enterNode(ctx); }
	public void exit(CompoundNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * First, firstList, second, secondList, third; with halt true each list gives at most its
	 * first element.
	 */
	@Override public void visit(CompoundNode2 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); for (var item : new ArrayList<Node2>(ctx.getFirstList())) { item.visit(this); if(halt) break; } if(ctx.getSecond() != null) ctx.getSecond().visit(this); for (var item : new ArrayList<Node2>(ctx.getSecondList())) { item.visit(this); if(halt) break; } if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	/**
	 * The CompositeBlock visit walks head, headItems, body, bodyItems, tail, tailItems and footer,
	 * then calls exit. When Memento.mode is non-zero it sets BaseElement.halt to the negation of
	 * the value captured on entry, not of the current value. Example: two sibling CompositeBlocks
	 * with mode 1 and halt false: the first walks every list element and leaves halt true; the
	 * second captures true, visits one element per list, and leaves false. An inner block's flip
	 * is overwritten when its outer block finishes, and an exception from a child skips the flip.
	 */
	public void enter(CompositeBlock ctx) { enterNode(ctx); }
	/**
	 * This hook runs before the flip, so an override reads BaseElement.halt as the children left
	 * it, not the value this visit is about to store.
	 */
	public void exit(CompositeBlock ctx) { exitNode((Node2) ctx); }
	// afterwards flips the shared halt flag when the memento mode is set
	@Override public void visit(CompositeBlock ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getHeadItems())) { item.visit(this); if(halt) break; } if(ctx.getBody() != null) ctx.getBody().visit(this); for (var item : new ArrayList<Node2>(ctx.getBodyItems())) { item.visit(this); if(halt) break; } if(ctx.getTail() != null) ctx.getTail().visit(this); for (var item : new ArrayList<Node2>(ctx.getTailItems())) { item.visit(this); if(halt) break; } if(ctx.getFooter() != null) ctx.getFooter().visit(this); exit(ctx); if(Memento.mode != 0) BaseElement.halt = !halt; }

	public void enter(BlockNode ctx) { enterNode(ctx); }
	public void exit(BlockNode ctx) { exitNode((Node2) ctx); }
	/**
	 * The getChild child is walked before the items list.
	 */
	@Override public void visit(BlockNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } exit(ctx); }

	public void enter(ListNode3 ctx) { enterNode(ctx); }
	public void exit(ListNode3 ctx) { exitNode((Node2) ctx); }
	/**
	 * Head, then the list from getItemList, then tail.
	 */
	@Override public void visit(ListNode3 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getItemList())) { item.visit(this); if(halt) break; } if(ctx.getTail() != null) ctx.getTail().visit(this); exit(ctx); }

	public void enter(BinaryWrapper ctx) { enterNode(ctx); }
	public void exit(BinaryWrapper ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right, each skipped when null.
	 */
	@Override public void visit(BinaryWrapper ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(SevenSlotNode ctx) { enterNode(ctx); }
	public void exit(SevenSlotNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Seven slots are walked in numeric order; a null slot is skipped without stopping later ones,
	 * and halt is never read because there is no list.
	 */
	@Override public void visit(SevenSlotNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); if(ctx.getFifth() != null) ctx.getFifth().visit(this); if(ctx.getSixth() != null) ctx.getSixth().visit(this); if(ctx.getSeventh() != null) ctx.getSeventh().visit(this); exit(ctx); }

	public void enter(BinaryNode6 ctx) { enterNode(ctx); }
	public void exit(BinaryNode6 ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right.
	 */
	@Override public void visit(BinaryNode6 ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(QuadNode4 ctx) { enterNode(ctx); }
	public void exit(QuadNode4 ctx) { exitNode((Node2) ctx); }
	/**
	 * Four slots in order, each null-checked.
	 */
	@Override public void visit(QuadNode4 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); exit(ctx); }

	public void enter(QuadNode5 ctx) { enterNode(ctx); }
	public void exit(QuadNode5 ctx) { exitNode((Node2) ctx); }
	/**
	 * Same four-slot order as the QuadNode4 visit.
	 */
	@Override public void visit(QuadNode5 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); exit(ctx); }

	public void enter(SixChildNode ctx) { enterNode(ctx); }
	public void exit(SixChildNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Six slots in numeric order, each skipped when null.
	 */
	@Override public void visit(SixChildNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); if(ctx.getFifth() != null) ctx.getFifth().visit(this); if(ctx.getSixth() != null) ctx.getSixth().visit(this); exit(ctx); }

	public void enter(PairNode2 ctx) { enterNode(ctx); }
	public void exit(PairNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * First then second.
	 */
	@Override public void visit(PairNode2 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(BinaryNode2 ctx) { enterNode(ctx); }
	public void exit(BinaryNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right.
	 */
	@Override public void visit(BinaryNode2 ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(WrapperNode2 ctx) { enterNode(ctx); }
	public void exit(WrapperNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand.
	 */
	@Override public void visit(WrapperNode2 ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(Lookup ctx) { enterNode(ctx); }
	public void exit(Lookup ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand, skipped when null.
	 */
	@Override public void visit(Lookup ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(ThrowStatement ctx) { enterNode(ctx); }
	public void exit(ThrowStatement ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand.
	 */
	@Override public void visit(ThrowStatement ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(UnaryNode4 ctx) { enterNode(ctx); }
	public void exit(UnaryNode4 ctx) { exitNode((Node2) ctx); }
	/**
	 * The only child is read through getInner.
	 */
	@Override public void visit(UnaryNode4 ctx) { enter(ctx); if(ctx.getInner() != null) ctx.getInner().visit(this); exit(ctx); }

	public void enter(ExpressionNode ctx) { enterNode(ctx); }
	public void exit(ExpressionNode ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child between the hooks.
	 */
	@Override public void visit(ExpressionNode ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(ChildWrapper2 ctx) { enterNode(ctx); }
	public void exit(ChildWrapper2 ctx) { exitNode((Node2) ctx); }
	@Override public void visit(ChildWrapper2 ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(ArrayAccessNode ctx) { enterNode(ctx); }
	public void exit(ArrayAccessNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Only the node from getArray is walked here; nothing else on this node is visited.
	 */
	@Override public void visit(ArrayAccessNode ctx) { enter(ctx); if(ctx.getArray() != null) ctx.getArray().visit(this); exit(ctx); }

	public void enter(UnaryNode ctx) { enterNode(ctx); }
	public void exit(UnaryNode ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child.
	 */
	@Override public void visit(UnaryNode ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(UnaryExpression ctx) { enterNode(ctx); }
	public void exit(UnaryExpression ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand.
	 */
	@Override public void visit(UnaryExpression ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(ChildWrapper3 ctx) { enterNode(ctx); }
	public void exit(ChildWrapper3 ctx) { exitNode((Node2) ctx); }
	@Override public void visit(ChildWrapper3 ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(UnaryNode2 ctx) { enterNode(ctx); }
	public void exit(UnaryNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child, skipped when null.
	 */
	@Override public void visit(UnaryNode2 ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(StatementWrapper ctx) { enterNode(ctx); }
	public void exit(StatementWrapper ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child between enter and exit.
	 */
	@Override public void visit(StatementWrapper ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(SimpleWrapper ctx) { enterNode(ctx); }
	public void exit(SimpleWrapper ctx) { exitNode((Node2) ctx); }
	@Override public void visit(SimpleWrapper ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(SingleChildNode ctx) { enterNode(ctx); }
	public void exit(SingleChildNode ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child.
	 */
	@Override public void visit(SingleChildNode ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(ValueNode ctx) { enterNode(ctx); }
	public void exit(ValueNode ctx) { exitNode((Node2) ctx); }
	/**
	 * The only child comes from getValue and is skipped when null.
	 */
	@Override public void visit(ValueNode ctx) { enter(ctx); if(ctx.getValue() != null) ctx.getValue().visit(this); exit(ctx); }

	public void enter(Unary ctx) { enterNode(ctx); }
	public void exit(Unary ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand.
	 */
	@Override public void visit(Unary ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(InnerHolder ctx) { enterNode(ctx); }
	public void exit(InnerHolder ctx) { exitNode((Node2) ctx); }
	@Override public void visit(InnerHolder ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(ChildNode ctx) { enterNode(ctx); }
	public void exit(ChildNode ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child.
	 */
	@Override public void visit(ChildNode ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(QuadNode3 ctx) { enterNode(ctx); }
	public void exit(QuadNode3 ctx) { exitNode((Node2) ctx); }
	/**
	 * Four slots in numeric order.
	 */
	@Override public void visit(QuadNode3 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); exit(ctx); }

	public void enter(CompositeNode ctx) { enterNode(ctx); }
	public void exit(CompositeNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Three slots in order, each null-checked.
	 */
	@Override public void visit(CompositeNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	public void enter(NineChildNode ctx) { enterNode(ctx); }
	public void exit(NineChildNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Nine slots are walked in numeric order, each skipped independently when null, so the subtree
	 * depth grows only through the non-null slots.
	 */
	@Override public void visit(NineChildNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); if(ctx.getFifth() != null) ctx.getFifth().visit(this); if(ctx.getSixth() != null) ctx.getSixth().visit(this); if(ctx.getSeventh() != null) ctx.getSeventh().visit(this); if(ctx.getEighth() != null) ctx.getEighth().visit(this); if(ctx.getNinth() != null) ctx.getNinth().visit(this); exit(ctx); }

	public void enter(PairNode8 ctx) { enterNode(ctx); }
	public void exit(PairNode8 ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right.
	 */
	@Override public void visit(PairNode8 ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(PairWrapper ctx) { enterNode(ctx); }
	public void exit(PairWrapper ctx) { exitNode((Node2) ctx); }
	/**
	 * First then second.
	 */
	@Override public void visit(PairWrapper ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(BinaryNode4 ctx) { enterNode(ctx); }
	public void exit(BinaryNode4 ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right, each null-checked.
	 */
	@Override public void visit(BinaryNode4 ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(LocatorProcessor ctx) { enterNode(ctx); }
	public void exit(LocatorProcessor ctx) { exitNode((Node2) ctx); }
	/**
	 * Head and tail come before the items list, then extra and last follow it; with halt true the
	 * list gives one element and the four single slots are untouched.
	 */
	@Override public void visit(LocatorProcessor ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); if(ctx.getTail() != null) ctx.getTail().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getExtra() != null) ctx.getExtra().visit(this); if(ctx.getLast() != null) ctx.getLast().visit(this); exit(ctx); }

	public void enter(CurveEntryList ctx) { enterNode(ctx); }
	public void exit(CurveEntryList ctx) { exitNode((Node2) ctx); }
	/**
	 * Head, body, tail and guard are all walked before the items list, and footer after it.
	 */
	@Override public void visit(CurveEntryList ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); if(ctx.getBody() != null) ctx.getBody().visit(this); if(ctx.getTail() != null) ctx.getTail().visit(this); if(ctx.getGuard() != null) ctx.getGuard().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getFooter() != null) ctx.getFooter().visit(this); exit(ctx); }

	public void enter(CompositeNode4 ctx) { enterNode(ctx); }
	public void exit(CompositeNode4 ctx) { exitNode((Node2) ctx); }
	/**
	 * Head and the second to fourth slots come before the children list, and fifth comes after it.
	 */
	@Override public void visit(CompositeNode4 ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); for (var item : new ArrayList<Node2>(ctx.getChildren())) { item.visit(this); if(halt) break; } if(ctx.getFifth() != null) ctx.getFifth().visit(this); exit(ctx); }

	public void enter(ConditionNode ctx) { enterNode(ctx); }
	public void exit(ConditionNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Four slots in order; no list, so halt is not read.
	 */
	@Override public void visit(ConditionNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); exit(ctx); }

	public void enter(MultiChildNode ctx) { enterNode(ctx); }
	public void exit(MultiChildNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Five named single slots in the order head, tail, hint, mark, legend, each skipped when null;
	 * halt plays no part here.
	 */
	@Override public void visit(MultiChildNode ctx) { enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); if(ctx.getTail() != null) ctx.getTail().visit(this); if(ctx.getHint() != null) ctx.getHint().visit(this); if(ctx.getMark() != null) ctx.getMark().visit(this); if(ctx.getLegend() != null) ctx.getLegend().visit(this); exit(ctx); }

	public void enter(ReturnNode ctx) { enterNode(ctx); }
	public void exit(ReturnNode ctx) { exitNode((Node2) ctx); }
	/**
	 * First then second, each null-checked.
	 */
	@Override public void visit(ReturnNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }

	public void enter(HeadedListNode ctx) { enterNode(ctx); }
	public void exit(HeadedListNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Head, then the items list; with halt true only the first item is walked after head.
	 */
	@Override public void visit(HeadedListNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } exit(ctx); }

	public void enter(Bindings ctx) { enterNode(ctx); }
	public void exit(Bindings ctx) { exitNode((Node2) ctx); }
	/**
	 * The items list comes before head, then the trailing list, then tail; both lists are cut by
	 * the same captured flag.
	 */
	@Override public void visit(Bindings ctx) { boolean halt = BaseElement.halt; enter(ctx); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getHead() != null) ctx.getHead().visit(this); for (var item : new ArrayList<Node2>(ctx.getTrailing())) { item.visit(this); if(halt) break; } if(ctx.getTail() != null) ctx.getTail().visit(this); exit(ctx); }

	public void enter(QuadChildNode ctx) { enterNode(ctx); }
	public void exit(QuadChildNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Four slots in numeric order.
	 */
	@Override public void visit(QuadChildNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); exit(ctx); }

	public void enter(QuadNode2 ctx) { enterNode(ctx); }
	public void exit(QuadNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * Same four-slot order as the QuadChildNode visit.
	 */
	@Override public void visit(QuadNode2 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); exit(ctx); }

	public void enter(BinaryNode3 ctx) { enterNode(ctx); }
	public void exit(BinaryNode3 ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right.
	 */
	@Override public void visit(BinaryNode3 ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(Negation ctx) { enterNode(ctx); }
	public void exit(Negation ctx) { exitNode((Node2) ctx); }
	/**
	 * One child from getOperand.
	 */
	@Override public void visit(Negation ctx) { enter(ctx); if(ctx.getOperand() != null) ctx.getOperand().visit(this); exit(ctx); }

	public void enter(Binding ctx) { enterNode(ctx); }
	public void exit(Binding ctx) { exitNode((Node2) ctx); }
	/**
	 * Head and tail are both walked before the items list.
	 */
	@Override public void visit(Binding ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); if(ctx.getTail() != null) ctx.getTail().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } exit(ctx); }

	public void enter(ValueNode3 ctx) { enterNode(ctx); }
	public void exit(ValueNode3 ctx) { exitNode((Node2) ctx); }
	/**
	 * One getChild child.
	 */
	@Override public void visit(ValueNode3 ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(TripleChildNode ctx) { enterNode(ctx); }
	public void exit(TripleChildNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Three slots in order, each null-checked.
	 */
	@Override public void visit(TripleChildNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	public void enter(TripleChildNode2 ctx) { enterNode(ctx); }
	public void exit(TripleChildNode2 ctx) { exitNode((Node2) ctx); }
	/**
	 * Same three-slot shape as the TripleChildNode visit.
	 */
	@Override public void visit(TripleChildNode2 ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	public void enter(ChildWrapper6 ctx) { enterNode(ctx); }
	public void exit(ChildWrapper6 ctx) { exitNode((Node2) ctx); }
	@Override public void visit(ChildWrapper6 ctx) { enter(ctx); if(ctx.getChild() != null) ctx.getChild().visit(this); exit(ctx); }

	public void enter(TypedSlotNode ctx) { enterNode(ctx); }
	public void exit(TypedSlotNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Three slots in order.
	 */
	@Override public void visit(TypedSlotNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	public void enter(TripleOperandNode ctx) { enterNode(ctx); }
	public void exit(TripleOperandNode ctx) { exitNode((Node2) ctx); }
	@Override public void visit(TripleOperandNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	public void enter(TripleNode ctx) { enterNode(ctx); }
	public void exit(TripleNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Three slots in order; a null first slot does not stop second or third.
	 */
	@Override public void visit(TripleNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); exit(ctx); }

	public void enter(BinaryPair ctx) { enterNode(ctx); }
	public void exit(BinaryPair ctx) { exitNode((Node2) ctx); }
	/**
	 * Left then right.
	 */
	@Override public void visit(BinaryPair ctx) { enter(ctx); if(ctx.getLeft() != null) ctx.getLeft().visit(this); if(ctx.getRight() != null) ctx.getRight().visit(this); exit(ctx); }

	public void enter(ListNode ctx) { enterNode(ctx); }
	public void exit(ListNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Head, tail, extra and label are walked before the items list, and footer after it.
	 */
	@Override public void visit(ListNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getHead() != null) ctx.getHead().visit(this); if(ctx.getTail() != null) ctx.getTail().visit(this); if(ctx.getExtra() != null) ctx.getExtra().visit(this); if(ctx.getLabel() != null) ctx.getLabel().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getFooter() != null) ctx.getFooter().visit(this); exit(ctx); }

	public void enter(ConditionalNode ctx) { enterNode(ctx); }
	public void exit(ConditionalNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Condition is walked before body; each one is skipped when null.
	 */
	@Override public void visit(ConditionalNode ctx) { enter(ctx); if(ctx.getCondition() != null) ctx.getCondition().visit(this); if(ctx.getBody() != null) ctx.getBody().visit(this); exit(ctx); }

	public void enter(Panel ctx) { enterNode(ctx); }
	public void exit(Panel ctx) { exitNode((Node2) ctx); }
	/**
	 * Six single slots, source, target, selector, filter, range and order, come before the items
	 * list, and limit is last; with halt true the walk does at most eight child visits.
	 */
	@Override public void visit(Panel ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getSource() != null) ctx.getSource().visit(this); if(ctx.getTarget() != null) ctx.getTarget().visit(this); if(ctx.getSelector() != null) ctx.getSelector().visit(this); if(ctx.getFilter() != null) ctx.getFilter().visit(this); if(ctx.getRange() != null) ctx.getRange().visit(this); if(ctx.getOrder() != null) ctx.getOrder().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getLimit() != null) ctx.getLimit().visit(this); exit(ctx); }

	public void enter(StatementNode ctx) { enterNode(ctx); }
	public void exit(StatementNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Four single slots, then the items list, then last.
	 */
	@Override public void visit(StatementNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); if(ctx.getThird() != null) ctx.getThird().visit(this); if(ctx.getFourth() != null) ctx.getFourth().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } if(ctx.getLast() != null) ctx.getLast().visit(this); exit(ctx); }

	public void enter(ListParentNode ctx) { enterNode(ctx); }
	public void exit(ListParentNode ctx) { exitNode((Node2) ctx); }
	/**
	 * Target first, then the items list; with halt captured true only the first item follows the
	 * target.
	 */
	@Override public void visit(ListParentNode ctx) { boolean halt = BaseElement.halt; enter(ctx); if(ctx.getTarget() != null) ctx.getTarget().visit(this); for (var item : new ArrayList<Node2>(ctx.getItems())) { item.visit(this); if(halt) break; } exit(ctx); }

	public void enter(BinaryNode ctx) { enterNode(ctx); }
	public void exit(BinaryNode ctx) { exitNode((Node2) ctx); }
	/**
	 * First then second, each null-checked.
	 */
	@Override public void visit(BinaryNode ctx) { enter(ctx); if(ctx.getFirst() != null) ctx.getFirst().visit(this); if(ctx.getSecond() != null) ctx.getSecond().visit(this); exit(ctx); }


	/**
	 * Default no-op called by every typed enter hook before any child is walked, so an override
	 * sees nodes in preorder; it receives the node as Node2, so type-specific work needs an
	 * instanceof check or a typed hook override. Setting BaseElement.halt here affects only
	 * list-bearing visits that start afterwards, not the node being entered.
	 */
	public void enterNode(Node2 ctx) {

	}

	/**
	 * Default no-op called by every typed exit hook after the node's children have been walked, as
	 * far as halt allowed, so an override sees nodes in postorder, which suits bottom-up
	 * aggregation; a halt value set here reaches only visits that start later.
	 */
	public void exitNode(Node2 ctx) {

	}
}
