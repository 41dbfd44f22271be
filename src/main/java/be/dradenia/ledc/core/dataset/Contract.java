/*
 * Maps each attribute name to the type contractor that describes its values. The attribute order
 * follows the backing map, which the readers fill as a LinkedHashMap in column order.
 */
package be.dradenia.ledc.core.dataset;

import be.dradenia.ledc.core.dataset.contractors.TypeContractor;

import java.util.Map;
import java.util.Set;

/**
 * The type contractor of each attribute, in the data's order.
 */
public class Contract {

    private final Map<String, TypeContractor<?>> contractors;

    public Contract(Map<String, TypeContractor<?>> contractors) {
        this.contractors = contractors;
    }

    public Set<String> getAttributes() {
        return contractors.keySet();
    }

    public TypeContractor<?> getAttributeContract(String attribute) {
        return contractors.get(attribute);
    }
}
