package be.dradenia.ledc.core.binding.jdbc.schema;

import java.util.Map;

/**
 * The tables of a database, each with its columns and their SQL type names.
 */
public class DatabaseSchema {

    private final Map<String, Map<String, String>> tables;

    public DatabaseSchema(Map<String, Map<String, String>> tables) {
        this.tables = tables;
    }

    public Map<String, Map<String, String>> getTables() {
        return tables;
    }
}
