/*
 * Read-only view extending BaseSearch that exposes a count, entries, fields, names and enabled,
 * sorted and distinct flags.
 */
package BririTra;

public interface SearchConfig extends BaseSearch
{
    int getCount();

    SearchEntry[] getEntries();

    SearchField[] getFields();

    boolean isEnabled();

    String[] getNames();

    boolean isSorted();

    boolean isDistinct();
}
