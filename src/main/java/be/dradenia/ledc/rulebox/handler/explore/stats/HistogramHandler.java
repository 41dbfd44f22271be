/*
 * Builds and prints a histogram for each selected attribute of a dataset read from the binder
 * file, with the bin count given by --b. handle reads the arguments and applies the --o/--e
 * selection, then buildHistogram picks a bin layout by datatype. doubleHistogram splits the
 * numeric range into equal-width bins, while ordinalHistogram steps through integer, date, time,
 * date-time or boolean values with an OrdinalContractor. Both builders return bins with zero
 * counts, or null after printing why none can be built. Histogram.fill then receives the bins and
 * data, and Histogram.print outputs them according to the --f and --v flags.
 */
package be.dradenia.ledc.rulebox.handler.explore.stats;

import be.dradenia.ledc.core.binding.DataReadException;
import be.dradenia.ledc.core.config.parameter.Flag;
import be.dradenia.ledc.core.config.parameter.Parameter;
import be.dradenia.ledc.core.config.parameter.ParameterException;
import be.dradenia.ledc.core.config.parameter.ParameterTools;
import be.dradenia.ledc.core.dataset.ContractedDataset;
import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.core.dataset.contractors.TypeContractorFactory;
import be.dradenia.ledc.core.datastructures.Interval;
import be.dradenia.ledc.core.util.SetOperations;
import be.dradenia.ledc.rulebox.handler.DataHandler;
import be.dradenia.ledc.rulebox.handler.util.Histogram;
import be.dradenia.ledc.rulebox.io.DataLoader;
import be.dradenia.ledc.sigma.datastructures.contracts.OrdinalContractor;
import be.dradenia.ledc.sigma.datastructures.contracts.SigmaContractorFactory;

