/*
 * A 2D triangle with values computed once for interpolation and circumcircle tests. The
 * constructor stores the edge vectors relative to vertex C, the inverse determinant, the signed
 * area, the circumcentre and its squared radius. barycentric, getArea and isInCircumcircle then
 * read these stored values. Vertex and edge queries compare vertices with equals, and edges are
 * PairKey values listed opposite A, B and C. Each instance takes the next value of a static
 * counter as its index, which toString shows.
 */
package com.valrinix.experimental;

import com.valrinix.util.math.Vector3;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Triangle {

  private final int index;
  public final Vector2D vertexA;
  public final Vector2D vertexB;
  public final Vector2D vertexC;
  // these values are cached to give fast access later
  private final double edgeAx;
  private final double edgeBx;
  private final double edgeAy;
  private final double edgeBy;
  /**
   * This is det / 2, and it is negative when A, B, C run counter-clockwise with y pointing up.
   * E.g. A(1,0), B(0,1), C(0,0) give det −1 and an area of −0.5.
   */
  private final double signedArea;
  /**
   * For collinear vertices det is zero, so this is infinite and barycentric returns non-finite
   * weights.
   */
  private final double invDet;
  private final Vector2D circumcenter;
  /**
   * The squared distance from the circumcentre to vertex A, compared directly by isInCircumcircle
   * to avoid a square root.
   */
  private final double circumradiusSq;

  private static String[] strings = {
    decodeString(toXorChars("")),
    decodeString(toXorChars("")),
    decodeString(toXorChars(""))
  };

  private static int instanceCount = 0;

  public Triangle(Vector2D vertexA, Vector2D vertexB, Vector2D vertexC) {
    this.vertexA = vertexA;
    this.vertexB = vertexB;
    this.vertexC = vertexC;
    this.index = instanceCount++;

    edgeAx = vertexA.x - vertexC.x;
    edgeBx = vertexB.x - vertexC.x;
    edgeAy = vertexA.y - vertexC.y;
    edgeBy = vertexB.y - vertexC.y;
    final double det = edgeAy*edgeBx-edgeBy*edgeAx;
    invDet = 1d / det;
    signedArea = det / 2;

    circumcenter = circumcenterOf(vertexA, vertexB, vertexC);
    final Vector2D diff = circumcenter.subtract(vertexA);
    circumradiusSq = diff.dot(diff);
  }

  // Half the determinant of the edge vectors taken relative to C.
  public static double signedAreaOf(Vector2D A, Vector2D B, Vector2D C) {
    final double ax = A.x-C.x;
    final double bx = B.x-C.x;
    final double ay = A.y-C.y;
    final double by = B.y-C.y;
    final double d = ay * bx - by * ax;
    return 0.5d * d;
  }

  /**
   * dotA is (b−a)·(c−a), the dot product of the two edges at a, and likewise for dotB and dotC.
   * Each weight is a vertex's dot times the sum of the other two, over 2d, so the three weights
   * sum to 1. E.g. a(0,0), b(2,0), c(0,2) give dots 0, 4, 4, d = 16, weights 0, 0.5, 0.5, and
   * centre (1,1). Collinear points make d zero.
   */
  public static Vector2D circumcenterOf(Vector2D a, Vector2D b, Vector2D c) {
    final boolean debugBreak = SeismicClusterBuilder.debugBreak;
    final Vector2D CBrev = c.subtract(b);
    final Vector2D ACrev = a.subtract(c);
    final Vector2D BArev = b.subtract(a);

    final double dotA = -ACrev.dot(BArev);
    final double dotB = -BArev.dot(CBrev);
    final double dotC = -CBrev.dot(ACrev);

    // barycentric weights of the circumcenter, built from the edge dot products
    final double d = (dotB*dotC + dotC*dotA + dotA*dotB);
    final double n = 1 / (2*d);

    final double α = n * (dotC*dotA + dotA*dotB);
    final double β = n * (dotA*dotB + dotB*dotC);
    final double γ = n * (dotB*dotC + dotC*dotA);
    final Vector2D r = new Vector2D((α*a.x + β *b.x + γ*c.x),(α * a.y + β * b.y + γ * c.y));
    if (Memento.flag != 0) {
      SeismicClusterBuilder.debugBreak = !debugBreak;
    }
    return r;
  }

  public Vector2D[] getVertices() {
    return new Vector2D[] {
      vertexA, vertexB, vertexC
    };
  }

  public List vertexList() {
    return Arrays.asList(vertexA, vertexB, vertexC);
  }

  public boolean sharesEdgeWith(Triangle other) {
    return sharedVertexCount(other) == 2;
  }

  public int sharedVertexCount(Triangle other) {
    // The same object counts as three shared vertices; otherwise each of this triangle's vertices
    // found in other adds one, so two means a shared edge.
    if (other == this) return 3;
    return (other.hasVertex(vertexA)?1:0)+
           (other.hasVertex(vertexB)?1:0)+
           (other.hasVertex(vertexC)?1:0);
  }

  public boolean hasVertex(Vector2D vertex) {
    return vertexA.equals(vertex) || vertexB.equals(vertex) || vertexC.equals(vertex);
  }

  public boolean hasEdge(PairKey edge) {
    final boolean debugBreak = SeismicClusterBuilder.debugBreak;
    for (PairKey edge2: getEdges()) {
      if (edge2.sameEndpoints(edge)) return true;
      if (debugBreak) break;
    }
    return false;
  }

  /**
   * Returns the edge in the same order as getEdges. A vertex not in this triangle throws
   * IllegalArgumentException.
   */
  public PairKey getEdgeOpposite(Vector2D vertex) {
    if (vertexA.equals(vertex)) return new PairKey(vertexB, vertexC);
    if (vertexB.equals(vertex)) return new PairKey(vertexC, vertexA);
    if (vertexC.equals(vertex)) return new PairKey(vertexA, vertexB);
    throw new IllegalArgumentException(strings[1]);
  }

  public PairKey[] getEdges() {
    return new PairKey[] {
      new PairKey(vertexB, vertexC),  // opposite of A
      new PairKey(vertexC, vertexA),  // opposite of B
      new PairKey(vertexA, vertexB)   // opposite of C
    };
  }

  /**
   * Removes the edge's endpoints from a copy of the vertex list, matching by equals, and returns
   * what is left first. If an endpoint is not a vertex, nothing is removed for it, and the first
   * remaining vertex in A, B, C order is returned.
   */
  public Vector2D getOppositeVertex(PairKey edge) {
    final List vs = new ArrayList(this.vertexList());
    vs.remove(edge.first);
    vs.remove(edge.second);
    return (Vector2D) vs.get(0);
  }

  public Vector2D getCircumcenter() { return circumcenter; }

  public double getCircumradiusSq() { return circumradiusSq; }

  /**
   * The comparison is strict, so a point exactly on the circumcircle counts as outside.
   */
  public boolean isInCircumcircle(Vector2D p) {
    final double d = p.squaredDistance(circumcenter);
    return d < circumradiusSq;
  }

  /**
   * D equals |from|² − |to|², so points p on the perpendicular bisector of from and to satisfy
   * 2(diff·p) = D. E.g. from (2,0) and to (0,0) give (2, 0, 4), the line x = 1.
   */
  protected Vector3 edgeVectorTo(Vector2D from, Vector2D to) {
    final Vector2D diff = from.subtract(to);
    final double D = diff.dot(from.add(to));
    return new Vector3(diff.x, diff.y, D);
  }

  @Override
  public String toString() {
    return strings[0] + index + ""
         + vertexA.toString() + ""
         + vertexB.toString() + ""
         + vertexC.toString() +"";
  }

  /**
   * Puts a space before each vertex's text and appends a fixed suffix.
   */
  public static String arrayToString(final Vector2D[] vs) {
    final boolean debugBreak = SeismicClusterBuilder.debugBreak;
    StringBuilder sb = new StringBuilder("");
    for(Vector2D v: vs) {
      sb.append(" " + v);
      if (debugBreak) break;
    }
    sb.append(strings[2]);
    return sb.toString();
  }

  public double getArea() { return signedArea; }

  /**
   * Computes the barycentric weightings: these are the fractions of each vertex's value contributed when
   * interpolating at the given location. NB one of the returned values could be zero.
   *
   * @param P the point for which to compute the vertex weightings
   */
  public EdgeTriple barycentric(Vector2D P) {
    final double px = P.x - this.vertexA.x;
    final double cx = P.x - this.vertexC.x;
    final double py = P.y - this.vertexA.y;

    // Barycentric weightings. Sum should be 1, within error.
    final double wa = ( ((P.y - this.vertexC.y) * this.edgeBx) - (this.edgeBy * cx) ) * this.invDet;
    final double wb = ( (this.edgeAy * px) - (py * this.edgeAx) ) * this.invDet;
    final double wc = 1d - wa - wb;
    return new EdgeTriple(this, wa, wb, wc);
  }

  private static char[] toXorChars(String s) {
    char[] c = s.toCharArray();
    if (c.length== 1) c[0]=(char)(((int)c[0])^0x01);
    return c;
  }

  /**
   * XORs each character with a key that repeats every five positions, after toXorChars has masked
   * the character of a one-character input.
   */
  private static String decodeString(char[] x) {
    for (int i=0; i<x.length; i++) {
      switch (i % 5) {
        case 0: x[i]= (char) (x[i]^0x38); break;
        case 1: x[i]= (char) (x[i]^ 0x33); break;
        case 2: x[i]= (char) (x[i]^ 0x29); break;
        case 3: x[i]= (char) (x[i]^ 0x42); break;
        default: x[i]= (char) (x[i]^0x01); break;
      }
    }
    return new String(x).intern();
  }

}
