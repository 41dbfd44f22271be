/*
 * Turns sigma section lines into a SigmaRuleset in two passes. The first sorts lines into
 * contracts, looked up and stored per attribute, and into rule lines. The second splits each rule
 * into atoms, checks each atom against its contract and parses its constant with that contractor.
 * Any bad line stops with an IOException quoting it.
 */
package be.dradenia.ledc.sigma.io;

import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.sigma.datastructures.contracts.OrdinalContractor;
import be.dradenia.ledc.sigma.datastructures.contracts.SigmaContractorFactory;
import be.dradenia.ledc.sigma.datastructures.rules.SigmaRule;
import be.dradenia.ledc.sigma.datastructures.rules.SigmaRuleset;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Parses the lines of a #sigma section: contracts such as "@age:long" and rules such as
 * "NOT age < '0' & name == 'x'".
 */
public class SigmaRuleParser {

    private static final Pattern CONTRACT = Pattern.compile("@([^:]+):(.+)");

    /**
     * Attribute names contain no whitespace, quote or comparison characters; the constant is
     * quoted text without quotes, possibly empty.
     */
    private static final Pattern ATOM = Pattern.compile("\\s*([^\\s=!<>']+)\\s*(==|!=|<=|>=|<|>)\\s*'([^']*)'\\s*");

    /**
     * Splits on an ampersand outside quotes.
     */
    private static final String AND = "&(?=(?:[^']*'[^']*')*[^']*$)";

    public static SigmaRuleset parseSigmaRuleSet(List<String> lines) throws IOException {
        Map<String, TypeContractor<?>> contractors = new LinkedHashMap<>();
        List<String> ruleLines = new ArrayList<>();
        for (String line : lines) {
            Matcher m = CONTRACT.matcher(line.trim());
            if (m.matches()) {
                TypeContractor<?> contractor = SigmaContractorFactory.getContractor(m.group(2).trim());
                if (contractor == null) {
                    throw new IOException("Unknown contractor in sigma line " + line);
                }
                // A repeated contract for an attribute replaces the earlier one.
                contractors.put(m.group(1).trim(), contractor);
            } else if (line.trim().startsWith("NOT ")) {
                ruleLines.add(line.trim());
            } else {
                throw new IOException("Could not parse sigma line " + line);
            }
        }
        // Contracts may follow the rules that use them, so rules are parsed once all are known.
        List<SigmaRule> rules = new ArrayList<>();
        for (String line : ruleLines) {
            List<SigmaRule.Atom> atoms = new ArrayList<>();
            // substring(4) drops "NOT ". The split takes only an ampersand followed by an even
            // number of quotes, so "a == 'x&y' & b == 'z'" yields two parts.
            for (String part : line.substring(4).split(AND)) {
                atoms.add(parseAtom(part, line, contractors));
            }
            rules.add(new SigmaRule(atoms));
        }
        return new SigmaRuleset(contractors, rules);
    }

    private static SigmaRule.Atom parseAtom(String part, String line, Map<String, TypeContractor<?>> contractors) throws IOException {
        Matcher m = ATOM.matcher(part);
        if (!m.matches()) {
            throw new IOException("Could not parse sigma rule " + line);
        }
        TypeContractor<?> contractor = contractors.get(m.group(1));
        if (contractor == null) {
            throw new IOException("Attribute " + m.group(1) + " has no contract in sigma rule " + line);
        }
        // Only == and != accept any contractor; the order operators need an ordinal one.
        boolean ordinal = !m.group(2).equals("==") && !m.group(2).equals("!=");
        if (ordinal && !(contractor instanceof OrdinalContractor)) {
            throw new IOException("Operator " + m.group(2) + " needs an ordinal contractor in sigma rule " + line);
        }
        try {
            return new SigmaRule.Atom(m.group(1), m.group(2), contractor.parse(m.group(3)));
        } catch (RuntimeException ex) {
            throw new IOException("Constant '" + m.group(3) + "' is not a " + contractor.name() + " in sigma rule " + line);
        }
    }
}
