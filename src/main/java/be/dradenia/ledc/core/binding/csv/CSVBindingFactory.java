/*
 * Turns a feature map into a CSVBinder. The file feature is required, and a missing separator
 * falls back to a comma.
 */
package be.dradenia.ledc.core.binding.csv;

import be.dradenia.ledc.core.config.FeatureMap;

import java.io.File;
import java.io.IOException;

public class CSVBindingFactory {

    public static final String FILE = "file";
    public static final String SEPARATOR = "separator";

    /**
     * Builds a binder from the features "file" (required) and "separator" (default ",").
     */
    public CSVBinder buildFromFeatures(FeatureMap features) throws IOException {
        // A missing file fails with IOException before any File is built from a null path.
        if (features.getString(FILE) == null) {
            throw new IOException("A csv binder needs a feature '" + FILE + "'.");
        }
        String separator = features.getString(SEPARATOR);
        // getString turns any feature value into text through toString, so the path is that text.
        return new CSVBinder(new File(features.getString(FILE)), separator == null ? "," : separator);
    }
}
