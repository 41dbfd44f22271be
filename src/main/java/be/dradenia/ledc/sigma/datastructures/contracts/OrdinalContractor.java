package be.dradenia.ledc.sigma.datastructures.contracts;

import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.core.datastructures.Interval;

import java.util.function.BiFunction;
import java.util.function.Function;
import java.util.function.ToLongBiFunction;

/**
 * A type contractor whose values are ordered in discrete steps.
 */
public class OrdinalContractor<T extends Comparable<? super T>> extends TypeContractor<T> {

    private final BiFunction<T, Long, T> adder;
    private final ToLongBiFunction<T, T> steps;

    public OrdinalContractor(String name, Class<T> type, Function<String, T> parser, BiFunction<T, Long, T> adder, ToLongBiFunction<T, T> steps) {
        super(name, type, parser);
        this.adder = adder;
        this.steps = steps;
    }

    /**
     * The value the given number of steps after the given one.
     */
    public T add(T value, long steps) {
        return adder.apply(value, steps);
    }

    /**
     * The number of steps from the interval's lower to its upper bound.
     */
    public long cardinality(Interval<T> interval) {
        return steps.applyAsLong(interval.getLower(), interval.getUpper());
    }
}
