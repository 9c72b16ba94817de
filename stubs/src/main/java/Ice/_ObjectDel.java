// Stand-in for Ice 3.4's Ice._ObjectDel (base type of the per-proxy request delegates), removed in the Ice 3.6
// jar served by Maven Central. Generated delegate interfaces only use it as their base type.
package Ice;

public interface _ObjectDel {
}
