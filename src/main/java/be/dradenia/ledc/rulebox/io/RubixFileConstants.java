/*
 * Defines the comment prefix and section header lines of the rubix text format, shared by
 * RubixReader and RubixWriter.
 */
package be.dradenia.ledc.rulebox.io;

public class RubixFileConstants {

  public static final String COMMENT_PREFIX = "--";
  public static final String SIGMA_SECTION = "#sigma";
  public static final String FD_SECTION = "#fd";
  public static final String PROPERTY_SECTION = "#assertions";

}
