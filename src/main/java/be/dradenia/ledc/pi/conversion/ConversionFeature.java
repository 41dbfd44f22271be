package be.dradenia.ledc.pi.conversion;

/**
 * The features of a convertor's feature map.
 */
public enum ConversionFeature {
    TYPE, INPUT, OUTPUT, EMBEDDED, QUALITY_THRESHOLD, A, B, GREX, PATTERN, COMPONENTS;

    public String getName() {
        return name().toLowerCase();
    }
}
