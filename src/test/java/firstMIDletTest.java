/*
 * Starts the MIDlet in a headless emulator, waits for its form, then drives it by filling the word
 * field and firing commands as the phone would, checking the result text each time. The helpers
 * expect a heading item at index 0, the word field at 1 and the result item at 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/** Starts firstMIDlet in MicroEmulator's headless device and uses it through its form. */
public class firstMIDletTest {

    private MIDlet midlet;
    private Form form;

    @Before
    public void start() throws Exception {
        Headless.main(new String[] {"--appclassloader", "system", "firstMIDlet"});
        midlet = MIDletBridge.getCurrentMIDlet();
        // The device shows the form a moment after startApp asks for it.
        for (int i = 0; i < 100 && form == null; i++) {
            Thread.sleep(50);
            // The cast assumes the first displayable shown is a Form; if none appears within 100
            // polls of 50 ms, about five seconds, form stays null and every test fails.
            form = (Form) Display.getDisplay(midlet).getCurrent();
        }
    }

    /** Fires the form's command with this label as the phone does when its key is pressed. */
    private void press(String label) throws Exception {
        // getCommands is not public on Displayable, so it is reached by reflection and made
        // accessible.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        commands.setAccessible(true);
        for (Object c : (Vector) commands.invoke(form)) {
            if (((Command) c).getLabel().equals(label)) {
                MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().commandAction((Command) c, form);
                return;
            }
        }
        // Reaching here means no label matched, so the test fails instead of doing nothing.
        throw new AssertionError("no command " + label);
    }

    private String result() {
        return ((StringItem) form.get(2)).getText();
    }

    private String search(String word) throws Exception {
        ((TextField) form.get(1)).setString(word);
        // The result is read as soon as press returns, so this relies on the command handler
        // updating the item before it returns.
        press("Search");
        return result();
    }

    @Test
    public void startShowsTitledFormAndLoadsIndex() {
        assertEquals("SkriDict", form.getTitle());
        assertEquals("dict.example", ((StringItem) form.get(0)).getText());
        assertEquals("Word:", form.get(1).getLabel());
        assertEquals("Loaded.", result());
    }

    @Test
    public void loadingShowsProgressDot() throws Exception {
        StringItem progress = new StringItem("", "");
        // A standalone StringItem lets the progress text be checked without the form.
        new dictionaryManager().buildIndex(progress);
        assertEquals(".", progress.getText());
    }

    @Test
    public void searchTranslatesWord() throws Exception {
        assertEquals("apple", search("alma"));
    }

    @Test
    public void searchFoldsCaseAndAccents() throws Exception {
        assertEquals("dream", search("ÁLOM"));
        assertEquals("stone", search("kő"));
        assertEquals("fire", search("TŰZ"));
    }

    @Test
    public void searchTriesKeysSecondLocation() throws Exception {
        assertEquals("hand", search("kéz"));
    }

    @Test
    public void unknownWordOrEmptyFieldGivesDash() throws Exception {
        // "almafa" begins with the known word "alma", so this checks that a prefix alone does not
        // match.
        assertEquals("-", search("almafa"));
        assertEquals("-", search("xyz"));
        assertEquals("-", search(""));
    }

    @Test
    public void infoShowsAbout() throws Exception {
        press("Info");
        assertEquals("(C) 2005 Sample Author\ndict.example\nLicense: LGPL.", result());
    }

    @Test
    public void exitDestroysMIDlet() throws Exception {
        press("Exit");
        assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
    }
}
