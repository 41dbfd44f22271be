/*
 * Compiles the expression once, when constructed, so a bad expression fails there; it keeps the
 * text for feature maps and messages.
 */
package be.dradenia.ledc.pi.grex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A regular expression that keeps its text.
 */
public class Grex {

    private final String expression;
    private final Pattern pattern;

    public Grex(String expression) {
        this.expression = expression;
        this.pattern = Pattern.compile(expression);
    }

    public String getExpression() {
        return expression;
    }

    public Matcher matcher(String text) {
        return pattern.matcher(text);
    }
}
