/*
 * Tests the helper classes: hash output format, CPF and phone formatting, logging to a file
 * handler, and clearing a form whose fields sit in nested panels.
 */
package eso.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Date;
import java.util.logging.FileHandler;
import java.util.logging.SimpleFormatter;

import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import eso.components.DateField;
import eso.components.DoubleField;
import eso.document.OnlyIntegerDocument;

public class UtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hashesAsFullHex() {
        // The MD5 expectation starts with 0, so leading zero digits must be kept. The expected
        // lengths are 32, 40 and 64 hex characters.
        assertEquals("02e74f10e0327ad868d138f2b4fdd6f0", Hash.md5("27".getBytes()));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", Hash.sha1("abc".getBytes()));
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", Hash.sha256("abc".getBytes()));
    }

    @Test
    public void formatsText() {
        assertEquals("123.456.789-01", Text.formatCpf("12345678901"));
        // Ten digits are not a valid CPF, so no formatted text is returned.
        assertNull(Text.formatCpf("1234567890"));
        assertEquals("(11)3333-4444", Text.formatTel("1133334444"));
        // Ten digits split 4-4 after the area code and eleven digits split 5-4. Nine digits give
        // null.
        assertEquals("(11)98765-4321", Text.formatTel("11987654321"));
        assertNull(Text.formatTel("113333444"));
        assertTrue(Text.isEmpty(" "));
        assertEquals("a", Text.toString(" a "));
    }

    @Test
    public void logAppendsToFile() throws Exception {
        File file = folder.newFile("log.txt");
        // The handler appends to the file, and closing it before the file is read writes out the
        // records.
        FileHandler handler = new FileHandler(file.getPath(), true);
        handler.setFormatter(new SimpleFormatter());
        Log.setFileLogger(handler);

        Log.v("Teste", "verboso");
        Log.i("Teste", "informação");
        Log.w("Teste", new Exception("aviso"));
        Log.e("Teste", "erro", new Exception("causa"));
        handler.close();

        String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        // The file must contain each entry as "tag: message", along with the messages of the
        // logged exceptions.
        for (String msg : new String[] { "Teste: verboso", "Teste: informação", "aviso", "Teste: erro", "causa" }) {
            assertTrue(msg, text.contains(msg));
        }
    }

    @Test
    public void freeEmptiesNestedForm() {
        JTextField name = new JTextField("Café");
        DoubleField price = new DoubleField(0d, 100d, 12.5);
        JTextField quantity = new JTextField();
        quantity.setDocument(new OnlyIntegerDocument(1, 10));
        quantity.setText("5");
        DateField date = new DateField();
        date.setDate(Date.valueOf("2026-12-25"));
        JComboBox<String> combo = new JComboBox<>(new String[] { "a", "b" });
        combo.setSelectedIndex(1);

        JPanel nested = new JPanel();
        nested.add(quantity);
        nested.add(date);
        nested.add(combo);
        JPanel panel = new JPanel();
        panel.add(name);
        panel.add(price);
        panel.add(nested);

        // The fields inside the nested panel are reset too, so free goes down into child
        // containers.
        ComponentUtils.free(panel);
        assertEquals("", name.getText());
        assertEquals("", price.getText());
        // The integer field goes back to its minimum of 1 instead of becoming empty, and the combo
        // box loses its selection.
        assertEquals("1", quantity.getText());
        assertNull(date.getDate());
        assertEquals(-1, combo.getSelectedIndex());
    }

}
