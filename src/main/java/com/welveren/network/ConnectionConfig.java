/*
 * AsyncHttpClient subclass whose constructors are private, so instances come only from
 * createDefault.
 */
package com.welveren.network;

public class ConnectionConfig extends com.loopj.android.http.AsyncHttpClient {

    private ConnectionConfig() {
        super();
    }

    private ConnectionConfig(boolean ssl, int port, int sslPort){
        super(ssl, port, sslPort);
    }

    public static ConnectionConfig createDefault(){
        // Passes ssl true, port 80 and sslPort 443 to the AsyncHttpClient constructor.
        return new ConnectionConfig(true, 80, 443);
    }
}
