/*
 * Shows a single form for looking up words in dictionaryManager. The constructor creates the
 * commands and the manager and sets the title from a bundled resource; startApp shows the form and
 * then builds the index, using the result item for progress dots and the final status.
 * commandAction handles exit, the info text and searches, writing each lookup result or error into
 * the same result item.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

public class firstMIDlet extends MIDlet implements CommandListener {

    private static String TITLE = "SkriDict";
    private static String EXIT = "Exit";
    private static String INFO = "Info";
    private static String SEARCH = "Search";
    private static String COMPLETE = "Loaded.";
    private static String WORD = "Word:";
    private static String SEARCHING = "Searching...";
    private static String ABOUT = "(C) 2005 Sample Author\ndict.example\nLicense: LGPL.";
    private static String ERROR = "Internal Error:";
    private static String URL = "dict.example";
    private Command exitCommand;
    /**
     * This initializer runs before the constructor body, tying the Display to this MIDlet.
     */
    private Display display = Display.getDisplay(this);
    private Command viewAbout;
    private Command enterWord;
    private StringItem status;
    private StringItem result;
    private TextField tf;
    private dictionaryManager dict;

    public firstMIDlet() throws Exception {
        exitCommand = new Command(EXIT, Command.SCREEN, 2);
        viewAbout = new Command(INFO, Command.SCREEN, 2);
        enterWord = new Command(SEARCH, Command.SCREEN, 2);
        dict = new dictionaryManager();
        // TITLE is static and takes the whole resource content, or null if reading fails.
        TITLE = dict.getLineFile("/config.txt");
    }

    public void startApp() {
        Form f = new Form(TITLE);
        status = new StringItem("", URL);
        f.append(status);
        // Input is limited to 20 characters of any kind.
        tf = new TextField(WORD, "", 20, TextField.ANY);
        f.append(tf);
        result = new StringItem("", "");
        f.append(result);

        f.addCommand(enterWord);
        f.addCommand(exitCommand);
        f.addCommand(viewAbout);
        f.setCommandListener(this);
        display.setCurrent(f);

        // Loading runs after the form is shown, so the progress dots written into result are
        // visible. An exception is shown after ERROR in place of COMPLETE.
        try {
            // Indexing runs synchronously in startApp, so the form stays in loading state until
            // the whole index is read.
            dict.buildIndex(result);
        } catch (Exception e) {
            result.setText(ERROR + " " + e);
            return;
        }
        result.setText(COMPLETE);
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional) {
    }

    public void commandAction(Command c, Displayable s) {
        if (c == exitCommand) {
            destroyApp(false);
            // destroyApp does nothing, so only notifyDestroyed ends the MIDlet.
            notifyDestroyed();
        } else if (c == viewAbout) {
            result.setText(ABOUT);
        } else if (c == enterWord) {
            try {
                result.setText(SEARCHING);
                // The lookup runs inside the command callback, and its answer or "-" replaces the
                // searching text as soon as getWord returns.
                result.setText(dict.getWord(tf.getString()));
            } catch (Exception ex) {
                result.setText(ERROR + " " + ex);
            }
        }
    }
}
