// Stands in for the password-mail server the app calls at
// http://mail.service.example:7080/sms/forget_password.php?email=&pass= : instead of mailing the
// code it records each mail (address and code) and prints it. A request without an address gets 400.
// By hand: java -cp target/classes example.service.mail.MailServer
package example.service.mail;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MailServer {

    /** Each mail it would have sent: {address, code}. */
    public final List<String[]> sent = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public MailServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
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

    public static void main(String[] args) throws IOException {
        new MailServer(7080);
    }
}
