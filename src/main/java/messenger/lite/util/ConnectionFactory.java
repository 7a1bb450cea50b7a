package messenger.lite.util;

import com.loopj.android.http.MySSLSocketFactory;

import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * The scheme registry AsyncHttpClient takes: plain http and https on the given ports; with
 * fixNoHttpResponse the https side accepts any certificate (loopj's fixed socket factory).
 */
public class ConnectionFactory {

    public static SchemeRegistry create(boolean fixNoHttpResponse, int httpPort, int httpsPort) {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), httpPort));
        registry.register(new Scheme("https", fixNoHttpResponse
                ? MySSLSocketFactory.getFixedSocketFactory() : SSLSocketFactory.getSocketFactory(), httpsPort));
        return registry;
    }
}
