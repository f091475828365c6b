/*
 * Checks a column name met inside a CROSS APPLY chain before it is qualified.
 */
package BririTra;

class ColumnValidator {

  static void validate(String name, Object context) throws ValidationFailedException {
    if (StringUtils.isBlank(name)) {
      throw ErrorFactory.create(393219, ErrorType.SQL, "A column in a CROSS APPLY function has no name.");
    }
  }
}
