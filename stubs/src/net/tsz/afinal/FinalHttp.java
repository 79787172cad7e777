// Stand-in for afinal's FinalHttp (net.tsz.afinal), not the real library: only download().
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;

public class FinalHttp {

    /** Downloads url into the file target on a worker thread; callbacks come on the main thread. */
    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, new File(target), callBack);
        new Thread(handler).start();
        return handler;
    }
}
