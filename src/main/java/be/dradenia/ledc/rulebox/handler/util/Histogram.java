/*
 * Builds and prints value histograms for one attribute of a contracted dataset. fill counts
 * non-null values into a caller-supplied map whose keys are the bins, and print writes each bin's
 * count or share to standard output, optionally followed by a bar per bin drawn by bar. Bin
 * numbers follow the map's key-set order.
 */
package be.dradenia.ledc.rulebox.handler.util;

import be.dradenia.ledc.core.dataset.ContractedDataset;
import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.core.datastructures.Interval;
import be.dradenia.ledc.rulebox.Config;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

public class Histogram {

    public static <T extends Comparable<? super T>> void fill(
            ContractedDataset data,
            String attribute,
            Map<Interval<T>, Long> histogram,
            TypeContractor<T> contractor) {
        List<T> values = data.stream()
                .filter(o -> o.get(attribute) != null) //Ignore null values
                .map(o -> contractor.getFromDataObject(o, attribute))
                .collect(Collectors.toList());
        // Each value is counted once, in the first interval in key-set order that contains it. A
        // value outside every interval is dropped, and bins must already be keys in the map, since
        // only keySet is searched.
        for (T value : values) {
            for (Interval<T> interval : histogram.keySet()) {
                if (interval.contains(value)) {
                    histogram.merge(interval, 1L, Long::sum);
                    break;
                }
            }
        }

    }

    /**
     * size divides both frequencies and bar heights. Because the division is done in double, a
     * size of zero prints Infinity or NaN rather than throwing.
     */
    public static <T> void print(Map<T, Long> histogram, long size, boolean freq, boolean visual) {
        int bin = 1;
        for (T binKey : histogram.keySet()) {
            if (freq) {
                System.out.println("\tBin " + bin + ": " + binKey + " -> " + ((double) histogram.get(binKey)) / size);
            } else {
                System.out.println("\tBin " + bin + ": " + binKey + " -> " + histogram.get(binKey));
            }
            bin++;
        }
        if (visual) {
            System.out.println("");
            bin = 1;
            for (T binKey : histogram.keySet()) {
                System.out.println("\tBin " + bin + " " + bar(histogram.get(binKey), size));
                bin++;
            }
        }
    }

    private static String bar(long size, long datasize) {
        // If HISTOGRAM_HEIGHT were 20, a count of 25 in 100 rows rounds to 5, and rangeClosed(0,
        // 5) yields six tokens, so any non-zero count shows at least one token.
        long barh = Math.round(((double) size / datasize) * Config.HISTOGRAM_HEIGHT);
        return size == 0 ? ""
                : LongStream.rangeClosed(0, barh)
                .mapToObj(l -> Config.HISTOGRAM_TOKEN).collect(Collectors.joining());
    }

}
