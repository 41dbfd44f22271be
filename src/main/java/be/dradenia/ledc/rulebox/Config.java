package be.dradenia.ledc.rulebox;

public class Config {

    /**
     * The number of rows that CSV type inference reads.
     */
    public static final int TYPE_INFERENCE_SAMPLE_SIZE = 100;

    /**
     * The number of tokens in the bar of a bin that holds all values.
     */
    public static final int HISTOGRAM_HEIGHT = 40;

    public static final String HISTOGRAM_TOKEN = "*";
}
