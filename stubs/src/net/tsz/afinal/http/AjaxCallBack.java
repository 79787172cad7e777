// Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http), not the real library.
package net.tsz.afinal.http;

/** Download callbacks, all on the main thread; override the ones needed. */
public abstract class AjaxCallBack<T> {
    public void onStart() {
    }

    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
