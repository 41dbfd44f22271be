package be.dradenia.ledc.core.dataset.contractors;

import be.dradenia.ledc.core.dataset.DataObject;

import java.util.function.Function;

/**
 * A named data type: its Java class and how a value is read from text.
 */
public class TypeContractor<T> {

    private final String name;
    private final Class<T> type;
    private final Function<String, T> parser;

    public TypeContractor(String name, Class<T> type, Function<String, T> parser) {
        this.name = name;
        this.type = type;
        this.parser = parser;
    }

    public String name() {
        return name;
    }

    public Class<T> getType() {
        return type;
    }

    /**
     * @throws RuntimeException when the text is not a value of this type
     */
    public T parse(String text) {
        return parser.apply(text);
    }

    public T getFromDataObject(DataObject o, String attribute) {
        return type.cast(o.get(attribute));
    }
}
