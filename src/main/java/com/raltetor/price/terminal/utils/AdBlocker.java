/*
 * Decides whether a URL belongs to an ad host, using a lowercase host set read once from an asset
 * file by init. isAd matches the URL's host or any of its parent domains. createEmptyResource
 * supplies an empty text response to return for a blocked request.
 */
package com.raltetor.price.terminal.utils;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * 广告拦截：按域名比对assets/adblock_hosts.txt中的广告服务器
 */
public class AdBlocker {

    private static final String AD_HOSTS_FILE = "adblock_hosts.txt";
    /**
     * Shared static state; it stays empty until init runs, and isAd then returns false for every
     * URL.
     */
    private static final Set<String> AD_HOSTS = new HashSet<>();

    // 由SystemApplication启动时调用，读取一次广告域名列表
    public static void init(Context context) {
        // Clearing first means a repeated init replaces the list instead of adding to it.
        AD_HOSTS.clear();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(AD_HOSTS_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Blank lines and lines starting with # are skipped; entries are lowercased to
                // match the lowercased host in isAd.
                if (line.length() > 0 && !line.startsWith("#")) {
                    AD_HOSTS.add(line.toLowerCase());
                }
            }
            reader.close();
        } catch (IOException e) {
            // A missing or unreadable asset is only logged, leaving the set empty or partly
            // filled.
            e.printStackTrace();
        }
    }

    // 域名本身或其上级域名在列表中即为广告
    public static boolean isAd(String url) {
        // Hosts are matched by stripping one label at a time: ads.tracker.example.com is checked,
        // then tracker.example.com, example.com and com, and the method returns false once no dot
        // is left.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            // A URL with no host, such as a relative path, is never treated as an ad.
            return false;
        }
        host = host.toLowerCase();
        while (true) {
            if (AD_HOSTS.contains(host)) {
                return true;
            }
            int index = host.indexOf('.');
            if (index < 0) {
                return false;
            }
            host = host.substring(index + 1);
        }
    }

    public static WebResourceResponse createEmptyResource() {
        // An empty plain-text body to return in place of a blocked resource.
        return new WebResourceResponse("text/plain", "utf-8", new ByteArrayInputStream("".getBytes()));
    }
}
