/*
 * Swing table model showing a list of name/value rows as two columns, name then value, where only
 * the value column is editable.
 */
package BririTra;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

class ItemTableModel extends AbstractTableModel {

    /**
     * The list is stored by reference, so edits made through setValueAt change the caller's row
     * objects and row count follows the list's current size.
     */
    private final ArrayList<NameValueRow> rows;

    private final String[] columnNames = {"11", "111"};

    public ItemTableModel(ArrayList<NameValueRow> rows) {
        this.rows = rows;
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public int getRowCount() {
        return rows.size();
    }

    @Override
    public String getColumnName(int col) {
        return columnNames[col];
    }

    @Override
    public Object getValueAt(int row, int col) {
        // The row is fetched before the column is checked, so an out-of-range row throws even for
        // an unknown column.
        NameValueRow currentRow = rows.get(row);
        if (col == 0) {
            return currentRow.getName();
        } else if (col == 1) {
            return currentRow.getValue();
        } else
        {
            return null;
        }
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        switch (col) {
            case 1:
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setValueAt(Object value, int row, int col) {
        // Writes to any column other than 1 are ignored, matching isCellEditable.
        switch (col) {
            case 1:
                rows.get(row).setValue(value);
                break;
        }
    }

    /**
     * Returns the row object itself, typed as Object.
     */
    public Object getRow(int row) {
        return rows.get(row);
    }

}
