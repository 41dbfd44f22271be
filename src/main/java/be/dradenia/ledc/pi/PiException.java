/*
 * Checked exception with a message; ConversionException extends it.
 */
package be.dradenia.ledc.pi;

public class PiException extends Exception {

    public PiException(String message) {
        super(message);
    }
}
