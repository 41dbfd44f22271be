/*
 * Checked exception for a failed conversion, a kind of PiException.
 */
package be.dradenia.ledc.pi.conversion;

import be.dradenia.ledc.pi.PiException;

public class ConversionException extends PiException {

    public ConversionException(String message) {
        super(message);
    }
}
