/*
 * Holds a set of rules of any type and hands them out as a stream.
 */
package be.dradenia.ledc.fundy.datastructures;

import java.util.Set;
import java.util.stream.Stream;

public class Ruleset<R> {

    private final Set<R> rules;

    public Ruleset(Set<R> rules) {
        this.rules = rules;
    }

    public Stream<R> stream() {
        return rules.stream();
    }
}
