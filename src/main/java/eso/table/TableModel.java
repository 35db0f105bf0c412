/*
 * Adapts a list of row objects of type E to a Swing table model whose headers, column classes and
 * editability come from TableColumn descriptors. Each mutator changes the backing list and then
 * fires the matching AbstractTableModel event so attached views update. Subclasses still supply
 * getValueAt, which AbstractTableModel leaves abstract. Both lists are created lazily as Vector by
 * their getters, so the getters never return null.
 */
package eso.table;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public abstract class TableModel<E> extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    private List<TableColumn> columns;
    private List<E> rows = null;

    public TableModel(TableColumn... columns) {
        setColumns(columns);
    }

    public void clear() {
        getRows().clear();
        fireTableDataChanged();
    }

    public boolean isEmpty() {
        return getRows().isEmpty();
    }

    public void add(final E row) {
        // Example: with 3 rows, lastIndex is 3, and after the add the fired range is 3 to 3.
        int lastIndex = getRowCount();
        getRows().add(row);
        fireTableRowsInserted(lastIndex, getRowCount() - 1);
    }

    public void addAll(final Collection<E> rows) {
        int lastIndex = getRowCount();
        // addAll returns false for an empty collection, so no event with an inverted range is
        // fired.
        if (getRows().addAll(rows)) {
            fireTableRowsInserted(lastIndex, getRowCount() - 1);
        }
    }

    public void remove(final E row) {
        // indexOf matches with equals; a row that is not present gives -1, which remove(int)
        // ignores.
        int index = getRows().indexOf(row);

        remove(index);
    }

    public void remove(int row) {
        if (row > -1 && row < getRowCount()) {
            getRows().remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    public E get(int row) {
        // Out-of-range indices yield null instead of an exception.
        E val = null;
        if (row < getRowCount() && row >= 0) {
            val = getRows().get(row);
        }

        return val;
    }

    public List<E> getRows() {
        if (rows == null) {
            rows = new Vector<>();
        }

        return rows;
    }

    public void setRows(Collection<E> rows) {
        getRows().clear();
        getRows().addAll(rows);
        fireTableDataChanged();
    }

    public List<TableColumn> getColumns() {
        if (columns == null) {
            columns = new Vector<>();
        }

        return columns;
    }

    public void setColumns(TableColumn... columns) {
        getColumns().clear();

        // Indices are renumbered from zero in iteration order, overwriting any index a column
        // already had; the structure event makes views rebuild their columns.
        int i = 0;
        for (TableColumn col : columns) {
            col.setIndex(i++);
            getColumns().add(col);
        }
        fireTableStructureChanged();
    }

    public void setColumns(Collection<TableColumn> columns) {
        getColumns().clear();

        int i = 0;
        for (TableColumn col : columns) {
            col.setIndex(i++);
            getColumns().add(col);
        }
        fireTableStructureChanged();
    }

    public TableColumn getColumnAt(int col) {
        return getColumns().get(col);
    }

    @Override
    public String getColumnName(final int col) {
        return getColumns().get(col).getColumnName();
    }

    @Override
    public int getColumnCount() {
        return getColumns().size();
    }

    @Override
    public int getRowCount() {
        return getRows().size();
    }

    @Override
    public Class<?> getColumnClass(int col) {
        return getColumns().get(col).getColumnClass();
    }

    @Override
    public boolean isCellEditable(int row, int col) {
        return getColumns().get(col).isEditable();
    }

}
