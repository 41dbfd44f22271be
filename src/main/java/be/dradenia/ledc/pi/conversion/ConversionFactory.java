/*
 * Rebuilds convertors from feature maps, the form the shown buildFeatureMap methods write. Both
 * factory methods first require a type entry, then check that every feature the type declares as
 * required is present as a key, and only then build the object. Embedded and component maps are
 * rebuilt by recursive calls to createConvertor. createPropertyConvertor accepts only the property
 * conversion and standardization types, while createConvertor also handles linear, grex string and
 * composed convertors.
 */
package be.dradenia.ledc.pi.conversion;

import be.dradenia.ledc.core.config.FeatureMap;
import be.dradenia.ledc.pi.grex.Grex;
import be.dradenia.ledc.pi.property.Property;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ConversionFactory {
    
    public static PropertyConvertor createPropertyConvertor(FeatureMap featureMap) throws IOException {
        
        // Checked before ConversionType.parse is called, so a map lacking the type entry is
        // rejected here with a message naming the missing key.
        if(featureMap.getString(ConversionFeature.TYPE.getName()) == null) {
            throw new IOException("Cannot determine the type of convertor. "
                    + "Convertors must include a " + ConversionFeature.TYPE.getName() + ".");
        } 
        
        ConversionType conversionType = ConversionType.parse(featureMap.getString(ConversionFeature.TYPE.getName()));
        
        // Only key presence is checked; a required key mapped to an unusable value passes this
        // test.
        if(conversionType.getRequiredFeatures()
                .stream()
                .anyMatch(feature -> !featureMap.getFeatures().containsKey(feature.getName()))) {
            throw new IOException("Could not reconstruct predicate type "
                    + conversionType.getName()
                    + ". Required fields are missing...");
        }
        
        switch(conversionType) {
            case PROPERTY_CONVERSION:{
                // An absent threshold selects the shorter constructor, which sets the threshold to
                // 0, and PropertyConvertor.convert then skips the quality check entirely.
                if(featureMap.getInteger(ConversionFeature.QUALITY_THRESHOLD.getName()) == null) {
                    // The embedded entry is itself a full feature map rebuilt through
                    // createConvertor, so it may be any type that method handles, including
                    // another property convertor.
                    return new PropertyConvertor(Property.parseProperty(featureMap.getString(ConversionFeature.INPUT.getName())),
                            Property.parseProperty(featureMap.getString(ConversionFeature.OUTPUT.getName())), 
                            createConvertor(featureMap.getFeatureMap(ConversionFeature.EMBEDDED.getName())));
                } else {
                    return new PropertyConvertor(Property.parseProperty(featureMap.getString(ConversionFeature.INPUT.getName())),
                            Property.parseProperty(featureMap.getString(ConversionFeature.OUTPUT.getName())),
                            createConvertor(featureMap.getFeatureMap(ConversionFeature.EMBEDDED.getName())),
                            featureMap.getInteger(ConversionFeature.QUALITY_THRESHOLD.getName()));
                }
            }
            // Standardizers carry only an input property, which the constructor also uses as
            // output; this matches the map PropertyStandardizer writes without an output entry.
            case PROPERTY_STANDARDIZATION:{
                if(featureMap.getInteger(ConversionFeature.QUALITY_THRESHOLD.getName()) == null) {
                    return new PropertyStandardizer(Property.parseProperty(featureMap.getString(ConversionFeature.INPUT.getName())),
                            createConvertor(featureMap.getFeatureMap(ConversionFeature.EMBEDDED.getName())));
                } else {
                    return new PropertyStandardizer(Property.parseProperty(featureMap.getString(ConversionFeature.INPUT.getName())),
                            createConvertor(featureMap.getFeatureMap(ConversionFeature.EMBEDDED.getName())),
                            featureMap.getInteger(ConversionFeature.QUALITY_THRESHOLD.getName()));
                }
            }
        }
        // Reached for any type other than the two property types, since the switch has no default.
        throw new IOException("Could not parse predicate for unknown reason...");
    }
    
    public static Convertor createConvertor(FeatureMap featureMap) throws IOException {
        
        if(featureMap.getString(ConversionFeature.TYPE.getName()) == null) {
            throw new IOException("Cannot determine the type of convertor. "
                    + "Convertors must include a " + ConversionFeature.TYPE.getName() + ".");
        } 
        
        ConversionType conversionType = ConversionType.parse(featureMap.getString(ConversionFeature.TYPE.getName()));
        
        if(conversionType.getRequiredFeatures()
                .stream()
                .anyMatch(feature -> !featureMap.getFeatures().containsKey(feature.getName()))) {
            throw new IOException("Could not reconstruct predicate type "
                    + conversionType.getName()
                    + ". Required fields are missing...");
        }
        
        switch(conversionType) {
            case PROPERTY_CONVERSION:{
                // Breaks out of the switch; the property convertor is built by the code after it.
                break;
            }
            case PROPERTY_STANDARDIZATION:{
                if(featureMap.getInteger(ConversionFeature.QUALITY_THRESHOLD.getName()) == null) {
                    return new PropertyStandardizer(Property.parseProperty(featureMap.getString(ConversionFeature.INPUT.getName())),
                            createConvertor(featureMap.getFeatureMap(ConversionFeature.EMBEDDED.getName())));
                } else {
                    return new PropertyStandardizer(Property.parseProperty(featureMap.getString(ConversionFeature.INPUT.getName())),
                            createConvertor(featureMap.getFeatureMap(ConversionFeature.EMBEDDED.getName())),
                            featureMap.getInteger(ConversionFeature.QUALITY_THRESHOLD.getName()));
                }
            }
            case LINEAR:{
                // Features A and B are read as doubles and passed in that order.
                return new LinearConvertor(featureMap.getDouble(ConversionFeature.A.getName()),
                        featureMap.getDouble(ConversionFeature.B.getName()));
            }
            case GREX_STRING:{
                // The GREX feature string is wrapped in a Grex and paired with the PATTERN string.
                return new GrexStringConvertor(new Grex(featureMap.getString(ConversionFeature.GREX.getName())),
                    featureMap.getString(ConversionFeature.PATTERN.getName()));
            }
            case COMPOSED:{
                // Each list element must be a FeatureMap, or the cast below throws. Components
                // keep list order, which ComposedConvertor uses as chaining order, and an empty
                // list gives a convertor that returns its input unchanged.
                List compObjectList = featureMap.getList(ConversionFeature.COMPONENTS.getName());

                List<Convertor> components = new ArrayList<>();
                
                for(Object o: compObjectList) {
                    components.add(createConvertor((FeatureMap)o));
                }
                // A composed map holds only its components.
                return new ComposedConvertor((List) components);
            }
            // Any type other than the five handled cases ends here with an IOException.
            default:
                throw new IOException("Could not parse predicate for unknown reason...");
        }
        
        // Only the property conversion case reaches this point; it mirrors the same branch in
        // createPropertyConvertor.
        if(featureMap.getInteger(ConversionFeature.QUALITY_THRESHOLD.getName()) == null) {
            return new PropertyConvertor(Property.parseProperty(featureMap.getString(ConversionFeature.INPUT.getName())),
                    Property.parseProperty(featureMap.getString(ConversionFeature.OUTPUT.getName())), 
                    createConvertor(featureMap.getFeatureMap(ConversionFeature.EMBEDDED.getName())));
        } else {
            return new PropertyConvertor(Property.parseProperty(featureMap.getString(ConversionFeature.INPUT.getName())),
                    Property.parseProperty(featureMap.getString(ConversionFeature.OUTPUT.getName())),
                    createConvertor(featureMap.getFeatureMap(ConversionFeature.EMBEDDED.getName())),
                    featureMap.getInteger(ConversionFeature.QUALITY_THRESHOLD.getName()));
        }
    }
}
