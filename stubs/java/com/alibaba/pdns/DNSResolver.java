/*
 * Stand-in for the Alibaba Cloud public DNS SDK (com.alibaba.pdns, not served): answers through
 * the system resolver (InetAddress) and gives the host's first IPv4 address as text, or null.
 */
package com.alibaba.pdns;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class DNSResolver {
    private static final DNSResolver INSTANCE = new DNSResolver();

    private DNSResolver() {
    }

    public static DNSResolver getInstance() {
        return INSTANCE;
    }

    public String getIPV4ByHost(String host) {
        if (host == null || host.isEmpty()) {
            return null;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    return address.getHostAddress();
                }
            }
        } catch (UnknownHostException | SecurityException e) {
            return null;
        }
        return null;
    }
}
