/*
 * Maps a number x to a·x + b in double arithmetic and writes a and b into a feature map that can
 * rebuild it.
 */
package be.dradenia.ledc.pi.conversion;

import be.dradenia.ledc.core.config.FeatureMap;

/**
 * Converts a number x to a·x + b.
 */
public class LinearConvertor implements Convertor<Number, Double> {

    private final double a;
    private final double b;

    public LinearConvertor(double a, double b) {
        this.a = a;
        this.b = b;
    }

    @Override
    public Double convert(Number x) {
        // Example: a = 2.54, b = 0 turns 10 into 25.4.
        return a * x.doubleValue() + b;
    }

    @Override
    public FeatureMap buildFeatureMap() {
        return new FeatureMap()
                .addFeature(ConversionFeature.TYPE.getName(), ConversionType.LINEAR.getName())
                .addFeature(ConversionFeature.A.getName(), a)
                .addFeature(ConversionFeature.B.getName(), b);
    }
}
