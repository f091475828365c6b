/*
 * Keeps cache entries in a Hashtable keyed by string, and every operation is guarded by one
 * private lock so calls never interleave. Replacing or removing an entry simply drops it. clear
 * first calls release on every entry, logging any failure through the optional listener, and only
 * then empties the table.
 */
package BririTra;

import java.util.Enumeration;
import java.util.Hashtable;

// Simple EntryCache using a generic Java Hashtable
public class HashtableCache implements EntryCache {

    private Hashtable<String, CacheEntry> entries;

    private ErrorListener logger;
    /**
     * A private monitor, so only this class can synchronize on it.
     */
    private final Object lock = new Object();

    public HashtableCache(ErrorListener logger) {
        this.entries = new Hashtable<String, CacheEntry>();
        this.logger = logger;
    }

    @Override
    public void put(String key, CacheEntry entry) {
        synchronized (lock) {
            this.entries.put(key, entry);
        }
    }

    @Override
    public CacheEntry get(String key) {
        synchronized (lock) {
            // An absent key gives null.
            return (this.entries.containsKey(key) ? this.entries.get(key) : null);
        }
    }

    @Override
    public void remove(String key) {
        synchronized (lock) {
            this.entries.remove(key);
        }
    }

    @Override
    public void clear() {
        synchronized (lock) {
            Enumeration<String> keys = this.entries.keys();
            while (keys.hasMoreElements()) {
                CacheEntry entry = this.entries.get(keys.nextElement());
                try {
                    entry.release();
                } catch (Exception ex) {
                    // A failed release is logged at level 4 and does not stop the remaining
                    // entries from being released.
                    if (this.logger != null) this.logger.log(
                            4, ErrorLevel.CACHE_RELEASE_FAILED, StringUtils.toMessage(ex));
                }
            }
            this.entries.clear();
        }
    }

}
