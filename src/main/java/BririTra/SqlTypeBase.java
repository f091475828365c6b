/*
 * An SQL type known by a name in a source of types and by its java.sql.Types code.
 */
package BririTra;

class SqlTypeBase {

  static final String DEFAULT_NAME = "default";

  final String name;
  final int code;

  SqlTypeBase(String name, int code) {
    this.name = name;
    this.code = code;
  }
}
