// Stand-in for the game's community server, for local runs and tests.
// Holds everything in memory (lost on exit); JDK only, bound to 127.0.0.1.
// Run from the repo root:  java stubs/CommunityServer.java <port> [helpFile]
// The help text is read from helpFile, default stubs/help.txt (relative to
// the directory the server was started from), on each help request.
//
// Protocol: GET /?game=&app=&appkey=&index=<int>&key=<text> (any path).
// Reply: text/plain UTF-8, lines joined by "\n", first line "0" (accepted) or "1" (refused).
//   key not empty: score submission (score=index, rank id=key); negative index refused.
//   key empty: list for screen id=index: 0 latest 20 (newest first),
//   7 best score per rank id (ordered by rank id), 1 help lines; other ids refused.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;

public class CommunityServer {
    record Score(String rank, int score) {}

    static final List<Score> scores = new ArrayList<>(); // arrival order
    static final PrintStream out =
            new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8);
    static Path helpFile = Paths.get("stubs", "help.txt");

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: java stubs/CommunityServer.java <port> [helpFile]");
            System.exit(2);
        }
        int port = Integer.parseInt(args[0]);
        if (args.length > 1) helpFile = Paths.get(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", CommunityServer::handle); // default executor: one thread
        server.start();
        out.println("listening on 127.0.0.1:" + port);
    }

    static void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = new LinkedHashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                try {
                    q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                } catch (IllegalArgumentException e) {
                    q.put(k, v); // malformed escape: keep it raw
                }
            }
        }
        List<String> lines = answer(q);
        out.println(ex.getRequestMethod() + " " + q + " -> " + lines.get(0));
        byte[] body = String.join("\n", lines).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    static List<String> answer(Map<String, String> q) {
        List<String> lines = new ArrayList<>();
        int index;
        try {
            index = Integer.parseInt(q.getOrDefault("index", ""));
        } catch (NumberFormatException e) {
            return List.of("1");
        }
        String key = q.getOrDefault("key", "");
        if (!key.isEmpty()) {
            if (index < 0) return List.of("1");
            scores.add(new Score(key, index));
            return List.of("0");
        }
        lines.add("0");
        if (index == 0) {
            for (int i = scores.size() - 1; i >= 0 && lines.size() <= 20; i--)
                lines.add(line(scores.get(i)));
        } else if (index == 7) {
            // numeric rank ids first, in numeric order; then the others as text
            Comparator<String> byRank = Comparator.comparing((String s) -> !s.matches("\\d{1,18}"))
                    .thenComparing(s -> s.matches("\\d{1,18}") ? Long.parseLong(s) : 0L)
                    .thenComparing(Comparator.naturalOrder());
            Map<String, Integer> best = new TreeMap<>(byRank);
            for (Score s : scores) best.merge(s.rank(), s.score(), Math::max);
            best.forEach((r, s) -> lines.add(line(new Score(r, s))));
        } else if (index == 1) {
            try {
                for (String l : Files.readAllLines(helpFile, StandardCharsets.UTF_8))
                    if (!l.isBlank()) lines.add(l.strip());
            } catch (IOException e) {
                out.println("cannot read help file " + helpFile.toAbsolutePath() + ": " + e);
                return List.of("1");
            }
        } else {
            return List.of("1");
        }
        return lines;
    }

    static String line(Score s) {
        return "关卡 " + s.rank() + "  得分 " + s.score();
    }
}
