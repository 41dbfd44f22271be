/*
 * Pairs a Contract with a list of DataObjects and builds new datasets from them without changing
 * the original list. project keeps one attribute, and select keeps the matching objects under the
 * same contract. asLong and asDouble rewrite one numeric attribute through convert, which copies
 * the contract and every object before replacing that attribute. project and convert build new
 * objects, but select returns the same DataObject instances.
 */
package be.dradenia.ledc.core.dataset;

import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.core.dataset.contractors.TypeContractorFactory;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Data objects together with the contract of their attributes.
 */
public class ContractedDataset {

    private final Contract contract;
    private final List<DataObject> objects;

    public ContractedDataset(Contract contract, List<DataObject> objects) {
        this.contract = contract;
        this.objects = objects;
    }

    public Contract getContract() {
        return contract;
    }

    public int getSize() {
        return objects.size();
    }

    public Stream<DataObject> stream() {
        return objects.stream();
    }

    /**
     * A dataset that holds only the given attribute.
     */
    public ContractedDataset project(String attribute) {
        Map<String, TypeContractor<?>> projected = new LinkedHashMap<>();
        // An attribute that is not in the contract maps to a null contractor, and each projected
        // object then holds null for it.
        projected.put(attribute, contract.getAttributeContract(attribute));
        return new ContractedDataset(new Contract(projected),
                stream().map(o -> new DataObject().set(attribute, o.get(attribute))).collect(Collectors.toList()));
    }

    public ContractedDataset select(Predicate<DataObject> predicate) {
        // The contract is reused rather than copied because the attributes do not change.
        return new ContractedDataset(contract, stream().filter(predicate).collect(Collectors.toList()));
    }

    /**
     * A dataset in which the numeric values of the attribute are Longs.
     */
    public ContractedDataset asLong(String attribute) {
        return convert(attribute, TypeContractorFactory.LONG, Number::longValue);
    }

    /**
     * A dataset in which the numeric values of the attribute are Doubles.
     */
    public ContractedDataset asDouble(String attribute) {
        return convert(attribute, TypeContractorFactory.DOUBLE, Number::doubleValue);
    }

    private ContractedDataset convert(String attribute, TypeContractor<?> contractor, Function<Number, Object> conversion) {
        Map<String, TypeContractor<?>> converted = new LinkedHashMap<>();
        for (String a : contract.getAttributes()) {
            converted.put(a, contract.getAttributeContract(a));
        }
        // Overwriting the copied entry keeps the attribute in its position in the order and
        // changes only its contractor.
        converted.put(attribute, contractor);
        return new ContractedDataset(new Contract(converted), stream()
                .map(o -> new DataObject().concat(o).set(attribute,
                        o.get(attribute) == null ? null : conversion.apply((Number) o.get(attribute))))
                .collect(Collectors.toList()));
    }
}
