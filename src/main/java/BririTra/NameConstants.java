/*
 * Well-known names: the residual definition name "*", jcr:primaryType and jcr:uuid.
 */
package BririTra;

public class NameConstants {

  /**
   * The wildcard has the local name * in the empty namespace, built once through the shared
   * default factory.
   */
  public static final NodeId WILDCARD = NameFactoryProvider.getDefault().create("", "*");

  public static final NodeId JCR_PRIMARY_TYPE = NameFactoryProvider.getDefault().create("http://www.jcp.org/jcr/1.0", "primaryType");

  /**
   * Lives in the nt namespace, not the jcr namespace that the other constants use.
   */
  public static final NodeId NT_BASE = NameFactoryProvider.getDefault().create("http://www.jcp.org/jcr/nt/1.0", "base");

  public static final NodeId JCR_UUID = NameFactoryProvider.getDefault().create("http://www.jcp.org/jcr/1.0", "uuid");
}
