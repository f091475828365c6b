/*
 * Collects a property definition through setters and adders, then build passes it, together with
 * the inherited name, declaring type, auto-created, on-parent-version, mandatory and protected
 * settings, into one SimpleSearchConfig. Value constraints always start as an empty list, while
 * default values stay null until the first addDefaultValue, so a definition built without them
 * receives null rather than an empty array. Query operators start from
 * DefaultValues.getQueryOperators(), full-text searchable and query-orderable default to true,
 * multiple defaults to false and the required type to 0.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class ItemBuilder extends AbstractSearchBuilder {
    private int requiredType = 0;
    private List<SearchEntry> valueConstraints = new ArrayList<>();
    private List<SearchField> defaultValues;
    private boolean multiple = false;
    private boolean fullTextSearchable = true;
    private boolean queryOrderable = true;
    private String[] queryOperators = DefaultValues.getQueryOperators();

    public void setRequiredType(int requiredType) {
        this.requiredType = requiredType;
    }

    public int getRequiredType() {
        return this.requiredType;
    }

    public void addValueConstraint(SearchEntry constraint) {
        this.valueConstraints.add(constraint);
    }

    public SearchEntry[] getValueConstraints() {
        // Returns a fresh array sized to the current constraints, so later addValueConstraint calls do
        // not change an array already handed out.
        return this.valueConstraints.toArray(new SearchEntry[this.valueConstraints.size()]);
    }

    public void addDefaultValue(SearchField defaultValue) {
        if (this.defaultValues == null) {
            this.defaultValues = new ArrayList<>();
        }

        this.defaultValues.add(defaultValue);
    }

    public SearchField[] getDefaultValues() {
        return this.defaultValues == null ? null : this.defaultValues.toArray(new SearchField[this.defaultValues.size()]);
    }

    public void setMultiple(boolean multiple) {
        this.multiple = multiple;
    }

    public boolean isMultiple() {
        return this.multiple;
    }

    public boolean isFullTextSearchable() {
        return this.fullTextSearchable;
    }

    public void setFullTextSearchable(boolean fullTextSearchable) {
        this.fullTextSearchable = fullTextSearchable;
    }

    public boolean isQueryOrderable() {
        return this.queryOrderable;
    }

    public void setQueryOrderable(boolean queryOrderable) {
        this.queryOrderable = queryOrderable;
    }

    public String[] getQueryOperators() {
        // Hands out the stored array itself, and setQueryOperators keeps the caller's array as given.
        return this.queryOperators;
    }

    public void setQueryOperators(String[] queryOperators) {
        this.queryOperators = queryOperators;
    }

    public SearchConfig build() throws IllegalStateException {
        // Reads every value through its getter at call time, so build can be called repeatedly and
        // each call reflects the builder's current state.
        return new SimpleSearchConfig(this.getName(), this.getDeclaringType(), this.isAutoCreated(), this.getOnParentVersion(), this.isMandatory(), this.isProtected(), this.getDefaultValues(), this.isMultiple(), this.getRequiredType(), this.getValueConstraints(), this.getQueryOperators(), this.isFullTextSearchable(), this.isQueryOrderable());
    }
}
