/*
 * Collects search settings through setters and adders, then build passes them, together with the
 * inherited source, scope, filter, sorting, offset and limit, into one SimpleSearchConfig. Entries
 * always start as an empty list, while extras stay null until the first addExtra, so a config
 * built without extras receives null rather than an empty array. Labels start from
 * DefaultValues.getLabels(), visible and ordered default to true, expanded defaults to false and
 * depth to 0.
 */
package BririTra;

import java.util.ArrayList;
import java.util.List;

public class ItemBuilder extends AbstractSearchBuilder {
    private int depth = 0;
    private List<SearchEntry> entries = new ArrayList<>();
    private List<SearchField> extras;
    private boolean expanded = false;
    private boolean visible = true;
    private boolean ordered = true;
    private String[] labels = DefaultValues.getLabels();

    public void setDepth(int depth) {
        this.depth = depth;
    }

    public int getDepth() {
        return this.depth;
    }

    public void addEntry(SearchEntry entry) {
        this.entries.add(entry);
    }

    public SearchEntry[] getEntries() {
        // Returns a fresh array sized to the current entries, so later addEntry calls do not
        // change an array already handed out.
        return this.entries.toArray(new SearchEntry[this.entries.size()]);
    }

    public void addExtra(SearchField extra) {
        if (this.extras == null) {
            this.extras = new ArrayList<>();
        }

        this.extras.add(extra);
    }

    public SearchField[] getExtras() {
        return this.extras == null ? null : this.extras.toArray(new SearchField[this.extras.size()]);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isExpanded() {
        return this.expanded;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isOrdered() {
        return this.ordered;
    }

    public void setOrdered(boolean ordered) {
        this.ordered = ordered;
    }

    public String[] getLabels() {
        // Hands out the stored array itself, and setLabels keeps the caller's array as given.
        return this.labels;
    }

    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    public SearchConfig build() throws IllegalStateException {
        // Reads every value through its getter at call time, so build can be called repeatedly and
        // each call reflects the builder's current state.
        return new SimpleSearchConfig(this.getSource(), this.getScope(), this.getFilter(), this.getSorting(), this.getOffset(), this.getLimit(), this.getExtras(), this.isExpanded(), this.getDepth(), this.getEntries(), this.getLabels(), this.isVisible(), this.isOrdered());
    }
}
