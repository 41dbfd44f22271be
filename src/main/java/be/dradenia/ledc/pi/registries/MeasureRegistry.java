/*
 * Loads a quality measure for each property once, when the class loads, from the measures.json
 * resource next to this class. Each key there is a property name, and its value is a list of
 * expressions, weakest level first. One shared instance serves the measures.
 */
package be.dradenia.ledc.pi.registries;

import be.dradenia.ledc.pi.grex.Grex;
import be.dradenia.ledc.pi.measure.GrexMeasure;
import be.dradenia.ledc.pi.measure.QualityMeasure;
import be.dradenia.ledc.pi.property.Property;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The quality measure of each property, read once from measures.json: each property with its
 * grex levels, weakest first.
 */
public class MeasureRegistry {

    private static final MeasureRegistry INSTANCE = new MeasureRegistry();

    private final Map<Property, QualityMeasure> measures = new HashMap<>();

    private MeasureRegistry() {
        try (InputStream in = MeasureRegistry.class.getResourceAsStream("measures.json")) {
            JSONObject json = new JSONObject(new JSONTokener(in));
            for (String property : json.keySet()) {
                // Each level text is compiled into a Grex here, so a bad expression stops class
                // loading. A non-string element fails the cast.
                List<Grex> levels = json.getJSONArray(property).toList().stream()
                        .map(level -> new Grex((String) level))
                        .collect(Collectors.toList());
                // parseProperty trims and lower-cases the key. A bad name throws
                // PropertyParseException, which is an IOException and so surfaces as
                // UncheckedIOException. Keys that are equal after lower-casing keep only one
                // measure.
                measures.put(Property.parseProperty(property), new GrexMeasure<>(levels));
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public static MeasureRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The measure of the property, or null when there is none.
     */
    public QualityMeasure getMeasureByProperty(Property property) {
        return measures.get(property);
    }
}
