/*
 * Part of the stand-in server (see StandInServer): api.ipify.org, which answers with the caller's
 * own address, as plain text or, with ?format=json, as {"ip": ...}. The caller's address is the one
 * its network is seen from: -Dstubs.server.publicAddress when a run sets one (as a router's public
 * address stands for a phone behind it), else the connection's own.
 */
package stubs.server;

import java.util.Map;

final class Ipify implements StandInServer.Handler {
    @Override
    public void handle(Exchange ex) throws Exception {
        if (!ex.method.equals("GET") || !ex.path.equals("/")) throw new Exchange.Reply(404, "Not Found");
        String ip = publicAddress(ex);
        String format = ex.query.get("format");
        if ("json".equals(format)) ex.ok(Map.of("ip", ip));
        else if ("jsonp".equals(format)) ex.ok(ex.query.getOrDefault("callback", "callback") + "({\"ip\":\"" + ip + "\"});");
        else ex.ok(ip);
    }

    static String publicAddress(Exchange ex) {
        return System.getProperty("stubs.server.publicAddress", ex.remoteAddress());
    }
}
