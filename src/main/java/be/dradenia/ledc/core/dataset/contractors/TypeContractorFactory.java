package be.dradenia.ledc.core.dataset.contractors;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;

/**
 * The basic type contractors. Dates and times are ISO-8601 text.
 */
public class TypeContractorFactory {

    public static final TypeContractor<String> STRING = new TypeContractor<>("string", String.class, s -> s);

    public static final TypeContractor<Long> LONG = new TypeContractor<>("long", Long.class, Long::parseLong);

    public static final TypeContractor<Double> DOUBLE = new TypeContractor<>("double", Double.class, Double::parseDouble);

    public static final TypeContractor<LocalDate> DATE = new TypeContractor<>("date", LocalDate.class, LocalDate::parse);

    public static final TypeContractor<LocalTime> TIME = new TypeContractor<>("time", LocalTime.class, LocalTime::parse);

    /**
     * A space may stand for the T between date and time.
     */
    public static final TypeContractor<LocalDateTime> DATETIME = new TypeContractor<>("datetime", LocalDateTime.class,
            s -> LocalDateTime.parse(s.replace(' ', 'T')));

    /**
     * Only true and false, case ignored.
     */
    public static final TypeContractor<Boolean> BOOLEAN = new TypeContractor<>("boolean", Boolean.class, s -> {
        if (!s.equalsIgnoreCase("true") && !s.equalsIgnoreCase("false")) {
            throw new IllegalArgumentException("Not a boolean: " + s);
        }
        return Boolean.valueOf(s);
    });
}
