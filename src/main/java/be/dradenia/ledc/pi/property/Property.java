package be.dradenia.ledc.pi.property;

import java.util.regex.Pattern;

/**
 * A named property of values, such as email. Properties are equal by their canonical name.
 */
public class Property {

    private static final Pattern NAME = Pattern.compile("[A-Za-z][A-Za-z0-9_.]*");

    private final String canonicalName;

    private Property(String canonicalName) {
        this.canonicalName = canonicalName;
    }

    /**
     * Reads a name of letters, digits, _ and ., starting with a letter; surrounding spaces are
     * ignored and case is not kept.
     */
    public static Property parseProperty(String text) throws PropertyParseException {
        if (!NAME.matcher(text.trim()).matches()) {
            throw new PropertyParseException("Could not parse property '" + text + "'");
        }
        return new Property(text.trim().toLowerCase());
    }

    public String getCanonicalName() {
        return canonicalName;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Property && canonicalName.equals(((Property) o).canonicalName);
    }

    @Override
    public int hashCode() {
        return canonicalName.hashCode();
    }
}
