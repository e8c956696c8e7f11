// Stand-in for the B4A core library: the open message box and progress dialog of the process.
package anywheresoftware.b4a;

import android.app.Dialog;

public class Msgbox {
    public static boolean isDismissing;
    public static Dialog progressDialog;

    /**
     * Ignores onlyProgress; B4A also closes an open message box when it is false.
     */
    public static void dismiss(boolean onlyProgress) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
