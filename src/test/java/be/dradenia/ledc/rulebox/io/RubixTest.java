/*
 * Checks that a rule file with #sigma, #assertions and #fd sections is parsed by RubixReader and
 * survives a write through RubixWriter and a second read. It also checks that malformed rules are
 * refused. text() flattens the contractors, sigma rules, property assertions and functional
 * dependencies into one string, so two Rubix objects can be compared by content.
 */
package be.dradenia.ledc.rulebox.io;

import be.dradenia.ledc.fundy.io.FDParser;
import be.dradenia.ledc.rulebox.Rubix;
import be.dradenia.ledc.sigma.io.SigmaRuleParser;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class RubixTest {

    @TempDir
    Path dir;

    private static String text(Rubix rubix) {
        return rubix.getSigmaRules().getContractors().entrySet().stream()
                .map(e -> e.getKey() + ":" + e.getValue().name()).collect(Collectors.toList()) + " "
                + rubix.getSigmaRules().getSigmaRules() + " "
                + rubix.getPropertyAssertions().getAssertions() + " "
                + rubix.getFunctionalDependencies().stream().map(Object::toString).sorted().collect(Collectors.toList());
    }

    @Test
    public void writtenRuleFileReadsBack() throws Exception {
        // The "--" line is a comment, and the "@name:type" lines declare a contractor for each
        // sigma attribute. The '&' inside the quoted constant must not be taken as a conjunction.
        File file = Files.writeString(dir.resolve("rules.rbx"), String.join("\n",
                "-- hand written",
                "#sigma",
                "NOT age < '0'",
                "NOT born >= '2026-01-01' & status == 'child & minor'",
                "@age:long",
                "@born:date_days",
                "@status:string",
                "#assertions",
                "born instanceof date",
                "mail contains single email",
                "mails contains multiple email",
                "#fd",
                "zip -> city",
                "a, b -> c")).toFile();
        Rubix rubix = RubixReader.readRubix(file);
        assertEquals("[age:long, born:date_days, status:string] "
                + "[NOT age < '0', NOT born >= '2026-01-01' & status == 'child & minor'] "
                + "[born instanceof date, mail contains single email, mails contains multiple email] "
                + "[a, b -> c, zip -> city]", text(rubix));

        File written = dir.resolve("written.rbx").toFile();
        RubixWriter.writeRubix(rubix, written);
        // The round trip is checked by comparing rendered text, not object equality.
        assertEquals(text(rubix), text(RubixReader.readRubix(written)));
    }

    @Test
    public void refusesBadRules() throws Exception {
        assertThrows(IOException.class, () -> FDParser.parseFD("a b"));
        assertThrows(IOException.class, () -> FDParser.parseFD("a -> b -> c"));
        // The rule is refused because age has no contractor declared.
        assertThrows(IOException.class, () -> SigmaRuleParser.parseSigmaRuleSet(List.of("NOT age < '0'")));
        // 'old' cannot be parsed as a long.
        assertThrows(IOException.class, () -> SigmaRuleParser.parseSigmaRuleSet(List.of("@age:long", "NOT age < 'old'")));
        // An order comparison is used on a string attribute.
        assertThrows(IOException.class, () -> SigmaRuleParser.parseSigmaRuleSet(List.of("@name:string", "NOT name < 'b'")));
        // The rule lacks the leading NOT.
        assertThrows(IOException.class, () -> SigmaRuleParser.parseSigmaRuleSet(List.of("age < 0")));
        // The dependency appears before any section header, which makes reading fail.
        File noSection = Files.writeString(dir.resolve("bad.rbx"), "a -> b\n#fd\n").toFile();
        // The file is closed when reading fails.
        int open = new File("/proc/self/fd").list().length;
        assertThrows(IOException.class, () -> RubixReader.readRubix(noSection));
        assertEquals(open, new File("/proc/self/fd").list().length);
    }
}
