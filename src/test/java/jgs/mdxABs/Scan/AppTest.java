/*
 * Drives the intro and setup screens through Host as a user would: each test launches a fresh
 * process, clicks its way to a screen and checks titles, list rows, dialogs and the saved file.
 * Input dialogs are modal, so type() answers them from a daemon thread. That thread watches for
 * each new dialog and posts the text and the OK click to the main looper while the test's own
 * click waits. openSetup reaches config through the scan screen's first menu item.
 */
package jgs.mdxABs.Scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start (main's intro) and the setup screen. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    private Host host;

    @Test
    public void startShowsTheIntroAndItsButtonOpensTheScan() throws Exception {
        host = Host.launch();
        assertTrue(host.top() instanceof main);
        assertEquals("SCAN", ((TextView) host.top().findViewById(R.id.button1)).getText().toString());
        host.top().findViewById(R.id.button1).performClick();
        // poll being on top is not enough; the wait also needs its _activity to be set before the
        // title is read.
        host.runUntil("poll", () -> host.top() instanceof poll && poll.mostCurrent._activity != null);
        assertEquals("AUDIOBOX - Scan", host.top().getTitle().toString());
    }

    private void openSetup() throws Exception {
        host = Host.launch();
        host.top().findViewById(R.id.button1).performClick();
        host.runUntil("poll", () -> host.top() instanceof poll && poll.mostCurrent._activity != null);
        RoboMenu menu = new RoboMenu(host.top());
        // Item 0 of the scan menu is Setup, as ScanTest checks.
        host.top().onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        host.runUntil("config", () -> host.top() instanceof config && config.mostCurrent._activity != null);
    }

    /** Types each text into the next input dialog and confirms it, as the user would. */
    private static void type(String... texts) {
        // The thread is started before the click that opens the dialogs, because the click returns
        // only once they are answered.
        Thread user = new Thread(() -> {
            AlertDialog answered = null;
            for (String text : texts) {
                AlertDialog d;
                // Spins until a showing AlertDialog with an EditText appears that is not the one
                // answered last. The latest dialog stays the old one until the next is shown, so
                // without this check one dialog would get two answers.
                do {
                    Thread.yield();
                    d = ShadowDialog.getLatestDialog() instanceof AlertDialog ? (AlertDialog) ShadowDialog.getLatestDialog() : null;
                } while (d == null || d == answered || !d.isShowing() || edit(d.getWindow().getDecorView()) == null);
                final AlertDialog dialog = answered = d;
                // Views may only be touched on the main thread, so the text and the OK click are
                // posted to its looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    edit(dialog.getWindow().getDecorView()).setText(text);
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                });
            }
        });
        user.setDaemon(true);
        user.start();
    }

    /**
     * Depth-first search for the first EditText under the view; returns null when there is none.
     */
    private static EditText edit(View v) {
        if (v instanceof EditText) {
            return (EditText) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText e = edit(((ViewGroup) v).getChildAt(i));
            if (e != null) {
                return e;
            }
        }
        return null;
    }

    private static String row(int index) {
        ListView list = config.mostCurrent._listview1.getObject();
        ViewGroup row = (ViewGroup) list.getAdapter().getView(index, null, list);
        return ((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText();
    }

    @Test
    public void setupAddsRemovesAndSavesTheReceivers() throws Exception {
        openSetup();
        ListView list = config.mostCurrent._listview1.getObject();
        type("ESTUDIO", "127.0.0.1", "18000", "1234");
        config.mostCurrent._button1.getObject().performClick();
        type("SALA", "127.0.0.1", "18010", "abcd");
        config.mostCurrent._button1.getObject().performClick();
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("SALA 127.0.0.1:18010", row(1));
        // Long-clicking row 0 (ESTUDIO) asks for confirmation; the positive button removes it, so
        // SALA moves up to row 0.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        host.runFor(50);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runFor(50);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("SALA 127.0.0.1:18010", row(0));
        config.mostCurrent._exportar.getObject().performClick();
        assertEquals("Receptores guardados", ShadowToast.getTextOfLatestToast());
        // The next start reads the saved list.
        host = Host.launch();
        // The new launch cleared the static state, so this one receiver must come from
        // receptores.txt as written by _exportar.
        assertEquals(1, starter._addresses.getSize());
        starter._adressa saved = (starter._adressa) starter._addresses.Get(0);
        assertEquals("SALA|127.0.0.1|18010|abcd", saved.Nom + "|" + saved.IP + "|" + saved.Port + "|" + saved.Pass);
    }

    @Test
    public void setupRefusesAPortThatIsNotANumber() throws Exception {
        openSetup();
        // An empty port is not a number and the refusal follows it, so no fourth answer is typed.
        type("ESTUDIO", "127.0.0.1", "");
        config.mostCurrent._button1.getObject().performClick();
        host.runFor(50);
        assertEquals("El puerto debe ser un número", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, starter._addresses.getSize());
    }
}
