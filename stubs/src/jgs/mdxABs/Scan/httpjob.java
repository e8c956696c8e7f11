// Stand-in for the OkHttpUtils2 library's HttpJob: an HTTP GET on a background thread
// (HttpURLConnection), then jobdone raised from the job on the main thread. Own code, written
// from the callers in this project.
package jgs.mdxABs.Scan;

import anywheresoftware.b4a.BA;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class httpjob {
    public boolean _success;
    public String _errormessage = "";
    private BA ba;
    private byte[] body;

    public String _initialize(BA _ba, String _name, Object _target) {
        // _name and _target are ignored here, unlike the library's HttpJob, which keeps them and
        // sends JobDone to _target.
        ba = _ba;
        return "";
    }

    /** GETs the url; a status outside 2xx or an I/O error is a failure with its message. */
    public String _download(final String _link) {
        new Thread(() -> {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(_link).openConnection();
                c.setConnectTimeout(5000);
                c.setReadTimeout(5000);
                int status = c.getResponseCode();
                _success = status >= 200 && status < 300;
                InputStream in = _success ? c.getInputStream() : c.getErrorStream();
                byte[] data = in == null ? new byte[0] : in.readAllBytes();
                c.disconnect();
                if (_success) {
                    body = data;
                } else {
                    _errormessage = status + " " + new String(data, StandardCharsets.UTF_8);
                }
            } catch (Exception e) {
                _success = false;
                _errormessage = String.valueOf(e);
            }
            BA.handler.post(() -> ba.raiseEvent(this, "jobdone", this));
        }).start();
        return "";
    }

    public String _getstring() {
        return new String(body, StandardCharsets.UTF_8);
    }

    public String _release() {
        body = null;
        return "";
    }
}
