/*
 * A checked exception that carries only a message.
 */
package be.dradenia.ledc.pi.scanner.execution;

public class DependencyGraphException extends Exception {

    public DependencyGraphException(String message) {
        super(message);
    }
}
