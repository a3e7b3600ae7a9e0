/*
 * Stand-in for the three weather services that the launcher names (the IP-to-city lookup, the
 * YQL place query and the forecast RSS feeds), which cannot be reached here. It is an HTTP proxy
 * on this machine: with http.proxyHost/http.proxyPort pointing at it, the launcher's URLs stay as
 * written. Every answer is computed from the request and weather-data.properties: the caller's
 * address gives a city, the city a place code, the code a forecast whose dates start today.
 * Run alone: java -cp target/test-classes com.example.stubs.WeatherServer [port]
 */
package com.example.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WeatherServer {
	public static final String DATA = "stubs/weather-data.properties";

	private final Properties data = new Properties();
	private final HttpServer server;

	public WeatherServer(int port, String dataFile) throws IOException {
		try (InputStreamReader in = new InputStreamReader(new FileInputStream(dataFile),
				StandardCharsets.UTF_8)) {
			data.load(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Sets the JVM's HTTP proxy to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getPath();
		String query = uri.getRawQuery() == null ? "" : URLDecoder.decode(uri.getRawQuery(), "UTF-8");
		String body = null;

		if (path.endsWith("/iplookup.php")) {
			String city = data.getProperty("ip." + exchange.getRemoteAddress().getAddress().getHostAddress());
			if (city != null) body = "1\t-1\t-1\t中国\t" + city + "\t" + city + "\t\t\n";
		} else if (path.endsWith("/yql")) {
			Matcher text = Pattern.compile("text\\s*=\\s*'([^']*)'").matcher(query);
			String woeid = text.find() ? data.getProperty("woeid." + text.group(1)) : null;
			if (woeid != null)
				body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<query><results><place><woeid>"
						+ woeid + "</woeid></place></results></query>\n";
		} else if (path.equals("/forecastrss")) {
			Matcher woeid = Pattern.compile("w=(\\d+)").matcher(query);
			if (woeid.find()) body = forecast(woeid.group(1));
		} else if (path.startsWith("/forecastrss/") && path.endsWith(".xml")) {
			body = forecast(path.substring("/forecastrss/".length(), path.length() - 4));
		}

		byte[] bytes = (body == null ? "not found\n" : body).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** The forecast RSS of a place code, one forecast line a day from today; null if unknown. */
	private String forecast(String code) {
		String days = data.getProperty("forecast." + code);
		if (days == null) return null;

		SimpleDateFormat dayName = new SimpleDateFormat("EEE", Locale.US);
		SimpleDateFormat date = new SimpleDateFormat("d MMM yyyy", Locale.US);
		Calendar calendar = Calendar.getInstance();
		StringBuilder rss = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+ "<rss version=\"2.0\" xmlns:yweather=\"http://xml.weather.yahoo.com/ns/rss/1.0\">\n"
				+ "<channel>\n<title>Forecast " + code + "</title>\n"
				+ "<link>http://weather.yahoo.com/forecast/" + code + ".html</link>\n<item>\n");
		for (String day : days.split(";")) {
			String[] f = day.split(",");
			rss.append("<yweather:forecast day=\"").append(dayName.format(calendar.getTime()))
					.append("\" date=\"").append(date.format(calendar.getTime()))
					.append("\" low=\"").append(f[0]).append("\" high=\"").append(f[1])
					.append("\" text=\"\" code=\"").append(f[2]).append("\" />\n");
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return rss.append("</item>\n</channel>\n</rss>\n").toString();
	}

	public static void main(String[] args) throws IOException {
		WeatherServer server = new WeatherServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, DATA);
		System.out.println("weather stand-in proxy on 127.0.0.1:" + server.port());
	}
}
