package be.dradenia.ledc.pi.conversion;

import be.dradenia.ledc.core.config.FeatureMap;
import be.dradenia.ledc.pi.property.Property;
import be.dradenia.ledc.pi.registries.MeasureRegistry;

/**
 * Represents a convertor for a specific property.
 * 
 * This class wraps a nested convertor which actually will be used to do the conversion.
 * It is important that the PropertyConvertor only is responsible for doing the conversion, 
 * when a certain quality of the property is satisfied.
 * 
 * The nested {@link Convertor} should receive an object of an appropriate type as input, for
 * which the given {@link Property} has a measure available.
 * If the quality score of this input is at least the provided quality threshold, the nested {@link Convertor} 
 * will be invoked and its value will be returned. A {@link ConversionException} is thrown if the quality requirement is not satisfied.
 */
public class PropertyConvertor<I,O> implements Convertor<I,O> {
    
    private final Property inputProperty;
    private final Property outputProperty;
    private final Convertor<I,O> embeddedConvertor;
    /**
     * 0 disables the quality check; any other value is the minimum measured score needed to
     * convert.
     */
    private final int qualityThreshold;

    /**
     * @param inputProperty the input property for which this {@link Convertor} is applicable
     * @param outputProperty a property more specific than the input property. The {@code embeddedConvertor} should have the property as target group.
     * @param embeddedConvertor the embedded {@link Convertor} which will be responsible for the actual conversion
     * @param qualityThreshold the quality threshold required before invoking the embedded {@link Convertor}
     */
    public PropertyConvertor(Property inputProperty, Property outputProperty, Convertor<I, O> embeddedConvertor, int qualityThreshold) {
        this.inputProperty = inputProperty;
        this.outputProperty = outputProperty;
        this.embeddedConvertor = embeddedConvertor;
        this.qualityThreshold = qualityThreshold;
    }
    
    /**
     * @param inputProperty the input property for which this {@link Convertor} is applicable
     * @param outputProperty a property more specific than the input property. The {@code embeddedConvertor} should have the property as target group.
     * @param embeddedConvertor the embedded {@link Convertor} which will be responsible for the actual conversion
     */
    public PropertyConvertor(Property inputProperty, Property outputProperty, Convertor<I, O> embeddedConvertor){
        // Threshold 0, so conversion never consults a measure.
        this(inputProperty, outputProperty, embeddedConvertor, 0);
    }

    public Property getInputProperty() {
        return inputProperty;
    }

    public Property getOutputProperty() {
        return outputProperty;
    }
    
    public Convertor<I, O> getEmbeddedConvertor() {
        return embeddedConvertor;
    }
    
    public int getQualityThreshold() {
        return qualityThreshold;
    }
    
    @Override
    public O convert(I input) throws ConversionException {
        if(qualityThreshold == 0) {
            // With no threshold, no measure is needed for the input property.
            return embeddedConvertor.convert(input);
        }
        if(MeasureRegistry.getInstance().getMeasureByProperty(inputProperty) == null) {
            // With a positive threshold, a missing measure is an error, not a pass.
            throw new ConversionException("There is no measured available for " + inputProperty.getCanonicalName());
        }
        // The comparison is inclusive: with threshold 3, a score of 3 converts and a score of 2
        // throws.
        if(MeasureRegistry.getInstance().getMeasureByProperty(inputProperty).measure(input) >= qualityThreshold){
            return embeddedConvertor.convert(input);
        }
        throw new ConversionException("Could not convert " + input + ". "
                + "Cause: not sufficient quality for property " + inputProperty.getCanonicalName());
    }
    
    @Override
    public FeatureMap buildFeatureMap() {
        return new FeatureMap()
                .addFeature(ConversionFeature.TYPE.getName(), ConversionType.PROPERTY_CONVERSION.getName())
                .addFeature(ConversionFeature.INPUT.getName(), getInputProperty().getCanonicalName())
                .addFeature(ConversionFeature.OUTPUT.getName(), getOutputProperty().getCanonicalName())
                .addFeature(ConversionFeature.EMBEDDED.getName(), getEmbeddedConvertor().buildFeatureMap().getFeatures())
                .addFeature(ConversionFeature.QUALITY_THRESHOLD.getName(), qualityThreshold);
    }

}
