/*
 * One constraint made of atoms joined by &. toString prints it in the "NOT a op 'c' & ..." form
 * that the sigma parser reads.
 */
package be.dradenia.ledc.sigma.datastructures.rules;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Forbids any object for which all its atoms hold.
 */
public class SigmaRule {

    /**
     * Compares an attribute's value to a constant.
     */
    public record Atom(String attribute, String operator, Object constant) {

        @Override
        public String toString() {
            return attribute + " " + operator + " '" + constant + "'";
        }
    }

    private final List<Atom> atoms;

    public SigmaRule(List<Atom> atoms) {
        this.atoms = atoms;
    }

    public Set<String> getInvolvedAttributes() {
        // LinkedHashSet keeps the order of first appearance and drops repeats: atoms on age, name,
        // age give [age, name].
        return atoms.stream().map(Atom::attribute).collect(Collectors.toCollection(LinkedHashSet::new));
    }

    @Override
    public String toString() {
        return "NOT " + atoms.stream().map(Atom::toString).collect(Collectors.joining(" & "));
    }
}
