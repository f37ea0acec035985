/*
 * Stand-in for the outside servers of the designer: the daily tips server, the update servers and
 * the licence server, which cannot be had here. The designer reaches it as its HTTP proxy
 * (Settings > Proxy, or proxy.usage, proxy.hostname and proxy.port in conf/designer.properties).
 * It answers the tips request .../tips/next.php?queryCount=N with the Nth tip of tips.txt beside
 * it and refuses every other request, licence, activation and update queries included.
 *
 * Run: java stubs/ServerStandIn.java <port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ServerStandIn {

	private static final Pattern TIPS_QUERY = Pattern.compile("/tips/next\\.php\\?queryCount=(\\d+)$");

	public static void main(String[] args) throws IOException {
		Path tipsFile = Path.of(System.getProperty("jdk.launcher.sourcefile"))
				.resolveSibling("tips.txt");
		List<String> tips = Files.readAllLines(tipsFile, StandardCharsets.UTF_8);
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> answer(exchange, tips));
		server.start();
		System.out.println("Server stand-in listening on 127.0.0.1:" + args[0]);
	}

	private static void answer(HttpExchange exchange, List<String> tips) throws IOException {
		Matcher matcher = TIPS_QUERY.matcher(exchange.getRequestURI().toString());
		int status = 403;
		String body = "<html><body>Refused by the server stand-in.</body></html>";
		if (matcher.find()) {
			status = 200;
			body = "<html><body>" + tips.get(Integer.parseInt(matcher.group(1)) % tips.size()) + "</body></html>";
		}
		System.out.println(status == 200 ? "200 tip " + matcher.group(1) : "403 refused");
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(bytes);
		}
	}
}
