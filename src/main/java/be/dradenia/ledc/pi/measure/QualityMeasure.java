package be.dradenia.ledc.pi.measure;

/**
 * Scores the quality of values of one property.
 */
public interface QualityMeasure<O> {

    boolean validate(O o);

    /**
     * A score from 0 to the scale size; higher is better.
     */
    Integer measure(O o);

    int getScaleSize();

    String explain(O o);
}
