/*
 * Tests that the table model fires insert events with the right row ranges and reports column
 * details from its TableColumn definitions. It also checks that a JTable with a row sorter keeps
 * its selection in step when rows are removed.
 */
package eso.table;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

import org.junit.Test;

public class TableModelTest {

    @Test
    public void keepsRowsAndReportsInsertedRows() {
        TableModel<String[]> model = new TableModel<String[]>(new TableColumn("Nome", String.class, false),
                new TableColumn("Qtd", Integer.class, true)) {
            @Override
            public Object getValueAt(int row, int col) {
                return get(row)[col];
            }
        };
        List<int[]> events = new ArrayList<>();
        model.addTableModelListener(e -> events.add(new int[] { e.getFirstRow(), e.getLastRow() }));
        JTable table = new JTable(model);
        table.setAutoCreateRowSorter(true);

        model.add(new String[] { "Café", "3" });
        model.addAll(Arrays.asList(new String[] { "Chá", "1" }, new String[] { "Pão", "2" }));
        // One added row reports the range 0 to 0. Two rows added together report a single event
        // spanning 1 to 2.
        assertArrayEquals(new int[] { 0, 0 }, events.get(0));
        assertArrayEquals(new int[] { 1, 2 }, events.get(1));
        model.addAll(Collections.emptyList());

        assertEquals("Qtd", model.getColumnName(1));
        assertEquals(Integer.class, model.getColumnClass(1));
        assertFalse(model.isCellEditable(0, 0));
        // The third TableColumn argument decides whether that column's cells can be edited.
        assertTrue(model.isCellEditable(0, 1));
        assertEquals("Chá", model.getValueAt(1, 0));

        table.setRowSelectionInterval(2, 2);
        model.remove(model.get(0));
        model.remove(5);
        assertEquals(2, model.getRowCount());
        // Removing row 0 moves the selection on Pão from index 2 to 1. Removing index 5, past the
        // end, changes nothing, and get(5) returns null.
        assertEquals(1, table.getSelectedRow());
        assertEquals("Chá", model.get(0)[0]);
        assertNull(model.get(5));

        model.setRows(Collections.singletonList(new String[] { "Leite", "4" }));
        assertEquals("Leite", model.getValueAt(0, 0));
        model.clear();
        assertTrue(model.isEmpty());
    }

}
