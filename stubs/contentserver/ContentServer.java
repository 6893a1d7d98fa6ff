/*
 * Stand-in for the app's content and promo server (the Base64 base URL of app.api.client.RetrofitClient and
 * app.promo.api.RetrofitClient), which can't be had: a small local HTTP server that builds its answers from a
 * content folder. Start it with `java contentserver.ContentServer <port> <content folder>` (port 0 takes a free
 * one) and point the app at it with the system property content.server.url=http://127.0.0.1:<port>/ .
 *
 * GET application/612      the catalog (ParametersResponse), made by listing the folder:
 *                          <id>-<Category>/<id>-<Child>/<id>-<item>.{png,zip}; the png is the item's image and
 *                          thumbnail, the zip (ic_{square,portrait,landscape}_{bg,frame}.webp under "<item>/") its
 *                          download. An optional items.properties beside the items sets "<item>.is_premium" and
 *                          "<item>.coins".
 * GET more_app, GET advertisement_list   more_app.json and advertisement_list.json of the folder, "${files}" in
 *                          them replaced by the URL of files/.
 * GET files/<path>         any file of the folder.
 */
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

public final class ContentServer {
    private final File folder;

    private ContentServer(File folder) {
        this.folder = folder;
    }

    /** Serves folder on the loopback address; port 0 takes a free port (see getAddress()). */
    public static HttpServer start(int port, File folder) throws IOException {
        ContentServer content = new ContentServer(folder);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", content::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("content.server.url=http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.endsWith("/application/612")) {
                send(exchange, 200, "application/json", catalog(base(exchange)).getBytes(StandardCharsets.UTF_8));
            } else if (path.endsWith("/more_app") || path.endsWith("/advertisement_list")) {
                File json = new File(folder, path.substring(path.lastIndexOf('/') + 1) + ".json");
                String text = new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8);
                send(exchange, 200, "application/json",
                        text.replace("${files}", base(exchange)).getBytes(StandardCharsets.UTF_8));
            } else if (path.contains("/files/")) {
                sendFile(exchange, new File(folder, path.substring(path.indexOf("/files/") + 7)));
            } else {
                send(exchange, 404, "text/plain", new byte[0]);
            }
        } catch (NoSuchFileException e) {
            send(exchange, 404, "text/plain", new byte[0]);
        } finally {
            exchange.close();
        }
    }

    private static String base(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        return "http://" + host + "/files/";
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        String root = folder.getCanonicalPath() + File.separator;
        if (!file.isFile() || !file.getCanonicalPath().startsWith(root)) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String name = file.getName();
        String type = name.endsWith(".json") ? "application/json" : name.endsWith(".zip") ? "application/zip"
                : name.endsWith(".png") ? "image/png" : "application/octet-stream";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, file.length());
        try (InputStream in = new FileInputStream(file); OutputStream out = exchange.getResponseBody()) {
            in.transferTo(out);
        }
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** The ParametersResponse JSON: data → categories → all_childs → images. */
    String catalog(String files) throws IOException {
        StringBuilder json = new StringBuilder("{\"ResponseCode\":\"1\",\"ResponseMessage\":\"Success\",\"data\":[");
        List<File> categories = dirs(folder);
        for (int c = 0; c < categories.size(); c++) {
            File category = categories.get(c);
            json.append(c == 0 ? "" : ",").append("{\"id\":").append(id(category.getName())).append(",\"name\":")
                    .append(quote(name(category.getName()))).append(",\"all_childs\":[");
            List<File> children = dirs(category);
            for (int p = 0; p < children.size(); p++) {
                File child = children.get(p);
                json.append(p == 0 ? "" : ",").append("{\"id\":").append(id(child.getName())).append(",\"name\":")
                        .append(quote(name(child.getName()))).append(",\"images\":[").append(items(child, files)).append("]}");
            }
            json.append("]}");
        }
        return json.append("]}").toString();
    }

    private String items(File child, String files) throws IOException {
        Properties flags = new Properties();
        File flagFile = new File(child, "items.properties");
        if (flagFile.isFile()) {
            try (InputStream in = new FileInputStream(flagFile)) {
                flags.load(in);
            }
        }
        StringBuilder json = new StringBuilder();
        File[] images = child.listFiles((dir, n) -> n.endsWith(".png"));
        if (images == null) return "";
        Arrays.sort(images);
        for (File image : images) {
            String base = image.getName().substring(0, image.getName().length() - 4);
            File zip = new File(child, base + ".zip");
            String name = name(base);
            String imageUrl = files + relative(image);
            json.append(json.length() == 0 ? "" : ",")
                    .append("{\"id\":").append(id(base))
                    .append(",\"category_id\":").append(id(child.getName()))
                    .append(",\"name\":").append(quote(name))
                    .append(",\"image\":").append(quote(imageUrl))
                    .append(",\"thumb_image\":").append(quote(imageUrl))
                    .append(",\"zip\":").append(quote(zip.isFile() ? files + relative(zip) : ""))
                    .append(",\"size\":").append(quote(String.valueOf((zip.isFile() ? zip : image).length())))
                    .append(",\"is_premium\":").append(Integer.parseInt(flags.getProperty(name + ".is_premium", "0")))
                    .append(",\"coins\":").append(Integer.parseInt(flags.getProperty(name + ".coins", "0")))
                    .append("}");
        }
        return json.toString();
    }

    private String relative(File file) throws IOException {
        return folder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    private static List<File> dirs(File parent) {
        File[] found = parent.listFiles(f -> f.isDirectory() && f.getName().matches("\\d+-.+"));
        List<File> dirs = new ArrayList<>(found == null ? List.of() : Arrays.asList(found));
        dirs.sort((a, b) -> Integer.compare(id(a.getName()), id(b.getName())));
        return dirs;
    }

    /** The number before the first '-' of a name such as "439-NewBackground". */
    private static int id(String name) {
        int dash = name.indexOf('-');
        return dash > 0 ? Integer.parseInt(name.substring(0, dash)) : 0;
    }

    /** The part after the first '-'. */
    private static String name(String fileName) {
        return fileName.substring(fileName.indexOf('-') + 1);
    }

    private static String quote(String s) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : s.toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch < 0x20) out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }
}
