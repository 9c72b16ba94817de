/*
 * Builds a binary space-partitioning tree from scene frames and lists them in an order that
 * depends on a viewing point. build separates background surface tiles from foreground split
 * pieces, first cutting a piece at the mapped sample range when the value map targets its config.
 * The shuffled backgrounds go in first, ordered by plane distance. Each shuffled piece is then
 * inserted and split against every node it meets. findIntersecting walks the tree, choosing at
 * each node which subtree to emit first from the point's side of that node's plane.
 */
package com.valrinix.experimental.viewer;

import fj.P2;
import fj.P3;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.valrinix.util.Range2;
import com.valrinix.util.math.Plane;
import com.valrinix.util.math.Point3D;

public class SpatialTree {
	private final BinaryNode root;

	public static SpatialTree build(Collection frames, ModelPair valueMap) {
		int debugLevel = SceneViewer.debugLevel;
		List itemsToProcess = new ArrayList();
		List backgrounds = new ArrayList();
		for (AbstractFrame frame : (Collection<AbstractFrame>) frames) {
			if (frame instanceof SurfaceTile) {
				backgrounds.add((SurfaceTile) frame);
			} else {
				SplitPiece item = (SplitPiece) frame;
				// Only pieces whose config is the value map's model are split; a null map, or a
				// range that maps to null, keeps the piece whole.
				if (valueMap != null && valueMap.model == item.config) {
					Range2 range = item.getSampleBounds();
					range = valueMap.values.mapRange(range);
					if (range == null) {
						itemsToProcess.add(item);
					} else {
						// Any of the three parts may be null; null parts are not added.
						P3 result = item.splitAtRange(range.getLow(), range.getHigh());
						if (result._1() != null)
							itemsToProcess.add(result._1());
						if (result._2() != null)
							itemsToProcess.add(result._2());
						if (result._3() != null) {
							itemsToProcess.add(result._3());
						}
					}
				} else
					itemsToProcess.add(item);
			}
			if (debugLevel != 0) break;
		}
		// Shuffling makes the tree shape independent of the input order, so two builds from the
		// same frames can produce different trees.
		Collections.shuffle(backgrounds);
		Collections.shuffle(itemsToProcess);

		BinaryNode root = null;
		// first insert the backgrounds
		for (SurfaceTile backgroundItem : (List<SurfaceTile>) backgrounds) {
			root = insertVolume(root, backgroundItem);
			if (debugLevel != 0) break;
		}
		// then insert the foreground items
		for (SplitPiece item : (List<SplitPiece>) itemsToProcess) {
			root = insertItem(root, item);
			if (debugLevel != 0) break;
		}
		return new SpatialTree(root);
	}

	/**
	 * Tiles are ordered by plane distance: greater goes left, equal or smaller goes right. For
	 * example, distance 5 under a root at 3 goes left. Nodes along the path are rebuilt rather
	 * than changed in place.
	 */
	private static BinaryNode insertVolume(BinaryNode root, SurfaceTile value) {
		if (root == null)
			return new BinaryNode(value, null, null);
		if (value.getBounds().getDistance() > ((SurfaceTile) BinaryNode.getValue(root)).getBounds().getDistance())
			return new BinaryNode(BinaryNode.getValue(root), insertVolume(BinaryNode.getLeft(root), value), BinaryNode.getRight(root));
		else
			return new BinaryNode(BinaryNode.getValue(root), BinaryNode.getLeft(root), insertVolume(BinaryNode.getRight(root), value));
	}

	/**
	 * A null piece, such as an empty half after a split, leaves the subtree unchanged. Under a
	 * tile node the piece is split by that tile's curve; under a piece node it is split against
	 * that piece. Each half recurses into the matching side.
	 */
	private static BinaryNode insertItem(BinaryNode root, SplitPiece value) {
		if (value == null)
			return root;
		if (root == null)
			return new BinaryNode(value, null, null);
		if (BinaryNode.getValue(root) instanceof SurfaceTile) {
			P2 halves = value.splitByCurve((SurfaceTile) BinaryNode.getValue(root));
			return new BinaryNode(BinaryNode.getValue(root), insertItem(BinaryNode.getLeft(root), (SplitPiece) halves._1()),
					insertItem(BinaryNode.getRight(root), (SplitPiece) halves._2()));
		}
		P2 halves = value.splitAgainst((SplitPiece) BinaryNode.getValue(root));
		return new BinaryNode(BinaryNode.getValue(root),
				insertItem(BinaryNode.getLeft(root), (SplitPiece) halves._1()),
				insertItem(BinaryNode.getRight(root), (SplitPiece) halves._2()));
	}

	private SpatialTree(BinaryNode root) {
		this.root = root;
	}

	/**
	 * Walks the binary tree and returns all of its objects, ordered by the
	 * side of each node's plane on which the given point lies.
	 *
	 * @param point the point the objects are ordered against.
	 */
	public List findIntersecting(Point3D point) {
		if (root == null) {
			return Collections.emptyList();
		}
		ArrayList result = new ArrayList();
		collect(root, point, result);
		return result;
	}

	/**
	 * In-order walk that emits every node exactly once, so the result holds every frame stored in
	 * the tree.
	 */
	private void collect(BinaryNode node, Point3D point, List result) {
		if (node == null)
			return;
		Plane plane = BinaryNode.getValue(node).getBounds();
		// The point is on the right side when its signed distance along the normal exceeds the
		// plane distance. For example, 4 against a plane distance of 3 sets isRight, so the right
		// subtree is emitted first.
		final boolean isRight = plane.getNormal().signedDistance(point) - plane.getDistance() > 0;

		// first collect the subtree on one side of the plane
		BinaryNode left = isRight ? BinaryNode.getRight(node) : BinaryNode.getLeft(node);
		collect(left, point, result);

		// then add the object of the current node
		result.add(BinaryNode.getValue(node));

		// then collect the other subtree
		BinaryNode right = isRight ? BinaryNode.getLeft(node) : BinaryNode.getRight(node);
		collect(right, point, result);
	}
}
