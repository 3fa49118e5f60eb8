package standin;

/*
 * Stand-in for the Google Forms and Sheets endpoints that the app calls, which can't be had here:
 * a small HTTP server on 127.0.0.1.
 * - POST /forms/d/e/<form id>/formResponse records a response: a timestamp, then each posted
 *   entry value in order; it is printed and kept (responses()). While a test has closed the form
 *   (setAcceptingResponses(false)) it records nothing and answers 403.
 * - GET /spreadsheets/d/<id>/gviz/tq?tq=SELECT <columns> WHERE <column> = "<text>" (or
 *   CONTAINS "<text>") answers the selected columns of the rows of its sheet whose column equals
 *   (or contains) the text, in the gviz response shape, an empty cell as null. The sheet is a TSV
 *   file, a row a line, its columns A, B, C, ...
 * Run alone: java -cp target/classes standin.GoogleDocsStandIn <port> <sheet.tsv>
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GoogleDocsStandIn {

	private static final Pattern QUERY = Pattern.compile(
			"SELECT\\s+(.+?)\\s+WHERE\\s+([A-Z])\\s*(=|CONTAINS)\\s*\"(.*)\"", Pattern.CASE_INSENSITIVE);

	private final HttpServer server;
	private final Path sheet;
	private final List<List<String>> responses = Collections.synchronizedList(new ArrayList<>());
	private volatile boolean acceptingResponses = true;

	public GoogleDocsStandIn(int port, Path sheet) throws IOException {
		this.sheet = sheet;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public List<List<String>> responses() {
		return responses;
	}

	public void setAcceptingResponses(boolean accepting) {
		acceptingResponses = accepting;
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		try {
			if ("POST".equals(exchange.getRequestMethod())
					&& path.matches("/forms/d/e/[^/]+/formResponse")) {
				if (!acceptingResponses) {
					answer(exchange, 403, "text/html", "This form is no longer accepting responses.");
					return;
				}
				String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
				List<String> response = new ArrayList<>();
				response.add(LocalDateTime.now().toString());
				// Field names are dropped and only the values are kept, in posted order, while
				// Google Forms files each value under the question that its entry.<id> name points
				// to.
				for (String field : body.split("&")) {
					if (field.contains("=")) {
						response.add(decode(field.substring(field.indexOf('=') + 1)));
					}
				}
				responses.add(response);
				System.out.println("form response " + path + ": " + response);
				answer(exchange, 200, "text/html", "Your response has been recorded.");
			} else if (path.matches("/spreadsheets/d/[^/]+/gviz/tq")) {
				answer(exchange, 200, "text/javascript", gviz(param(exchange, "tq")));
			} else {
				answer(exchange, 404, "text/plain", "not found");
			}
		} catch (IllegalArgumentException e) {
			answer(exchange, 400, "text/plain", e.getMessage());
		}
	}

	private String gviz(String tq) throws IOException {
		Matcher m = QUERY.matcher(tq == null ? "" : tq.trim());
		if (!m.matches()) {
			// Any query other than this one SELECT ... WHERE form is refused here with a 400, even
			// where the Visualization query language would accept it.
			throw new IllegalArgumentException("unsupported query: " + tq);
		}
		List<Integer> columns = new ArrayList<>();
		StringBuilder cols = new StringBuilder();
		for (String letter : m.group(1).split(",")) {
			String name = letter.trim().toUpperCase();
			columns.add(name.charAt(0) - 'A');
			// Every column is typed string and labelled empty in this server, while Sheets gives
			// numeric cells the type number and takes labels from header rows.
			cols.append(cols.length() == 0 ? "" : ",").append("{\"id\":\"").append(name)
					.append("\",\"label\":\"\",\"type\":\"string\"}");
		}
		int where = Character.toUpperCase(m.group(2).charAt(0)) - 'A';
		StringBuilder rows = new StringBuilder();
		for (String line : Files.readAllLines(sheet, StandardCharsets.UTF_8)) {
			String[] cells = line.split("\t", -1);
			if (where >= cells.length || !(m.group(3).equals("=") ? cells[where].equals(m.group(4))
					: cells[where].contains(m.group(4)))) {
				continue;
			}
			StringBuilder c = new StringBuilder();
			for (int column : columns) {
				String cell = column < cells.length ? cells[column] : "";
				c.append(c.length() == 0 ? "" : ",")
						.append(cell.isEmpty() ? "null" : "{\"v\":" + quote(cell) + "}");
			}
			rows.append(rows.length() == 0 ? "" : ",").append("{\"c\":[").append(c).append("]}");
		}
		// This response has no reqId or sig field, both of which Google's gviz answers carry.
		return "/*O_o*/\ngoogle.visualization.Query.setResponse({\"version\":\"0.6\",\"status\":\"ok\","
				+ "\"table\":{\"cols\":[" + cols + "],\"rows\":[" + rows + "]}});";
	}

	private static String quote(String text) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : text.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	private static String param(HttpExchange exchange, String name) {
		String query = exchange.getRequestURI().getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith(name + "=")) {
				return decode(pair.substring(name.length() + 1));
			}
		}
		return null;
	}

	private static String decode(String value) {
		return URLDecoder.decode(value, StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, int status, String type, String body)
			throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	public static void main(String[] args) throws IOException {
		GoogleDocsStandIn standIn = new GoogleDocsStandIn(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Google Forms and Sheets stand-in on http://127.0.0.1:" + standIn.port());
	}
}
