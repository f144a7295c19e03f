/*
 * Stand-in for the licensing server (NetworkConstants._LIC_SERVER_ENV): answers the form POSTs to
 * /AUTHENTICATE, /API and /PUBLIC by their CMD on this machine's loopback address. It grants
 * nothing: every sign-in, sign-up, licence, trial and activation-code call is refused with an
 * error status and an {"errorCode","errorMessage"} body that its request class handles.
 * getCurrentIceITCLEAR, no licence decision, names the version of the payload that the content
 * stand-in serves (its jar manifest's Implementation-Version) and that payload's address.
 */
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.jar.JarFile;

public class LicensingServer {

    private static final String PAYLOAD = "IceIT.jar";

    private final Path contentRoot;
    private final String contentBaseURI;
    private final HttpServer server;

    /** contentRoot and contentBaseURI: the content stand-in's folder and address. */
    public LicensingServer(Path contentRoot, String contentBaseURI, int port) throws IOException {
        this.contentRoot = contentRoot;
        this.contentBaseURI = contentBaseURI;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/AUTHENTICATE", this::answer);
        server.createContext("/API", this::answer);
        server.createContext("/PUBLIC", this::answer);
        server.start();
    }

    /** Base address, without a trailing "/" as the licensing addresses in NetworkConstants. */
    public String getBaseURI() {
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        try (InputStream in = exchange.getRequestBody()) {
            for (String pair : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        switch (exchange.getHttpContext().getPath() + " " + form.get("CMD")) {
            case "/AUTHENTICATE doAuthenticate":
                // No account for any e-mail: the client goes on to sign the user up
                send(exchange, 403, error(11220, "Account with this email does not exist. Do you want to Signup?"));
                break;
            case "/AUTHENTICATE doMinimalSignupCLI":
                // Unauthorized Access: not among the sign-up's recoverable codes, so the trial
                // screen shows its own "Unable to Proceed"
                send(exchange, 403, error(10400, "Unauthorized Access"));
                break;
            case "/API checkFreeTrialEligibility":
            case "/API getTrialLicenseCLEAR":
            case "/API getCommunityLicenseCLEAR":
                send(exchange, 400, error(20110, "Refused: this licensing stand-in offers no accounts, trials or licences."));
                break;
            case "/PUBLIC allocateSoftwareLicenseByOTP":
                send(exchange, 400, error(400001, "Activation code refused: this licensing stand-in issues no licence."));
                break;
            case "/PUBLIC generateAllOTP":
                send(exchange, 403, error(11220, "No account for this e-mail: this licensing stand-in holds no accounts."));
                break;
            case "/PUBLIC getCurrentIceITCLEAR":
                send(exchange, 200, currentVersion());
                break;
            default:
                send(exchange, 404, error(10200, "Unknown command: " + form.get("CMD")));
        }
    }

    private String currentVersion() throws IOException {
        String version;
        try (JarFile jar = new JarFile(contentRoot.resolve(PAYLOAD).toFile())) {
            version = jar.getManifest().getMainAttributes().getValue("Implementation-Version");
        }
        JsonObject json = new JsonObject();
        json.addProperty("iceITJARDownloadURL", contentBaseURI + PAYLOAD);
        json.addProperty("clearVersion", version);
        json.addProperty("iceITVersion", version);
        return json.toString();
    }

    private static String error(int code, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("errorCode", code);
        json.addProperty("errorMessage", message);
        return json.toString();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }
}
