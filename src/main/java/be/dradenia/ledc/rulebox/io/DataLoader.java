/*
 * Turns a JSON binder file into a loaded dataset or a database schema, and reads interactive
 * answers from standard input. getTopObject parses the file and checks its BinderType, the Binder
 * object is converted recursively into a FeatureMap for the CSV or JDBC factory, and load or
 * schema dispatch on the type. Prompts for a missing JDBC password and for the SQL query go
 * through readPassword and readLine. Without a console, both read from one shared Scanner, so
 * piped input must give the password line before the query line.
 */
package be.dradenia.ledc.rulebox.io;

import be.dradenia.ledc.core.binding.BindingException;
import be.dradenia.ledc.core.binding.DataReadException;
import be.dradenia.ledc.core.binding.csv.CSVBinder;
import be.dradenia.ledc.core.binding.csv.CSVBindingFactory;
import be.dradenia.ledc.core.binding.csv.CSVDataReader;
import be.dradenia.ledc.core.binding.jdbc.JDBCBinder;
import be.dradenia.ledc.core.binding.jdbc.JDBCBinderFactory;
import be.dradenia.ledc.core.binding.jdbc.JDBCDataReader;
import be.dradenia.ledc.core.binding.jdbc.schema.DatabaseSchema;
import be.dradenia.ledc.core.config.FeatureMap;
import be.dradenia.ledc.core.dataset.ContractedDataset;
import be.dradenia.ledc.core.util.SetOperations;
import be.dradenia.ledc.rulebox.Config;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Scanner;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.json.JSONTokener;

public class DataLoader {

    /**
     * Keys of the binder file: Binder holds the settings handed to the factories, BinderType
     * selects csv or jdbc, and TypeInference is an optional boolean for CSV files.
     */
    public static final String BINDER = "Binder";
    public static final String TYPE = "BinderType";
    public static final String TYPE_INFERENCE = "TypeInference";

    public static final String TYPE_CSV = "csv";
    public static final String TYPE_JDBC = "jdbc";

    /**
     * Used only to list the valid types in the error for an unknown BinderType.
     */
    public static final Set<String> TYPES = SetOperations.set(TYPE_CSV, TYPE_JDBC);

    /**
     * The file is always decoded as UTF-8. A missing BinderType, or one that is not a JSON string,
     * fails here, so later getString(TYPE) calls find a string.
     */
    private static JSONObject getTopObject(File binderFile) throws FileNotFoundException, IOException {
        JSONObject topObject;
        try (InputStream in = new FileInputStream(binderFile)) {
            topObject = new JSONObject(
                    new JSONTokener(new BufferedReader(
                            new InputStreamReader(
                                    in,
                                    StandardCharsets.UTF_8))));
        }
        if (!topObject.has(TYPE)) {
            throw new IOException("Binder file should specify the binder type in a field '" + TYPE + "'.");
        }
        if (!(topObject.get(TYPE) instanceof String)) {
            throw new IOException("Binder type must be a string.");
        }
        return topObject;
    }

    private static CSVBinder getCSVBinder(JSONObject topObject) throws IOException {
        // getJSONObject throws if the Binder key is missing or does not hold an object.
        return new CSVBindingFactory().buildFromFeatures(convertToFeatureMap(topObject.getJSONObject(BINDER).toMap()));
    }

    private static JDBCBinder getJDBCBinder(JSONObject topObject) throws IOException {
        JDBCBinder jdbcBinder = new JDBCBinderFactory().buildFromFeatures(convertToFeatureMap(topObject.getJSONObject(BINDER).toMap()));
        // When the built binder has no password, the user is prompted for one. Input is hidden
        // only when a console is present.
        if (jdbcBinder.getRdb().getPassword() == null) {
            //The password is not specified!
            System.out.println("Binder password:");
            jdbcBinder.getRdb().setPassword(DataLoader.readPassword());
        }
        return jdbcBinder;
    }

    public static ContractedDataset load(File binderFile) throws FileNotFoundException, IOException, DataReadException {
        JSONObject topObject = getTopObject(binderFile);

        switch (topObject.getString(TYPE)) {
            case TYPE_CSV: {
                CSVBinder csvBinder = getCSVBinder(topObject);
                // Inference applies only when TypeInference is the JSON boolean true. A string
                // such as "true", or a missing key, falls back to readData.
                if (topObject.has(TYPE_INFERENCE)
                        && topObject.get(TYPE_INFERENCE) instanceof Boolean
                        && topObject.getBoolean(TYPE_INFERENCE)) {
                    return new CSVDataReader(csvBinder).readDataWithTypeInference(Config.TYPE_INFERENCE_SAMPLE_SIZE);
                } else {
                    return new CSVDataReader(csvBinder).readData();
                }
            }
            case TYPE_JDBC: {
                // Any password prompt happens while the binder is built, before the SQL query line
                // is read.
                JDBCDataReader reader = new JDBCDataReader(getJDBCBinder(topObject));
                System.out.println("SQL query:");
                return reader.readContractedData(DataLoader.readLine());
            }
            default:
                throw new IOException("Unknown binder type '" + topObject.getString(TYPE) + "'. Available types: " + TYPES.stream().collect(Collectors.joining(", ")));
        }
    }

