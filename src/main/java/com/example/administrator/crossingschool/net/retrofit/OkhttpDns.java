/*
 * An OkHttp Dns implementation that first asks the pdns DNSResolver for an IPv4 address and falls
 * back to the system resolver when that returns null. One lazily created shared instance is handed
 * to every OkHttpClient built by RetrofitClient.
 */
package com.example.administrator.crossingschool.net.retrofit;

import com.alibaba.pdns.DNSResolver;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkhttpDns implements Dns {

    private static OkhttpDns instance;

    private static Object lock = new Object();

    public static OkhttpDns getInstance() {
        // Double-checked creation: the lock is taken only when no instance exists yet.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new OkhttpDns();
                }
            }
        }
        return instance;
    }

    private DNSResolver mDNSResolver;

    private OkhttpDns() {
        mDNSResolver = DNSResolver.getInstance();
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String ip = mDNSResolver.getIPV4ByHost(hostname);
        if (ip != null) {
            // Because ip is a literal address, getAllByName only parses it and does no further
            // lookup, so the result holds a single address.
            List<InetAddress> addresses = Arrays.asList(InetAddress.getAllByName(ip));
            return addresses;
        }
        // Reached when the resolver has no cached or fetched answer for the host.
        return Dns.SYSTEM.lookup(hostname);
    }
}
