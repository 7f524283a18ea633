/*
 * Base for GET requests, annotated with Conn.SERVICE and Conn.HTTPSECRET. Each subclass adds an
 * HttpInlet path from Conn and a parser.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyGet;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
@HttpSecret(Conn.HTTPSECRET)
public class BaseAsyGet<T> extends AsyGet<T> {
    protected String access_token;

    public BaseAsyGet(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }

}
