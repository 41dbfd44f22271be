/*
 * Opens connections through DriverManager with the url, user and password of a RelationalDB. Each
 * getConnection call opens a new connection that the caller must close, while getSchema closes its
 * own. getSchema walks the metadata's tables of type TABLE and then the columns of each. It builds
 * maps from table name to column name to SQL type name, in metadata order.
 */
package be.dradenia.ledc.core.binding.jdbc;

import be.dradenia.ledc.core.binding.DataReadException;
import be.dradenia.ledc.core.binding.jdbc.schema.DatabaseSchema;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

public class JDBCBinder {

    private final RelationalDB rdb;

    public JDBCBinder(RelationalDB rdb) {
        this.rdb = rdb;
    }

    public RelationalDB getRdb() {
        return rdb;
    }

    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(rdb.getUrl(), rdb.getUser(), rdb.getPassword());
    }

    /**
     * Reads the tables, their columns and the columns' SQL type names from the metadata.
     */
    public DatabaseSchema getSchema() throws DataReadException {
        try (Connection connection = getConnection();
                ResultSet tables = connection.getMetaData().getTables(null, null, "%", new String[]{"TABLE"})) {
            Map<String, Map<String, String>> schema = new LinkedHashMap<>();
            while (tables.next()) {
                Map<String, String> columns = new LinkedHashMap<>();
                // Passing the table's own catalog and schema narrows the column lookup to that
                // table.
                try (ResultSet rs = connection.getMetaData().getColumns(tables.getString("TABLE_CAT"),
                        tables.getString("TABLE_SCHEM"), tables.getString("TABLE_NAME"), "%")) {
                    while (rs.next()) {
                        columns.put(rs.getString("COLUMN_NAME"), rs.getString("TYPE_NAME"));
                    }
                }
                schema.put(tables.getString("TABLE_NAME"), columns);
            }
            return new DatabaseSchema(schema);
        } catch (SQLException ex) {
            throw new DataReadException("Could not read the database schema.", ex);
        }
    }
}
