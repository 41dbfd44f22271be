/*
 * An IOException raised when property text is not a valid name.
 */
package be.dradenia.ledc.pi.property;

import java.io.IOException;

public class PropertyParseException extends IOException {

    public PropertyParseException(String message) {
        super(message);
    }
}
