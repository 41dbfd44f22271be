/*
 * Checks whether the text of one attribute contains values of a property. It splits the text into
 * words and counts those that the property's registered measure validates. The measure is looked
 * up once, at construction, in the MeasureRegistry. When none is found, every object is valid,
 * scale and quality are 0, and canValidate is false. This assertor never changes data, since clean
 * returns the object unchanged.
 */
package be.dradenia.ledc.pi.assertion;

import be.dradenia.ledc.core.dataset.DataObject;
import be.dradenia.ledc.pi.measure.QualityMeasure;
import be.dradenia.ledc.pi.property.Property;
import be.dradenia.ledc.pi.registries.MeasureRegistry;

import java.util.stream.Stream;

/**
 * Asserts that the words of a value hold exactly one (single) or at least one (multiple) valid
 * value of the property.
 */
public class ContainmentAssertor extends AbstractAssertor {

    private final boolean single;
    private final QualityMeasure measure;

    public ContainmentAssertor(String attribute, Property property, boolean single) {
        super(attribute, property);
        this.single = single;
        this.measure = MeasureRegistry.getInstance().getMeasureByProperty(property);
    }

    /**
     * The number of words, split on spaces, commas and semicolons, that the measure validates.
     */
    private long count(DataObject o) {
        Object value = o.get(getAttribute());
        // Splitting "a, b;c" gives three words; a leading separator yields an empty first word,
        // which the filter drops.
        return value == null ? 0 : Stream.of(value.toString().split("[\\s,;]+"))
                .filter(word -> !word.isEmpty() && measure.validate(word))
                .count();
    }

    @Override
    public DataObject clean(DataObject o) {
        return o;
    }

    @Override
    public boolean valid(DataObject o) {
        if (measure == null) {
            return true;
        }
        // When single is set, two valid words fail; otherwise any count from one up passes.
        return single ? count(o) == 1 : count(o) >= 1;
    }

    @Override
    public int scale() {
        return measure == null ? 0 : 1;
    }

    @Override
    public Integer quality(DataObject o) {
        // Quality is binary: 1 for a valid object that has a measure, otherwise 0.
        return measure != null && valid(o) ? 1 : 0;
    }

    @Override
    public boolean canClean() {
        return false;
    }

    @Override
    public boolean canValidate() {
        return measure != null;
    }

    @Override
    public String explain(DataObject o) {
        return measure == null
                ? "Can't explain: no measure found"
                : "Found " + count(o) + " values of " + getProperty().getCanonicalName()
                + ", expected " + (single ? "exactly one" : "at least one");
    }

    @Override
    public String toString() {
        return getAttribute() + " contains " + (single ? "single " : "multiple ") + getProperty().getCanonicalName();
    }
}