    public static DatabaseSchema schema(File binderFile) throws FileNotFoundException, IOException, DataReadException, BindingException {
        JSONObject topObject = getTopObject(binderFile);
        switch (topObject.getString(TYPE)) {
            case TYPE_CSV: {
                // Only jdbc binders yield a schema. A csv binder file is rejected before any
                // binder is built.
                throw new BindingException("Database schema are currently only supported for JDBC-binded data sources.");
            }
            case TYPE_JDBC: {
                return getJDBCBinder(topObject).getSchema();
            }
            default:
                throw new IOException("Unknown binder type '" + topObject.getString(TYPE) + "'. Available types: " + TYPES.stream().collect(Collectors.joining(", ")));
        }
    }

    /**
     * Mirrors the JSON nesting: objects become nested FeatureMaps and arrays go through
     * convertList. For example, {"a":{"b":1}} maps a to a FeatureMap holding b=1.
     */
    private static FeatureMap convertToFeatureMap(Map<String, Object> mapping) {
        FeatureMap fm = new FeatureMap();
        for (String key : mapping.keySet()) {
            if (mapping.get(key) instanceof Map) {
                fm.addFeature(key, convertToFeatureMap((Map) mapping.get(key)));
            } else if (mapping.get(key) instanceof List) {
                fm.addFeature(key, convertList((List) mapping.get(key)));
            } else {
                //Other feature values can be added directly
                fm.addFeature(key, mapping.get(key));
            }
        }
        return fm;
    }

    private static List<FeatureMap> convertList(List list) {
        // Built as a raw list, so besides FeatureMaps for objects it also holds nested lists and
        // plain values such as strings or numbers, in their original order.
        List featureList = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof Map) {
                featureList.add(convertToFeatureMap((Map) list.get(i)));
            } else if (list.get(i) instanceof List) {
                featureList.add(convertList((List) list.get(i)));
            } else {
                featureList.add(list.get(i));
            }
        }
        return featureList;
    }

    /**
     * Compared by reference with System.in. It starts null, so the first call to input() creates
     * the Scanner, and a later System.setIn leads to a fresh one.
     */
    private static InputStream inputSource;
    private static Scanner input;

    /**
     * One Scanner serves every prompt while System.in stays the same, so the lines it reads ahead
     * are kept for the next prompt.
     */
    private static Scanner input() {
        if (inputSource != System.in) {
            inputSource = System.in;
            input = new Scanner(inputSource);
        }
        return input;
    }

    public static String readLine() {
        // Without a console, as when input is piped, the shared Scanner on System.in reads the line.
        return System.console() == null ? input().nextLine() : System.console().readLine();
    }

    public static String readOptions(String... options) {
        return readOptions(false, options);
    }

    /**
     * Repeats until the line equals one of the non-null options. Unless caseSensitive is set, both
     * sides are lowercased and the lowercased choice is returned. The end of input throws, as it
     * does on the piped path.
     */
    public static String readOptions(boolean caseSensitive, String... options) {
        // With options "Yes" and "no" and no case sensitivity, the input YES matches "yes" and
        // "yes" is returned. The input maybe prints an error and reads again.
        while (true) {
            String choice = DataLoader.readLine();
            if (choice == null) {
                throw new NoSuchElementException("No line found");
            }
            if (Stream.of(options)
                    .filter(o -> o != null) //Ignore null options
                    .map(o -> caseSensitive ? o : o.toLowerCase())
                    .anyMatch(
                            o -> o.equals(caseSensitive ? choice : choice.toLowerCase())
                    )
            ) {
                return caseSensitive ? choice : choice.toLowerCase();
            } else {
                System.out.println("Invalid option " + choice);
            }
        }
    }

    public static String readPassword() {
        // With a console the password is read without echo. Otherwise it is read as a plain
        // visible line from the shared Scanner, which consumes the next piped line.
        return System.console() == null ? input().nextLine() : new String(System.console().readPassword());
    }
}
