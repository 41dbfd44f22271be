package be.dradenia.ledc.core.config.parameter;

import java.util.Arrays;

/**
 * Reads parameters and flags from command line arguments.
 */
public class ParameterTools {

    /**
     * Returns the parsed argument that follows the parameter's flag, or null when an optional
     * parameter is absent.
     */
    public static <T> T extractParameter(Parameter<T> parameter, String[] args) throws ParameterException {
        int i = Arrays.asList(args).indexOf(parameter.getFlag());
        if (i < 0) {
            if (parameter.isRequired()) {
                throw new ParameterException("Missing required parameter " + parameter.getName() + " (" + parameter.getFlag() + ").");
            }
            return null;
        }
        if (i + 1 >= args.length) {
            throw new ParameterException("Missing value for parameter " + parameter.getName() + " (" + parameter.getFlag() + ").");
        }
        return parameter.parse(args[i + 1]);
    }

    public static boolean extractFlag(Flag flag, String[] args) {
        return Arrays.asList(args).contains(flag.getFlag());
    }
}
