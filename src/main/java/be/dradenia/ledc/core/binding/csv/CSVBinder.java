/*
 * Holds the CSV file to read and the separator that splits its fields; CSVDataReader takes both
 * from here.
 */
package be.dradenia.ledc.core.binding.csv;

import java.io.File;

/**
 * A CSV file and its separator.
 */
public class CSVBinder {

    private final File file;
    private final String separator;

    public CSVBinder(File file, String separator) {
        this.file = file;
        this.separator = separator;
    }

    public File getFile() {
        return file;
    }

    public String getSeparator() {
        return separator;
    }
}
