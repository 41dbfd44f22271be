package be.dradenia.ledc.fundy.datastructures;

import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;

/**
 * A functional dependency: the left attributes determine the right ones.
 */
public class FD {

    private final Set<String> left;
    private final Set<String> right;

    public FD(Set<String> left, Set<String> right) {
        this.left = left;
        this.right = right;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FD && left.equals(((FD) o).left) && right.equals(((FD) o).right);
    }

    @Override
    public int hashCode() {
        return Objects.hash(left, right);
    }

    /**
     * Written as FDParser reads it, such as "a, b -> c".
     */
    @Override
    public String toString() {
        return String.join(", ", new TreeSet<>(left)) + " -> " + String.join(", ", new TreeSet<>(right));
    }
}
