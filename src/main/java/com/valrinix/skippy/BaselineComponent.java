/*
 * Tree node with two children, a SizedIntNode on the left and a ChildNode2 on the right. The
 * setters keep parent links consistent by releasing the previous child and moving the new one away
 * from any former parent. replaceChild reuses the setters. removeChild only clears this node's
 * field, and throws when the given node is neither child.
 */
package com.valrinix.skippy;

public final class BaselineComponent extends SequentialTask
{
	private SizedIntNode left;
	
	private ChildNode2 right;
	
	private static String strings;
	
	public BaselineComponent()
	{
	}
	
	public BaselineComponent(SizedIntNode left, ChildNode2 right)
	{
		setLeft(left);
		setRight(right);
	}
	
	/**
	 * The copy is built through the two-argument constructor, so the copied children get the new
	 * node as their parent.
	 */
	@Override
	public Object clone()
	{
		return new BaselineComponent
			((SizedIntNode) cloneNode(left),
			 (ChildNode2) cloneNode(right));
	}
	
	@Override
	public void visit(Visitable v)
	{
		((Visitor) v).visit(this);
	}

	public SizedIntNode getLeft()
	{
		return left;
	}
	
	public void setLeft(SizedIntNode node)
	{
		if (left != null)
		{
			left.setParent((Node2) null);
		}
		if (node != null)
		{
			if (node.getParent() != null)
				node.getParent().removeChild(node);
			node.setParent(this);
		}
		left = node;
	}

	public ChildNode2 getRight()
	{
		return right;
	}
	
	public void setRight(ChildNode2 node)
	{
		if (right != null)
		{
			right.setParent((Node2) null);
		}
		if (node != null)
		{
			if (node.getParent() != null)
				node.getParent().removeChild(node);
			node.setParent(this);
		}
		right = node;
	}

	@Override
	public String toString()
	{
		return "" + stringOf(left) + stringOf(right);
	}

	@Override
  void removeChild(Node2 child)
	{
		if (left == child)
		{
			left = null;
			return;
		}
		if (right == child)
		{
			right = null;
			return;
		}
		throw new RuntimeException(strings);
	}

	/**
	 * A null replacement clears the matching field through the setter, which also resets the old
	 * child's parent.
	 */
	@Override
	void replaceChild(Node2 child,
                        Node2 replacement)
	{
		if (left == child)
		{
			setLeft((SizedIntNode) replacement);
			return;
		}
		if (right == child)
		{
			setRight((ChildNode2) replacement);
			return;
		}
		throw new RuntimeException(strings);
	}
  
  /**
   * Only a one-character input is altered before decodeString.
   */
  private static char[] prepareChars(final String string) {
    char[] chars = string.toCharArray();
    if (chars.length == 1)
      chars[0] ^= 0x0007;
    return chars;
  }
  
  private static String decodeString(char[] chars) {
    char key;
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      switch (i % 5) {
        case 0:
          key = 0x0051;
          break;
        case 1:
        key = 0x0022;
          break;
        case 2:
        key = 0x005C;
          break;
        case 3:
        key = 0x004C;
          break;
        default:
        key = 0x0007;
      }
      chars[i] ^= key;
    }
    return new String(chars).intern();
  }
  
  static {
    strings = decodeString(prepareChars(""));
  }
}
