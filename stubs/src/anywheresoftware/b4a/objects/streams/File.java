// Stand-in for the B4A core library: the File keyword (the app's assets and internal folder).
package anywheresoftware.b4a.objects.streams;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

public class File {
    private static final String ASSETS = "AssetsDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().toString();
    }

    public static boolean Exists(String dir, String fileName) {
        // Always false for the assets folder in this stub, unlike B4A, whose File.Exists also
        // finds files among the app's assets.
        return !dir.equals(ASSETS) && new java.io.File(dir, fileName).exists();
    }

    public static InputStream OpenInput(String dir, String fileName) throws IOException {
        return dir.equals(ASSETS) ? BA.applicationContext.getAssets().open(fileName)
                : new FileInputStream(new java.io.File(dir, fileName));
    }

    /** The file's lines as a List of strings. */
    public static List ReadList(String dir, String fileName) throws IOException {
        List list = new List();
        list.Initialize();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(OpenInput(dir, fileName), StandardCharsets.UTF_8))) {
            for (String line = r.readLine(); line != null; line = r.readLine()) {
                list.Add(line);
            }
        }
        return list;
    }

    /** Writes each item of the list as a line. */
    public static void WriteList(String dir, String fileName, List list) throws IOException {
        try (PrintWriter w = new PrintWriter(new java.io.File(dir, fileName), "UTF-8")) {
            for (int i = 0; i < list.getSize(); i++) {
                w.println(BA.ObjectToString(list.Get(i)));
            }
        }
    }
}
