/*
 * Parses a rubix text file into a Rubix holding sigma rules, functional dependencies and property
 * assertions. One pass over the lines sorts each content line into the list of the most recent
 * section header. Once the file is closed, each list goes to its own parser.
 */
package be.dradenia.ledc.rulebox.io;

import be.dradenia.ledc.core.util.SetOperations;
import be.dradenia.ledc.fundy.io.FDParser;
import be.dradenia.ledc.pi.PiException;
import be.dradenia.ledc.pi.assertion.AssertionParser;
import be.dradenia.ledc.pi.property.PropertyParseException;
import be.dradenia.ledc.pi.scanner.execution.DependencyGraphException;
import be.dradenia.ledc.rulebox.Rubix;
import be.dradenia.ledc.sigma.io.SigmaRuleParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.Set;

import static be.dradenia.ledc.rulebox.io.RubixFileConstants.COMMENT_PREFIX;
import static be.dradenia.ledc.rulebox.io.RubixFileConstants.FD_SECTION;
import static be.dradenia.ledc.rulebox.io.RubixFileConstants.PROPERTY_SECTION;
import static be.dradenia.ledc.rulebox.io.RubixFileConstants.SIGMA_SECTION;

public class RubixReader {

  /**
   * A header line must equal one of these exactly after trimming. "#sigma extra" is not a header
   * and is stored as content of the current section.
   */
  private static final Set<String> SECTIONS = SetOperations.set(
          SIGMA_SECTION,
          FD_SECTION,
          PROPERTY_SECTION
  );

  public static Rubix readRubix(File rubixFile) throws FileNotFoundException,
          IOException,
          PiException,
          PropertyParseException,
          DependencyGraphException {
    return readRubix(rubixFile, StandardCharsets.UTF_8);
  }

  /**
   * Sections may come in any order and more than once. Lines under a repeated header append to the
   * same list, and an absent section gives its parser an empty list.
   */
  public static Rubix readRubix(File rubixFile, Charset charset) throws FileNotFoundException,
          IOException,
          PiException,
          PropertyParseException,
          DependencyGraphException {

    List<String> sigmaLines = new ArrayList<>();
    List<String> fdLines = new ArrayList<>();
    List<String> propsLines = new ArrayList<>();

    String section = null;
    try (Scanner scanner = new Scanner(rubixFile, charset.name())) {
      while (scanner.hasNextLine()) {
        String line = scanner.nextLine().trim();

        //Ignore commented or empty lines
        if (line.startsWith(COMMENT_PREFIX) || line.isEmpty()) {
          continue;
        }

        //Switch section
        if (SECTIONS.stream().anyMatch(s -> line.equals(s))) {
          section = line;
          continue;
        }

        // Any content line before the first header fails the whole read.
        if (section == null) {
          throw new IOException("Could not parse file " + rubixFile.getName() + ". No section specified.");
        }

        switch (section) {
          case SIGMA_SECTION:
            sigmaLines.add(line);
            break;
          case FD_SECTION:
            fdLines.add(line);
            break;
          case PROPERTY_SECTION:
            propsLines.add(line);
            break;
          default:
            throw new IOException("Could not parse file " + rubixFile.getName() + ". Unkwown section " + section + ".");
        }
      }
    }

    // Arguments are evaluated left to right, so a sigma parse error is thrown before the FD or
    // assertion lines are parsed.
    return new Rubix(
            SigmaRuleParser.parseSigmaRuleSet(sigmaLines),
            FDParser.parseRuleset(fdLines),
            AssertionParser.parse(propsLines)
    );

  }

}
