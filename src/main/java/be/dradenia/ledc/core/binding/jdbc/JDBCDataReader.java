/*
 * Runs a query over a new connection and turns its result into a ContractedDataset. The column
 * types in the result metadata choose a type contractor for each column label. Each row's values
 * are then read in the same column order into a DataObject. Numeric columns are read as Number and
 * converted to Long or Double, string columns use getString, and other types ask the driver for
 * the contractor's Java class. The connection, statement and result set are all closed when
 * reading ends.
 */
package be.dradenia.ledc.core.binding.jdbc;

import be.dradenia.ledc.core.binding.DataReadException;
import be.dradenia.ledc.core.dataset.Contract;
import be.dradenia.ledc.core.dataset.ContractedDataset;
import be.dradenia.ledc.core.dataset.DataObject;
import be.dradenia.ledc.core.dataset.contractors.TypeContractor;
import be.dradenia.ledc.core.dataset.contractors.TypeContractorFactory;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the result of a query as a dataset, typed by the columns' SQL types.
 */
public class JDBCDataReader {

    private final JDBCBinder binder;

    public JDBCDataReader(JDBCBinder binder) {
        this.binder = binder;
    }

    /**
     * Runs the query as given and turns each row into a data object.
     */
    public ContractedDataset readContractedData(String sql) throws DataReadException {
        try (Connection connection = binder.getConnection();
                Statement statement = connection.createStatement();
                ResultSet rs = statement.executeQuery(sql)) {
            ResultSetMetaData meta = rs.getMetaData();
            Map<String, TypeContractor<?>> contractors = new LinkedHashMap<>();
            // JDBC column indexes are one-based, hence the loop starts at 1.
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                contractors.put(meta.getColumnLabel(i), contractor(meta.getColumnType(i)));
            }
            List<DataObject> objects = new ArrayList<>();
            while (rs.next()) {
                DataObject o = new DataObject();
                // The LinkedHashMap keeps insertion order, which matches column order, so i tracks
                // the column index of each entry.
                int i = 1;
                for (Map.Entry<String, TypeContractor<?>> column : contractors.entrySet()) {
                    o.set(column.getKey(), value(rs, i++, column.getValue()));
                }
                objects.add(o);
            }
            return new ContractedDataset(new Contract(contractors), objects);
        } catch (SQLException ex) {
            throw new DataReadException("Could not read data: " + ex.getMessage(), ex);
        }
    }

    /**
     * The column's value as its contractor's Java type.
     */
    private static Object value(ResultSet rs, int column, TypeContractor<?> contractor) throws SQLException {
        if (contractor == TypeContractorFactory.LONG || contractor == TypeContractorFactory.DOUBLE) {
            // A DECIMAL arrives as a BigDecimal and a BIGINT as a Long; both go through Number.
            // For example, BigDecimal 3.75 becomes Double 3.75 and a TINYINT 7 becomes Long 7.
            Number n = (Number) rs.getObject(column);
            return n == null ? null : contractor == TypeContractorFactory.LONG ? (Object) n.longValue() : n.doubleValue();
        }
        // Date, time, datetime and boolean columns rely on the driver supporting getObject with
        // the target class, such as LocalDate for DATE.
        return contractor == TypeContractorFactory.STRING ? rs.getString(column) : rs.getObject(column, contractor.getType());
    }

    /**
     * Maps java.sql.Types codes to contractors; any code not listed, such as VARCHAR, falls back
     * to string.
     */
    private static TypeContractor<?> contractor(int sqlType) {
        switch (sqlType) {
            case Types.TINYINT:
            case Types.SMALLINT:
            case Types.INTEGER:
            case Types.BIGINT:
                return TypeContractorFactory.LONG;
            case Types.DECIMAL:
            case Types.NUMERIC:
            case Types.FLOAT:
            case Types.REAL:
            case Types.DOUBLE:
                return TypeContractorFactory.DOUBLE;
            case Types.DATE:
                return TypeContractorFactory.DATE;
            case Types.TIME:
                return TypeContractorFactory.TIME;
            case Types.TIMESTAMP:
                return TypeContractorFactory.DATETIME;
            case Types.BOOLEAN:
            case Types.BIT:
                return TypeContractorFactory.BOOLEAN;
            default:
                return TypeContractorFactory.STRING;
        }
    }
}
