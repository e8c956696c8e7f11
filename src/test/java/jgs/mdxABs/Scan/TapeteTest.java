package jgs.mdxABs.Scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;

/** The receiver screen: login, live status, event feed, buttons, menu, log search, watchdog and exit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TapeteTest {
    private final Object receivers = Host.receivers("8090", "ESTUDIO:1234:18000", "SALA:abcd:18010");
    private Host host;

    /**
     * Needed because the field initializer above throws a checked exception, which every
     * constructor must then declare.
     */
    public TapeteTest() throws Exception {
    }

    @After
    public void stop() throws Exception {
        Host.stop(receivers);
    }

    /** Stores the receivers, then opens the first row of the scan screen as a user would. */
    private void open(String stored) throws Exception {
        Files.writeString(new File(RuntimeEnvironment.getApplication().getFilesDir(), "receptores.txt").toPath(), stored);
        host = Host.launch();
        host.top().findViewById(R.id.button1).performClick();
        host.runUntil("the rows", () -> poll.mostCurrent != null && poll.mostCurrent._resultlist.IsInitialized()
                && poll.mostCurrent._resultlist.getSize() > 0);
        ((View) poll.mostCurrent._customlistview1._getpanel(0).getObject()).performClick();
        host.runUntil("tapete", () -> host.top() instanceof tapete && tapete.mostCurrent._activity != null);
    }

    private void connect() throws Exception {
        open("ESTUDIO|127.0.0.1|18000|1234\n");
        host.runUntil("the receiver's data", () -> tapete.mostCurrent._button6.getText().equals("Musica continua de emergencia"));
    }

    private static int color(View v) {
        // Backgrounds are read as a ColorDrawable; any other drawable would fail the cast.
        return ((ColorDrawable) v.getBackground()).getColor();
    }

    private static void menu(int row) {
        // Maps a menu row to its panel: 1 picks another receiver, 2 the log day, 3 opens setup and
        // 6 exits; rows 0, 4 and 5 have no id here.
        tapete.mostCurrent.findViewById(new int[]{0, R.id.panelo1, R.id.panelo2, R.id.panelo3, 0, 0, R.id.panelo6}[row])
                .performClick();
    }

    /** Answers the next list dialog with the item. */
    private void pick(String title, int item) throws Exception {
        // The title check skips any earlier dialog that is still reported as the latest.
        host.runUntil(title, () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
    }

    @Test
    public void logsInAndShowsTheLiveStatus() throws Exception {
        connect();
        tapete t = tapete.mostCurrent;
        assertEquals("Con.", t._label4.getText());
        assertEquals("ESTUDIO", host.top().getTitle().toString());
        assertEquals("Canal FM", t._canal1.getText());
        assertEquals("AB V2.4", t._barra.getText());
        // The status is not there at once, so the test waits for channel 1 to turn green.
        host.runUntil("the status", () -> color(t._canal1.getObject()) == Color.GREEN);
        assertEquals(Color.WHITE, color(t._canal3.getObject()));
        assertEquals(Color.GREEN, color(t._gpi1.getObject()));
        assertEquals(Color.RED, color(t._level3.getObject()));
        // A status of 22 fields has the silence detectors (17-20) but no countdown (25).
        tapete._polltimer.setEnabled(false);
        tapete._rebre("STAT_1,0,1,0,1,2,5,NO,0,0,0,0,0,0,0,0,0,1,0,0,0,0");
        assertEquals(Color.RED, color(t._level1.getObject()));
        assertEquals(Color.GREEN, color(t._level3.getObject()));
        assertEquals("", t._contasilenci.getText());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        open("ESTUDIO|127.0.0.1|18000|9999\n");
        host.runUntil("the refusal", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Acceso no autorizado", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("No Con.", tapete.mostCurrent._label4.getText());
        assertFalse(tapete._connected);
    }

    @Test
    public void receiverThatTheLookupDoesNotKnowStaysUnconnected() throws Exception {
        // Port 0 asks for a lookup, which does not know NADA: the port stays 0 and polling never
        // starts.
        open("NADA|NADA|0|x\n");
        // 2000 ms of looper time, which is 200 steps.
        host.runFor(2000);
        assertEquals("No Con.", tapete.mostCurrent._label4.getText());
        assertEquals(0, starter._t_port);
        assertFalse(tapete._polltimer.getEnabled());
    }

    @Test
    public void buttonReachesTheReceiverAndItsEventsFeedIn() throws Exception {
        connect();
        tapete t = tapete.mostCurrent;
        t._button3.getObject().performClick();
        host.runUntil("relay 3 on", () -> color(t._r3.getObject()) == Color.GREEN);
        host.runUntil("channel 3", () -> color(t._canal3.getObject()) == Color.GREEN);
        assertEquals(Color.WHITE, color(t._canal1.getObject()));
        host.runUntil("the silence countdown", () -> t._contasilenci.getText().startsWith("Cambio por silencio en "));
        // The LOC entry comes after the PULS one, so it shows on top.
        host.runUntil("the new entries", () -> feed().size() == 2);
        assertEquals("LOC", entryText(feed().get(0), 1));
        assertEquals("Pulsador 3 Satelite rele activado", entryText(feed().get(1), 2));
    }

    /** The entry panels of the feed, top first. */
    private static ArrayList<ViewGroup> feed() {
        // The first child of the scroll view holds one panel per feed entry.
        ViewGroup content = (ViewGroup) tapete.mostCurrent._scrollview1.getObject().getChildAt(0);
        ArrayList<ViewGroup> panels = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            panels.add((ViewGroup) content.getChildAt(i));
        }
        // Children are sorted by their top y, so index 0 is the entry shown highest, whatever
        // order they were added in.
        panels.sort(Comparator.comparingInt(p -> ((android.widget.AbsoluteLayout.LayoutParams) p.getLayoutParams()).y));
        return panels;
    }

    private static String entryText(ViewGroup entry, int label) {
        return ((TextView) entry.getChildAt(label)).getText().toString();
    }

    private static int top(View v) {
        return ((android.widget.AbsoluteLayout.LayoutParams) v.getLayoutParams()).y;
    }

    @Test
    public void entriesOfDifferentHeightsStackWithoutOverlap() throws Exception {
        connect();
        tapete._polltimer.setEnabled(false);
        // The stamps are a minute ahead and one apart; the entry with the largest, now + 2, is
        // expected on top.
        long now = System.currentTimeMillis() + 60000;
        // One LINE_ reply with three entries separated by '|', each given as date, time, type,
        // text and stamp.
        tapete._rebre("LINE_15/12/2026,10:00:00,REG,Corto," + now + "|15/12/2026,10:00:01,PULS,"
                + "Un texto bastante largo que ocupa varias lineas en la pantalla del receptor para ver como crece,"
                + (now + 1) + "|15/12/2026,10:00:02,GPI,Corto otra vez," + (now + 2));
        ArrayList<ViewGroup> panels = feed();
        assertEquals(3, panels.size());
        assertEquals("Corto otra vez", entryText(panels.get(0), 2));
        // 3 dip converted to pixels for the current density.
        int gap = anywheresoftware.b4a.keywords.Common.DipToCurrent(3);
        assertTrue(panels.get(1).getLayoutParams().height > panels.get(0).getLayoutParams().height);
        for (int i = 0; i < 2; i++) {
            // Each panel starts right below the one above plus the gap, e.g. a panel at y 0 with
            // height 60 puts the next at 60 + gap.
            assertEquals(top(panels.get(i)) + panels.get(i).getLayoutParams().height + gap, top(panels.get(i + 1)));
        }
    }

    @Test
    public void menuOpensAndBackClosesIt() throws Exception {
        connect();
        RoboMenu menu = new RoboMenu(host.top());
        host.top().onCreateOptionsMenu(menu);
        ((RoboMenuItem) menu.getItem(0)).click();
        host.runFor(50);
        assertTrue(tapete.mostCurrent._panelmenu.getVisible());
        // Back while the menu panel shows closes the panel and keeps the screen.
        host.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.runFor(50);
        assertFalse(tapete.mostCurrent._panelmenu.getVisible());
        assertTrue(host.top() instanceof tapete);
    }

    @Test
    public void otherReceiverFromTheMenu() throws Exception {
        open("ESTUDIO|127.0.0.1|18000|1234\nSALA|127.0.0.1|18010|abcd\n");
        host.runUntil("ESTUDIO", () -> tapete.mostCurrent._label4.getText().equals("Con."));
        menu(1);
        // Item 1 of the list is SALA, the second stored receiver.
        pick("Seleccione el receptor", 1);
        host.runUntil("SALA", () -> host.top().getTitle().toString().equals("SALA")
                && tapete.mostCurrent._label4.getText().equals("Con."));
    }

    @Test
    public void setupFromTheMenuAndBackAsksWhichReceiver() throws Exception {
        open("ESTUDIO|127.0.0.1|18000|1234\nSALA|127.0.0.1|18010|abcd\n");
        host.runUntil("ESTUDIO", () -> tapete.mostCurrent._label4.getText().equals("Con."));
        menu(3);
        host.runUntil("config", () -> host.top() instanceof config);
        // Finishing config returns to tapete, which asks for a receiver again.
        host.top().finish();
        pick("Seleccione el receptor", 1);
        host.runUntil("SALA", () -> host.top().getTitle().toString().equals("SALA")
                && tapete.mostCurrent._label4.getText().equals("Con."));
    }

    @Test
    public void todaysLogFillsTheListAndBackResumesPolling() throws Exception {
        connect();
        menu(2);
        pick("Seleccione el dia", 0);
        ListView list = tapete.mostCurrent._listview1.getObject();
        host.runUntil("the log", () -> list.getAdapter().getCount() == 2);
        assertTrue(tapete.mostCurrent._panell.getVisible());
        // Polling is paused while the log list is shown, and it resumes when Back hides the list.
        assertFalse(tapete._polltimer.getEnabled());
        host.top().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        host.runFor(50);
        assertFalse(tapete.mostCurrent._panell.getVisible());
        assertTrue(tapete._polltimer.getEnabled());
        assertTrue(host.top() instanceof tapete);
    }

    @Test
    public void aDateWithoutLogSaysSo() throws Exception {
        connect();
        menu(2);
        // The date dialog is modal: the user's answer comes from outside the main thread's loop.
        Thread user = new Thread(() -> {
            while (!(ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && find(ShadowDialog.getLatestDialog()) != null)) {
                Thread.yield();
            }
            new Handler(Looper.getMainLooper()).post(() -> {
                AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
                // DatePicker months count from 0, so this is 1 January 2020, shown as 01/01/2020.
                find(d).updateDate(2020, 0, 1);
                d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            });
        });
        user.setDaemon(true);
        user.start();
        // Item 2 opens the date dialog, which the thread above answers.
        pick("Seleccione el dia", 2);
        host.runUntil("the answer", () -> "Log inexistente".equals(
                String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        assertEquals("01/01/2020", tapete.mostCurrent._ladata.getText());
        // Polling resumes after the empty answer.
        assertTrue(tapete._polltimer.getEnabled());
    }

    private static DatePicker find(Dialog d) {
        return find(d.getWindow().getDecorView());
    }

    /**
     * Depth-first search for the first DatePicker; returns null when there is none.
     */
    private static DatePicker find(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = find(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    @Test
    public void silenceForTwentySecondsLosesTheConnection() throws Exception {
        connect();
        Host.stop(receivers);
        // Backdates the last reply by 21 s, past the twenty seconds in the test's name, so the
        // next watchdog check sees a silent link.
        tapete._lastreplytime -= 21000;
        // 10 s of looper time gives the timers room to run.
        host.runFor(10000);
        assertEquals("No Con.", tapete.mostCurrent._label4.getText());
        assertEquals("Error de conexión", ShadowToast.getTextOfLatestToast());
        // Losing the link also resets channel 1 to white.
        assertEquals(Color.WHITE, color(tapete.mostCurrent._canal1.getObject()));
    }

    @Test
    public void exitEndsTheApp() throws Exception {
        connect();
        menu(6);
        assertTrue(host.top().isFinishing());
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
