package be.dradenia.ledc.pi.assertion;

import be.dradenia.ledc.core.dataset.DataObject;
import be.dradenia.ledc.pi.PiException;

/**
 * Interface for a class that can assert the validity of a property on
 * a data object.
 */
public interface PropertyAssertor {
    
    /**
     * Attempts to clean the given object such that the property is asserted valid
     * @param o the object to clean
     * @return the cleaned object.
     * @throws PiException if an error occurs during cleaning
     */
    DataObject clean(DataObject o) throws PiException;
    
    /**
     * Returns whether the given object o asserts validity of the property
     * @param o the object to verify
     * @return true if the object asserts validity of the property, false otherwise
     * @throws PiException if an error occurs during validation
     */
    boolean valid(DataObject o) throws PiException;
    
    /**
     * Returns the maximum quality score ({@link #quality(DataObject)}) that this assertor can give.
     * @return the maximum quality score
     */
    int scale();
    
    /**
     * Returns an integer score indicating the quality for this assertion.
     * Integer should be positive. Lower indicates worse quality.
     * @param o the object to examine
     * @return the quality score. Value between 0 and {@link #scale()}.
     * @throws PiException if an error occurs during scoring
     */
    Integer quality(DataObject o) throws PiException;
    
    /**
     * @return true iff this assertor knows how to clean attributes concerning its property.
     */
    boolean canClean();
    
    /**
     * @return true iff this assertor knows how to validate attributes concerning its property.
     */
    boolean canValidate();
    
    /**
     * Returns a short readable explanation of the quality of the value of
     * the given object.
     * @param o the object to assess
     * @return the explanation
     * @throws PiException if the explanation cannot be produced
     */
    String explain(DataObject o) throws PiException;
}
