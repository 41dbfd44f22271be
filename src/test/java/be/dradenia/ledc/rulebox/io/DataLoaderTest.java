/*
 * Tests DataLoader, which reads a JSON binder file naming a BinderType (csv or jdbc) and a Binder
 * object, and returns either a ContractedDataset or a database schema. Each test writes its binder
 * and data files into a JUnit temporary directory through file(). The tests then check the
 * inferred attribute contracts through types(), which renders every attribute as name:contract.
 * The JDBC test swaps System.in so the loader can prompt for the password and query, and restores
 * it afterwards.
 */
package be.dradenia.ledc.rulebox.io;

import be.dradenia.ledc.core.binding.BindingException;
import be.dradenia.ledc.core.binding.DataReadException;
import be.dradenia.ledc.core.binding.csv.CSVBinder;
import be.dradenia.ledc.core.binding.csv.CSVDataReader;
import be.dradenia.ledc.core.dataset.ContractedDataset;
import be.dradenia.ledc.core.dataset.DataObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

public class DataLoaderTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the named in-memory database alive between connections, so the table
     * created on the test's connection is visible to the connections DataLoader opens itself.
     */
    private static final String H2 = "jdbc:h2:mem:loader;DB_CLOSE_DELAY=-1";

    @TempDir
    Path dir;

    private File file(String name, String content) throws IOException {
        // Files.writeString returns the written path, which is converted to a File because
        // DataLoader takes File arguments.
        return Files.writeString(dir.resolve(name), content).toFile();
    }

    /**
     * Attributes are joined in the contract's own order, so the expected strings in the assertions
     * also check column order.
     */
    private static String types(ContractedDataset data) {
        return data.getContract().getAttributes().stream()
                .map(a -> a + ":" + data.getContract().getAttributeContract(a).name())
                .collect(Collectors.joining(" "));
    }

    @Test
    public void loadsCsvWithAndWithoutTypeInference() throws Exception {
        // The second data row leaves n, d, t, dt and s empty, to check that empty cells become
        // null rather than blocking type inference.
        File csv = file("d.csv", "n;x;d;t;dt;b;s\n1;1.5;2026-12-16;10:15;2026-12-16 10:15;TRUE;a\n;2;;;;false;\n");
        String features = "\"Binder\": {\"file\": \"" + csv + "\", \"separator\": \";\"}";

        // Without TypeInference every column is read as a string, so n keeps the raw text "1".
        ContractedDataset plain = DataLoader.load(file("p.json", "{\"BinderType\": \"csv\", " + features + "}"));
        assertEquals("n:string x:string d:string t:string dt:string b:string s:string", types(plain));
        assertEquals("1", plain.stream().findFirst().get().get("n"));

        // With TypeInference on, x is inferred as double from 1.5, so the second row's "2" is read
        // as 2.0, and the empty n cell is null.
        ContractedDataset typed = DataLoader.load(file("t.json", "{\"BinderType\": \"csv\", \"TypeInference\": true, " + features + "}"));
        assertEquals("n:long x:double d:date t:time dt:datetime b:boolean s:string", types(typed));
        List<DataObject> rows = typed.stream().collect(Collectors.toList());
        assertEquals(LocalDate.of(2026, 12, 16), rows.get(0).get("d"));
        assertEquals(2.0, rows.get(1).getDouble("x"));
        assertEquals(null, rows.get(1).get("n"));
    }

    @Test
    public void readsCsvValuePastTheSampleThatDoesNotParse() throws Exception {
        CSVDataReader reader = new CSVDataReader(new CSVBinder(file("d.csv", "n\n1\n2\nthree\n"), ","));
        // A sample of 2 only sees "1" and "2", so n is inferred as long, and "three" fails later
        // when the third data row is converted.
        DataReadException ex = assertThrows(DataReadException.class, () -> reader.readDataWithTypeInference(2));
        assertTrue(ex.getMessage().contains("Row 3") && ex.getMessage().contains("'n'"), ex.getMessage());
    }

    @Test
    public void loadsJdbcQueryFromStandardInputAndReadsSchema() throws Exception {
        try (Connection c = DriverManager.getConnection(H2, "sa", "pw")) {
            c.createStatement().execute("CREATE TABLE person(id INT, height DECIMAL(4,2), born DATE, name VARCHAR(20), active BOOLEAN);"
                    + "INSERT INTO person VALUES (1, 1.75, DATE '2000-01-02', 'Ann', TRUE), (2, NULL, NULL, 'Bob', FALSE)");
            String binder = "{\"BinderType\": \"jdbc\", \"Binder\": {\"url\": \"" + H2 + "\", \"user\": \"sa\"";

            // Without a password in the binder, the password and the query both come from System.in.
            InputStream in = System.in;
            // The order of the input lines matters: the first line answers the password prompt and
            // the second supplies the query.
            System.setIn(new ByteArrayInputStream("pw\nSELECT * FROM person ORDER BY id\n".getBytes()));
            ContractedDataset data;
            try {
                data = DataLoader.load(file("b.json", binder + "}}"));
            } finally {
                // Restoring System.in in finally keeps the replaced stream from leaking into other
                // tests, even when loading throws.
                System.setIn(in);
            }
            // H2 upper-cases unquoted identifiers. INT maps to long and DECIMAL maps to double.
            assertEquals("ID:long HEIGHT:double BORN:date NAME:string ACTIVE:boolean", types(data));
            assertEquals(new DataObject().set("ID", 1L).set("HEIGHT", 1.75).set("BORN", LocalDate.of(2000, 1, 2))
                    .set("NAME", "Ann").set("ACTIVE", true), data.stream().findFirst().get());

            // Here the password is in the binder, so nothing is read from System.in. Tables are
            // keyed by their upper-cased name.
            Map<String, String> columns = DataLoader.schema(file("p.json", binder + ", \"password\": \"pw\"}}")).getTables().get("PERSON");
            // Copying the key set into a list checks that columns keep their declaration order.
            // The values are SQL type names.
            assertEquals(List.of("ID", "HEIGHT", "BORN", "NAME", "ACTIVE"), List.copyOf(columns.keySet()));
            assertEquals("INTEGER", columns.get("ID"));
        }
    }

    @Test
    public void refusesBadBinderFiles() throws Exception {
        // The binder has no BinderType, so loading is refused.
        assertThrows(IOException.class, () -> DataLoader.load(file("a.json", "{\"Binder\": {}}")));
        IOException unknown = assertThrows(IOException.class, () -> DataLoader.load(file("b.json", "{\"BinderType\": \"xml\", \"Binder\": {}}")));
        assertTrue(unknown.getMessage().contains("Available types: csv, jdbc"), unknown.getMessage());
        // The file is valid for load, but schema is refused for a csv binder with a
        // BindingException.
        assertThrows(BindingException.class, () -> DataLoader.schema(file("c.json", "{\"BinderType\": \"csv\", \"Binder\": {\"file\": \"x.csv\"}}")));
    }
}
