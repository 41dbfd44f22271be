/*
 * Names a command-line switch, the exact token to look for and its help text.
 * ParameterTools.extractFlag only checks whether that token appears among the arguments.
 */
package be.dradenia.ledc.core.config.parameter;

/**
 * A command line switch that takes no value.
 */
public class Flag {

    private final String name;
    private final String flag;
    private final String description;

    public Flag(String name, String flag, String description) {
        this.name = name;
        this.flag = flag;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getFlag() {
        return flag;
    }

    public String getDescription() {
        return description;
    }
}
