package be.dradenia.ledc.core.config.parameter;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * A command line parameter: a flag followed by a value, parsed and then checked by verifiers.
 */
public class Parameter<T> {

    private final String name;
    private final String flag;
    private final boolean required;
    private final Function<String, T> parser;
    private final String description;
    private final List<Predicate<T>> verifiers = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    public Parameter(String name, String flag, boolean required, Function<String, T> parser, String description) {
        this.name = name;
        this.flag = flag;
        this.required = required;
        this.parser = parser;
        this.description = description;
    }

    /**
     * Adds a check on parsed values; a value it refuses is reported with the given message.
     */
    public Parameter<T> addVerifier(Predicate<T> verifier, String message) {
        verifiers.add(verifier);
        messages.add(message);
        return this;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }

    public boolean isRequired() {
        return required;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Parses the given text and runs the verifiers on the result, in the order they were added.
     */
    public T parse(String value) throws ParameterException {
        T parsed;
        try {
            parsed = parser.apply(value);
        } catch (RuntimeException ex) {
            throw new ParameterException("Could not parse value '" + value + "' of parameter " + name + ".");
        }
        for (int i = 0; i < verifiers.size(); i++) {
            if (!verifiers.get(i).test(parsed)) {
                throw new ParameterException(messages.get(i));
            }
        }
        return parsed;
    }
}
