/*
 * Answers each HTTP request through handle, which strips the /api/v1/ prefix and passes the rest
 * to the synchronized route. route counts the path and dispatches on it, and handle wraps the
 * result as data with status_code 200 and message OK. An ApiError thrown below becomes an error
 * body sent under that error's HTTP status instead. Every answer is rebuilt per call from the
 * parsed data file and the clock, so phase alone decides what stream, ping and related show. Only
 * the sessions map carries state that later answers depend on: session appends an id per event,
 * and ping and chat accept only ids found there. Serving starts only through start, since baseUrl
 * and stop use the server it creates.
 */
package apistub;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.Types;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.time.Clock;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the app's API server (the endpoints under api/v1 that RetrofitService calls), which
 * can't be had here. It serves them over HTTP on 127.0.0.1 from a JSON data file of events (see
 * events.json beside it) and the clock: the stream state and messages follow each event's times,
 * sessions and the viewer limit are kept in memory, and DRM tokens and signed cookies are made per
 * request, signed with the data file's secret (an HMAC standing in for the real signatures).
 * Start it from a test with start(dataFile, port or 0), which returns the base URL, or from a
 * command line: ApiStub DATA_FILE [PORT].
 */
public final class ApiStub {
  private static final Moshi MOSHI = new Moshi.Builder().build();
  private static final JsonAdapter<Object> JSON = MOSHI.adapter(Object.class);
  private static final JsonAdapter<Map<String, Object>> MAP =
      MOSHI.adapter(Types.newParameterizedType(Map.class, String.class, Object.class));

  private final Map<String, Object> data;
  private final Clock clock;
  private final Map<String, List<String>> sessions = new HashMap<>();
  private final Map<String, Integer> requests = new HashMap<>();
  private HttpServer server;

  public ApiStub(Path dataFile, Clock clock) throws IOException {
    this.data = MAP.fromJson(Files.readString(dataFile));
    this.clock = clock;
  }

  /** Starts a server on 127.0.0.1 (port 0 picks a free one) and returns its base URL. */
  public static ApiStub start(Path dataFile, int port) throws IOException {
    ApiStub stub = new ApiStub(dataFile, Clock.systemUTC());
    stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
    stub.server.createContext("/", stub::handle);
    stub.server.start();
    return stub;
  }

  public String baseUrl() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  /** How many requests this server has had for the path (e.g. "/api/v1/events/1001/session"). */
  public synchronized int requests(String path) {
    return requests.getOrDefault(path, 0);
  }

  public void stop() {
    server.stop(0);
  }

