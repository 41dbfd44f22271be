/*
 * Exercises assertion parsing and its rejections. It checks the quality scores, explanations and
 * cleaning of a date instance assertion, and word counting in containment assertions. It also
 * rebuilds convertors from their feature maps and checks the quality threshold of a property
 * convertor.
 */
package be.dradenia.ledc.pi;

import be.dradenia.ledc.core.config.FeatureMap;
import be.dradenia.ledc.core.dataset.DataObject;
import be.dradenia.ledc.pi.assertion.AbstractAssertor;
import be.dradenia.ledc.pi.assertion.AssertionParser;
import be.dradenia.ledc.pi.conversion.ComposedConvertor;
import be.dradenia.ledc.pi.conversion.ConversionException;
import be.dradenia.ledc.pi.conversion.ConversionFactory;
import be.dradenia.ledc.pi.conversion.Convertor;
import be.dradenia.ledc.pi.conversion.GrexStringConvertor;
import be.dradenia.ledc.pi.conversion.LinearConvertor;
import be.dradenia.ledc.pi.conversion.PropertyConvertor;
import be.dradenia.ledc.pi.conversion.PropertyStandardizer;
import be.dradenia.ledc.pi.grex.Grex;
import be.dradenia.ledc.pi.property.Property;
import be.dradenia.ledc.pi.property.PropertyParseException;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class PropertyTest {

    /**
     * Every object also carries id 7, so equality after clean also shows the other attribute left
     * alone.
     */
    private static DataObject o(String attribute, Object value) {
        return new DataObject().set("id", 7).set(attribute, value);
    }

    @Test
    public void parsesAssertionsAndRefusesOthers() throws Exception {
        // The printed form shows that parsing trims, collapses repeated spaces and lower-cases the
        // property.
        assertEquals("d instanceof date", AssertionParser.parse(" d instanceof  Date ").toString());
        assertEquals("m contains single email", AssertionParser.parse("m contains single email").toString());
        assertEquals("m contains multiple email", AssertionParser.parse("m contains multiple email").toString());
        // A missing space and an unknown quantifier each fail; a property starting with a digit
        // fails later, in property parsing.
        assertThrows(PiException.class, () -> AssertionParser.parse("d instanceofdate"));
        assertThrows(PiException.class, () -> AssertionParser.parse("m contains some email"));
        assertThrows(PropertyParseException.class, () -> AssertionParser.parse("d instanceof 1date"));
    }

    @Test
    public void instanceAssertorMeasuresAndCleansWithShippedData() throws Exception {
        AbstractAssertor date = AssertionParser.parse("d instanceof date");
        assertTrue(date.valid(o("d", "2026-12-16")));
        // A valid date passes all 3 levels, while month 13 passes only 2, so explain names level 3
        // as the one failed.
        assertEquals(3, date.quality(o("d", "2026-12-16")));
        assertEquals(3, date.scale());
        assertFalse(date.valid(o("d", "2026-13-16")));
        assertEquals(2, date.quality(o("d", "2026-13-16")));
        assertTrue(date.explain(o("d", "2026-13-16")).contains("level 3"));
        // Cleaning rewrites a day-first date to ISO form and leaves an ISO date as it is; text
        // that no convertor accepts throws.
        assertEquals(o("d", "2026-12-16"), date.clean(o("d", "16/12/2026")));
        assertEquals(o("d", "2026-12-16"), date.clean(o("d", "2026-12-16")));
        assertThrows(ConversionException.class, () -> date.clean(o("d", "soon")));
        // A property with no registered measure gives an assertor that cannot validate.
        assertFalse(AssertionParser.parse("x instanceof unknown").canValidate());
    }

    @Test
    public void containmentCountsValidWords() throws Exception {
        AbstractAssertor single = AssertionParser.parse("m contains single email");
        AbstractAssertor multiple = AssertionParser.parse("m contains multiple email");
        DataObject one = o("m", "write to ann@example.com today");
        DataObject two = o("m", "ann@example.com; bob@example.org,nope@");
        assertTrue(single.valid(one) && multiple.valid(one));
        // Two well-formed addresses make single fail, and explain reports finding 2; a null value
        // scores 0.
        assertFalse(single.valid(two));
        assertEquals(1, multiple.quality(two));
        assertEquals(0, single.quality(o("m", null)));
        assertTrue(single.explain(two).contains("Found 2"));
    }

    @Test
    public void convertorsReadBackFromFeatureMaps() throws Exception {
        Property date = Property.parseProperty("date");
        PropertyStandardizer standardizer = new PropertyStandardizer(date,
                new GrexStringConvertor(new Grex("(\\d{2})/(\\d{2})/(\\d{4})"), "$3-$2-$1"), 1);
        // The standardizer's feature map must hold enough to rebuild a working convertor through
        // the factory.
        Convertor rebuilt = ConversionFactory.createPropertyConvertor(standardizer.buildFeatureMap());
        assertEquals("2026-12-16", rebuilt.convert("16/12/2026"));

        Property inch = Property.parseProperty("inch");
        ComposedConvertor composed = new ComposedConvertor(
                new PropertyConvertor(inch, Property.parseProperty("cm"), new LinearConvertor(2.54, 0)),
                new PropertyConvertor(Property.parseProperty("cm"), Property.parseProperty("mm"), new LinearConvertor(10, 0)));
        // 10 inches becomes 25.4 cm and then 254 mm; the 1e-9 tolerance absorbs double rounding.
        FeatureMap features = new FeatureMap(composed.buildFeatureMap().getFeatures());
        assertEquals(254.0, (Double) ConversionFactory.createConvertor(features).convert(10), 1e-9);
    }

    @Test
    public void propertyConvertorRefusesValueBelowThreshold() throws Exception {
        PropertyConvertor convertor = new PropertyConvertor(Property.parseProperty("date"), Property.parseProperty("date"),
                new GrexStringConvertor(new Grex("(.*)"), "$1"), 2);
        assertEquals("2026-12-16", convertor.convert("2026-12-16"));
        assertThrows(ConversionException.class, () -> convertor.convert("16/12/2026"));
    }
}
