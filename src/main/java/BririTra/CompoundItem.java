package BririTra;

import java.util.Vector;

/**
 * <p>
 * Implements a compound item, which holds a list of sub-items and a list of
 * handlers that are notified by {@link #notifyListeners}.
 * </p>
 */
public class CompoundItem extends ItemBase {
    
    private String alias = "";
    private Vector items = new Vector();
    private Vector handlers = new Vector();
    
    public CompoundItem() {

        super();
        super.setKind(1);

    }
    
    public void reset() {
        
        super.setKind(1);
        alias = "";
        items.clear();
        handlers.clear();
        
    }
    
    /**
     * @return the alias, or the default label, if no alias is specified.
     */
    @Override
    public String getLabel() {
        return alias.length() > 0 ? alias : getDefaultLabel();
    }

    public void setAlias(String value) {
        alias = value;
    }
    
    /**
     * @return the count of sub-items for this collection.
     */
    public int getItemCount() {
        return items.size();
    }
    
    /**
     * @param index the position of the entry.
     * @return the entry at the specified position, or null, if the index is
     * not below the count of sub-items.
     */
    public Item getItem(int index) {
        return index < items.size()
                ? (Item) items.get(index)
                : null;
    }
    
    /**
     * @param index the position of the entry.
     * @return the entry at the specified position as a typed item, or null, if
     * the index is not below the count of sub-items.
     */
    public TypedItem getTypedItem(int index) {
        return (TypedItem) getItem(index);
    }

    /**
     * Adds the specified item to the list of sub-items.
     * 
     * @param item the item to add.
     */
    public void addItem(Item item) {

        items.add(item);
        
    }

    /**
     * Adds the specified handler to those notified by {@link #notifyListeners}.
     * 
     * @param handler the handler to add.
     */
    public void addHandler(Handler handler) {

        handlers.add(handler);
        
    }

    /**
     * Create a new item from the specified values and default item parameters, before it
     * is added to item container.
     * 
     * @param aname the local name of the new entity.
     * @param start is the offset index.
     */
    public void addEntry(String aname, int start, int asize, int type) {
        addEntry(aname, start, asize, type, false);
    }

    /**
     * Create a new item from the specified values and default item parameters, before it
     * is added to item container.
     * 
     * @param aname the local name of the new entity.
     * @param start is the offset index.
     * @param asForeign set to true to clear the flags of the new entry.
     */
    public void addEntry(String aname, int start, int asize, int type, boolean asForeign) {
        addEntry(aname, start, asize, type, asForeign, "");
    }

    /**
     * Create a new item from the specified values and default item parameters, before it
     * is added to item container.
     * 
     * @param aname the local name of the new entity.
     * @param start is the offset index.
     * @param asForeign set to true to clear the flags of the new entry.
     */
    public void addEntry(String aname, int start, int asize, int type, boolean asForeign, String comment) {

        EntryItem entry = new EntryItem();
        entry.setName(aname);
        entry.setOffset(start);
        entry.setLength(asize);
        entry.setPrecision(type);
        entry.setComment(comment);
        if (asForeign) {
            entry.setFlags(0);
        }
        addItem(entry);
        
    }

    /**
     * Create a typed entry with the specified name and adds it to the item container.
     * 
     * @param aname the local name of the new entity.
     * @param asForeign set to true to clear the flags of the new entry.
     */
    public void addFlagEntry(String aname, boolean asForeign) {
        addFlagEntry(aname, asForeign, "");
    }

    /**
     * Create a typed entry with the specified name and comment and adds it to the
     * item container.
     * 
     * @param aname the local name of the new entity.
     * @param asForeign set to true to clear the flags of the new entry.
     */
    public void addFlagEntry(String aname, boolean asForeign, String comment) {

        TypedItem entry = new TypedItem();
        entry.setName(aname);
        entry.setComment(comment);
        if (asForeign) {
            entry.setFlags(0);
        }
        addItem(entry);
        
    }
    
    public int getTotalSize() {
        
        int result = 0;
        for (int i = 0; i < items.size(); i++) {
            result += ((Item)items.get(i)).getSize();
        }
        return result;
        
    }

    /**
     * Passes the specified arguments to every registered handler.
     */
    public void notifyListeners(EventContext context, int eventType, String messageId, int paramCount, int amessageParam1,
            int amessageParam2, EventOptions options) {
        
        for (int i = 0; i < handlers.size(); i++) {
            ((Handler) handlers.get(i)).handle(context, eventType, messageId, paramCount, amessageParam1, amessageParam2, options);
        }
        
    }
    
}
