/*
 * Static helpers shared by the other modules: screen size, text splitting, two numeric digests of
 * text, building control messages, formatting a date and clearing starter's reconnect flag. None
 * of them uses its BA argument; it is only part of each signature.
 */
package jgs.mdxABs.Scan;

import android.util.DisplayMetrics;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.text.SimpleDateFormat;
import java.util.Date;

public class funcions {
    public static String _process_globals() throws Exception {
        return "";
    }

    /** The screen's diagonal in inches. */
    public static double _getscreensize(BA _ba) throws Exception {
        DisplayMetrics _dm = BA.applicationContext.getResources().getDisplayMetrics();
        // A screen of 1080 by 1920 pixels at 440 dpi on both axes gives 2.45 and 4.36 inches, so
        // the diagonal is about 5.0.
        double _w = _dm.widthPixels / (double) _dm.xdpi;
        double _h = _dm.heightPixels / (double) _dm.ydpi;
        return Math.sqrt(_w * _w + _h * _h);
    }

    /** The pieces of text between separators, empty pieces kept: "a||b" gives 3 items, "" gives 1. */
    public static List _split(BA _ba, String _text, String _sep) throws Exception {
        List _res = new List();
        _res.Initialize();
        int _start = 0;
        // The separator may be several characters long; the search resumes after its whole length.
        // "a|b|" gives "a", "b" and "".
        int _at = _text.indexOf(_sep);
        while (_at >= 0) {
            _res.Add(_text.substring(_start, _at));
            _start = _at + _sep.length();
            _at = _text.indexOf(_sep, _start);
        }
        // The rest after the last separator is always added, so there is always at least one item.
        _res.Add(_text.substring(_start));
        return _res;
    }

    /** h = 7, then h = (h * 31 + c) mod 1000003 for each char; the receiver checks cfg2 with it. */
    public static long _gethashasint(BA _ba, String _text) throws Exception {
        long _h = 7;
        for (int _i = 0; _i < _text.length(); _i++) {
            // "ab" gives 7*31+97 = 314, then 314*31+98 = 9832. The modulo keeps h below 1000003,
            // so h*31 never comes near overflowing a long.
            _h = (_h * 31 + _text.charAt(_i)) % 1000003;
        }
        return _h;
    }

    /** The sum of (position + 1) * char over the password. */
    public static long _passwordcode(BA _ba, String _pass) throws Exception {
        long _code = 0;
        for (int _i = 0; _i < _pass.length(); _i++) {
            // "ab" gives 1*97 + 2*98 = 293. The cast makes the product a long before it is added.
            _code += (_i + 1) * (long) _pass.charAt(_i);
        }
        return _code;
    }

    /** A control message: the 5-character command followed by its data. */
    public static String _buildmessage(BA _ba, String _command, String _data) throws Exception {
        return _command + _data;
    }

    /** A log's date as LOG__ sends it, yyyyMMdd in local time. */
    public static String _formatdate(BA _ba, long _ticks) throws Exception {
        // _ticks are milliseconds since the epoch, formatted with the runtime's locale BA.cul in
        // the device's time zone.
        return new SimpleDateFormat("yyyyMMdd", BA.cul).format(new Date(_ticks));
    }

    /** Takes the pending change of receiver. */
    public static String _reconnect(BA _ba) throws Exception {
        // Only clears the flag; nothing else happens here.
        starter._p_reconect = 0;
        return "";
    }
}
