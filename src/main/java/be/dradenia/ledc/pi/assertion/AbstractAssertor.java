/*
 * Base for property assertors that keeps the attribute being checked and the property asserted on
 * it. The PropertyAssertor checks themselves are left to subclasses.
 */
package be.dradenia.ledc.pi.assertion;

import be.dradenia.ledc.pi.property.Property;

/**
 * An assertor of a property on one attribute.
 */
public abstract class AbstractAssertor implements PropertyAssertor {

    private final String attribute;
    private final Property property;

    public AbstractAssertor(String attribute, Property property) {
        this.attribute = attribute;
        this.property = property;
    }

    public String getAttribute() {
        return attribute;
    }

    public Property getProperty() {
        return property;
    }
}
