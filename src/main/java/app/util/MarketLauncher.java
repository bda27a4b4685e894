package app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public class MarketLauncher {
    private static final String HUAWEI_MARKET = "com.huawei.appmarket";
    private static final String OPPO_MARKET = "com.oppo.market";
    private static final String VIVO_STORE = "com.bbk.appstore";
    private static final String LENOVO_STORE = "com.lenovo.leos.appstore";
    private static final String LETV_STORE = "com.letv.app.appstore";
    private static final String QIHOO_STORE = "com.qihoo.appstore";// 360手机助手
    private static final String MEIZU_STORE = "com.meizu.mstore";// 魅族
    private static final String BAIDU_STORE = "com.baidu.appsearch";// 百度手机助手
    private static final String JINLI_MARKET = "com.gionee.aora.market"; // 金立
    private static final String TENCENT_GDT_MARKET = "com.tencent.android.qqdownloader"; // 应用宝
    private static final String XIAOMI_MARKET = "com.xiaomi.market"; // 小米的应用市场
    private static final String WANDOUJIA_STORE = "com.wandoujia.phoenix2";// 豌豆荚
    private static final String PP_ASSISTANT = "com.pp.assistant";// PP助手
    private static final String ANZHI_MARKET = "cn.goapk.market";// 安智市场

    /**
     * Returns false only when an exception reaches this method's catch. The fallback path goes
     * through openStoreListing, which swallows its own failures, so that path reports true even if
     * nothing opened.
     */
    public static boolean launchMarketDetail(Context context, String packageName) {
        boolean success = true;
        boolean isStore = false;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);// --》启动应用商店
            String marketUrl = "market://details?id=" + packageName;
            intent.setData(Uri.parse(marketUrl));
            Map<Object, Object> map = new HashMap<Object, Object>();
            // The first installed store in this chain wins. For example, a device with both the
            // vivo and Huawei stores but no OPPO store gets the vivo store.
            if (SysUtils.isAppInstalled(context, OPPO_MARKET)) {
                map.put("market", "oppo");
                intent.setPackage(OPPO_MARKET);
                isStore = true;
            } else if (SysUtils.isAppInstalled(context, VIVO_STORE)) {
                map.put("market", "vivo");
                intent.setPackage(VIVO_STORE);
                isStore = true;
            } else if (SysUtils.isAppInstalled(context, HUAWEI_MARKET)) {
                map.put("market", "huawei");
                intent.setPackage(HUAWEI_MARKET);
                isStore = true;
            } else if (SysUtils.isAppInstalled(context, XIAOMI_MARKET)) {
                map.put("market", "xiaomi");
                intent.setPackage(XIAOMI_MARKET);
                isStore = true;
            } else if (SysUtils.isAppInstalled(context, LENOVO_STORE)) {
                map.put("market", "lenovo");
                intent.setPackage(LENOVO_STORE);
                isStore = true;
            } else if (SysUtils.isAppInstalled(context, LETV_STORE)) {
                map.put("market", "letv");
                intent.setPackage(LETV_STORE);
                isStore = true;
            } else if (SysUtils.isAppInstalled(context, JINLI_MARKET)) {
                map.put("market", "jinli");
                intent.setPackage(JINLI_MARKET);
                isStore = true;
            } else if (SysUtils.isAppInstalled(context, MEIZU_STORE)) {
                map.put("market", "meizu");
                intent.setPackage(MEIZU_STORE);
                isStore = true;
            } else if (SysUtils.isAppInstalled(context, TENCENT_GDT_MARKET)) {
                map.put("market", "gdt");
                intent.setPackage(TENCENT_GDT_MARKET);
                isStore = true;
            } else {
                map.put("market", "others");
                Map<Object, Object> mapExtra = new HashMap<Object, Object>();
                mapExtra.put("brand", Build.BRAND);
                Map<Object, Object> mapOther = new HashMap<Object, Object>();
                if (SysUtils.isAppInstalled(context, BAIDU_STORE)) {
                    mapOther.put("market", "baidu");
                } else if (SysUtils.isAppInstalled(context, QIHOO_STORE)) {
                    mapOther.put("market", "qh360");
                } else if (SysUtils.isAppInstalled(context, WANDOUJIA_STORE)) {
                    mapOther.put("market", "wdj");
                } else if (SysUtils.isAppInstalled(context, PP_ASSISTANT)) {
                    mapOther.put("market", "pp");
                }else if (SysUtils.isAppInstalled(context, ANZHI_MARKET)) {
                    mapOther.put("market", "anzhi");
                }else {
                    mapOther.put("market", "other");
                }
            }

            // The pinned intent is started as built. If the chosen store cannot handle it, the
            // exception goes to the catch and the method returns false.
            if (isStore) {
                context.startActivity(intent);
            } else {
                SysUtils.openStoreListing(context, packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }
}
