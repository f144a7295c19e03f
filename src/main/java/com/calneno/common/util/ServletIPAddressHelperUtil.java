package com.calneno.common.util;

import com.calneno.common.logging.LogManager;
import com.calneno.common.logging.Logger;

import java.net.InetAddress;

import javax.servlet.http.HttpServletRequest;

public abstract class ServletIPAddressHelperUtil {

    protected static Logger log = LogManager.getLogger(ServletIPAddressHelperUtil.class.getName());
    public static final String _PROXY_IP_KEY = "_IP_ADDRESS_PROXY";

    /**
     * With append the result reads "remote : proxy"; without it, a stored proxy address replaces
     * the remote address.
     */
    public static String getCallerIP(final HttpServletRequest servletRequest, final boolean append) {
        String result = resolveIPAddress(servletRequest);
        final String proxyServerIP = resolveIPAddressFromProxyServer(servletRequest);
        if (proxyServerIP != null) {
            if (append) {
                result += " : " + proxyServerIP;
            } else {
                result = proxyServerIP;
            }
        }

        return result;
    }

    public static String resolveIPAddressFromProxyServer(final HttpServletRequest servletRequest) {
        // A request attribute, set only by server-side code that forwards the request; a client
        // cannot set it.
        return (String) servletRequest.getAttribute(_PROXY_IP_KEY);
    }

    /**
     * The forwarded header is read only when the remote address is loopback and the local host
     * address is also 127.0.0.1.
     */
    public static String resolveIPAddress(final HttpServletRequest servletRequest) {
        String IP = null;

        //  extract remote IP address
        try {
            //  get remote IP address
            IP = servletRequest.getRemoteAddr();

            //  is it the loop back address
            if (IP.equals("127.0.0.1")) {
                //  get the local IP address
                IP = InetAddress.getLocalHost().getHostAddress();
            }

            //  is address still localhost
            if (IP.equals("127.0.0.1")) {
                //  this may be a proxy request
                String ipProxyAddress = servletRequest.getHeader("X-FORWARDED-FOR");

                //  assign proxy address if any defined
                if (ipProxyAddress != null) {
                    IP = ipProxyAddress;
                }
            }
        } catch (final Exception exp) {
            log.error("BRAMBLE Common Servlet Helper Cannot Resolve IP Address", exp.fillInStackTrace());
        }

        return IP;
    }
}
