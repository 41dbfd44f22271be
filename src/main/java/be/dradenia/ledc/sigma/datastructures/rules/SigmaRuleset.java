/*
 * Pairs the attribute contracts, attribute name to contractor, with the parsed rules. Both are
 * stored as given, so the map keeps whatever order it was built with.
 */
package be.dradenia.ledc.sigma.datastructures.rules;

import be.dradenia.ledc.core.dataset.contractors.TypeContractor;

import java.util.List;
import java.util.Map;

/**
 * Sigma rules and the contractors of the attributes they involve, in file order.
 */
public class SigmaRuleset {

    private final Map<String, TypeContractor<?>> contractors;
    private final List<SigmaRule> sigmaRules;

    public SigmaRuleset(Map<String, TypeContractor<?>> contractors, List<SigmaRule> sigmaRules) {
        this.contractors = contractors;
        this.sigmaRules = sigmaRules;
    }

    public Map<String, TypeContractor<?>> getContractors() {
        return contractors;
    }

    public List<SigmaRule> getSigmaRules() {
        return sigmaRules;
    }
}
