package be.dradenia.ledc.core.util;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Set operations that return new sets, in the order of the first argument.
 */
public class SetOperations {

    @SafeVarargs
    public static <T> Set<T> set(T... elements) {
        return new LinkedHashSet<>(Arrays.asList(elements));
    }

    public static <T> Set<T> intersect(Set<T> a, Set<T> b) {
        Set<T> result = new LinkedHashSet<>(a);
        result.retainAll(b);
        return result;
    }

    public static <T> Set<T> difference(Set<T> a, Set<T> b) {
        Set<T> result = new LinkedHashSet<>(a);
        result.removeAll(b);
        return result;
    }
}
