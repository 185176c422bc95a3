// Stand-in for the maker's content server, which can't be had: a small HTTP server on 127.0.0.1
// that serves the files of a data folder. The JVM's proxy settings point the app's own URLs at it,
// so a request for http://any.host/a/b.json is answered with <data folder>/a/b.json. It also does
// the photo styling: POST /neuralstyle/photoframe.php styles the posted picture and answers
// {"status":"<file>"}, served from /neuralstyle/images/outputs/<file>; a busy server answers "0".
package contentserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

public class ContentServer {

    private final File dataDir;
    private HttpServer server;
    private final Map<String, byte[]> outputs = new ConcurrentHashMap<>();
    private volatile boolean busy;

    public ContentServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts on a free port of 127.0.0.1 and routes the JVM's HTTP traffic through it. */
    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** A busy server takes no styling work. */
    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("/neuralstyle/photoframe.php")) {
            String status = busy ? "0" : style(exchange.getRequestBody().readAllBytes());
            send(exchange, 200, ("{\"status\":\"" + status + "\"}").getBytes(StandardCharsets.UTF_8));
            return;
        }
        String output = path.substring(path.lastIndexOf('/') + 1);
        if (path.contains("/neuralstyle/images/outputs/") && outputs.containsKey(output)) {
            send(exchange, 200, outputs.get(output));
            return;
        }
        File file = new File(dataDir, exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            send(exchange, 404, new byte[0]);
            return;
        }
        send(exchange, 200, Files.readAllBytes(file.toPath()));
    }

    /**
     * Decodes the form's base64 image, and changes it by the style's number: colour channels
     * rotated, inverted, and cut to fewer levels, in a mix that differs for each style. "0" when
     * the picture can't be read.
     */
    private String style(byte[] body) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String image = form.getOrDefault("image", "");
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(
                Base64.getMimeDecoder().decode(image.substring(image.indexOf(',') + 1))));
        if (picture == null) {
            return "0";
        }
        int n = Integer.parseInt(form.getOrDefault("style", "style0").replaceAll("\\D", ""));
        int rotate = n % 3, step = 256 / (2 + (n / 6) % 5);
        boolean invert = (n / 3) % 2 == 1;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int rgb = picture.getRGB(x, y);
                int[] c = {(rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255};
                int[] out = new int[3];
                for (int i = 0; i < 3; i++) {
                    int v = c[(i + rotate) % 3] / step * step;
                    out[i] = invert ? 255 - v : v;
                }
                picture.setRGB(x, y, 0xff000000 | out[0] << 16 | out[1] << 8 | out[2]);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        String name = form.getOrDefault("name", "out") + "_" + outputs.size() + ".png";
        outputs.put(name, png.toByteArray());
        return name;
    }

    static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
