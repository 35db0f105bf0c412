/*
 * Static string helpers for null-tolerant trimming and emptiness checks, building Swing input
 * masks, and formatting 11-digit CPF numbers and 10- or 11-digit phone numbers, returning null
 * when the input does not fit.
 */
package eso.utils;

import java.text.ParseException;

import javax.swing.text.MaskFormatter;

public class Text {

    public static final String TAG = Text.class.getName();

    public static String toString(final Object value) {

        if (value == null) {
            return null;
        }

        return value.toString().trim();
    }

    public static boolean isEmpty(final Object value) {
        if (value == null || value.toString().trim().length() == 0) {
            return true;
        }

        return false;
    }

    public static MaskFormatter buildMask(final String mask) {

        MaskFormatter maskFormatter = null;

        try {
            maskFormatter = new MaskFormatter(mask);
            // Unfilled slots show '_', and the committed value holds only the typed characters
            // without the mask's literals.
            maskFormatter.setPlaceholderCharacter('_');
            maskFormatter.setValueContainsLiteralCharacters(false);
        } catch (ParseException ex) {
            Log.w(TAG, "N\u00e3o foi poss\u00edvel construir m\u00e1scara.", ex);
        }

        return maskFormatter;
    }

    public static String formatCpf(final String cpf) {

        if (!Text.isEmpty(cpf) && cpf.length() == 11) {
            // Each %.Ns takes N characters from its substring, so "12345678901" becomes
            // "123.456.789-01".
            return String.format("%.3s.%.3s.%.3s-%.2s", cpf, cpf.substring(3), cpf.substring(6), cpf.substring(9));
        }

        return null;
    }

    public static String formatTel(final String telefone) {
        if (!Text.isEmpty(telefone) && telefone.length() >= 10 && telefone.length() <= 11) {
            // The last four digits follow the dash and the digits after the area code precede it:
            // "11987654321" gives "(11)98765-4321", while ten digits leave a four-digit prefix.
            return String.format("(%.2s)%s-%s", telefone, telefone.substring(2, telefone.length() - 4),
                    telefone.substring(telefone.length() - 4));
        }

        return null;
    }
}
