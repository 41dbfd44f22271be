/*
 * Builds a JDBCBinder from a feature map. It fails with IOException when url or user is missing,
 * and a missing password passes through as null.
 */
package be.dradenia.ledc.core.binding.jdbc;

import be.dradenia.ledc.core.config.FeatureMap;

import java.io.IOException;

public class JDBCBinderFactory {

    public static final String URL = "url";
    public static final String USER = "user";
    public static final String PASSWORD = "password";

    /**
     * Builds a binder from the features "url" and "user" (required) and "password" (optional).
     */
    public JDBCBinder buildFromFeatures(FeatureMap features) throws IOException {
        if (features.getString(URL) == null || features.getString(USER) == null) {
            throw new IOException("A jdbc binder needs the features '" + URL + "' and '" + USER + "'.");
        }
        // Feature values become strings through toString before they go into the RelationalDB.
        return new JDBCBinder(new RelationalDB(features.getString(URL), features.getString(USER), features.getString(PASSWORD)));
    }
}
