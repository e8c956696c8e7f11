// Stand-in for the audio receivers (hardware devices) that the app scans and controls, and their address lookup server.
// Each receiver answers on its control port P (/control) and scanner port P+1 (/scanner) from its
// own state; the lookup server (/giveip) maps receiver names to 127.0.0.1 and the control port.
// Usage: java stubs/receiver/Receivers.java lookupPort name:password:controlPort [...]

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts one HTTP server per port on the loopback address: each name:password:controlPort argument
 * builds a Receiver whose control handler is bound to that port and whose scanner handler is bound
 * to the next port, then the lookup server on the first argument answers by the id query
 * parameter, or with 404 for an unknown name. Each Receiver keeps its channel, relay bits, alarm
 * and an event log whose ticks strictly increase, so a LINE_ request after a given tick gets only
 * newer entries. The scanner answers only when cfg2 equals the hash of cfg1. A RuntimeException
 * from a handler is answered with 400, and stop ends every server created.
 */
public class Receivers {
    private final List<HttpServer> servers = new ArrayList<>();

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("usage: Receivers lookupPort name:password:controlPort [...]");
            return;
        }
        start(args);
    }

    public static Receivers start(String... args) throws IOException {
        Receivers box = new Receivers();
        Map<String, Receiver> byName = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] p = args[i].split(":");
            Receiver r = new Receiver(p[0], p[1], Integer.parseInt(p[2]));
            byName.put(r.name, r);
            box.serve(r.port, "/control", ex -> r.control(ex));
            box.serve(r.port + 1, "/scanner", ex -> r.scanner(ex));
        }
        box.serve(Integer.parseInt(args[0]), "/giveip", ex -> {
            Receiver r = byName.get(query(ex).get("id"));
            if (r == null) reply(ex, 404, "");
            else reply(ex, 200, "127.0.0.1|" + r.port + "|" + r.name);
        });
        return box;
    }

    public void stop() {
        for (HttpServer s : servers) s.stop(0);
    }

    interface Handler { void handle(HttpExchange ex) throws IOException; }

    private void serve(int port, String path, Handler h) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.createContext(path, ex -> {
            try {
                h.handle(ex);
            } catch (RuntimeException e) {
                reply(ex, 400, "");
            }
        });
        s.start();
        servers.add(s);
    }

    static Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int eq = kv.indexOf('=');
            if (eq < 0) q.put(URLDecoder.decode(kv, StandardCharsets.UTF_8), "");
            else q.put(URLDecoder.decode(kv.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(kv.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    static void reply(HttpExchange ex, int code, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(b);
        }
    }

    // Same rules as the app's funcions.
    static long gethashasint(String text) {
        long h = 7;
        for (char c : text.toCharArray()) h = (h * 31 + c) % 1000003;
        return h;
    }

    static long passwordcode(String pass) {
        long code = 0;
        for (int i = 0; i < pass.length(); i++) code += (long) (i + 1) * pass.charAt(i);
        return code;
    }

    static String fmt(String pattern, long ticks) {
        return DateTimeFormatter.ofPattern(pattern).withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(ticks));
    }

    record Entry(long ticks, String type, String text) {}

    static class Receiver {
        final String name, password, version = "2.4";
        final int port;
        final long started = System.currentTimeMillis();
        int channel = 1, relays = 0, gpi1 = 1, gpi2 = 0, slot = 1;
        boolean alarm = false;
        final int[] silence = {0, 0, 1, 0};
        long silenceSince = started;
        String label1 = "Programa local", label2 = "En directo";
        final String[] audios = {"Audio FM", "Audio satelite", "Audio reserva", "Audio emergencia"};
        final String[] channels = {"Canal FM", "Canal satelite", "Canal reserva", "Canal emergencia"};
        final String[] buttons = {"Micro", "Telefono", "Satelite", "Reserva", "Publicidad",
                "Musica continua de emergencia", "Luz", "Grabacion"};
        final List<Entry> log = new ArrayList<>();

        Receiver(String name, String password, int port) {
            this.name = name;
            this.password = password;
            this.port = port;
            log("REG", "Arranque del equipo");
            log("SAT", "Satelite sincronizado");
        }

        void log(String type, String text) {
            long now = System.currentTimeMillis();
            if (!log.isEmpty()) now = Math.max(now, log.get(log.size() - 1).ticks + 1);
            log.add(new Entry(now, type, text));
        }

        int countdown() {
            if (silence[channel - 1] == 0) return 0;
            return 30 - (int) ((System.currentTimeMillis() - silenceSince) / 1000 % 30);
        }

        synchronized void scanner(HttpExchange ex) throws IOException {
            Map<String, String> q = query(ex);
            if (!"GET_DATA".equals(q.get("type"))) throw new IllegalArgumentException();
            String r = q.getOrDefault("cfg1", "");
            if (!String.valueOf(gethashasint(r)).equals(q.get("cfg2"))) {
                reply(ex, 403, "ERROR");
                return;
            }
            String last = log.get(log.size() - 1).text;
            reply(ex, 200, "DATAS" + String.join("|", name, label1, label2, version, String.valueOf(relays),
                    String.valueOf(slot), String.valueOf(relays), alarm ? "SI" : "NO", last,
                    audios[0], audios[1], audios[2], audios[3]));
        }

        synchronized void control(HttpExchange ex) throws IOException {
            String msg = query(ex).get("msg");
            String cmd = msg.substring(0, 5), data = msg.substring(5);
            long now = System.currentTimeMillis();
            switch (cmd) {
                case "BOGAR" -> reply(ex, 200, Long.parseLong(data) == 54321 + passwordcode(password) ? "BOGAR1" : "BOGAR0");
                case "DATA_" -> {
                    List<String> f = new ArrayList<>(List.of(name, fmt("dd/MM/yyyy", now), fmt("HH:mm:ss", now),
                            label1, label2, version));
                    f.addAll(List.of(channels));
                    f.addAll(List.of(buttons));
                    reply(ex, 200, "DATA_" + String.join(",", f));
                }
                case "STAT_" -> reply(ex, 200, stat());
                case "LINE_" -> {
                    long after = Long.parseLong(data);
                    List<String> out = new ArrayList<>();
                    for (Entry e : log)
                        if (e.ticks > after)
                            out.add(String.join(",", fmt("dd/MM/yyyy", e.ticks), fmt("HH:mm:ss", e.ticks),
                                    e.type, e.text, String.valueOf(e.ticks)));
                    reply(ex, 200, "LINE_" + String.join("|", out));
                }
                case "LOG__" -> {
                    List<String> out = new ArrayList<>();
                    for (int i = 0; i < log.size(); i++) {
                        Entry e = log.get(i);
                        if (fmt("yyyyMMdd", e.ticks).equals(data))
                            out.add(String.join("@", String.valueOf(e.ticks), fmt("dd/MM/yyyy", e.ticks), e.type,
                                    String.valueOf(i + 1), fmt("HH:mm:ss", e.ticks), e.text));
                    }
                    reply(ex, 200, out.isEmpty() ? "LOG_N" : "L_LOG" + String.join("|", out));
                }
                case "BUTT_" -> {
                    int n = Integer.parseInt(data);
                    if (n < 0 || n > 7) throw new IllegalArgumentException();
                    relays ^= 1 << n;
                    boolean on = (relays & (1 << n)) != 0;
                    log("PULS", "Pulsador " + (n + 1) + " " + buttons[n] + " rele " + (on ? "activado" : "desactivado"));
                    if (on && n < 4 && channel != n + 1) {
                        channel = slot = n + 1;
                        silenceSince = now;
                        alarm = silence[channel - 1] == 1;
                        log("LOC", "Cambio a canal " + channel + " " + channels[n]);
                    }
                    reply(ex, 200, stat());
                }
                default -> reply(ex, 400, "");
            }
        }

        // 0 channel, 1 relays, 2-3 GPI, 4 audio slot, 5 log size, 6 uptime s, 7 alarm, 8-16 zero,
        // 17-20 silence detectors, 21-24 zero, 25 seconds to the silence switch.
        String stat() {
            List<String> f = new ArrayList<>();
            for (long v : new long[] {channel, relays, gpi1, gpi2, slot, log.size(),
                    (System.currentTimeMillis() - started) / 1000}) f.add(String.valueOf(v));
            f.add(alarm ? "SI" : "NO");
            for (int i = 8; i <= 16; i++) f.add("0");
            for (int s : silence) f.add(String.valueOf(s));
            for (int i = 21; i <= 24; i++) f.add("0");
            f.add(String.valueOf(countdown()));
            return "STAT_" + String.join(",", f);
        }
    }
}