  public static void main(String[] args) throws IOException {
    ApiStub stub = start(Path.of(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
    System.out.println("API stand-in at " + stub.baseUrl());
  }

  private void handle(HttpExchange exchange) throws IOException {
    String path = exchange.getRequestURI().getPath();
    Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
    int status = 200;
    Object body;
    try {
      body = mapOf("data", route(path.replaceFirst("^/api/v1/", ""), query, exchange),
          "status_code", 200, "message", "OK");
    } catch (ApiError e) {
      status = e.status;
      body = Map.of("error", mapOf("error_id", UUID.randomUUID().toString(), "code", e.code,
          "message", e.getMessage(), "errors", List.of()));
    }
    byte[] bytes = JSON.toJson(body).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
    exchange.sendResponseHeaders(status, bytes.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(bytes);
    }
  }

  private synchronized Object route(String path, Map<String, String> q, HttpExchange exchange) {
    requests.merge("/api/v1/" + path, 1, Integer::sum);
    String[] p = path.split("/");
    switch (path) {
      case "versions": return versions(q);
      // Master info: every text list carries all languages ({language, content}); the app picks its own.
      case "master": required(q, "language"); return map(data, "master");
      case "master/video": return sampleVideo();
      case "master/drm-auth-token": return drmToken(map(data, "sample"), exchange);
      case "settings/app/last": return mapOf("iot_settings", data.get("iot"));
    }
    if (p.length < 2 || !p[0].equals("events")) throw new ApiError(404, "OBJECT_NOT_FOUND", "No such API: " + path);
    Map<String, Object> event = event(p[1]);
    String sub = p.length > 2 ? p[2] : "";
    switch (sub) {
      case "": return details(event);
      case "drm-auth-token": return drmToken(event, exchange);
      case "signed-url": return Map.of("signed_cookie", cookies(event));
      case "chapters": return event.getOrDefault("chapters", List.of());
      case "session": return session(event);
      case "ping": return ping(event, required(q, "sid"));
      case "chat": return chat(event, required(q, "lang"), required(q, "sid"));
      default: throw new ApiError(404, "OBJECT_NOT_FOUND", "No such API: " + path);
    }
  }

  // Versions: a force update when the app's version is below the lowest one still supported.
  private Object versions(Map<String, String> q) {
    if (!"android".equals(required(q, "app_type"))) throw new ApiError(400, "INVALID_PARAMETER", "Unknown app_type");
    Map<String, Object> app = map(data, "app");
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("app_version", app.get("app_version"));
    out.put("language", app.get("language_version"));
    out.put("latest_android_version", app.get("latest_android_version"));
    out.put("force_update", compareVersions(q.get("version"), (String) app.get("min_android_version")) < 0);
    return out;
  }

  private Object sampleVideo() {
    Map<String, Object> sample = map(data, "sample");
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("channels", sample.get("channels_dash"));
    out.put("channels_dash", sample.get("channels_dash"));
    out.put("channels_hls", sample.get("channels_hls"));
    out.put("signed_cookie", cookies(sample));
    return out;
  }

  private Object details(Map<String, Object> event) {
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("stream", stream(event, null));
    List<Object> related = new ArrayList<>();
    for (Object id : (List<?>) event.getOrDefault("related", List.of())) related.add(related(event((String) id)));
    out.put("related_events", related);
    out.put("event_datetime", event.get("starts_at"));
    out.put("event_name", event.get("name"));
    return out;
  }

  // A new session per request while the event is on air; the newest max_viewers sessions may watch.
  private Object session(Map<String, Object> event) {
    String phase = phase(event);
    if (!phase.equals("live") && !phase.equals("archive")) {
      throw new ApiError(403, "ACTION_NOT_ALLOWED", "The event is not on air");
    }
    String sid = UUID.randomUUID().toString();
    sessions.computeIfAbsent((String) event.get("id"), k -> new ArrayList<>()).add(sid);
    return mapOf("sid", sid, "iot_topic", "events/" + event.get("id") + "/stream",
        "session_status_topic", "events/" + event.get("id") + "/sessions/" + sid);
  }

  private Object ping(Map<String, Object> event, String sid) {
    List<String> list = sessions.getOrDefault((String) event.get("id"), List.of());
    int index = list.indexOf(sid);
    if (index < 0) throw new ApiError(404, "OBJECT_NOT_FOUND", "Unknown session");
    int maxViewers = ((Number) event.getOrDefault("max_viewers", 1)).intValue();
    boolean limited = index < list.size() - maxViewers;
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("error", limited);
    out.put("stream", stream(event, limited ? "access_limit_viewer" : null));
    out.put("signed_cookie", limited ? List.of() : cookies(event));
    return out;
  }

  private Object chat(Map<String, Object> event, String lang, String sid) {
    if (!sessions.getOrDefault((String) event.get("id"), List.of()).contains(sid)) {
      throw new ApiError(403, "UNAUTHORIZED_ACCESS", "Unknown session");
    }
    return mapOf("chat_embed_link", event.get("chat_url") + "?lang=" + lang + "&sid=" + sid);
  }

  // A DRM token for the asset: its claims and their HMAC, with a new session id per request.
  private Object drmToken(Map<String, Object> owner, HttpExchange exchange) {
    Map<String, Object> drm = map(data, "drm");
    String sessionId = UUID.randomUUID().toString();
    String user = exchange.getRequestHeaders().getFirst("X-Device-Id");
    long exp = clock.instant().getEpochSecond() + ((Number) drm.get("ttl_seconds")).longValue();
    String claims = base64(JSON.toJson(mapOf("asset_id", owner.get("drm_asset_id"), "session_id", sessionId,
        "merchant_id", drm.get("merchant_id"), "user_id", user == null ? "anonymous" : user, "exp", exp)));
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("auth_token", claims + "." + sign(claims));
    out.put("asset_id", owner.get("drm_asset_id"));
    out.put("user_id", user == null ? "anonymous" : user);
    out.put("session_id", sessionId);
    out.put("merchant_id", drm.get("merchant_id"));
    out.put("env", drm.get("env"));
    out.put("error", false);
    return out;
  }

  // Signed cookies for each channel: a policy that ends after ttl_seconds, and its signature.
  private List<Object> cookies(Map<String, Object> owner) {
    Map<String, Object> drm = map(data, "drm");
    long exp = clock.instant().getEpochSecond() + ((Number) drm.get("ttl_seconds")).longValue();
    List<Object> out = new ArrayList<>();
    List<Object> urls = new ArrayList<>((List<?>) owner.getOrDefault("channels_dash", List.of()));
    urls.addAll((List<?>) owner.getOrDefault("channels_hls", List.of()));
    for (Object url : urls) {
      // The policy JSON is encoded with URL-safe Base64 without padding. Real CloudFront cookies
      // instead encode it with standard Base64 and then swap +, = and / for -, _ and ~, so a
      // policy value here can differ from CloudFront's encoding of the same JSON.
      String policy = base64(JSON.toJson(Map.of("Statement", List.of(Map.of("Resource", url,
          "Condition", Map.of("DateLessThan", Map.of("AWS:EpochTime", exp)))))));
      // Real CloudFront-Signature values are RSA-SHA1 signatures made with the private key of the
      // named key pair. Here the signature is an HMAC-SHA256 of the encoded policy under the data
      // file's drm secret, so only code holding that secret can check it.
      out.add(mapOf("url", url, "CloudFront-Policy", policy, "CloudFront-Signature", sign(policy),
          "CloudFront-Key-Pair-Id", drm.get("key_pair_id")));
    }
    return out;
  }

  // The event's state now: before, live, archive_waiting (between the live end and the archive),
  // archive or ended.
  private String phase(Map<String, Object> event) {
    Instant now = clock.instant();
    if (now.isBefore(time(event, "starts_at"))) return "before";
    if (now.isBefore(time(event, "ends_at"))) return "live";
    if (now.isBefore(time(event, "archive_starts_at"))) return "archive_waiting";
    if (now.isBefore(time(event, "archive_ends_at"))) return "archive";
    return "ended";
  }

  private Map<String, Object> stream(Map<String, Object> event, String messageOverride) {
    String phase = phase(event);
    boolean playable = messageOverride == null && (phase.equals("live") || phase.equals("archive"));
    String messageType = messageOverride != null ? messageOverride
        : event.get("custom_message") != null ? "custom"
        : Map.of("before", "event_not_started_yet", "archive_waiting", "archive_started_soon", "ended", "event_ended")
            .get(phase);
    Map<String, Object> player = hashed(
        "view_mode", phase.equals("archive") ? "archive" : "live",
        "channels", event.get("channels_dash"), "channels_dash", event.get("channels_dash"),
        "channels_hls", event.get("channels_hls"), "is_live", phase.equals("live"),
        "drm_asset_id", event.get("drm_asset_id"), "state", playable ? "SHOW" : "HIDE");
    Map<String, Object> message = hashed("message_type", messageType, "custom_message", event.get("custom_message"),
        "thumbnail", event.get("thumbnail"), "state", messageType == null ? "HIDE" : "SHOW");
    Map<String, Object> footer = hashed("app_name", event.get("app_name"), "shooting_angle", event.get("shooting_angle"),
        "start_time", event.get("start_time"), "archive_range", event.get("archive_range"), "state", "SHOW");
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("stream_state", phase);
    out.put("player_area", mapOf("content", mapOf("player", player, "message", message), "footer", footer));
    out.put("chat_area", hashed("state", playable ? "SHOW" : "HIDE", "content", event.get("chat_url")));
    out.put("free_text_area", hashed("state", event.get("free_text") != null ? "SHOW" : "HIDE", "content", event.get("free_text")));
    out.put("help_text_area", hashed("state", event.get("help_text") != null ? "SHOW" : "HIDE", "content", event.get("help_text")));
    out.put("is_display_period", !phase.equals("ended"));
    return out;
  }

  private Map<String, Object> related(Map<String, Object> event) {
    Map<String, Object> out = new LinkedHashMap<>();
    out.put("view_in_app", event.getOrDefault("view_in_app", true));
    out.put("stream_id", event.get("id"));
    out.put("stream_url", event.get("stream_url"));
    out.put("wrapper_date_time_event", hashed("view_at", event.get("view_at"), "state", "SHOW"));
    out.put("wrapper_date_time_from_to", hashed("view_at", event.get("view_at_from_to"), "state",
        event.get("view_at_from_to") != null ? "SHOW" : "HIDE"));
    out.put("stream_name_area", hashed("content", event.get("name"), "state", "SHOW"));
    boolean onSale = !clock.instant().isBefore(time(event, "on_sale_at"));
    out.put("onsale_date_time", hashed("content", event.get("on_sale_text"), "state", onSale ? "HIDE" : "SHOW"));
    out.put("watch_event_button", hashed("content", event.get("watch_button"),
        "state", onSale && !phase(event).equals("ended") ? "SHOW" : "HIDE"));
    return out;
  }

  @SuppressWarnings("unchecked")
  private Map<String, Object> event(String id) {
    for (Object e : (List<?>) data.get("events")) {
      if (id.equals(((Map<?, ?>) e).get("id"))) return (Map<String, Object>) e;
    }
    throw new ApiError(404, "OBJECT_NOT_FOUND", "No such event: " + id);
  }

  // The fields in order, with a hash of them, so the app can tell which parts changed.
  private static Map<String, Object> hashed(Object... keyValues) {
    Map<String, Object> out = mapOf(keyValues);
    try {
      byte[] digest = MessageDigest.getInstance("SHA-1").digest(JSON.toJson(out).getBytes(StandardCharsets.UTF_8));
      StringBuilder hex = new StringBuilder();
      for (byte b : digest) hex.append(String.format("%02x", b));
      out.put("hash", hex.toString());
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
    return out;
  }

  private static Map<String, Object> mapOf(Object... keyValues) {
    Map<String, Object> out = new LinkedHashMap<>();
    for (int i = 0; i < keyValues.length; i += 2) out.put((String) keyValues[i], keyValues[i + 1]);
    return out;
  }

  private String sign(String text) {
    try {
      Mac mac = Mac.getInstance("HmacSHA256");
      mac.init(new SecretKeySpec(((String) map(data, "drm").get("secret")).getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
      return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    } catch (Exception e) {
      throw new IllegalStateException(e);
    }
  }

  private static String base64(String text) {
    return Base64.getUrlEncoder().withoutPadding().encodeToString(text.getBytes(StandardCharsets.UTF_8));
  }

  private static Instant time(Map<String, Object> event, String key) {
    Object value = event.get(key);
    return value == null ? Instant.MIN : Instant.parse((String) value);
  }

  private static int compareVersions(String a, String b) {
    String[] x = a.split("\\."), y = b.split("\\.");
    for (int i = 0; i < Math.max(x.length, y.length); i++) {
      int c = Integer.compare(i < x.length ? Integer.parseInt(x[i]) : 0, i < y.length ? Integer.parseInt(y[i]) : 0);
      if (c != 0) return c;
    }
    return 0;
  }

  @SuppressWarnings("unchecked")
  private static Map<String, Object> map(Map<String, Object> from, String key) {
    return (Map<String, Object>) from.get(key);
  }

  private static String required(Map<String, String> q, String key) {
    String value = q.get(key);
    if (value == null || value.isEmpty()) throw new ApiError(400, "INVALID_PARAMETER", key + " is required");
    return value;
  }

  private static Map<String, String> query(String raw) {
    Map<String, String> out = new HashMap<>();
    if (raw == null) return out;
    for (String pair : raw.split("&")) {
      String[] kv = pair.split("=", 2);
      out.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
    }
    return out;
  }

  private static final class ApiError extends RuntimeException {
    final int status;
    final String code;

    ApiError(int status, String code, String message) {
      super(message);
      this.status = status;
      this.code = code;
    }
  }
}
