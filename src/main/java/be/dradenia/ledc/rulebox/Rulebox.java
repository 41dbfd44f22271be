/*
 * Dispatches the command line: the first argument picks one of three handlers by name, and that
 * handler gets the rest. With no arguments or no matching name, it prints a usage line and each
 * handler's name and description.
 */
package be.dradenia.ledc.rulebox;

import be.dradenia.ledc.rulebox.handler.DataHandler;
import be.dradenia.ledc.rulebox.handler.explore.stats.BasicStatsHandler;
import be.dradenia.ledc.rulebox.handler.explore.stats.HistogramHandler;
import be.dradenia.ledc.rulebox.handler.explore.stats.SignatureHandler;

import java.util.Arrays;
import java.util.List;

/**
 * The command line: the first argument names a handler, which gets the other arguments.
 */
public class Rulebox {

    public static void main(String[] args) {
        List<DataHandler> handlers = List.of(new SignatureHandler(), new BasicStatsHandler(), new HistogramHandler());
        for (DataHandler handler : handlers) {
            // The length check guards args[0]. For a lone handler name, copyOfRange(args, 1, 1)
            // yields an empty array.
            if (args.length > 0 && handler.getName().equals(args[0])) {
                handler.handle(Arrays.copyOfRange(args, 1, args.length));
                return;
            }
        }
        System.out.println("Usage: rulebox <handler> [arguments]");
        for (DataHandler handler : handlers) {
            System.out.println("\t" + handler.getName() + ": " + handler.getDescription());
        }
    }
}
