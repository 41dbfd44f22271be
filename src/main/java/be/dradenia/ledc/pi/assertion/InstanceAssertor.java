/*
 * Checks and repairs one attribute of a DataObject against a property, using a convertor from the
 * property to itself and a quality measure, both fetched from registries at construction. Either
 * may be null, and each operation then falls back to a neutral answer: no change, valid, quality 0
 * on scale 0.
 */
package be.dradenia.ledc.pi.assertion;

import be.dradenia.ledc.core.dataset.DataObject;
import be.dradenia.ledc.pi.PiException;
import be.dradenia.ledc.pi.conversion.PropertyConvertor;
import be.dradenia.ledc.pi.measure.QualityMeasure;
import be.dradenia.ledc.pi.property.Property;
import be.dradenia.ledc.pi.registries.ConversionRegistry;
import be.dradenia.ledc.pi.registries.MeasureRegistry;

public class InstanceAssertor<O> extends AbstractAssertor {
    
    public static final String OPERATOR = "instanceof";
    
    private final PropertyConvertor<O,O> convertor;
    private final QualityMeasure<O> measure;

    public InstanceAssertor(String attribute, Property property) {
        super(attribute, property);
        // Input and output property are the same, so only a convertor that maps this property to
        // itself is looked up.
        this.convertor = ConversionRegistry.getInstance().getPropertyConvertor(property, property);
        this.measure = MeasureRegistry.getInstance().getMeasureByProperty(property);
    }

    @Override
    public boolean canClean() {
        return convertor != null;
    }

    @Override
    public DataObject clean(DataObject o) throws PiException {
        if(convertor == null){
            return o;
        }
        O converted = convertor.convert((O) o.get(getAttribute()));
        // The result starts as a fresh DataObject filled from o, then the attribute is overwritten
        // with the converted value.
        return new DataObject().concat(o).set(getAttribute(), converted);
    }

    @Override
    public boolean canValidate() {
        return measure != null;
    }

    @Override
    public boolean valid(DataObject o) throws PiException {
        if(measure == null){
            // Without a measure, every value counts as valid.
            return true;
        }
        Object value = o.get(getAttribute());
        // A missing attribute reaches the measure as null.
        return measure.validate(value == null ? null : (O) value);
    }
    
    @Override
    public String toString(){
        // Builds "attribute instanceof canonicalName", the same layout the instanceof branch of
        // AssertionParser splits on.
        return new StringBuilder()
                .append(getAttribute())
                .append(" ")
                .append(OPERATOR)
                .append(" ")
                .append(getProperty().getCanonicalName())
                .toString();
    }

    @Override
    public Integer quality(DataObject o) {
        if(measure == null){
            return 0;
        }
        Object value = o.get(getAttribute());
        return measure.measure(value == null ? null : (O) value);
    }

    @Override
    public int scale() {
        if(measure == null){
            return 0;
        }
        return measure.getScaleSize();
    }

    @Override
    public String explain(DataObject o) throws PiException {
        return measure == null ? 
                "Can't explain: no measure found" : 
                measure.explain((O) o.get(getAttribute()));
    }
}
