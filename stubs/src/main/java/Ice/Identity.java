// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package Ice;

public class Identity {
    public String name = "", category = "";

    @Override public boolean equals(java.lang.Object o) {
        return o instanceof Identity && name.equals(((Identity) o).name) && category.equals(((Identity) o).category);
    }

    @Override public int hashCode() {
        return name.hashCode() * 31 + category.hashCode();
    }

    @Override public String toString() {
        return category.isEmpty() ? name : category + "/" + name;
    }
}
