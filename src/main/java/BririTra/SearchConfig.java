/*
 * Read-only view of a property definition extending BaseSearch that exposes its required type,
 * value constraints, default values, query operators and full-text, orderable and multiple flags.
 */
package BririTra;

public interface SearchConfig extends BaseSearch
{
    int getRequiredType();

    SearchEntry[] getValueConstraints();

    SearchField[] getDefaultValues();

    boolean isFullTextSearchable();

    String[] getQueryOperators();

    boolean isQueryOrderable();

    boolean isMultiple();
}
