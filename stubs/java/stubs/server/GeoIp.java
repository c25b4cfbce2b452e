/*
 * Part of the stand-in server (see StandInServer): the GeoIP2 web service of geoip.maxmind.com,
 * GET /geoip/v2.1/{country|city|insights}/{ip|me}. The app's code holds no MaxMind account or key and
 * sends no credentials, so none are checked (the stand-in can't know a real key). Reserved
 * addresses (loopback, private, link-local ...) get IP_ADDRESS_RESERVED as the real service gives;
 * public ones are looked up in the CSV table named by -Dstubs.server.geoip (lines of
 * "cidr,continentCode,continentName,isoCode,countryName,inEU"), and IP_ADDRESS_NOT_FOUND otherwise.
 */
package stubs.server;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class GeoIp implements StandInServer.Handler {
    @Override
    public void handle(Exchange ex) throws Exception {
        if (!ex.is("GET", "/geoip/v2\\.1/(country|city|insights)/[^/]+")) {
            throw new Exchange.Reply(404, Map.of("code", "PATH_NOT_FOUND", "error", "unknown path " + ex.path));
        }
        String ipText = ex.segment(3);
        if (ipText.equals("me")) ipText = Ipify.publicAddress(ex);
        InetAddress ip;
        try {
            if (!ipText.matches("[0-9a-fA-F.:]+")) throw new IllegalArgumentException();
            ip = InetAddress.getByName(ipText);
        } catch (Exception e) {
            throw new Exchange.Reply(400, Map.of("code", "IP_ADDRESS_INVALID", "error", "The value \"" + ipText + "\" is not a valid IP address."));
        }
        if (ip.isLoopbackAddress() || ip.isSiteLocalAddress() || ip.isLinkLocalAddress() || ip.isAnyLocalAddress() || ip.isMulticastAddress()) {
            throw new Exchange.Reply(400, Map.of("code", "IP_ADDRESS_RESERVED", "error", "The IP address you provided, " + ipText + ", is not a public IP address."));
        }
        String[] row = lookup(ip);
        if (row == null) {
            throw new Exchange.Reply(404, Map.of("code", "IP_ADDRESS_NOT_FOUND", "error", "The address " + ipText + " is not in the database."));
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("continent", Map.of("code", row[1], "names", Map.of("en", row[2])));
        reply.put("country", Map.of("iso_code", row[3], "names", Map.of("en", row[4]), "is_in_european_union", Boolean.parseBoolean(row[5])));
        reply.put("traits", Map.of("ip_address", ipText));
        ex.ok(reply);
    }

    private static String[] lookup(InetAddress ip) throws Exception {
        String table = System.getProperty("stubs.server.geoip");
        if (table == null) return null;
        byte[] a = ip.getAddress();
        List<String> lines = Files.readAllLines(Paths.get(table), StandardCharsets.UTF_8);
        for (String line : lines) {
            String[] row = line.split(",");
            if (row.length < 6 || line.startsWith("#")) continue;
            String[] cidr = row[0].split("/");
            byte[] net = InetAddress.getByName(cidr[0]).getAddress();
            int bits = cidr.length > 1 ? Integer.parseInt(cidr[1]) : net.length * 8;
            if (net.length != a.length) continue;
            boolean match = true;
            for (int i = 0; i < bits && match; i++) {
                int mask = 0x80 >> (i % 8);
                match = (net[i / 8] & mask) == (a[i / 8] & mask);
            }
            if (match) return row;
        }
        return null;
    }
}
