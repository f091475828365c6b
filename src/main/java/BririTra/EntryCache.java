/*
 * A cache of entries by string key; clear releases every entry it holds.
 */
package BririTra;

public interface EntryCache {

  void put(String key, CacheEntry entry);

  CacheEntry get(String key);

  void remove(String key);

  void clear();
}
