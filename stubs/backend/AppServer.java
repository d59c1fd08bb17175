// Stand-in for the app's own backend server, which the app reaches at HttpHelper.getPerfixUrl().
// Run: java stubs/backend/AppServer.java PORT DATAFILE   (PORT 0 takes any free port)
// It listens on 127.0.0.1 and prints "listening on http://127.0.0.1:PORT/" first. Every path takes
// the POST body the app sends, params=<json>, and answers {"code":0,"result":[...]} (code 404 for an
// unknown path): recvideo/recVideoList and article/queryArticleList answer from the "recVideos" and
// "articles" records of DATAFILE; feedback/feedback and feedback/resolveFailUrlFullDownload append
// the sent params to its "feedback" and "resolveFail" records and rewrite the file.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppServer {

    static final int PAGE_SIZE = 20;

    static Path dataFile;
    static Map<String, Object> data;

    public static void main(String[] args) throws Exception {
        dataFile = Paths.get(args[1]);
        data = asMap(new Json(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)).value());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/", AppServer::handle);
        server.start();
        System.out.println("listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
        System.out.flush();
    }

    static synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        try {
            String path = exchange.getRequestURI().getPath().replaceAll("^/+", "");
            Map<String, Object> params = readParams(exchange.getRequestBody());
            List<Object> result = new ArrayList<>();
            reply.put("code", 0);
            switch (path) {
                case "recvideo/recVideoList":
                    result.addAll(records("recVideos"));
                    break;
                case "article/queryArticleList":
                    result.addAll(articles(params));
                    break;
                case "feedback/feedback":
                    store("feedback", params);
                    break;
                case "feedback/resolveFailUrlFullDownload":
                    store("resolveFail", params);
                    break;
                default:
                    reply.put("code", 404);
            }
            reply.put("result", result);
        } catch (RuntimeException e) {
            reply.put("code", 500);
            reply.put("message", String.valueOf(e.getMessage()));
        }
        byte[] body = Json.write(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The app sends params=<json>, URL-encoded as a form field; a body not encoded is read too. */
    static Map<String, Object> readParams(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        in.transferTo(buffer);
        String body = buffer.toString(StandardCharsets.UTF_8.name()).trim();
        if (body.startsWith("params=")) {
            body = body.substring("params=".length());
        }
        if (body.isEmpty()) {
            return new LinkedHashMap<>();
        }
        try {
            return asMap(new Json(body).value());
        } catch (RuntimeException e) {
            return asMap(new Json(URLDecoder.decode(body, "UTF-8")).value());
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object value) {
        if (!(value instanceof Map)) {
            throw new IllegalArgumentException("not a JSON object");
        }
        return (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Object> records(String name) {
        Object list = data.get(name);
        if (!(list instanceof List)) {
            list = new ArrayList<>();
            data.put(name, list);
        }
        return (List<Object>) list;
    }

    /** articleType and articlePosition select by article_type and position_type (-1: any), one page of pageNum. */
    static List<Object> articles(Map<String, Object> params) {
        long type = number(params.get("articleType"), -1);
        long position = number(params.get("articlePosition"), -1);
        long page = Math.max(1, number(params.get("pageNum"), 1));
        List<Object> selected = new ArrayList<>();
        for (Object record : records("articles")) {
            Map<String, Object> article = asMap(record);
            if ((type == -1 || number(article.get("article_type"), -1) == type)
                && (position == -1 || number(article.get("position_type"), -1) == position)) {
                selected.add(article);
            }
        }
        int from = (int) Math.min(selected.size(), (page - 1) * PAGE_SIZE);
        return selected.subList(from, Math.min(selected.size(), from + PAGE_SIZE));
    }

    static long number(Object value, long fallback) {
        return value instanceof Number ? ((Number) value).longValue() : fallback;
    }

    /** The app writes line breaks in texts as {{#}}; they are stored as line breaks again. */
    static void store(String name, Map<String, Object> params) throws IOException {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() instanceof String) {
                entry.setValue(((String) entry.getValue()).replace("{{#}}", "\n"));
            }
        }
        records(name).add(params);
        Files.write(dataFile, Json.write(data).getBytes(StandardCharsets.UTF_8));
    }

    /** A small JSON reader and writer: objects, arrays, strings, numbers, true, false, null. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        Object value() {
            Object v = read();
            skip();
            if (i != s.length()) {
                throw new IllegalArgumentException("extra text at " + i);
            }
            return v;
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) {
                i++;
            }
        }

        void expect(char c) {
            skip();
            if (i >= s.length() || s.charAt(i) != c) {
                throw new IllegalArgumentException("expected " + c + " at " + i);
            }
            i++;
        }

        Object read() {
            skip();
            if (i >= s.length()) {
                throw new IllegalArgumentException("unexpected end");
            }
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') {
                    i++;
                    return map;
                }
                do {
                    skip();
                    String key = string();
                    expect(':');
                    map.put(key, read());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != '}') {
                    throw new IllegalArgumentException("expected } at " + (i - 1));
                }
                return map;
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') {
                    i++;
                    return list;
                }
                do {
                    list.add(read());
                    skip();
                } while (s.charAt(i++) == ',');
                if (s.charAt(i - 1) != ']') {
                    throw new IllegalArgumentException("expected ] at " + (i - 1));
                }
                return list;
            }
            if (c == '"') {
                return string();
            }
            for (String word : new String[]{"true", "false", "null"}) {
                if (s.startsWith(word, i)) {
                    i += word.length();
                    return word.equals("null") ? null : Boolean.valueOf(word);
                }
            }
            int start = i;
            while (i < s.length() && "+-0123456789.eE".indexOf(s.charAt(i)) >= 0) {
                i++;
            }
            String number = s.substring(start, i);
            if (number.isEmpty()) {
                throw new IllegalArgumentException("unexpected " + c + " at " + i);
            }
            return number.matches("-?\\d+") ? (Object) Long.valueOf(number) : (Object) Double.valueOf(number);
        }

        String string() {
            expect('"');
            StringBuilder out = new StringBuilder();
            while (s.charAt(i) != '"') {
                char c = s.charAt(i++);
                if (c == '\\') {
                    char e = s.charAt(i++);
                    switch (e) {
                        case 'n': out.append('\n'); break;
                        case 't': out.append('\t'); break;
                        case 'r': out.append('\r'); break;
                        case 'b': out.append('\b'); break;
                        case 'f': out.append('\f'); break;
                        case 'u': out.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: out.append(e);
                    }
                } else {
                    out.append(c);
                }
            }
            i++;
            return out.toString();
        }

        static String write(Object v) {
            StringBuilder out = new StringBuilder();
            write(v, out);
            return out.toString();
        }

        @SuppressWarnings("unchecked")
        static void write(Object v, StringBuilder out) {
            if (v instanceof Map) {
                out.append('{');
                boolean first = true;
                for (Map.Entry<String, Object> e : ((Map<String, Object>) v).entrySet()) {
                    out.append(first ? "" : ",");
                    first = false;
                    write(e.getKey(), out);
                    out.append(':');
                    write(e.getValue(), out);
                }
                out.append('}');
            } else if (v instanceof List) {
                out.append('[');
                boolean first = true;
                for (Object e : (List<Object>) v) {
                    out.append(first ? "" : ",");
                    first = false;
                    write(e, out);
                }
                out.append(']');
            } else if (v instanceof String) {
                out.append('"');
                for (char c : ((String) v).toCharArray()) {
                    if (c == '"' || c == '\\') {
                        out.append('\\').append(c);
                    } else if (c == '\n') {
                        out.append("\\n");
                    } else if (c < 0x20) {
                        out.append(String.format("\\u%04x", (int) c));
                    } else {
                        out.append(c);
                    }
                }
                out.append('"');
            } else {
                out.append(v);
            }
        }
    }
}
