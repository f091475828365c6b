/*
 * A QUIC frame (RFC 9000 section 12.4): write puts the type and the fields, read takes the fields
 * after the type.
 */
package BririTra;

public abstract class BaseFrame {

  protected int type;

  public abstract void read(VarIntBuffer in);

  public abstract void write(VarIntBuffer out);
}
