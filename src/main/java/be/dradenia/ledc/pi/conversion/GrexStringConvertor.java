/*
 * Rewrites a value whose whole text the grex matches by filling the pattern's group references. It
 * records the grex text and the pattern in a feature map, from which the convertor can be rebuilt.
 */
package be.dradenia.ledc.pi.conversion;

import be.dradenia.ledc.core.config.FeatureMap;
import be.dradenia.ledc.pi.grex.Grex;

import java.util.regex.Matcher;

/**
 * Rewrites a value that the grex matches in full as the pattern, its groups ($1 ...) filled in.
 */
public class GrexStringConvertor implements Convertor<Object, String> {

    private final Grex grex;
    private final String pattern;

    public GrexStringConvertor(Grex grex, String pattern) {
        this.grex = grex;
        this.pattern = pattern;
    }

    @Override
    public String convert(Object value) throws ConversionException {
        Matcher m = grex.matcher(String.valueOf(value));
        // matches() needs the whole text to match, and a found match is what appendReplacement
        // requires.
        if (!m.matches()) {
            throw new ConversionException("Could not convert " + value + ": it does not match " + grex.getExpression());
        }
        StringBuilder result = new StringBuilder();
        // The match spans the whole text, so nothing precedes it: "16/12/2026" with "$3-$2-$1"
        // gives "2026-12-16".
        m.appendReplacement(result, pattern);
        return result.toString();
    }

    @Override
    public FeatureMap buildFeatureMap() {
        return new FeatureMap()
                .addFeature(ConversionFeature.TYPE.getName(), ConversionType.GREX_STRING.getName())
                .addFeature(ConversionFeature.GREX.getName(), grex.getExpression())
                .addFeature(ConversionFeature.PATTERN.getName(), pattern);
    }
}
