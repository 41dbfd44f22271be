/*
 * A range between two comparable bounds, where each end can be open or closed; contains compares
 * the value with both bounds.
 */
package be.dradenia.ledc.core.datastructures;

/**
 * An interval between two bounds, each of which may be open.
 */
public class Interval<T extends Comparable<? super T>> {

    private final T lower;
    private final T upper;
    private final boolean leftOpen;
    private final boolean rightOpen;

    public Interval(T lower, T upper, boolean leftOpen, boolean rightOpen) {
        this.lower = lower;
        this.upper = upper;
        this.leftOpen = leftOpen;
        this.rightOpen = rightOpen;
    }

    public boolean contains(T value) {
        int l = value.compareTo(lower);
        int u = value.compareTo(upper);
        // With lower 1, upper 5, leftOpen true and rightOpen false, 1 is excluded, 5 is included,
        // and toString gives (1, 5].
        return (leftOpen ? l > 0 : l >= 0) && (rightOpen ? u < 0 : u <= 0);
    }

    public T getLower() {
        return lower;
    }

    public T getUpper() {
        return upper;
    }

    @Override
    public String toString() {
        return (leftOpen ? "(" : "[") + lower + ", " + upper + (rightOpen ? ")" : "]");
    }
}
