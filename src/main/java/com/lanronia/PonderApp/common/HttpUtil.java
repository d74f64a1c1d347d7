package com.lanronia.PonderApp.common;

import android.content.Context;

import com.lanronia.PonderApp.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestParams;

/**
 * One shared client for every server call. The server address is the "server_url" setting
 * (SharedPreferences "settings"), by default R.string.server_url; pictures come from the same
 * server. The session is a cookie kept in the client's cookie store.
 */
public class HttpUtil {

    /**
     * All calls share one client, and so one cookie store and one session.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static String BASE_URL;

    public static String PIC_URL;

    static {
        // Runs on first use of the class, so MyApplication must already be created. A changed
        // server_url takes effect only in a new process.
        Context context = MyApplication.getInstance().getContext();
        BASE_URL = context.getSharedPreferences("settings", Context.MODE_PRIVATE)
                .getString("server_url", context.getString(R.string.server_url));
        PIC_URL = BASE_URL;
        client.setCookieStore(new PersistentCookieStore(context));
    }

    public static AsyncHttpClient getClient() {
        return client;
    }

    public static void post(String relativeUrl, RequestParams params, AsyncHttpResponseHandler handler) {
        client.post(BASE_URL + relativeUrl, params, handler);
    }
}
