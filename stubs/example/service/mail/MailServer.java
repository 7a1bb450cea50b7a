// Stands in for the password-mail server the app calls at
// https://mail.service.example:7080/sms/forget_password.php?email=&pass= : instead of mailing the
// code it records each mail (address and code) and prints it. A request without an address gets 400.
// It serves TLS with the key of the JVM's default context (javax.net.ssl.keyStore).
// By hand: java -Djavax.net.ssl.keyStore=src/test/keystore/mail.p12 -Djavax.net.ssl.keyStorePassword=changeit
//   -cp target/classes example.service.mail.MailServer
package example.service.mail;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.SSLContext;

public class MailServer {

    /** Each mail it would have sent: {address, code}. */
    public final List<String[]> sent = new CopyOnWriteArrayList<>();
    private final HttpsServer server;

    public MailServer(int port) throws IOException, NoSuchAlgorithmException {
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
        server.createContext("/sms/forget_password.php", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            String email = query.get("email");
            int status = 400;
            if (email != null && !email.isEmpty()) {
                sent.add(new String[] {email, query.get("pass")});
                System.out.println("mail to " + email + ": code " + query.get("pass"));
                status = 200;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException, NoSuchAlgorithmException {
        new MailServer(7080);
    }
}
