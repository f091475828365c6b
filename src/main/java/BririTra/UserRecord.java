/*
 * A row of the user table: column name to value.
 */
package BririTra;

import java.util.LinkedHashMap;

public class UserRecord extends LinkedHashMap<String, String> {
}
