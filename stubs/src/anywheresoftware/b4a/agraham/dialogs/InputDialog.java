// Stand-in for the Dialogs library (anywheresoftware.b4a.agraham.dialogs): modal dialogs that ask for
// a text (InputDialog) or a date (DateDialog). Show returns only when the user answers, running the
// main thread's messages meanwhile. Own code, written from the callers in this project.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.lang.reflect.Method;
import java.util.Calendar;

public class InputDialog {
    private String input = "";
    private int response = Common.DialogResponse.CANCEL;

    public void setInput(String input) {
        this.input = input;
    }

    /** The text in the box when the dialog closed. */
    public String getInput() {
        return input;
    }

    public int getResponse() {
        return response;
    }

    /** Asks for a text; returns DialogResponse.POSITIVE, NEGATIVE or CANCEL. Empty button texts are not shown. */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        EditText edit = new EditText(ba.currentActivity());
        edit.setText(input);
        response = showModal(ba.currentActivity(), message, title, positive, cancel, negative, icon, edit);
        input = edit.getText().toString();
        return response;
    }

    public static class DateDialog {
        private long dateTicks = System.currentTimeMillis();
        private int response = Common.DialogResponse.CANCEL;

        public void setDateTicks(long ticks) {
            dateTicks = ticks;
        }

        /** The date chosen, at the time of day that was set (local time zone). */
        public long getDateTicks() {
            return dateTicks;
        }

        public int getResponse() {
            return response;
        }

        /** Asks for a date; returns DialogResponse.POSITIVE, NEGATIVE or CANCEL. Only POSITIVE changes DateTicks. */
        public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(dateTicks);
            DatePicker picker = new DatePicker(ba.currentActivity());
            picker.init(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), null);
            response = showModal(ba.currentActivity(), message, title, positive, cancel, negative, icon, picker);
            if (response == Common.DialogResponse.POSITIVE) {
                c.set(picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
                dateTicks = c.getTimeInMillis();
            }
            return response;
        }
    }

    /**
     * Shows an alert holding view and runs the main looper's messages until a button or a cancel
     * answers it: the positive button gives POSITIVE, the cancel button CANCEL, the negative one
     * NEGATIVE, and cancelling (back) CANCEL.
     */
    static int showModal(Context ctx, String message, String title, String positive, String cancel, String negative,
            Bitmap icon, View view) {
        final int[] answer = {0};
        AlertDialog.Builder b = new AlertDialog.Builder(ctx).setTitle(title).setView(view)
                .setOnCancelListener(d -> answer[0] = Common.DialogResponse.CANCEL);
        if (message.length() > 0) {
            b.setMessage(message);
        }
        if (icon != null) {
            b.setIcon(new BitmapDrawable(ctx.getResources(), icon));
        }
        if (positive.length() > 0) {
            b.setPositiveButton(positive, (d, w) -> answer[0] = Common.DialogResponse.POSITIVE);
        }
        if (cancel.length() > 0) {
            b.setNeutralButton(cancel, (d, w) -> answer[0] = Common.DialogResponse.CANCEL);
        }
        if (negative.length() > 0) {
            b.setNegativeButton(negative, (d, w) -> answer[0] = Common.DialogResponse.NEGATIVE);
        }
        AlertDialog dialog = b.show();
        try {
            MessageQueue queue = Looper.getMainLooper().getQueue();
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (answer[0] == 0) {
                Message msg = (Message) next.invoke(queue);
                if (msg == null) {
                    break; // the looper is quitting
                }
                msg.getTarget().dispatchMessage(msg);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        dialog.dismiss();
        return answer[0] == 0 ? Common.DialogResponse.CANCEL : answer[0];
    }
}
