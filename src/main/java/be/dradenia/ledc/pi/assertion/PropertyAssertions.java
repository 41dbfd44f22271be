/*
 * Holds the assertions AssertionParser builds, storing the given list reference itself.
 */
package be.dradenia.ledc.pi.assertion;

import java.util.List;

public class PropertyAssertions {
    private final List<AbstractAssertor> assertions;

    public PropertyAssertions(List<AbstractAssertor> assertions) {
        this.assertions = assertions;
    }

    public List<AbstractAssertor> getAssertions() {
        return assertions;
    }
}
