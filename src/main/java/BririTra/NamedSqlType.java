/*
 * Exposes NamedType's name constructor to subclasses and adds no behavior.
 */
package BririTra;

public class NamedSqlType extends NamedType
{
  protected NamedSqlType(String name)
  {
    super(name);
  }
}
