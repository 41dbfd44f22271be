/*
 * Base for command-line handlers. It keeps a name, a description, and the parameters and flags
 * registered on it, starting with the required --d binder file. handle prints usage from these
 * when given no arguments. The type helpers tell subclasses whether a contractor is numeric or
 * integral.
 */
package be.dradenia.ledc.rulebox.handler;

import be.dradenia.ledc.core.config.parameter.Flag;
import be.dradenia.ledc.core.config.parameter.Parameter;
import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.core.dataset.contractors.TypeContractorFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * A command that reads a dataset through a binder file.
 */
public abstract class DataHandler {

    private final String name;
    private final String description;
    /**
     * Usage lines print in registration order, and the binder parameter always comes first because
     * the constructor adds it.
     */
    private final List<Parameter<?>> parameters = new ArrayList<>();
    private final List<Flag> flags = new ArrayList<>();

    /**
     * The dataset's binder file, named by --d and required; its text becomes a File.
     */
    private final Parameter<File> binderFile
            = new Parameter<>("binder", "--d", true, File::new, "JSON binder file of the dataset");

    public DataHandler(String name, String description) {
        this.name = name;
        this.description = description;
        addParameter(binderFile);
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void addParameter(Parameter<?> parameter) {
        parameters.add(parameter);
    }

    public void addFlag(Flag flag) {
        flags.add(flag);
    }

    public Parameter<File> getBinderFile() {
        return binderFile;
    }

    public boolean isNumeric(TypeContractor contractor) {
        // Only LONG and DOUBLE count as numeric, compared by equals with the shared contractors,
        // so dates, booleans and strings give false.
        return contractor.equals(TypeContractorFactory.LONG) || contractor.equals(TypeContractorFactory.DOUBLE);
    }

    public boolean isInteger(TypeContractor contractor) {
        return contractor.equals(TypeContractorFactory.LONG);
    }

    /**
     * Prints the usage of this handler when no arguments are given.
     */
    public void handle(String[] args) {
        // With arguments, this base version does nothing. With none, each parameter prints as its
        // flag and <name>, marked (required) where it is, and then each flag prints.
        if (args.length == 0) {
            System.out.println("Usage: rulebox " + name + " [parameters] [flags]");
            for (Parameter<?> p : parameters) {
                System.out.println("\t" + p.getFlag() + " <" + p.getName() + ">" + (p.isRequired() ? " (required)" : "") + ": " + p.getDescription());
            }
            for (Flag f : flags) {
                System.out.println("\t" + f.getFlag() + " (" + f.getName() + "): " + f.getDescription());
            }
        }
    }
}
