/*
 * Holds the three rule sets read from one rule file — sigma rules, functional dependencies and
 * property assertions. The getters hand out the same references.
 */
package be.dradenia.ledc.rulebox;

import be.dradenia.ledc.fundy.datastructures.FD;
import be.dradenia.ledc.fundy.datastructures.Ruleset;
import be.dradenia.ledc.pi.assertion.PropertyAssertions;
import be.dradenia.ledc.sigma.datastructures.rules.SigmaRuleset;

/**
 * The rules of one rule file: sigma rules, functional dependencies and property assertions.
 */
public class Rubix {

    private final SigmaRuleset sigmaRules;
    private final Ruleset<FD> functionalDependencies;
    private final PropertyAssertions propertyAssertions;

    /**
     * The sets are stored as given, so callers of the getters share them with whoever built this
     * object.
     */
    public Rubix(SigmaRuleset sigmaRules, Ruleset<FD> functionalDependencies, PropertyAssertions propertyAssertions) {
        this.sigmaRules = sigmaRules;
        this.functionalDependencies = functionalDependencies;
        this.propertyAssertions = propertyAssertions;
    }

    public SigmaRuleset getSigmaRules() {
        return sigmaRules;
    }

    public Ruleset<FD> getFunctionalDependencies() {
        return functionalDependencies;
    }

    public PropertyAssertions getPropertyAssertions() {
        return propertyAssertions;
    }
}
