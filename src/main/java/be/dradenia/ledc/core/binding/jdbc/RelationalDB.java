/*
 * Holds a database URL, user and password for JDBCBinder. The url and user are fixed, while only
 * the password can be replaced after construction, and it may be null.
 */
package be.dradenia.ledc.core.binding.jdbc;

/**
 * Where and as whom to connect to a relational database.
 */
public class RelationalDB {

    private final String url;
    private final String user;
    private String password;

    public RelationalDB(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    public String getUrl() {
        return url;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
