package be.dradenia.ledc.pi.measure;

import be.dradenia.ledc.pi.grex.Grex;

import java.util.List;

/**
 * Measures a value's text against levels of regular expressions, weakest first: the score is the
 * number of leading levels that the text matches in full.
 */
public class GrexMeasure<O> implements QualityMeasure<O> {

    private final List<Grex> levels;

    public GrexMeasure(List<Grex> levels) {
        this.levels = levels;
    }

    @Override
    public boolean validate(O o) {
        return measure(o) == getScaleSize();
    }

    @Override
    public Integer measure(O o) {
        int level = 0;
        while (o != null && level < levels.size() && levels.get(level).matcher(o.toString()).matches()) {
            level++;
        }
        return level;
    }

    @Override
    public int getScaleSize() {
        return levels.size();
    }

    @Override
    public String explain(O o) {
        int level = measure(o);
        return level == getScaleSize()
                ? "Value '" + o + "' is valid"
                : "Value '" + o + "' fails level " + (level + 1) + " of " + getScaleSize() + ": " + levels.get(level).getExpression();
    }
}
