/*
 * Resets input widgets in a Swing container tree: formatted fields get a null value, other text
 * components empty text, combo boxes no selection, and any other container is searched
 * recursively.
 */
package eso.utils;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.text.JTextComponent;

public class ComponentUtils {

    private ComponentUtils() {
    }

    public static final void free(final Container container) {
        for (Component component : container.getComponents()) {
            // Tested before JTextComponent because it is also one; setValue(null) clears the
            // field's value, not only its displayed text.
            if (component instanceof JFormattedTextField) {
                JFormattedTextField field = (JFormattedTextField) component;
                field.setValue(null);
            } else if (component instanceof JTextComponent) {
                JTextComponent field = (JTextComponent) component;
                field.setText("");
            } else if (component instanceof JComboBox) {
                JComboBox<?> combo = (JComboBox<?>) component;
                combo.setSelectedItem(null);
            } else if (component instanceof Container) {
                free((Container) component);
            }
        }
    }

}
