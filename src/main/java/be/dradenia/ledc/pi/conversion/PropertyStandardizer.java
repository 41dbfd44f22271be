package be.dradenia.ledc.pi.conversion;

import be.dradenia.ledc.core.config.FeatureMap;
import be.dradenia.ledc.pi.property.Property;

/**
 * Represents a property standardizer, which is actually a specification
 * of a {@link PropertyConvertor}, for which the output is the same as the input.
 */
public class PropertyStandardizer<I> extends PropertyConvertor<I, I> {
    
    public PropertyStandardizer(Property property, Convertor<I, I> embeddedConvertor, int qualityThreshold) {
        // Input and output property are the same object, so the output is not serialized.
        super(property, property, embeddedConvertor, qualityThreshold);
    }
    
    public PropertyStandardizer(Property property, Convertor<I, I> embeddedConvertor){
        super(property, property, embeddedConvertor);
    }
           
    @Override
    public FeatureMap buildFeatureMap() {
        return new FeatureMap()
                .addFeature(ConversionFeature.TYPE.getName(), ConversionType.PROPERTY_STANDARDIZATION.getName())
                .addFeature(ConversionFeature.INPUT.getName(), getInputProperty().getCanonicalName())
                .addFeature(ConversionFeature.EMBEDDED.getName(), getEmbeddedConvertor().buildFeatureMap().getFeatures())
                .addFeature(ConversionFeature.QUALITY_THRESHOLD.getName(), getQualityThreshold());
    }
}
