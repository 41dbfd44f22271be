/*
 * Parses a CSV file with Apache Commons CSV into a ContractedDataset. It first picks a type
 * contractor for each header attribute, then converts every record's fields with that contractor.
 * Both public entry points go through read. A sample size of zero makes every attribute a string
 * because inference sees no rows. Inference tries INFERABLE in its listed order, so an attribute
 * whose sampled values are all digits becomes long before double is tried. Every record is loaded
 * into memory before conversion starts.
 */
package be.dradenia.ledc.core.binding.csv;

import be.dradenia.ledc.core.binding.DataReadException;
import be.dradenia.ledc.core.dataset.Contract;
import be.dradenia.ledc.core.dataset.ContractedDataset;
import be.dradenia.ledc.core.dataset.DataObject;
import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.core.dataset.contractors.TypeContractorFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

/**
 * Reads a CSV file whose first row names the attributes. An empty field is null.
 */
public class CSVDataReader {

    /**
     * Order matters because the first contractor that parses every sampled value wins. For
     * example, "12" picks long, while "1.5" fails long and picks double.
     */
    private static final List<TypeContractor<?>> INFERABLE = List.of(
            TypeContractorFactory.LONG,
            TypeContractorFactory.DOUBLE,
            TypeContractorFactory.DATE,
            TypeContractorFactory.TIME,
            TypeContractorFactory.DATETIME,
            TypeContractorFactory.BOOLEAN);

    private final CSVBinder binder;

    public CSVDataReader(CSVBinder binder) {
        this.binder = binder;
    }

    /**
     * Reads every attribute as a string.
     */
    public ContractedDataset readData() throws IOException, DataReadException {
        return read(0);
    }

    /**
     * Gives each attribute the first inferable type that parses all its non-null values in the
     * first sampleSize rows, or string when none does.
     */
    public ContractedDataset readDataWithTypeInference(int sampleSize) throws IOException, DataReadException {
        return read(sampleSize);
    }

    private ContractedDataset read(int sampleSize) throws IOException, DataReadException {
        CSVFormat format = CSVFormat.DEFAULT.builder()
                .setDelimiter(binder.getSeparator())
                .setHeader()
                .setSkipHeaderRecord(true)
                .setNullString("")
                .get();
        try (CSVParser parser = CSVParser.parse(binder.getFile(), StandardCharsets.UTF_8, format)) {
            List<String> attributes = parser.getHeaderNames();
            List<CSVRecord> records = parser.getRecords();
            // The min keeps the sample in range when the sample size is zero or larger than the
            // number of records.
            List<CSVRecord> sample = records.subList(0, Math.min(sampleSize, records.size()));

            Map<String, TypeContractor<?>> contractors = new LinkedHashMap<>();
            // An attribute without values in the sample, as with an empty sample, is a string.
            for (String a : attributes) {
                // sampled guards allMatch, which is true on an empty stream; without it, an
                // attribute whose sampled cells are all null would take the first contractor,
                // long.
                boolean sampled = sample.stream().anyMatch(r -> r.get(a) != null);
                contractors.put(a, INFERABLE.stream()
                        .filter(c -> sampled && sample.stream().allMatch(r -> r.get(a) == null || parses(c, r.get(a))))
                        .findFirst()
                        .orElse(TypeContractorFactory.STRING));
            }

            List<DataObject> objects = new ArrayList<>();
            // Rows beyond the sample are parsed with the inferred contractor too, so one later
            // value that does not fit fails the whole read.
            for (int row = 0; row < records.size(); row++) {
                DataObject o = new DataObject();
                for (String a : attributes) {
                    try {
                        String value = records.get(row).get(a);
                        o.set(a, value == null ? null : contractors.get(a).parse(value));
                    } catch (RuntimeException ex) {
                        throw new DataReadException("Row " + (row + 1) + ": could not read attribute '" + a
                                + "' as " + contractors.get(a).name() + ".", ex);
                    }
                }
                objects.add(o);
            }
            return new ContractedDataset(new Contract(contractors), objects);
        }
    }

    /**
     * Tries a parse and turns any runtime failure into false, so inference can test a value
     * without throwing.
     */
    private static boolean parses(TypeContractor<?> contractor, String value) {
        try {
            contractor.parse(value);
            return true;
        } catch (RuntimeException ex) {
            return false;
        }
    }
}
