/*
 * Base for POST requests, annotated with Conn.SERVICE and Conn.HTTPSECRET. Each subclass adds an
 * HttpInlet path from Conn and its own parser.
 */
package com.lc.tgxm.conn;

import com.fenrilio.helper.http.AsyCallBack;
import com.fenrilio.helper.http.AsyPost;
import com.fenrilio.helper.http.note.HttpSecret;
import com.fenrilio.helper.http.note.HttpServer;

@HttpServer(Conn.SERVICE)
@HttpSecret(Conn.HTTPSECRET)
public class BaseAsyPost<T> extends AsyPost<T> {
    protected String access_token;

    public BaseAsyPost(AsyCallBack<T> asyCallBack) {
        super(asyCallBack);
    }


}
