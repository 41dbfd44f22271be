package be.dradenia.ledc.pi.conversion;

import be.dradenia.ledc.core.config.Persistable;

/**
 * Interface that maps an input object to an output object.
 */
public interface Convertor<I,O> extends Persistable{

    /**
     * Converts a given input to output
     * @param i the input to convert
     * @return the conversion result
     * @throws ConversionException if the input cannot be converted
     */
    public O convert(I i) throws ConversionException;
}
