/*
 * Sends one feedback log entry to a fixed log server. run builds a query string from the stored
 * app id, action and data plus the version and device id read from AppInfo, then posts it with
 * HttpRequester. Any failure, encoding or network, is only printed, so callers get no result or
 * error.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.melnodex.base.log.DebugLogger;
import com.melnodex.video.net.http.HttpRequester;

import java.net.URLEncoder;

final class FeedbackLogTask implements Runnable {

    final int appId;

    final String action;

    final String data;

    FeedbackLogTask(int appId, String action, String data) {
        this.appId = appId;
        this.action = action;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            StringBuilder logBuilder = new StringBuilder();
            // action and data are URL-encoded, so '&', '=', spaces and Chinese text arrive intact.
            // Example: appId 5 and action "fb" give "appid=5&pl=ar&sex=&ver=…&act=fb&data=…".
            logBuilder.append("appid=" + appId)
                    .append("&pl=ar")
                    .append("&sex=")
                    .append("&ver=" + AppInfo.VERSION_NAME)
                    .append("&uid=" + AppInfo.DEVICE_ID)
                    .append("&act=" + URLEncoder.encode(action, "UTF-8"))
                    .append("&data=" + URLEncoder.encode(data, "UTF-8"));
            // The same query string travels twice: appended to this URL and again as the request
            // body.
            String LOG_SERVER = "http://log.sampleco.example/logs/log.php?";
            String logUrl = LOG_SERVER + logBuilder.toString();
            Log.i("FeedbackActivity", "run: " + logUrl);
            DebugLogger.log("FeedbackActivity", logUrl);
            HttpRequester requester = new HttpRequester();
            // The response body is only logged; nothing depends on its content.
            Log.i("FeedbackActivity", "run: " + requester.post(logUrl, logBuilder.toString().getBytes()).getBody());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
