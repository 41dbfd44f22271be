package be.dradenia.ledc.pi.conversion;

import be.dradenia.ledc.core.config.FeatureMap;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Represents a convertor that is the composite of a range of convertors.
 * 
 * The convertors are applied in the following way:
 *      - The output of the ith convertor is the input for the (i+1)th convertor.
 *      - The first convertor takes the given input for this convertor as its input.
 *      - The output of the last convertor is the definitive output of this convertor.
 * 
 * As a result, the input type of a composed convertor is the input type of the first convertor:
 * The output type of the ith convertor should be the same as the input type of the next in the stream.
 * However, the supplied convertors are not necessarily strongly typed, so there is no requirement
 * that this is actually enforced in a serious manner.
 */
public class ComposedConvertor<I,O> implements Convertor<I,O> {
    
    /**
     * The components of this composite convertor.
     */
    private final List<PropertyConvertor> components;

    /**
     * @param components A list of convertors. The output of the ith convertor is the input for the (i+1)th convertor.
     * The first convertor takes the given input for this convertor as its input. 
     * The output of the last convertor is the definitive output of this convertor.
     */
    public ComposedConvertor(List<PropertyConvertor> components) {
        // The list is stored as given, and its order is the application order.
        this.components = components;
    }
    
    /**
     * @param components A list of convertors. The output of the ith convertor is the input for the (i+1)th convertor.
     * The first convertor takes the given input for this convertor as its input. 
     * The output of the last convertor is the definitive output of this convertor.
     */
    public ComposedConvertor(PropertyConvertor... components) {
        // Builds a new list from the varargs, keeping argument order.
        this(Stream.of(components).collect(Collectors.toList()));
    }

    /**
     * @return the output of the last convertor
     */
    @Override
    public O convert(I givenValue) throws ConversionException {
        // With no components the loop never runs, and the input is returned unchanged.
        Object value = givenValue;
        for(PropertyConvertor component: components) {
            // Each component receives the previous component's output. An exception from any
            // component stops the chain and is passed on.
            value = component.convert(value);
        }
        return (O) value;
    }
    
    public List<PropertyConvertor> getComponents(){
        return components;
    }
    
    @Override
    public FeatureMap buildFeatureMap() {
        // Components are written as a list of feature maps in application order, so rebuilding
        // them in list order keeps the chain intact.
        return new FeatureMap()
                .addFeature(ConversionFeature.TYPE.getName(), ConversionType.COMPOSED.getName())
                .addFeature(ConversionFeature.COMPONENTS.getName(),
                        getComponents().stream()
                                .map(c -> c.buildFeatureMap().getFeatures())
                                .collect(Collectors.toCollection(ArrayList::new)));
    }
}
