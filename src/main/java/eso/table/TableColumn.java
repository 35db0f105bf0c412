/*
 * Holds one table column's fixed header text, value class and editability, plus a position index
 * that TableModel assigns when columns are set; the index stays zero until setIndex runs.
 */
package eso.table;

public class TableColumn {

    private int index;
    private String columnName;
    private Class<?> columnClass;
    private boolean editable;

    public TableColumn(String columnName, Class<?> columnClass, boolean editable) {
        this.columnName = columnName;
        this.columnClass = columnClass;
        this.editable = editable;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getColumnName() {
        return columnName;
    }

    public Class<?> getColumnClass() {
        return columnClass;
    }

    public boolean isEditable() {
        return editable;
    }

}
