/*
 * Turns text lines into assertion objects: each line is matched first against the instanceof form,
 * then against the contains form, and any line matching neither raises a PiException. The list
 * variant parses lines in order and wraps the results in PropertyAssertions, so one unparseable
 * line aborts the whole set.
 */
package be.dradenia.ledc.pi.assertion;

import be.dradenia.ledc.pi.PiException;
import be.dradenia.ledc.pi.property.Property;
import be.dradenia.ledc.pi.property.PropertyParseException;
import be.dradenia.ledc.pi.scanner.execution.DependencyGraphException;

import java.util.ArrayList;
import java.util.List;

/**
 * Utility class that helps in parsing a set of assertions
 */
public class AssertionParser {

    public static AbstractAssertor parse(String line) 
            throws PiException, PropertyParseException, DependencyGraphException {
        if(line.contains(InstanceAssertor.OPERATOR)){
            // The split needs a space on both sides of the operator, so "age instanceof X" gives
            // two parts while "ageinstanceofX" gives one part and is rejected below.
            String[] parts = line.split(" " + InstanceAssertor.OPERATOR + " ");

            if(parts.length != 2){
                throw new PiException("Could not parse instance assertion from line " + line);
            }

            String attribute = parts[0].trim();
            Property p = Property.parseProperty(parts[1]);
            return new InstanceAssertor<>(attribute, p);
        }
        if(line.contains("contains")){
            String[] parts = line.split(" contains ");

            if(parts.length != 2){
                throw new PiException("Could not parse containment assertion from line " + line);
            }
            String attribute = parts[0].trim();

            // For "zip contains single P" the second part is "single P"; the keyword is stripped,
            // P is parsed, and true marks single containment.
            if(parts[1].trim().startsWith("single")) {
                //Single containment
                Property p = Property.parseProperty(parts[1].trim().replaceFirst("single", "").trim());
                return new ContainmentAssertor(attribute, p, true);
            }

            if(parts[1].trim().startsWith("multiple")) {
                //Multiple containment
                Property p = Property.parseProperty(parts[1].trim().replaceFirst("multiple", "").trim());
                return new ContainmentAssertor(attribute, p, false);
            }
            
        }
        // Also reached by a contains line whose right side starts with neither single nor
        // multiple.
        throw new PiException("Could not parse assertion from line " + line);
    }
    
    public static PropertyAssertions parse(List<String> lines) 
            throws PiException, PropertyParseException, DependencyGraphException{
        List<AbstractAssertor> assertions = new ArrayList<>();
        for(String line: lines){
            assertions.add(AssertionParser.parse(line));
        }
        return new PropertyAssertions(assertions);
    }
}
