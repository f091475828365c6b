/*
 * An entry of an EntryCache; release frees what it holds when the cache is cleared.
 */
package BririTra;

public interface CacheEntry {

  void release() throws Exception;
}
