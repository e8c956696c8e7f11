package jgs.mdxABs.Scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

/** The scan screen: rows of stored receivers, their polling, opening one, and setup from its menu. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    private Object receivers;
    private Host host;

    @Before
    public void openScan() throws Exception {
        receivers = Host.receivers("8090", "ESTUDIO:1234:18000", "SALA:abcd:18010");
        // SALA is stored with port 0: its address comes from the lookup. Nothing answers on 18020.
        Files.writeString(new File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "receptores.txt").toPath(),
                "ESTUDIO|127.0.0.1|18000|1234\nSALA|SALA|0|abcd\nMUDO|127.0.0.1|18020|x\n");
        // The file is written before launch, because the starter reads it when it is created.
        host = Host.launch();
        host.top().findViewById(R.id.button1).performClick();
        host.runUntil("the rows", () -> poll.mostCurrent != null && poll.mostCurrent._resultlist.IsInitialized()
                && poll.mostCurrent._resultlist.getSize() == 3);
    }

    @After
    public void stop() throws Exception {
        Host.stop(receivers);
    }

    private static String rowText(int row, String tag) {
        // Each row's panel holds its labels under tags such as D1, D2 and R1.
        View v = ((ViewGroup) poll.mostCurrent._customlistview1._getpanel(row).getObject()).findViewWithTag(tag);
        return ((TextView) v).getText().toString();
    }

    @Test
    public void listsAndScansTheReceivers() throws Exception {
        assertEquals("SCAN 3 receptores", host.top().getTitle().toString());
        assertEquals("ESTUDIO", rowText(0, "D1"));
        // The row shows 18001 for the stored 18000. SALA's row, stored with port 0, shows the
        // address from the lookup.
        assertEquals("127.0.0.1:18001", rowText(0, "D2"));
        assertEquals("127.0.0.1:18011", rowText(1, "D2"));
        // The two answering receivers and MUDO, which never answers, bring the counts to 2 and 1.
        host.runUntil("a full round", () -> poll.mostCurrent._res1.getText().equals("2")
                && poll.mostCurrent._res2.getText().equals("1"));
        assertEquals("ESTUDIO", rowText(0, "R1"));
        // MUDO never answered, so its R1 stays empty.
        assertEquals("", rowText(2, "R1"));
    }

    @Test
    public void tappingARowOpensTheReceiver() throws Exception {
        ((View) poll.mostCurrent._customlistview1._getpanel(1).getObject()).performClick();
        host.runUntil("tapete connected", () -> host.top() instanceof tapete
                && tapete.mostCurrent._label4.getText().equals("Con."));
        assertEquals("SALA", host.top().getTitle().toString());
    }

    @Test
    public void menuSetupOpensConfig() throws Exception {
        RoboMenu menu = new RoboMenu(host.top());
        host.top().onCreateOptionsMenu(menu);
        assertTrue(menu.getItem(0).getTitle().toString().equals("Setup"));
        ((org.robolectric.fakes.RoboMenuItem) menu.getItem(0)).click();
        host.runUntil("config", () -> host.top() instanceof config);
    }

    @Test
    public void scanGoesOnAfterSetupRemovesAReceiver() throws Exception {
        // Waits until the scan rests at index 2, MUDO, so that the removal takes the very row the
        // scan is on. Index 2 is then past the end of the new two-row list.
        host.runUntil("the scan at MUDO after a round", () -> poll.mostCurrent._res2.getText().equals("1")
                && poll._currentindex == 2 && !poll._polling);
        menuSetupOpensConfig();
        ListView list = config.mostCurrent._listview1.getObject();
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 2);
        host.runFor(50);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runFor(50);
        // Back leaves config and returns to the scan screen, which rebuilds its rows.
        host.top().onBackPressed();
        // The rows are rebuilt with the title; the new row 0 shows its name once it is polled.
        host.runUntil("the new rows polled", () -> host.top() instanceof poll
                && host.top().getTitle().toString().equals("SCAN 2 receptores") && rowText(0, "R1").equals("ESTUDIO"));
        // With MUDO gone, no receiver fails to answer.
        assertEquals("0", poll.mostCurrent._res2.getText());
    }
}
