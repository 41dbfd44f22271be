/*
 * Defines the contractors a sigma contract may name. The ordinal ones can step a value forward and
 * count the steps between two bounds. The string contractor is plain. getContractor looks one up
 * by exact name.
 */
package be.dradenia.ledc.sigma.datastructures.contracts;

import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.core.dataset.contractors.TypeContractorFactory;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.temporal.ChronoUnit;
import java.util.List;

/**
 * The contractors that sigma rules use: ordinal ones with their step, and nominal strings.
 */
public class SigmaContractorFactory {

    /**
     * One step is one unit, so the interval [3, 7] has cardinality 7 − 3 = 4.
     */
    public static final OrdinalContractor<Long> LONG = new OrdinalContractor<>("long", Long.class,
            TypeContractorFactory.LONG::parse, (v, s) -> v + s, (l, u) -> u - l);

    /**
     * Steps are days: from 2020-01-01 to 2020-01-05 is 4.
     */
    public static final OrdinalContractor<LocalDate> DATE_DAYS = new OrdinalContractor<>("date_days", LocalDate.class,
            TypeContractorFactory.DATE::parse, LocalDate::plusDays, ChronoUnit.DAYS::between);

    public static final OrdinalContractor<LocalTime> TIME_SECONDS = new OrdinalContractor<>("time_seconds", LocalTime.class,
            TypeContractorFactory.TIME::parse, LocalTime::plusSeconds, ChronoUnit.SECONDS::between);

    public static final OrdinalContractor<LocalDateTime> DATETIME_SECONDS = new OrdinalContractor<>("datetime_seconds", LocalDateTime.class,
            TypeContractorFactory.DATETIME::parse, LocalDateTime::plusSeconds, ChronoUnit.SECONDS::between);

    /**
     * False to true is one step.
     */
    public static final OrdinalContractor<Boolean> BOOLEAN = new OrdinalContractor<>("boolean", Boolean.class,
            TypeContractorFactory.BOOLEAN::parse, (v, s) -> (v ? 1 : 0) + s > 0, (l, u) -> (u ? 1 : 0) - (l ? 1 : 0));

    public static final TypeContractor<String> STRING = TypeContractorFactory.STRING;

    /**
     * getContractor scans in this order and returns the first whose name equals the text.
     */
    private static final List<TypeContractor<?>> CONTRACTORS = List.of(LONG, DATE_DAYS, TIME_SECONDS, DATETIME_SECONDS, BOOLEAN, STRING);

    /**
     * The contractor with the given name, or null when there is none.
     */
    public static TypeContractor<?> getContractor(String name) {
        // The match is case-sensitive, so "Long" gives null, which the sigma parser reports as an
        // unknown contractor.
        return CONTRACTORS.stream().filter(c -> c.name().equals(name)).findFirst().orElse(null);
    }
}
