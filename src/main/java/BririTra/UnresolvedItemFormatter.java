/*
 * Builds a comma-separated list of the names of result items that have no usable value.
 */
package BririTra;

/**
 * Class format unresolved items from ResultSets.
 */
public class UnresolvedItemFormatter
{
  public UnresolvedItemFormatter()
  {
  }
 
  public String formatUnresolved(ResultBase rs) throws ActionException
  {
    StringBuffer sb = new StringBuffer(200);
    // Any result other than an ItemResultSet gives an empty string.
    if(rs instanceof ItemResultSet)
    {
      ItemResultSet rst = (ItemResultSet)rs;
      for (BaseExpression item : rst.getItems())
      {
          boolean isResolved = true;
          // Unresolved means undefined, or a reference whose target or target value is null; for
          // items a (defined), b (undefined) and c (reference to null) the result is "b,c".
          if(item.isUndefined())
          {
              isResolved = false;
          }
          else if(item.isReference())
          {
              ReferenceTarget entry = (ReferenceTarget)item.getReference();
              if (entry == null || entry.getValue() == null)
              {
                  isResolved = false;
              }
          }
          if(isResolved == false)
          {
              if(sb.length() > 0)
              {
                  sb.append(",");
              }
              sb.append(item.getName());
          }
      }
    }
    return sb.toString();
  }
}
