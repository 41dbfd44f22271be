/*
 * Checked exception that carries only a message, raised when binding fails.
 */
package be.dradenia.ledc.core.binding;

public class BindingException extends Exception {

    public BindingException(String message) {
        super(message);
    }
}
