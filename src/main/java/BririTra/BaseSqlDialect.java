/*
 * The hooks through which a target SQL dialect reads and writes statements. resolve names the
 * special value an expression stands for, or gives null for none.
 */
package BririTra;

public class BaseSqlDialect {

  public String resolve(Expression expression) throws Exception {
    return null;
  }
}
