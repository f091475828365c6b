/*
 * The privilege columns of a MySQL-style user or database row.
 */
package BririTra;

public enum Privilege {
  Create_priv, Create_user_priv, Drop_priv, Grant_priv, Insert_priv, Update_priv, Delete_priv,
  Select_priv, Execute_priv, Show_db_priv, Show_view_priv, All_priv
}
