package be.dradenia.ledc.fundy.io;

import be.dradenia.ledc.fundy.datastructures.FD;
import be.dradenia.ledc.fundy.datastructures.Ruleset;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Class that parses functional dependencies from plain text
 */
public class FDParser {
    
    /**
     * Parses a single FD from a line string
     * @param line
     * @return
     * @throws IOException If the FD cannot be parsed
     */
    public static FD parseFD(String line) throws IOException {
        // Split on every "->": a line with no arrow, or with two, yields a part count other than 2
        // and is rejected. A trailing "a ->" also fails, because split drops trailing empty parts.
        String[] parts = line.trim().split("->");
        if(parts.length != 2) {
            throw new IOException("Could not parse FD " + line);
        }
        // Each side is trimmed before splitting on commas, so "a, b -> c" gives left {a, b} and
        // right {c}.
        return new FD(parseAsSet(parts[0].trim()), parseAsSet(parts[1].trim()));
    }

    /**
     * Trims each element and returns it as a set
     * @param part
     * @return
     */
    private static Set<String> parseAsSet(String part) {
        // Repeated names collapse, so "a, a" becomes {a}. An empty side still gives a set with one
        // empty name.
        return Stream.of(part.split(","))
            .map(String::trim)
            .collect(Collectors.toSet());
    }
    
    /**
     * Constructs a ruleset of FDs from a list of lines
     * @param lines
     * @return
     * @throws IOException 
     */
    public static Ruleset<FD> parseRuleset(List<String> lines) throws IOException {
        // Lines are only skipped when exactly empty or when "--" is their first character. A line
        // of spaces, or an indented "--", reaches parseFD and throws.
        Set<FD> rules = new HashSet<>();
        for(String line: lines) {
            //Skip lines beginning with -- or empty lines
            if(line.startsWith("--") || line.isEmpty()) {
                continue;
            }
            // The first unparsable line aborts the whole ruleset with an IOException.
            rules.add(parseFD(line));
        }
        return new Ruleset<>(rules);
    }
        
}
