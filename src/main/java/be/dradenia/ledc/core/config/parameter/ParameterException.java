/*
 * Checked exception for a missing, unparsable or refused command-line parameter value.
 */
package be.dradenia.ledc.core.config.parameter;

public class ParameterException extends Exception {

    public ParameterException(String message) {
        super(message);
    }
}
