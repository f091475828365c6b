/*
 * CAST(x, 'type'): x converted to the named SQL type (text, whole or decimal numbers, floating
 * point, boolean, DATE, TIME or TIMESTAMP text in JDBC escape form).
 */
package BririTra;

import java.util.ArrayList;

/**
 * Evaluates argument 0 as the value and argument 1 as the type name, then converts the value to
 * that type. Text types give the value's string, and the number types go through Evaluator.number.
 * BIT and BOOLEAN use the SQL truth of the value, and date and time types parse the trimmed text.
 */
public class CastEvaluator extends FunctionEvaluator {

  public CastEvaluator(SqlFunction function, ArrayList arguments) {
    super(function, function.getName(), arguments);
  }

  @Override
  public Object evaluate(Cursor row) throws Exception {
    Object value = argument(row, 0);
    // Case and any precision suffix are dropped: 'varchar(20)' becomes VARCHAR, and 'decimal
    // (10,2)' becomes DECIMAL.
    String type = String.valueOf(argument(row, 1)).toUpperCase().replaceAll("\\s*\\(.*", "");
    // The type is evaluated even when the value is NULL.
    if (value == null) {
      return null;
    }
    switch (type) {
      case "CHAR": case "VARCHAR": case "NVARCHAR": case "TEXT": case "STRING":
        return value.toString();
      case "INT": case "INTEGER": case "BIGINT": case "SMALLINT": case "TINYINT": case "LONG":
        // longValue drops the fraction: 3.9 becomes 3.
        return Evaluator.number(value).longValue();
      case "DECIMAL": case "NUMERIC":
        return Evaluator.number(value);
      case "DOUBLE": case "FLOAT": case "REAL":
        return Evaluator.number(value).doubleValue();
      case "BOOLEAN": case "BIT":
        return ConditionEvaluator.truth(value);
      case "DATE":
        return java.sql.Date.valueOf(value.toString().trim());
      case "TIME":
        return java.sql.Time.valueOf(value.toString().trim());
      case "TIMESTAMP": case "DATETIME":
        return java.sql.Timestamp.valueOf(value.toString().trim());
      default:
        // This is reached by any type name not listed above, including an empty one.
        throw ErrorFactory.create(ErrorType.SQL, "Unsupported CAST type " + type + ".");
    }
  }
}
