/*
 * Checked exception for a failed data read that keeps the underlying cause.
 */
package be.dradenia.ledc.core.binding;

public class DataReadException extends Exception {

    public DataReadException(String message, Throwable cause) {
        super(message, cause);
    }
}
