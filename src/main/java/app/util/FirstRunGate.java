/*
 * Decides whether the app is past a two-hour first-run window, and also holds small list and
 * string helpers. For every channel other than "xiaomi", isFirstRunWindow answers true at once.
 * For "xiaomi" it reads a per-version first-run timestamp through PrefsHelper, stores the current
 * time on the first call, and answers true only once two hours have passed. The answer is cached
 * in a static field, so preferences are read at most once per process.
 */
package app.util;

import java.util.List;

import org.cocos2dx.javascript.AppInfo;

public class FirstRunGate {

    /**
     * 首次运行时间的存储键前缀
     */
    private static String KEY_PREFIX = "first_time_";

    /**
     * Null until the first check. After that the cached value is returned for the rest of the
     * process, so a process started inside the window keeps getting false even after two hours
     * pass.
     */
    private static Boolean cachedResult = null;

    /**
     * Synchronized so two threads cannot both read 0 and each store their own first-run timestamp.
     */
    private static synchronized boolean checkFirstRunWindow() {

        if (cachedResult != null) {
            return cachedResult;
        }

        // The key includes VERSION_CODE, so each new version code starts a fresh two-hour window.
        long timeFirstRun = PrefsHelper.getLong(
                KEY_PREFIX + AppInfo.VERSION_CODE, 0L);
        long currentTime = System.currentTimeMillis();

        // 首次运行
        if (timeFirstRun == 0) {
            PrefsHelper.putLong(KEY_PREFIX + AppInfo.VERSION_CODE,
                    currentTime);
            cachedResult = false;
            return false;

            // 首次运行后2小时内返回false
        }else if(currentTime - timeFirstRun < 2 * 60 * 60 *  1000){
            cachedResult = false;
            return false;
        }

        cachedResult = true;
        return true;
    }

    public static boolean isFirstRunWindow() {
        // The channel is the item and "xiaomi" is the list, so only a channel exactly equal to
        // "xiaomi" is gated.
        if (!FirstRunGate.containsItem(AppInfo.UMENG_CHANNEL,
                "xiaomi")) {
            return true;
        } else {
            return checkFirstRunWindow();
        }
    }

    public static boolean isEmpty(List<?> list) {
        return list == null || list.size() == 0;
    }

    /**
     * Splits list on '|' and returns true if any non-empty token equals item. A null or empty list
     * gives false. For example, item "b" with list "a|b" gives true.
     */
    public static boolean containsItem(String item, String list) {
        boolean result = false;
        if (!StringUtils.isNullOrEmpty(list)) {
            String[] tokens = list.split("\\|");
            if (tokens != null && tokens.length != 0) {
                for (String token : tokens) {
                    if (!StringUtils.isNullOrEmpty(token)
                            && token.equals(item)) {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

}
