/*
 * Loads a dataset from the binder file named in the arguments and prints its row and attribute
 * counts. It then prints, for each selected attribute, its datatype and its counts of non-null,
 * null and distinct non-null values. Integer attributes also get min, mean, median, standard
 * deviation and max through handleLong. Other numeric attributes get the same figures through
 * handleDecimal, with a precision chosen from the spread of the values. The --o and --e parameters
 * narrow the attributes. Bad arguments go to standard error and read failures are logged.
 */
package be.dradenia.ledc.rulebox.handler.explore.stats;

import be.dradenia.ledc.core.binding.DataReadException;
import be.dradenia.ledc.core.config.parameter.Parameter;
import be.dradenia.ledc.core.config.parameter.ParameterException;
import be.dradenia.ledc.core.config.parameter.ParameterTools;
import be.dradenia.ledc.core.dataset.Contract;
import be.dradenia.ledc.core.dataset.ContractedDataset;
import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.core.util.SetOperations;
import be.dradenia.ledc.rulebox.handler.DataHandler;
import be.dradenia.ledc.rulebox.io.DataLoader;

import java.io.IOException;
import java.util.Collections;
import java.util.DoubleSummaryStatistics;
import java.util.HashSet;
import java.util.List;
import java.util.LongSummaryStatistics;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class BasicStatsHandler extends DataHandler{

    /**
     * Splits the argument on commas and trims each part, so "a, b ,c" becomes {a, b, c};
     * excludeParameter parses its value the same way.
     */
    private final Parameter<Set<String>> onlyOnParameter
            = new Parameter<>("only", "--o", false,
                    s -> Stream.of(s.split(",")).map(String::trim).collect(Collectors.toSet()),
                    "Show histograms only for these attributes (comma-separated list)");

    private final Parameter<Set<String>> excludeParameter
            = new Parameter<>("exclude", "--e", false,
                    s -> Stream.of(s.split(",")).map(String::trim).collect(Collectors.toSet()),
                    "Don't show histograms for these attributes (comma-separated list)");

    public BasicStatsHandler() {
        super("stats", "computes basic statistics of a dataset");
        addParameter(onlyOnParameter);
        addParameter(excludeParameter);

    }

    @Override
    public void handle(String[] args) {
        // The base handler processes the arguments first, and the binder file parameter it exposes
        // is then read into the dataset.
        super.handle(args);
        try {
            System.out.println("Reading data...");
            ContractedDataset data
                    = DataLoader.load(
                            ParameterTools.extractParameter(getBinderFile(), args));
            Contract contract = data.getContract();
            System.out.println("#Rows: " + data.getSize());
            System.out.println("#Attributes: " + data.getContract().getAttributes().size());
            System.out.println("");

            // Selection starts from all attributes, keeps those named by --o and then drops those
            // named by --e. With attributes {x, y, z}, --o x,y and --e y, only x remains; an
            // absent parameter comes back null and leaves the set as it is.
            Set<String> selection = data.getContract().getAttributes();
            Set<String> onlyOn = ParameterTools.extractParameter(onlyOnParameter, args);
            Set<String> exclude = ParameterTools.extractParameter(excludeParameter, args);

            if (onlyOn != null) {
                selection = SetOperations.intersect(selection, onlyOn);
            }

            if (exclude != null) {
                selection = SetOperations.difference(selection, exclude);
            }

            for (String a : selection) {
                TypeContractor<?> contractor = contract.getAttributeContract(a);                
                System.out.println("Attribute: " + a);
                System.out.println("Datatype: " + contractor.name());

                // Integer types are tested inside the numeric branch and go to handleLong, other
                // numeric types go to handleDecimal, and every other type only gets the three
                // counts below.
                if (isNumeric(contractor)) {
                    if (isInteger(contractor)) {
                        handleLong(data, a);
                    } else {
                        handleDecimal(data, a);
                    }
                } else {
                    // The null count is the dataset size minus the number of rows whose value is
                    // not null.
                    List<?> values = data.project(a)
                            .select(o -> o.get(a) != null)
                            .stream()
                            .collect(Collectors.toList());

                    System.out.println("Non-null values: " + values.size());
                    System.out.println("Null values: " + (data.getSize() - values.size()));
                    System.out.println("Unique non-null values: " + new HashSet(values).size());
                    System.out.println("");
                }
            }
        } catch (ParameterException ex) {
            System.err.println(ex.getMessage());
        } catch (IOException | DataReadException ex) {
            Logger.getLogger(BasicStatsHandler.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Drops nulls and converts the attribute to doubles before counting. The statistics are
     * printed only when a value remains, because the summary of an empty stream has infinite min
     * and max.
     */
    private void handleDecimal(ContractedDataset data, String a) {
        List<Double> values = data.project(a)
                .select(o -> o.get(a) != null)
                .asDouble(a)
                .stream()
                .map(o -> o.getDouble(a))
                .collect(Collectors.toList());

        System.out.println("Non-null values: " + values.size());
        System.out.println("Null values: " + (data.getSize() - values.size()));
        System.out.println("Unique non-null values: " + new HashSet(values).size());

        if (!values.isEmpty()) {
            DoubleSummaryStatistics stats
                    = values.stream()
                            .mapToDouble(d -> d)
                            .summaryStatistics();

            //More decimals as the spread of the values gets smaller, never fewer than zero. Equal
            //values go by their size, and zero gets two decimals.
            int decimals = Math.max(0, (int) (stats.getMax() == stats.getMin()
                    ? 2 + -Math.log10(stats.getMax() == 0 ? 1 : Math.abs(stats.getMax()))
                    : 2 + -Math.log10(stats.getMax() - stats.getMin())));

            // A spread of 0.4 gives 2 + 0.40, truncated to 2, so f is "%.2f". A spread of 4000
            // gives 2 − 3.6, cast to −1 and raised to 0. Equal values of 0.003 give 2 + 2.52, so
            // four decimals.
            String f = "%." + decimals + "f";

            double mean = stats.getAverage();
            System.out.println("Min: " + String.format(f, stats.getMin()));
            System.out.println("Mean: " + String.format(f, mean));
            // median sorts values in place; the summary was taken before, and the standard
            // deviation sums over all values, so the order does not affect it.
            System.out.println("Median: " + String.format(f, median(values)));
            System.out.println("Std. deviation: " + String.format(f, stdDev(values, mean)));
            System.out.println("Max: " + String.format(f, stats.getMax()));
            System.out.println("");
        }
    }

    /**
     * Follows the same flow as handleDecimal. Min, median and max print as whole numbers, while
     * mean and standard deviation use two decimals, the latter after copying the values to
     * doubles.
     */
    private void handleLong(ContractedDataset data, String a) {

        List<Long> values = data.project(a)
                .select(o -> o.get(a) != null)
                .asLong(a)
                .stream()
                .map(o -> o.getLong(a))
                .collect(Collectors.toList());

        System.out.println("Non-null values: " + values.size());
        System.out.println("Null values: " + (data.getSize() - values.size()));
        System.out.println("Unique non-null values: " + new HashSet(values).size());

        if (!values.isEmpty()) {
            LongSummaryStatistics stats
                    = values.stream()
                            .mapToLong(l -> l)
                            .summaryStatistics();
            
            String f = "%.2f";

            double mean = stats.getAverage();
            System.out.println("Min: " + stats.getMin());
            System.out.println("Mean: " + String.format(f, mean));
            System.out.println("Median: " + longMedian(values));
            System.out.println("Std. deviation: " + String.format(f, stdDev(values.stream().map(d -> (double) d).collect(Collectors.toList()), mean)));
            System.out.println("Max: " + stats.getMax());
            System.out.println("");
        }

    }

    /**
     * Sums the squared deviations from the given mean and divides by n − 1; for 1, 2, 3 with mean
     * 2 this is 2 / 2 = 1.
     */
    private double variance(List<Double> data, double mean) {
        return data.stream().mapToDouble(d -> (d - mean) * (d - mean)).sum() / (data.size() - 1.0);
    }

    private double stdDev(List<Double> data, double mean) {
        return Math.sqrt(variance(data, mean));
    }

    /**
     * Sorts the list itself, then takes the middle element for odd sizes or the mean of the two
     * middle ones for even sizes: {4, 1, 3, 2} sorts to 1, 2, 3, 4 and gives 2.5.
     */
    private double median(List<Double> data) {
        Collections.sort(data);
        return data.size() % 2 == 1
                ? data.get(data.size() / 2)
                : (data.get(data.size() / 2) + data.get(data.size() / 2 - 1)) / 2.0;
    }

    /**
     * Works like median but with long division, so the even case drops any fraction: {2, 3} gives
     * 5 / 2 = 2.
     */
    private long longMedian(List<Long> data) {
        Collections.sort(data);
        return data.size() % 2 == 1
                ? data.get(data.size() / 2)
                : (data.get(data.size() / 2) + data.get(data.size() / 2 - 1)) / 2L;
    }

}
