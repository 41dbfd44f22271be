/*
 * Builds a lookup of property convertors once, when the class loads, from the convertors.json
 * resource next to this class. The lookup is keyed by the list of input and output property, and
 * one shared instance serves it.
 */
package be.dradenia.ledc.pi.registries;

import be.dradenia.ledc.core.config.FeatureMap;
import be.dradenia.ledc.pi.conversion.ConversionFactory;
import be.dradenia.ledc.pi.conversion.PropertyConvertor;
import be.dradenia.ledc.pi.property.Property;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONTokener;

/**
 * The property convertors, read once from convertors.json: feature maps in the form that
 * buildFeatureMap writes.
 */
public class ConversionRegistry {

    private static final ConversionRegistry INSTANCE = new ConversionRegistry();

    private final Map<List<Property>, PropertyConvertor> convertors = new HashMap<>();

    private ConversionRegistry() {
        // An IOException here, while reading or building, ends class loading as an
        // UncheckedIOException.
        try (InputStream in = ConversionRegistry.class.getResourceAsStream("convertors.json")) {
            for (Object features : new JSONArray(new JSONTokener(in)).toList()) {
                PropertyConvertor convertor = ConversionFactory.createPropertyConvertor(new FeatureMap((Map) features));
                // Two entries with the same input and output property leave only the later one.
                convertors.put(List.of(convertor.getInputProperty(), convertor.getOutputProperty()), convertor);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public static ConversionRegistry getInstance() {
        return INSTANCE;
    }

    /**
     * The convertor from one property to another, or null when there is none.
     */
    public PropertyConvertor getPropertyConvertor(Property from, Property to) {
        // List equality compares element by element, and Property equality compares canonical
        // names, so freshly parsed properties find the stored convertor.
        return convertors.get(List.of(from, to));
    }
}
