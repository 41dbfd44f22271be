/*
 * Names each kind of convertor and the features its feature map must hold. getName writes the
 * lower-case form into feature maps, and parse reads that form back into a kind.
 */
package be.dradenia.ledc.pi.conversion;

import java.io.IOException;
import java.util.List;

import static be.dradenia.ledc.pi.conversion.ConversionFeature.A;
import static be.dradenia.ledc.pi.conversion.ConversionFeature.B;
import static be.dradenia.ledc.pi.conversion.ConversionFeature.COMPONENTS;
import static be.dradenia.ledc.pi.conversion.ConversionFeature.EMBEDDED;
import static be.dradenia.ledc.pi.conversion.ConversionFeature.GREX;
import static be.dradenia.ledc.pi.conversion.ConversionFeature.INPUT;
import static be.dradenia.ledc.pi.conversion.ConversionFeature.OUTPUT;
import static be.dradenia.ledc.pi.conversion.ConversionFeature.PATTERN;

/**
 * The kinds of convertor, each with the features that its feature map must hold.
 */
public enum ConversionType {
    PROPERTY_CONVERSION(INPUT, OUTPUT, EMBEDDED),
    PROPERTY_STANDARDIZATION(INPUT, EMBEDDED),
    LINEAR(A, B),
    GREX_STRING(GREX, PATTERN),
    COMPOSED(COMPONENTS);

    private final List<ConversionFeature> requiredFeatures;

    ConversionType(ConversionFeature... requiredFeatures) {
        // List.of copies the varargs into an unmodifiable list, so getRequiredFeatures can hand
        // out this same list without callers changing it.
        this.requiredFeatures = List.of(requiredFeatures);
    }

    public String getName() {
        return name().toLowerCase();
    }

    public List<ConversionFeature> getRequiredFeatures() {
        return requiredFeatures;
    }

    /**
     * The match is exact and case-sensitive against the lower-case name: "linear" gives LINEAR.
     * "Linear", an unknown name or null all end in an IOException.
     */
    public static ConversionType parse(String name) throws IOException {
        for (ConversionType type : values()) {
            if (type.getName().equals(name)) {
                return type;
            }
        }
        throw new IOException("Unknown conversion type " + name);
    }
}
