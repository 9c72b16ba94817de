/*
 * Walks a ring of linked elements from head, stepping from each element to its twin's next, until
 * the walk returns to head or meets a null twin. getNodeChain returns the visited elements in
 * order. getUniqueNodes returns the distinct faces met on the same walk, in first-seen order. Both
 * return an immutable empty list when head is null.
 */
package com.valrinix.experimental;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

abstract class PathTraversal {
  AbstractLinkedElement head;
  private static String logPrefix = charsToString(stringToChars(""));

  public List getUniqueNodes() {
    boolean flag = SeismicClusterBuilder.abortRequested;

    if (head == null) {
      return Collections.EMPTY_LIST;
    } else {
      Set uniqueNodes = new LinkedHashSet();
      AbstractLinkedElement currentNode = head;

      do {
        // A repeated face is logged. If abortRequested was false when the call began, the walk
        // stops there; otherwise it goes on and the set drops the duplicate.
        if (uniqueNodes.contains(currentNode.face)) {
          TriangleMesh.logger.fine(logPrefix + this);

          if (!flag) {
            break;
          }
        }

        uniqueNodes.add(currentNode.face);
        // A null twin ends the walk, so an open chain yields only the elements before the gap.
        currentNode = currentNode.twin == null ? null : currentNode.twin.next;
      } while (currentNode != null && currentNode != head);

      return new ArrayList(uniqueNodes);
    }
  }

  public List getNodeChain() {
    if (head == null) {
      return Collections.EMPTY_LIST;
    } else {
      List nodeChain = new LinkedList();
      AbstractLinkedElement currentNode = head;

      do {
        nodeChain.add(currentNode);
        currentNode = currentNode.twin == null ? null : currentNode.twin.next;
      } while (currentNode != null && currentNode != head);

      return nodeChain;
    }
  }

  private static char[] stringToChars(String str) {
    char[] arr = str.toCharArray();

    if (arr.length == 1) {
      arr[0] ^= '\b';
    }

    return arr;
  }

  private static String charsToString(char[] arr) {
    int len = arr.length;

    for (int i = 0; len > i; ++i) {
      arr[i] = (char) (arr[i] ^ (i % 5 == 0 ? 17 : i % 5 == 1 ? 84 : i % 5 == 2 ? 10 : i % 5 == 3 ? 101 : 8));
    }

    return new String(arr).intern();
  }

}
