// Stand-in for the app's online music server, which can't be had: a small HTTP server on this
// machine that answers the one POST the app makes (Material_library/public/V2/StoryBeat/
// getGroupAudioNews) with the groups and songs of a catalogue folder, and serves those files.
// Catalogue: one sub-folder per group (groups in name order), each holding the group's songs as
// .mp3 files; "icon.png" in a group folder is the group's icon, "<song>.png" a song's icon.
// The app is pointed at it by the setting storybeat.music.url (a system property), e.g.
// System.setProperty("storybeat.music.url", server.url()). Run alone:
//   java -cp target/classes musicserver.MusicServer <catalogue folder> [port]
package musicserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public final class MusicServer {
    public static final String LIST_PATH = "/Material_library/public/V2/StoryBeat/getGroupAudioNews";
    private final File catalogue;
    private final HttpServer server;

    private MusicServer(File catalogue, HttpServer server) {
        this.catalogue = catalogue;
        this.server = server;
    }

    /** Starts serving the folder on 127.0.0.1; port 0 takes any free port. */
    public static MusicServer start(File catalogue, int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final MusicServer music = new MusicServer(catalogue.getAbsoluteFile(), http);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    music.handle(exchange);
                } finally {
                    exchange.close();
                }
            }
        });
        http.start();
        return music;
    }

    /** The base URL to give the app, ending with a slash. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.equals(LIST_PATH) && "POST".equals(exchange.getRequestMethod())) {
            drain(exchange.getRequestBody());
            byte[] body = listing().toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
        } else if (path.startsWith("/files/") && "GET".equals(exchange.getRequestMethod())) {
            serveFile(exchange, URLDecoder.decode(path.substring("/files/".length()), "UTF-8"));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    /** The reply MusicResponse reads: status, msg, server_time and data, the groups. */
    JsonObject listing() throws IOException {
        JsonArray groups = new JsonArray();
        File[] dirs = catalogue.listFiles(File::isDirectory);
        if (dirs != null) {
            Arrays.sort(dirs);
            for (int g = 0; g < dirs.length; g++) {
                File dir = dirs[g];
                JsonObject group = new JsonObject();
                group.addProperty("id", g + 1);
                group.addProperty("sort_num", g + 1);
                group.addProperty("name", dir.getName());
                group.addProperty("desc", "");
                group.addProperty("icon", new File(dir, "icon.png").isFile() ? fileUrl(dir.getName() + "/icon.png") : "");
                JsonArray songs = new JsonArray();
                File[] files = dir.listFiles((d, name) -> name.toLowerCase().endsWith(".mp3"));
                if (files != null) {
                    Arrays.sort(files);
                    for (int s = 0; s < files.length; s++) {
                        songs.add(song(dir, files[s], g + 1, s + 1));
                    }
                }
                group.add("conf", songs);
                groups.add(group);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", "ok");
        reply.addProperty("server_time", (int) (System.currentTimeMillis() / 1000));
        reply.add("data", groups);
        return reply;
    }

    private JsonObject song(File dir, File file, int groupId, int sortNum) throws IOException {
        String name = file.getName().substring(0, file.getName().length() - 4);
        String relative = dir.getName() + "/" + file.getName();
        JsonObject material = new JsonObject();
        material.addProperty("id", groupId * 1000 + sortNum);
        material.addProperty("name", name);
        material.addProperty("album", new File(dir, name + ".png").isFile() ? fileUrl(dir.getName() + "/" + name + ".png") : "");
        material.addProperty("artist", "");
        material.addProperty("desc", "");
        material.addProperty("data_url", fileUrl(relative));
        material.addProperty("data_size", (int) file.length());
        material.addProperty("time", (int) Math.round(Mp3Length.millis(file) / 1000.0));
        JsonObject song = new JsonObject();
        song.addProperty("uniqid", dir.getName() + "/" + name);
        song.addProperty("g_id", groupId);
        song.addProperty("sort_num", sortNum);
        song.addProperty("is_rec", 0);
        song.add("material", material);
        return song;
    }

    private String fileUrl(String relative) throws IOException {
        StringBuilder url = new StringBuilder(url()).append("files");
        for (String part : relative.split("/")) {
            url.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
        }
        return url.toString();
    }

    /** Sends a catalogue file; a "Range: bytes=N-" request gets the rest from N (206). */
    private void serveFile(HttpExchange exchange, String relative) throws IOException {
        File file = new File(catalogue, relative).getCanonicalFile();
        if (!file.getPath().startsWith(catalogue.getCanonicalPath() + File.separator) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return;
        }
        long start = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-")) {
            start = Long.parseLong(range.substring(6, range.length() - 1));
        }
        if (start >= file.length() && start > 0) {
            exchange.sendResponseHeaders(416, -1);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", file.getName().endsWith(".png") ? "image/png" : "audio/mpeg");
        if (start > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + (file.length() - 1) + "/" + file.length());
        }
        exchange.sendResponseHeaders(start > 0 ? 206 : 200, file.length() - start);
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            OutputStream out = exchange.getResponseBody();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
    }

    private static void drain(InputStream in) throws IOException {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            sink.write(buffer, 0, n);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: MusicServer <catalogue folder> [port]");
            System.exit(2);
        }
        MusicServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("music server: " + server.url() + " serving " + server.catalogue);
    }
}
