/*
 * Holds the login reply as two nested plain objects, the account in UserInfo and the server in
 * ServerInfo, each filled field by field from the JSON and read back through getters without any
 * conversion.
 */
package tv.brilania.ultra.models;

import java.io.Serializable;

/**
 * Reply of player_api.php without an action: the account and the server.
 */
public class LoginResponse implements Serializable {

    public UserInfo user_info;
    public ServerInfo server_info;

    public UserInfo getUser_info() { return user_info; }
    public ServerInfo getServer_info() { return server_info; }

    public static class UserInfo implements Serializable {
        public String username;
        public String password;
        public String status;
        // Unix seconds, null for no expiry.
        public String exp_date;
        /**
         * Kept as the number the reply sends; nothing here interprets it or checks it against
         * status.
         */
        public int auth;

        public String getUsername() { return username; }
        public String getPassword() { return password; }
        public String getStatus() { return status; }
        public String getExp_date() { return exp_date; }
        public int getAuth() { return auth; }
    }

    /**
     * All connection fields are strings, including port, so callers that need a number must parse
     * them.
     */
    public static class ServerInfo implements Serializable {
        public String url;
        public String port;
        public String server_protocol;
        public String timezone;
        /**
         * Read as a long, unlike exp_date, which stays a string and has to be parsed by the
         * caller.
         */
        public long timestamp_now;

        public String getUrl() { return url; }
        public String getPort() { return port; }
        public String getServer_protocol() { return server_protocol; }
        public String getTimezone() { return timezone; }
        public long getTimestamp_now() { return timestamp_now; }
    }
}
