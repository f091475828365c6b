/*
 * A managed component that exposes node definitions, item types, a NodeOrder comparator, a value
 * converter and an integer version.
 */
package BririTra;

import java.util.Comparator;

public interface SchemaProvider extends ManagedComponent {
    public NodeDefinitions getDefinitions();
    public ItemTypes getItemTypes();
    public Comparator<NodeOrder> getOrdering();
    public ValueConverter getValueConverter();
    public int getVersion();
}
