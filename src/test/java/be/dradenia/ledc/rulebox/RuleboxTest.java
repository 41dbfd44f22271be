/*
 * Runs Rulebox's command line and checks the printed text. Most tests read a four-row CSV, written
 * once to a temporary folder with a JSON binder that turns on type inference. One test instead
 * reads an in-memory H2 table through a JDBC binder.
 */
package be.dradenia.ledc.rulebox;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Runs each handler through the command line on a small CSV.
 */
public class RuleboxTest {

    /**
     * Static, so that the BeforeAll method can write the files once for all tests.
     */
    @TempDir
    static Path dir;

    static String binder;

    @BeforeAll
    static void writeData() throws Exception {
        // Row 3 lacks a height and row 4 a name, which gives the null counts checked below; zero
        // holds only 0.0.
        Path csv = Files.writeString(dir.resolve("people.csv"),
                "id,height,born,name,zero,seen\n1,1.5,2020-01-01,Ann,0.0,1800-01-01 00:00\n2,2.5,2020-01-05,Bob,0.0,1850-01-01 00:00\n"
                + "3,,2020-01-09,Cid,0.0,1950-01-01 00:00\n4,3.5,2020-01-11,,0.0,2000-01-01 00:00\n");
        binder = Files.writeString(dir.resolve("binder.json"),
                "{\"BinderType\": \"csv\", \"TypeInference\": true, \"Binder\": {\"file\": \"" + csv + "\"}}").toString();
    }

    /**
     * Runs Rulebox and returns what it printed, standard output and error together.
     */
    private static String run(String... args) {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Both streams go into one buffer, and the finally block restores them even if main
        // throws.
        System.setOut(new PrintStream(printed, true));
        System.setErr(new PrintStream(printed, true));
        try {
            Rulebox.main(args);
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    @Test
    public void headerPrintsInferredTypes() {
        String printed = run("header", "--d", binder);
        assertTrue(printed.contains("id: long\nheight: double\nborn: date\nname: string"), printed);
    }

    @Test
    public void statsKeepsOnlyMinusExcluded() {
        String printed = run("stats", "--d", binder, "--o", "id, height, name, zero", "--e", "name");
        assertTrue(printed.contains("#Rows: 4"), printed);
        // For id 1 to 4, mean 2.5, the squared deviations sum to 5, and sqrt(5/3) ≈ 1.29. For
        // height, sqrt(2/2) = 1.0.
        assertTrue(printed.contains("Attribute: id\nDatatype: long\nNon-null values: 4\nNull values: 0\nUnique non-null values: 4\n"
                + "Min: 1\nMean: 2.50\nMedian: 2\nStd. deviation: 1.29\nMax: 4"), printed);
        assertTrue(printed.contains("Attribute: height\nDatatype: double\nNon-null values: 3\nNull values: 1\n"
                + "Unique non-null values: 3\nMin: 1.5\nMean: 2.5\nMedian: 2.5\nStd. deviation: 1.0\nMax: 3.5"), printed);
        assertTrue(printed.contains("Unique non-null values: 1\nMin: 0.00\nMean: 0.00\nMedian: 0.00\nStd. deviation: 0.00\nMax: 0.00"), printed);
        // Excluded name and unlisted born must not be reported.
        assertFalse(printed.contains("Attribute: name"), printed);
        assertFalse(printed.contains("Attribute: born"), printed);
    }

    @Test
    public void histogramPrintsFrequenciesAndBars() {
        String printed = run("histogram", "--d", binder, "--b", "2", "--f", "--v", "--o", "id,born,name,seen");
        assertTrue(printed.contains("Histogram for 'id':\n\n\tBin 1: [1, 2) -> 0.25\n\tBin 2: [2, 4] -> 0.75\n\n"
                + "\tBin 1 " + "*".repeat(11) + "\n\tBin 2 " + "*".repeat(31) + "\n"), printed);
        // born spans ten days, so the split falls at 2020-01-06, and 01-01 and 01-05 lie below it:
        // 0.5 on each side.
        assertTrue(printed.contains("\tBin 1: [2020-01-01, 2020-01-06) -> 0.5\n\tBin 2: [2020-01-06, 2020-01-11] -> 0.5"), printed);
        // seen splits at 1900, with 1800 and 1850 below.
        assertTrue(printed.contains("\tBin 1: [1800-01-01T00:00, 1900-01-01T00:00) -> 0.5\n\tBin 2: [1900-01-01T00:00, 2000-01-01T00:00] -> 0.5"), printed);
        assertTrue(printed.contains("Could not compute histogram for 'name'"), printed);
    }

    @Test
    public void histogramSkipsAttributesWithoutValues() throws Exception {
        // DB_CLOSE_DELAY=-1 keeps the in-memory database alive after this connection closes, so
        // the handler still finds the table.
        String url = "jdbc:h2:mem:rulebox;DB_CLOSE_DELAY=-1";
        try (Connection c = DriverManager.getConnection(url, "sa", "pw")) {
            // H2 upper-cases unquoted names, hence N, X and D in the checks below.
            c.createStatement().execute("CREATE TABLE empty(n INT, x DOUBLE PRECISION, d DATE); INSERT INTO empty VALUES (NULL, NULL, NULL)");
        }
        String jdbc = Files.writeString(dir.resolve("jdbc.json"),
                "{\"BinderType\": \"jdbc\", \"Binder\": {\"url\": \"" + url + "\", \"user\": \"sa\", \"password\": \"pw\"}}").toString();
        InputStream in = System.in;
        // The query is supplied on standard input, and the original stream is put back afterwards.
        System.setIn(new ByteArrayInputStream("SELECT * FROM empty\n".getBytes()));
        String printed;
        try {
            printed = run("histogram", "--d", jdbc, "--b", "2");
        } finally {
            System.setIn(in);
        }
        for (String a : List.of("N", "X", "D")) {
            assertTrue(printed.contains("No histogram for '" + a + "': all values are null."), printed);
        }
    }

    @Test
    public void histogramRefusesOneBin() {
        // A single bin gets a message instead of a histogram.
        assertTrue(run("histogram", "--d", binder, "--b", "1").contains("At least two bins required"));
    }
}