import java.io.IOException;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.Comparator;
import java.util.DoubleSummaryStatistics;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class HistogramHandler extends DataHandler {

    public static final String NAME = "histogram";

    /**
     * Parsed with Integer.parseInt; the two verifiers enforce 2 to 20 bins, bounds included.
     */
    private final Parameter<Integer> binParameter
            = new Parameter<>("bins", "--b", true,
                    Integer::parseInt,
                    "Number of bins, between 2 and 20, bounds included.")
                    .addVerifier(i -> i >= 2, "At least two bins required")
                    .addVerifier(i -> i <= 20, "No more that 20 bins allowed");

    /**
     * Comma-separated names are trimmed into a set, and excludeParameter parses its value the same
     * way.
     */
    private final Parameter<Set<String>> onlyOnParameter
            = new Parameter<>("only", "--o", false,
                    s -> Stream.of(s.split(",")).map(String::trim).collect(Collectors.toSet()),
                    "Show histograms only for these attributes (comma-separated list)");

    private final Parameter<Set<String>> excludeParameter
            = new Parameter<>("exclude", "--e", false,
                    s -> Stream.of(s.split(",")).map(String::trim).collect(Collectors.toSet()),
                    "Don't show histograms for these attributes (comma-separated list)");

    /**
     * Both flags are passed unchanged to Histogram.print for every attribute.
     */
    private final Flag visualizeFlag
            = new Flag("visualize", "--v",
                    "Visualize histogram data");

    private final Flag frequencyFlag
            = new Flag("frequencies", "--f",
                    "Print frequencies instead of absolute counts for histogram bins.");

    public HistogramHandler() {
        super(NAME, "Shows histograms with a given amount of bins.");
        addParameter(binParameter);
        addParameter(onlyOnParameter);
        addParameter(excludeParameter);
        addFlag(visualizeFlag);
        addFlag(frequencyFlag);
    }

    @Override
    public void handle(String[] args) {
        try {
            super.handle(args);

            System.out.println("Reading data...");
            ContractedDataset data
                    = DataLoader.load(
                            ParameterTools.extractParameter(getBinderFile(), args));

            Integer bins = ParameterTools.extractParameter(binParameter, args);
            boolean visual = ParameterTools.extractFlag(visualizeFlag, args);
            boolean freq = ParameterTools.extractFlag(frequencyFlag, args);

            // Keeps the attributes named by --o, then removes those named by --e; a parameter that
            // was not given is null and leaves the selection unchanged.
            Set<String> selection = data.getContract().getAttributes();
            Set<String> onlyOn = ParameterTools.extractParameter(onlyOnParameter, args);
            Set<String> exclude = ParameterTools.extractParameter(excludeParameter, args);

            if (onlyOn != null) {
                selection = SetOperations.intersect(selection, onlyOn);
            }

            if (exclude != null) {
                selection = SetOperations.difference(selection, exclude);
            }

            System.out.println("Start processing attributes for histogram building");
            for (String a : selection) {
                buildHistogram(data, a, bins, freq, visual);
            }

        } catch (ParameterException ex) {
            // Bad arguments are reported on standard error, while read failures are logged at
            // severe level.
            System.err.println(ex.getMessage());
        } catch (IOException | DataReadException ex) {
            Logger.getLogger(HistogramHandler.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    /**
     * Integer types are tested before the general numeric test, so they get whole-number bin edges
     * from the LONG ordinal contractor. Integer and decimal attributes are converted first, and
     * the converted dataset is what gets filled. Date, time, date-time and boolean attributes use
     * the data as read, and any other type only gets a message.
     */
    private void buildHistogram(ContractedDataset data, String a, Integer bins, boolean freq, boolean visual) {
        TypeContractor<?> contractor = data.getContract().getAttributeContract(a);
        if (isInteger(contractor)) {
            ContractedDataset converted = data.asLong(a);
            Map<Interval<Long>, Long> histogram = ordinalHistogram(converted, bins, a, SigmaContractorFactory.LONG);
            if (histogram != null) {
                Histogram.fill(converted, a, histogram, TypeContractorFactory.LONG);

                System.out.println("Histogram for '" + a + "':\n");
                // The full row count, nulls included, is passed as the total.
                Histogram.print(histogram, data.getSize(), freq, visual);
            }
        } else if (isNumeric(contractor)) {
            ContractedDataset converted = data.asDouble(a);
            Map<Interval<Double>, Long> histogram = doubleHistogram(converted, bins, a);
            if (histogram != null) {
                Histogram.fill(converted, a, histogram, TypeContractorFactory.DOUBLE);

                System.out.println("Histogram for '" + a + "':\n");
                Histogram.print(histogram, data.getSize(), freq, visual);
            }
        } else if (contractor.equals(TypeContractorFactory.DATE)) {
            Map<Interval<LocalDate>, Long> histogram
                    = ordinalHistogram(
                            data,
                            bins,
                            a,
                            SigmaContractorFactory.DATE_DAYS);

            if (histogram != null) {
                Histogram.fill(data, a, histogram, TypeContractorFactory.DATE);

                System.out.println("Histogram for '" + a + "':\n");
                Histogram.print(histogram, data.getSize(), freq, visual);
            }

        } else if (contractor.equals(TypeContractorFactory.TIME)) {
            Map<Interval<LocalTime>, Long> histogram
                    = ordinalHistogram(
                            data,
                            bins,
                            a,
                            SigmaContractorFactory.TIME_SECONDS);

            if (histogram != null) {
                Histogram.fill(data, a, histogram, TypeContractorFactory.TIME);

                System.out.println("Histogram for '" + a + "':\n");
                Histogram.print(histogram, data.getSize(), freq, visual);
            }

        } else if (contractor.equals(TypeContractorFactory.DATETIME)) {
            Map<Interval<LocalDateTime>, Long> histogram
                    = ordinalHistogram(
                            data,
                            bins,
                            a,
                            SigmaContractorFactory.DATETIME_SECONDS);

            if (histogram != null) {
                Histogram.fill(data, a, histogram, TypeContractorFactory.DATETIME);

                System.out.println("Histogram for '" + a + "':\n");
                Histogram.print(histogram, data.getSize(), freq, visual);
            }

        } else if (contractor.equals(TypeContractorFactory.BOOLEAN)) {
            Map<Interval<Boolean>, Long> histogram
                    = ordinalHistogram(
                            data,
                            bins,
                            a,
                            SigmaContractorFactory.BOOLEAN);
            if (histogram != null) {
                Histogram.fill(data, a, histogram, TypeContractorFactory.BOOLEAN);

                System.out.println("Histogram for '" + a + "':\n");
                Histogram.print(histogram, data.getSize(), freq, visual);
            }
        } else {
            System.out.println("Could not compute histogram for '" + a + "'");
        }
    }

    /**
     * Creates empty bins over the range of the non-null values, each (max − min) / bins wide: min
     * 0, max 10 and 4 bins give edges 0, 2.5, 5, 7.5 and 10.
     */
    private Map<Interval<Double>, Long> doubleHistogram(ContractedDataset converted, int bins, String a) {

        DoubleSummaryStatistics stats
                = converted.stream()
                        .filter(o -> o.get(a) != null)
                        .mapToDouble(o -> o.getDouble(a))
                        .summaryStatistics();

        double min = stats.getMin();
        double max = stats.getMax();

        // Without values min and max are infinite, so no histogram is built.
        if (stats.getCount() == 0) {
            System.out.println("No histogram for '" + a + "': all values are null.");
            return null;
        }

        // A zero range would give a width of zero and bins with no extent.
        if (Double.compare(min, max) == 0) {
            System.out.println("No histogram for '" + a + "': all data points are equal.");
            return null;
        }

        double w = (max - min) / bins;

        Map<Interval<Double>, Long> histogram = new LinkedHashMap<>();
        // The first bins − 1 bins run from min + i·w to min + (i+1)·w. The last is added
        // separately so that its upper edge is exactly max rather than a floating-point sum that
        // could fall short of it.
        for (long i = 0; i < bins - 1; i++) {
            histogram.put(new Interval<>(min + i * w, min + (i + 1) * w, false, true), 0L);
        }

        //Last bin starts where the previous one ends and includes the maximum
        histogram.put(new Interval<>(min + w * (bins - 1), max, false, false), 0L);
        return histogram;
    }

    /**
     * Builds the same layout for ordinal types: c reads each value from its data object, measures
     * the range with cardinality and moves edges with add, so the bin width is a whole number of
     * steps.
     */
    private <T extends Comparable<? super T>> Map<Interval<T>, Long> ordinalHistogram(ContractedDataset converted, int bins, String a, OrdinalContractor<T> c) {

        // Both are null when the attribute has no non-null value.
        T min = converted.stream()
                .filter(o -> o.get(a) != null)
                .map(o -> c.getFromDataObject(o, a))
                .min(Comparator.naturalOrder())
                .orElse(null);

        T max = converted.stream()
                .filter(o -> o.get(a) != null)
                .map(o -> c.getFromDataObject(o, a))
                .max(Comparator.naturalOrder())
                .orElse(null);

        if (min == null) {
            System.out.println("No histogram for '" + a + "': all values are null.");
            return null;
        }

        // diff is the contractor's cardinality of the interval from min to max, and the code
        // treats zero as all values being equal.
        long diff = c.cardinality(new Interval<>(min, max, false, false));

        if (diff == 0) {
            System.out.println("No histogram for '" + a + "': all data points are equal.");
            return null;
        }

        // Fewer steps than bins would make the integer width zero, so the attribute is skipped; a
        // range of 5 with 10 bins prints this message.
        if (diff < bins) {
            System.out.println("No histogram for '" + a + "': # bins (" + bins + ") is larger than range (" + diff + ").");
            return null;
        }

        // Integer division leaves the remainder to the last bin. diff 10 with 3 bins gives w = 3
        // and bins starting at min, min + 3 and min + 6, and the last bin runs on to max to cover
        // the leftover steps.
        long w = diff / bins;

        Map<Interval<T>, Long> histogram = new LinkedHashMap<>();
        for (long i = 0; i < bins - 1; i++) {
            histogram.put(new Interval<>(c.add(min, i * w), c.add(min, (i + 1) * w), false, true), 0L);
        }

        //Last bin starts where the previous one ends and includes the maximum
        histogram.put(new Interval<>(c.add(min, w * (bins - 1)), max, false, false), 0L);

        return histogram;
    }

}
