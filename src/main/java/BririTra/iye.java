/*
 * One entry of a listing a dwe list is loaded from: key, alias and 1-based position.
 */
package BririTra;

public interface iye {

  ListKey a();

  String b();

  int c();
}
