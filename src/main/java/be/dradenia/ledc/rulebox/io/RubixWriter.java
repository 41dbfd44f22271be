/*
 * Writes a Rubix to a text file using the section headers and comment prefix that RubixReader
 * recognises. It writes #sigma with contractor lines and sigma rules first, then #assertions, then
 * #fd, separated by blank lines. Rules, assertions and dependencies appear in their toString
 * forms. FileOutputStream replaces any existing file rather than appending to it.
 */
package be.dradenia.ledc.rulebox.io;

import be.dradenia.ledc.pi.PiException;
import be.dradenia.ledc.pi.property.PropertyParseException;
import be.dradenia.ledc.pi.scanner.execution.DependencyGraphException;
import be.dradenia.ledc.rulebox.Rubix;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import static be.dradenia.ledc.rulebox.io.RubixFileConstants.COMMENT_PREFIX;
import static be.dradenia.ledc.rulebox.io.RubixFileConstants.FD_SECTION;
import static be.dradenia.ledc.rulebox.io.RubixFileConstants.PROPERTY_SECTION;
import static be.dradenia.ledc.rulebox.io.RubixFileConstants.SIGMA_SECTION;

public class RubixWriter {

  public static void writeRubix(Rubix rubix, File rubixFile) throws FileNotFoundException,
          IOException,
          PiException,
          PropertyParseException,
          DependencyGraphException {
    writeRubix(rubix, rubixFile, StandardCharsets.UTF_8);
  }

  public static void writeRubix(Rubix rubix, File rubixFile, Charset charset) throws FileNotFoundException,
          IOException,
          PiException,
          PropertyParseException,
          DependencyGraphException {

    try (PrintWriter writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(rubixFile), charset))) {
      //Sigma section: contracts followed by the sigma rules
      writer.println(SIGMA_SECTION);
      writer.println("");
      
      writer.println(COMMENT_PREFIX + " Contracts");
      // Each contractor becomes a line @attribute:name, in the map's iteration order. These lines
      // sit inside the sigma section, so the reader passes them to the sigma parser along with the
      // rules.
      rubix.getSigmaRules().getContractors().entrySet().stream()
              .map(entry -> "@".concat(entry.getKey()).concat(":").concat(entry.getValue().name()))
              .forEach(writer::println);
      writer.println("");
      
      // These labels start with COMMENT_PREFIX, so RubixReader skips them when the file is read
      // back, whatever follows the prefix.
      writer.println(COMMENT_PREFIX + "Domain constraints");
      writer.println("");
      // Rules are split by how many attributes they involve: rules on one attribute are written
      // here, and rules on two or more go under interaction constraints below.
      rubix.getSigmaRules().getSigmaRules()
              .stream()
              .filter(rule -> rule.getInvolvedAttributes().size() == 1)
              .map(rule -> rule.toString()).forEach(writer::println);
      
      writer.println("");
      
      writer.println(COMMENT_PREFIX + "Interaction constraints");
      writer.println("");
      rubix.getSigmaRules().getSigmaRules()
              .stream()
              .filter(rule -> rule.getInvolvedAttributes().size() > 1)
              .map(rule -> rule.toString()).forEach(writer::println);

      writer.println("");

      writer.println(PROPERTY_SECTION);

      writer.println("");

      rubix.getPropertyAssertions().getAssertions()
              .stream()
              .map(assertion -> assertion.toString()).forEach(writer::println);

      writer.println("");

      writer.println(FD_SECTION);

      writer.println("");

      rubix.getFunctionalDependencies().stream()
              .map(fd -> fd.toString()).forEach(writer::println);

      writer.flush();
    }
  }

}
