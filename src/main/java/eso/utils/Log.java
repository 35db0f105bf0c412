/*
 * Offers short static logging calls that mostly echo to standard output or error and then log
 * through a java.util.logging logger named by the tag, to which getLogger attaches a shared
 * appending file handler. Verbose and info calls both log at INFO. Some warning and fatal calls
 * also show a modal JOptionPane dialog, and wtf with a Throwable ends the JVM after logging. Each
 * println variant returns -1, so every public call returns -1 too.
 */
package eso.utils;

import java.io.IOException;
import java.util.Arrays;
import java.util.logging.FileHandler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;

import javax.swing.JOptionPane;

public final class Log {

    /**
     * Attached to each logger obtained through getLogger; created lazily by getFileLogger unless
     * replaced through setFileLogger, after which loggers already set up keep the old handler.
     */
    private static FileHandler fileLogger;

    private Log() {

    }

    public static int v(String tag, String msg) {
        System.out.println(tag + ": " + msg);
        return println(Level.INFO, tag, msg);
    }

    public static int v(String tag, String msg, Throwable tr) {
        System.out.println(tag + ": " + msg + "\n" + tr.getMessage());
        return println(Level.INFO, tag, msg + "\n" + tr.getMessage());
    }

    public static int i(String tag, String msg) {
        System.out.println(tag + ": " + msg);
        return println(Level.INFO, tag, msg);
    }

    public static int i(String tag, String msg, Throwable tr) {
        System.out.println(tag + ": " + msg + "\n" + tr.getMessage());
        return println(Level.INFO, tag, msg + "\n" + tr.getMessage());
    }

    public static int w(String tag, String msg) {
        System.err.println(tag + ": " + msg);
        JOptionPane.showMessageDialog(null, msg);
        return println(Level.WARNING, tag, msg);
    }

    public static int w(String tag, Throwable tr) {
        System.err.println(tag + ": " + tr.getMessage());
        // The caller's tag only reaches the console; the record goes to the logger named "Erro: "
        // and carries only the exception message.
        return println(Level.WARNING, "Erro: ", tr.getMessage());
    }

    public static int w(String tag, String msg, Throwable tr) {
        System.err.println(tag + ": " + msg);
        return println(Level.WARNING, tag, msg, tr);
    }

    public static int e(String tag, String msg) {
        return println(Level.SEVERE, tag, msg);
    }

    public static int e(String tag, String msg, Throwable tr) {
        System.err.println(tag + ": " + msg);
        return println(Level.SEVERE, tag, msg, tr);
    }

    public static int wtf(String tag, String msg) {
        System.err.println(tag + ": " + msg);
        JOptionPane.showMessageDialog(null, "Erro: " + msg);
        return println(Level.SEVERE, tag, msg);
    }

    public static int wtf(String tag, Throwable tr) {
        System.err.println(tag + ": " + tr.getMessage());
        JOptionPane.showMessageDialog(null, "Erro fatal: " + tr.getMessage());
        int log = println(Level.SEVERE, tag, tr);
        // System.exit does not return normally, so callers never observe the returned value.
        System.exit(1);
        return log;
    }

    public static int println(Level priority, String tag, String msg) {
        getLogger(tag).log(priority, tag + ": " + msg);
        return -1;
    }

    public static int println(Level priority, String tag, Throwable tr) {
        tr.printStackTrace();
        getLogger(tag).log(priority, tag + ": " + tr.getMessage(), tr);
        return -1;
    }

    public static int println(Level priority, String tag, String msg, Throwable tr) {
        tr.printStackTrace();
        getLogger(tag).log(priority, tag + ": " + msg + "\n" + tr.getMessage(), tr);
        return -1;
    }

    private static Logger getLogger(String name) {
        Logger logger = Logger.getLogger(name);
        try {

            // If the file handler cannot be created, the logger is still returned without it, and
            // the failure goes only to the logger's other handlers.
            FileHandler handler = getFileLogger();
            // loggers are cached by name, so attach the file handler only once
            if (!Arrays.asList(logger.getHandlers()).contains(handler)) {
                logger.addHandler(handler);
            }

        } catch (SecurityException | IOException ex) {
            logger.log(Level.SEVERE, "N\u00e3o foi possivel criar log de eventos", ex);
        }

        return logger;
    }

    public static FileHandler getFileLogger() throws SecurityException, IOException {

        if (fileLogger == null) {
            // Append mode keeps records from earlier runs; the path is relative to the working
            // directory.
            fileLogger = new FileHandler("log.txt", true);
            SimpleFormatter formatter = new SimpleFormatter();
            fileLogger.setFormatter(formatter);
        }

        return fileLogger;
    }

    public static void setFileLogger(FileHandler fileLogger) {
        Log.fileLogger = fileLogger;
    }
}
