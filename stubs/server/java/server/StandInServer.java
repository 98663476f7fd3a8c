// Stand-in for the app's servers, for a run on this machine: the API host (HttpConfig.HOST and
// HOST_REALTIME), the account server (LoginConfig.HOST), the transcription and cloud-storage servers
// of engine_transfer and engine_cloud, the update gateway (OtaAsyncClient.URL) with its downloads,
// and the realtime engine's WebSocket, all on one address; a note's exports are real documents (Word
// and Excel by Apache POI, PDF by Apache PDFBox) and its recording as an MP3 (its opus decoded by
// Concentus, encoded by jump3r). State lives in memory, seeded from a data
// folder (settings.json, files.json and the files they name); each answer is computed from that
// state and the request, with the codes the app's own checks read. Left plain: transcription text
// (no recogniser here: it names the file and its length), the realtime engine's results (one per
// audio frame, naming the frames), the one-key carrier login (refused), SMS (codes are printed).
// Run: mvn -B -q exec:java -Dexec.args="8090 stubs/server/example" (README, "The servers' stand-in").
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.sciss.jump3r.lowlevel.LameEncoder;
import io.github.jaredmdobson.concentus.OpusDecoder;
import io.github.jaredmdobson.concentus.OpusException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.SecretKeySpec;
import javax.sound.sampled.AudioFormat;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType0Font;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.apache.poi.xwpf.usermodel.XWPFDocument;
import org.apache.poi.xwpf.usermodel.XWPFRun;

/** The servers' stand-in: {@code StandInServer PORT DATA_FOLDER}, listening on 127.0.0.1:PORT. */
public final class StandInServer extends Dispatcher {

    private static final Gson GSON = new Gson();
    /** The code JZHelp.checkErrorCode and BaseRxObserver read as "session expired": back to login. */
    private static final String EXPIRED = "020002";
    /** A TrueType font that holds Chinese, for PDF exports (Debian's fonts-arphic-gbsn00lp; README). */
    private static final String PDF_FONT = "/usr/share/fonts/truetype/arphic-gbsn00lp/gbsn00lp.ttf";

    private final File dir;
    private final JsonObject settings;
    private final String base;
    private final MockWebServer web;
    private final SecureRandom random = new SecureRandom();
    private final KeyPair rsa;
    /** The quota's expiry (settings quota.expiration, a day), at the end of that day. */
    private final long expires;
    /**
     * Counter behind every generated id and the feedback reply number; documents get id(""), so
     * their ids are plain decimals such as "1000", which getHtml reads with Long.parseLong.
     */
    private int next = 1000;

    private final Map<String, Account> accounts = new HashMap<>();      // by phone
    private final Map<String, String[]> sessions = new HashMap<>();     // token: phone, ends (ms)
    private final Map<String, String[]> codes = new HashMap<>();        // msgid: phone, code, purpose, ends
    /**
     * The first element names the ticket's kind (a purpose such as "login" or "register", "ast" or
     * "upload") and each reader checks it, so a token issued for one use is refused by the others.
     */
    private final Map<String, String[]> tickets = new HashMap<>();      // rcode, upload uuid, ast token
    private final List<Doc> docs = new ArrayList<>();
    private final Map<String, Blob> blobs = new HashMap<>();            // uploaded objects by id
    private final Map<String, Doc> orders = new HashMap<>();            // transcription orders
    private final Map<String, String> locks = new HashMap<>();          // projectId: holder
    private final Map<String, String> bands = new HashMap<>();          // SN: "", "active", "claimed"
    private final Map<String, List<Category>> categories = new HashMap<>();
    private final Map<String, String[]> links = new HashMap<>();        // share/export token: id, kind

    static final class Account {
        String phone, userid, password;
        JsonObject profile = new JsonObject();
        long gift;
        int isnew = 1;
    }

    static final class Doc {
        String id, owner, name, scene, trigger, text = "", objectId, order;
        long duration, created, updated;
        boolean deleted;
        int roleNum;
        final List<String> images = new ArrayList<>();                  // blob ids of a picture set's pictures
    }

    static final class Blob {
        String owner, path, name;
        /**
         * Keyed by chunk index, so bytes() joins the chunks in index order whatever order they
         * arrived in, and a chunk sent twice replaces the first copy.
         */
        final TreeMap<Integer, byte[]> chunks = new TreeMap<>();
        long duration;

        byte[] bytes() {
            Buffer all = new Buffer();
            chunks.values().forEach(all::write);
            return all.readByteArray();
        }
    }

    static final class Category {
        String id, name;
        long created;
        final Set<String> ids = new LinkedHashSet<>();
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2) {
            System.err.println("usage: StandInServer PORT DATA_FOLDER");
            System.exit(2);
        }
        Logger.getLogger(MockWebServer.class.getName()).setLevel(Level.WARNING);
        String base = "http://127.0.0.1:" + args[0] + "/";
        MockWebServer web = new MockWebServer();
        web.setDispatcher(new StandInServer(new File(args[1]), base, web));
        web.start(InetAddress.getByName("127.0.0.1"), Integer.parseInt(args[0]));
        System.out.println("服务替身已启动：" + base + "（数据目录 " + args[1] + "）；应用以 -Djzapp.server=" + base + " 连接");
        Thread.currentThread().join();
    }

    StandInServer(File dir, String base, MockWebServer web) throws Exception {
        this.dir = dir;
        this.base = base;
        this.web = web;
        settings = JsonParser.parseString(read("settings.json")).getAsJsonObject();
        for (JsonElement sn : settings.getAsJsonArray("bands")) {
            bands.put(sn.getAsString(), "");
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        rsa = generator.generateKeyPair();
        // The day is parsed at local midnight; adding a day less one millisecond gives
        // 23:59:59.999 of that same day.
        expires = new SimpleDateFormat("yyyy-MM-dd").parse(str(settings.getAsJsonObject("quota"), "expiration")).getTime()
                + TimeUnit.DAYS.toMillis(1) - 1;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (JsonElement e : JsonParser.parseString(read("files.json")).getAsJsonArray()) {
            JsonObject f = e.getAsJsonObject();
            Doc doc = new Doc();
            doc.id = id("");
            doc.owner = str(f, "phone");
            doc.name = str(f, "fileName");
            doc.scene = str(f, "scene");
            doc.trigger = str(f, "triggerType");
            doc.created = doc.updated = day.parse(str(f, "created")).getTime();
            doc.duration = f.has("duration") ? f.get("duration").getAsLong() : 0;
            doc.text = f.has("text") ? read(str(f, "text")) : "";
            if (f.has("media")) {
                Blob blob = blob(doc.owner, str(f, "media"), str(f, "media"));
                blob.chunks.put(0, Files.readAllBytes(new File(dir, str(f, "media")).toPath()));
                blob.duration = doc.duration;
                doc.objectId = blobId(blob);
            }
            if (f.has("images")) {
                for (JsonElement image : f.getAsJsonArray("images")) {
                    Blob blob = blob(doc.owner, image.getAsString(), image.getAsString());
                    blob.chunks.put(0, Files.readAllBytes(new File(dir, image.getAsString()).toPath()));
                    // its id (and so its URL) ends as the file's name does: the app names saved pictures by it
                    String id = blobId(blob) + type(image.getAsString());
                    blobs.put(id, blobs.remove(blobId(blob)));
                    doc.images.add(id);
                }
            }
            docs.add(doc);
        }
    }

    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        try {
            // MockWebServer keeps every request for takeRequest(); one is taken per request, so a
            // long run does not hold every upload.
            web.takeRequest(0, TimeUnit.MILLISECONDS);
            HttpUrl url = request.getRequestUrl();
            String path = url.encodedPath().replaceFirst("^/+", "");
            byte[] body = request.getBody().readByteArray();
            if (path.startsWith("login/") || path.startsWith("register/") || path.startsWith("userinfo/")
                    || path.startsWith("logout/") || path.startsWith("general/")) {
                return account(request, "/" + path, body);
            }
            return serve(request, url, path, body);
        } catch (Exception e) {
            e.printStackTrace();
            return reply("999999", "服务替身出错：" + e, null);
        }
    }

    // ---- the account server (LoginConfig.HOST): signed requests, SMS codes, RSA passwords, sessions

    private MockResponse account(RecordedRequest r, String path, byte[] body) throws Exception {
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(body));
        // The signed text is the method, the path, an empty line, the Base64 MD5 of the body, the
        // content type, then the Date and Nonce headers as sent, ending in two newlines.
        String signed = "POST\n" + path + "\n\n" + md5 + "\napplication/json\n" + r.getHeader("Date") + "\n"
                + r.getHeader("Nonce") + "\n\n";
        if (!("account " + key("accessKeyId") + ":" + hmac("HmacSHA1", key("accessKeySecret"), signed))
                .equals(r.getHeader("Authorization"))) {
            return reply("600006", "签名校验失败", null);
        }
        JsonObject p = obj(body).has("param") ? obj(body).getAsJsonObject("param") : new JsonObject();
        String phone = str(p, "phone");
        // The first path segment, e.g. "register" from /register/phone/sendMsgCode; codes and
        // tickets keep it, so a code sent for registering cannot verify a login.
        String purpose = path.substring(1, path.indexOf('/', 1));
        if (path.endsWith("/sendMsgCode")) {
            if (!phone.matches("1\\d{10}")) {
                return reply("102001", "手机号格式不正确", null);
            }
            if (purpose.equals("register") && accounts.containsKey(phone)) {
                return reply("110101", "手机号已注册", null);
            }
            if (purpose.equals("userinfo") && !accounts.containsKey(phone)) {
                return reply("100006", "账号未注册", null);
            }
            String code = String.format("%06d", random.nextInt(1_000_000));
            String msgid = id("m");
            // expire is in seconds, 300 when absent, so by default a code lives five minutes.
            long ends = System.currentTimeMillis() + 1000 * (p.has("expire") ? p.get("expire").getAsLong() : 300);
            codes.put(msgid, new String[]{phone, code, purpose, String.valueOf(ends)});
            System.out.println("短信验证码 " + phone + "：" + code + "（" + path + "）");
            return reply("000000", "成功", map("msgid", msgid));
        }
        if (path.endsWith("/checkCode")) {
            String[] sent = codes.get(str(p, "msgid"));
            if (sent == null || !sent[0].equals(phone) || !sent[2].equals(purpose)
                    || Long.parseLong(sent[3]) < System.currentTimeMillis()) {
                return reply("300004", "验证码已失效，请重新获取", null);
            }
            if (!sent[1].equals(str(p, "mcode"))) {
                return reply("300002", "验证码错误", null);
            }
            // Only a correct code is consumed; a wrong one stays valid until it expires, so the
            // user can retry.
            codes.remove(str(p, "msgid"));
            if (purpose.equals("login")) {
                Account a = accounts.get(phone);
                if (a == null) {
                    // Logging in by code registers an unknown phone on the spot, with no password
                    // (haspwd 0).
                    a = newAccount(phone, null);
                }
                return reply("000000", "成功", user(a, login(a, p)));
            }
            Map<String, Object> key = map("pukey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()),
                    "rcode", ticket(purpose, phone));
            if (purpose.equals("userinfo")) {
                key.put("userid", accounts.get(phone).userid);
            }
            return reply("000000", "成功", key);
        }
        if (path.equals("/register/phone/submit") || path.endsWith("/submitPwd")) {
            // The ticket is removed before any check, so each submit, failing or not, needs a new
            // code; an empty phone skips the phone match, and a password change then goes to the
            // ticket's phone.
            String[] ticket = tickets.remove(str(p, "rcode"));
            String password = decrypt(str(p, "password"));
            if (ticket == null || !ticket[0].equals(purpose) || (!phone.isEmpty() && !ticket[1].equals(phone))) {
                return reply("300004", "验证已失效，请重新获取验证码", null);
            }
            if (password == null || password.length() < 6) {
                return reply("102002", "密码不合法", null);
            }
            if (purpose.equals("register")) {
                if (accounts.containsKey(phone)) {
                    return reply("110101", "手机号已注册", null);
                }
                return reply("000000", "成功", map("userid", newAccount(phone, password).userid));
            }
            accounts.get(ticket[1]).password = password;
            return reply("000000", "成功", new JsonObject());
        }
        switch (path) {
            case "/login/account/getPuKey":
                return reply("000000", "成功", map("pukey", Base64.getEncoder().encodeToString(rsa.getPublic().getEncoded()),
                        "rcode", ticket("login", "")));
            case "/login/account/byPwd": {
                // The rcode comes from getPuKey and is good for one try, right or wrong.
                String[] ticket = tickets.remove(str(p, "rcode"));
                Account a = accounts.get(str(p, "loginid"));
                if (ticket == null || !ticket[0].equals("login")) {
                    return reply("300004", "请求已失效，请重试", null);
                }
                if (a == null) {
                    return reply("100006", "账号未注册", null);
                }
                if (a.password == null || !a.password.equals(decrypt(str(p, "password")))) {
                    return reply("100001", "账号或密码错误", null);
                }
                return reply("000000", "成功", user(a, login(a, p)));
            }
            case "/login/operator/freeLogin":
                return reply("106002", "本机号码一键登录不可用，请使用验证码或密码登录", null);
            case "/general/query/getCaller":
                for (Account a : accounts.values()) {
                    if (a.userid.equals(str(p, "userid"))) {
                        return reply("000000", "成功", map("caller", a.phone));
                    }
                }
                return reply("100006", "账号不存在", null);
            default:
                break;
        }
        Account a = bySession(str(p, "session"));
        if (a == null) {
            return reply(EXPIRED, "登录已失效，请重新登录", null);
        }
        switch (path) {
            case "/userinfo/query/baseInfo":
                return reply("000000", "成功", user(a, str(p, "session")));
            case "/userinfo/update/baseInfo":
                for (Map.Entry<String, JsonElement> e : p.entrySet()) {
                    if (e.getKey().equals("extras")) {
                        for (Map.Entry<String, JsonElement> x : e.getValue().getAsJsonObject().entrySet()) {
                            extras(a).add(x.getKey(), x.getValue());
                        }
                    } else if (!e.getKey().equals("session")) {
                        a.profile.add(e.getKey(), e.getValue());
                    }
                }
                if (p.has("nickname")) {
                    // the query answers a set nickname with nkstatus 1 (UserInfoActivity, MineUserViewModel read it)
                    a.profile.addProperty("nkstatus", str(p, "nickname").isEmpty() ? 0 : 1);
                }
                a.isnew = 0;
                return reply("000000", "成功", null);
            case "/logout/exit":
                sessions.remove(str(p, "session"));
                System.out.println("账号已退出：" + a.phone);
                return reply("000000", "成功", null);
            case "/logout/delete":
                accounts.remove(a.phone);
                sessions.values().removeIf(s -> s[0].equals(a.phone));
                docs.removeIf(d -> d.owner.equals(a.phone));
                categories.remove(a.phone);
                System.out.println("账号已注销：" + a.phone);
                return reply("000000", "成功", "");
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private Account newAccount(String phone, String password) {
        Account a = new Account();
        a.phone = phone;
        a.userid = "u" + phone;
        a.password = password;
        a.profile.addProperty("nickname", "用户" + phone.substring(phone.length() - 4));
        accounts.put(phone, a);
        System.out.println("新账号：" + phone + "（userid " + a.userid + "）");
        return a;
    }

    private String login(Account a, JsonObject p) {
        String token = id("s") + Long.toHexString(random.nextLong());
        // Seconds: 2592000 (30 days) when expire is absent or not positive.
        long expire = p.has("expire") && p.get("expire").getAsLong() > 0 ? p.get("expire").getAsLong() : 2592000;
        sessions.put(token, new String[]{a.phone, String.valueOf(System.currentTimeMillis() + expire * 1000)});
        return token;
    }

    private Account bySession(String token) {
        String[] s = sessions.get(token);
        if (s != null && Long.parseLong(s[1]) < System.currentTimeMillis()) {
            sessions.remove(token);
            s = null;
        }
        return s == null ? null : accounts.get(s[0]);
    }

    /** The user of an API request: its X-Session header is the session, AES-encrypted (JZHelp.getSession(true)). */
    private Account user(RecordedRequest r) {
        try {
            Cipher aes = Cipher.getInstance("AES");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key("sessionSecret").getBytes(StandardCharsets.UTF_8), "AES"));
            // The MIME decoder ignores line breaks inside the Base64; any failure, a missing
            // header included, yields null and so the expired-session reply.
            return bySession(new String(aes.doFinal(Base64.getMimeDecoder().decode(String.valueOf(r.getHeader("X-Session")))),
                    StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }

    private Map<String, Object> user(Account a, String session) {
        Map<String, Object> u = new LinkedHashMap<>();
        a.profile.entrySet().forEach(e -> u.put(e.getKey(), e.getValue()));
        u.putAll(map("session", session, "userid", a.userid, "phone", a.phone, "username", a.phone,
                "isnew", a.isnew, "haspwd", a.password == null ? 0 : 1, "extras", extras(a)));
        return u;
    }

    private static JsonObject extras(Account a) {
        if (!a.profile.has("extras")) {
            a.profile.add("extras", new JsonObject());
        }
        return a.profile.getAsJsonObject("extras");
    }

    private String decrypt(String password) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, rsa.getPrivate());
            // A password that fails to decrypt gives null, which both the submit paths and byPwd
            // refuse.
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(password)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    // ---- the API, transcription, storage and gateway hosts

    private MockResponse serve(RecordedRequest r, HttpUrl url, String path, byte[] body) throws Exception {
        JsonObject p = obj(body);
        switch (path) {
            case "time":
                return new MockResponse().setBody(String.valueOf(System.currentTimeMillis()));
            case "gateway":
                return gateway(r, body);
            case "ast":
                String[] ast = tickets.remove(url.queryParameter("token"));
                return ast == null || !ast[0].equals("ast") ? new MockResponse().setResponseCode(403)
                        : new MockResponse().withWebSocketUpgrade(engine(ast[1]));
            case "focused/v1/feedback":
                System.out.println("用户反馈：" + p);
                return reply("000000", "成功", String.valueOf(next++));
            case "focused/v1/location":
                return reply("000000", "成功", config("location"));
            case "ParrotRecorderAdaptService/v1/parrotActions": {
                String band = bands.get(String.valueOf(url.queryParameter("snId")));
                return band == null ? reply("110000", "设备未录入", null)
                        : reply("000000", "成功", map("isActive", band.isEmpty() ? 0 : 1));
            }
            default:
                break;
        }
        if (path.startsWith("focused/v1/config/")) {
            return reply("000000", "成功", map("value", config(path.substring("focused/v1/config/".length()))));
        }
        // && binds tighter than ||: share/ paths count as downloads, except the share/v1/ API.
        if (path.startsWith("downloads/") || path.startsWith("files/")
                || path.startsWith("share/") && !path.startsWith("share/v1/") || path.startsWith("export/")) {
            return download(r, path);
        }
        if (path.startsWith("storage/")) {
            return storage(r, url, path, body);
        }
        Account a = user(r);
        if (a == null) {
            return reply(EXPIRED, "登录已失效，请重新登录", null);
        }
        if (path.startsWith("transcribe/")) {
            return transcribe(a, path, p);
        }
        String sn = String.valueOf(r.getHeader("X-SN-Id"));
        switch (path) {
            case "app/loginBack/refreshSession":
                return reply("000000", "成功", null);
            case "cloud/v1/page":
                return page(a, p);
            case "cloud/v1/classify":
                return classify(a);
            case "cloud/v1/info":
            case "cloud/v1/detail": {
                Doc d = doc(a, r.getMethod().equals("GET") ? url.queryParameter("projectId") : str(p, "projectId"));
                if (d == null || d.deleted) {
                    return reply("410002", "文件不存在", null);
                }
                if (r.getMethod().equals("POST")) {
                    StringBuilder text = new StringBuilder();
                    // The body is a list of delta ops and only text inserts are kept:
                    // [{"insert":{"image":"…"}},{"insert":"ab\n"}] saves "ab\n".
                    for (JsonElement op : p.getAsJsonArray("data")) {
                        JsonElement insert = op.getAsJsonObject().get("insert");
                        text.append(insert.isJsonPrimitive() ? insert.getAsString() : "");
                    }
                    d.text = text.toString();
                    d.updated = System.currentTimeMillis();
                }
                return reply("000000", "成功", path.endsWith("detail") ? null : info(d, String.valueOf(r.getHeader("X-Phone-Device-Id"))));
            }
            case "cloud/v1/rename": {
                Doc d = doc(a, str(p, "id"));
                if (d == null || str(p, "fileName").trim().isEmpty()) {
                    return reply(d == null ? "410002" : "000001", d == null ? "文件不存在" : "文件名不能为空", null);
                }
                d.name = str(p, "fileName").trim();
                d.updated = System.currentTimeMillis();
                return reply("000000", "成功", null);
            }
            case "cloud/v1/delete":
            case "cloud/v1/recycle/restore":
            case "cloud/v1/recycle/delete":
                for (String id : ids(p)) {
                    Doc d = doc(a, id);
                    if (d != null) {
                        // delete marks the doc deleted; restore and recycle/delete clear the mark,
                        // recycle/delete then drops the doc entirely, and only delete changes the
                        // time.
                        d.deleted = path.equals("cloud/v1/delete");
                        d.updated = d.deleted ? System.currentTimeMillis() : d.updated;
                        if (path.endsWith("recycle/delete")) {
                            docs.remove(d);
                        }
                        locks.remove(id);
                    }
                }
                return reply("000000", "成功", null);
            case "cloud/v1/classify/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (Category c : categories(a)) {
                    c.ids.removeIf(id -> doc(a, id) == null);
                    list.add(map("id", c.id, "classifyName", c.name, "count", String.valueOf(c.ids.size()),
                            "sort", list.size(), "existCurrentProject", c.ids.contains(url.queryParameter("projectId")),
                            "userId", a.userid, "createTime", c.created, "updateTime", c.created));
                }
                return reply("000000", "成功", list);
            }
            case "cloud/v1/classify/association":
            case "cloud/v1/classify/disassociate":
                for (Category c : categories(a)) {
                    if (c.id.equals(str(p, "classifyId"))) {
                        for (String id : ids(p)) {
                            // Only existing docs of this account are added; disassociate removes
                            // any id it is given.
                            if (path.endsWith("association") && doc(a, id) != null) {
                                c.ids.add(id);
                            } else {
                                c.ids.remove(id);
                            }
                        }
                        return reply("000000", "成功", null);
                    }
                }
                return reply("000001", "分类不存在", null);
            case "share/v1/application":
            case "share/v1/export":
                return share(a, path, url);
            case "cloud/v1/authorization":
            case "cloud/v2/authorization":
                return authorize(a, p);
            case "cloud/v2/upload/callback":
                for (JsonElement e : p.getAsJsonArray("cloudFileDTOS")) {
                    Blob blob = blobs.get(str(e.getAsJsonObject(), "objectId"));
                    if (blob == null || !blob.owner.equals(a.phone)) {
                        return reply("600007", "音频不存在", null);
                    }
                    blob.name = str(e.getAsJsonObject(), "audioName");
                    blob.duration = e.getAsJsonObject().get("duration").getAsLong();
                }
                return reply("000000", "成功", map("privateBoolean", true));
            case "cloud/v1/accessLink": {
                Blob blob = blobs.get(str(p, "objectId"));
                return blob == null || !blob.owner.equals(a.phone) ? reply("410002", "文件不存在", null)
                        : reply("000000", "成功", map("accessLink", base + "files/" + str(p, "objectId")));
            }
            case "focused/v1/size":
                return reply("000000", "成功", map("usedspace", used(a), "totalspace", total(a),
                        "expiration", expires, "earliestExpiration", expires, "success", true));
            case "focused/v1/allow": {
                String id = str(p.getAsJsonObject("props"), "projectId");
                String holder = String.valueOf(r.getHeader("X-Phone-Device-Id"));
                if (doc(a, id) == null) {
                    return reply("410002", "文件不存在", null);
                }
                // Only this code takes the lock, refused while another device holds it; any other
                // code releases it, and only for the device that holds it.
                if (str(p, "code").equals("23775463")) {
                    if (locks.containsKey(id) && !locks.get(id).equals(holder)) {
                        return reply("999990", "", map("message", "文件正在其他设备编辑"));
                    }
                    locks.put(id, holder);
                } else if (holder.equals(locks.get(id))) {
                    locks.remove(id);
                }
                return reply("000000", "成功", null);
            }
            case "focused/v1/device": {
                String band = bands.get(sn);
                if (band == null) {
                    return reply("110000", "设备未录入", null);
                }
                if (!band.isEmpty()) {
                    return reply("400013", "设备已激活", null);
                }
                bands.put(sn, "active");
                System.out.println("手环已激活：" + sn);
                return reply("000000", "成功", null);
            }
            case "focused/v1/gift": {
                String band = bands.get(sn);
                long space = settings.getAsJsonObject("gift").get("space").getAsLong();
                if (band == null) {
                    return reply("110000", "设备未录入", null);
                }
                if (space <= 0) {
                    return reply("310000", "未配置云空间", null);
                }
                if (r.getMethod().equals("GET")) {
                    // isActive is 3 for a band not yet activated, 1 once its space is claimed, and
                    // 0 in between.
                    return reply("000000", "成功", map("isActive", band.isEmpty() ? 3 : band.equals("claimed") ? 1 : 0,
                            "desc", band.isEmpty() ? "设备未激活" : ""));
                }
                if (band.isEmpty()) {
                    return reply("120000", "设备未激活", null);
                }
                if (band.equals("claimed")) {
                    return reply("600003", "云空间已领取", null);
                }
                bands.put(sn, "claimed");
                a.gift += space;
                System.out.println("云空间已领取：" + sn + " → " + a.phone + "（" + space + " 字节）");
                return reply("000000", "成功", null);
            }
            case "focused/v1/ast": {
                String token = id("t") + Long.toHexString(random.nextLong());
                tickets.put(token, new String[]{"ast", str(p.getAsJsonObject("params"), "lang")});
                return reply("000000", "成功", map("url", "ws" + base.substring(4) + "ast?token=" + token));
            }
            case "app/cloudSpace/getHtml":
            case "app/cloudSpace/getInfoByObjId":
            case "app/cloudSpace/saveHtml": {
                Doc d = doc(a, str(p, path.endsWith("getInfoByObjId") ? "objectId" : "cloudProjectId"));
                if (d == null) {
                    return reply("200003", "文件不存在", null);
                }
                if (path.endsWith("saveHtml")) {
                    d.text = str(p, "text");
                    d.updated = System.currentTimeMillis();
                    return reply("000000", "成功", null);
                }
                return reply("000000", "成功", map("object", map("id", Long.parseLong(d.id), "fileName", d.name,
                        "isTxt", "0", "duration", d.duration), "data", map("id", Long.parseLong(d.id), "text", d.text),
                        "list", new ArrayList<>(), "success", true));
            }
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    private MockResponse page(Account a, JsonObject p) {
        String trigger = str(p, "triggerType");
        String keyword = str(p, "keyword");
        boolean recycle = trigger.equals("recycle");
        List<Doc> hits = new ArrayList<>();
        for (Doc d : docs) {
            // The recycle view lists only deleted docs of any trigger; otherwise deleted docs are
            // hidden and an empty trigger matches all; an empty keyword matches every doc.
            if (d.owner.equals(a.phone) && d.deleted == recycle && (recycle || trigger.isEmpty() || trigger.equals(d.trigger))
                    && (d.name.contains(keyword) || d.text.contains(keyword))) {
                hits.add(d);
            }
        }
        boolean byCreation = str(p, "orderType").equals("1");
        hits.sort(Comparator.comparingLong((Doc d) -> byCreation ? d.created : d.updated).reversed());
        int size = Math.max(1, p.get("pageSize").getAsInt());
        // pageIndex counts from 1: pageSize 10 and pageIndex 3 give hits 20 to 29, clipped to the
        // list; an index of 0 or less starts at 0.
        int from = Math.max(0, (p.get("pageIndex").getAsInt() - 1) * size);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Doc d : hits.subList(Math.min(from, hits.size()), Math.min(from + size, hits.size()))) {
            records.add(map("id", d.id, "userId", a.userid, "fileName", d.name, "originalName", originalName(d),
                    "scene", d.scene, "size", String.valueOf(size(d)), "duration", d.duration, "createTime", d.created,
                    "updateTime", d.updated,
                    "expireTime", expires < System.currentTimeMillis() ? String.valueOf(expires) : null, "deleted", d.deleted,
                    "summary", d.text.length() > 60 ? d.text.substring(0, 60) : d.text, "hasImage", false,
                    "hasOcr", d.scene.equals("1"), "purview", "private", "origin", d.order == null ? "" : "transcribe",
                    "transcribeType", d.order == null ? "" : "1"));
        }
        return reply("000000", "成功", map("records", records, "total", hits.size(), "current", p.get("pageIndex"), "size", size));
    }

    private MockResponse classify(Account a) {
        // Each row holds a group key and label, then pairs of triggerType and label; triggers and
        // groups with no live docs are left out.
        String[][] kinds = {{"device", "设备", "recorder", "录音笔", "bracelet", "手环"},
                {"source", "来源", "audio", "录音文件", "ocr", "拍文档", "media", "图片视频"}};
        List<Map<String, Object>> groups = new ArrayList<>();
        int total = 0;
        for (Doc d : docs) {
            total += d.owner.equals(a.phone) && !d.deleted ? 1 : 0;
        }
        for (String[] kind : kinds) {
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = 2; i < kind.length; i += 2) {
                int num = 0;
                for (Doc d : docs) {
                    num += d.owner.equals(a.phone) && !d.deleted && d.trigger.equals(kind[i]) ? 1 : 0;
                }
                if (num > 0) {
                    list.add(map("content", kind[i + 1], "num", String.valueOf(num), "triggerType", kind[i]));
                }
            }
            if (!list.isEmpty()) {
                groups.add(map("group", kind[0], "content", kind[1], "list", list));
            }
        }
        return reply("000000", "成功", map("totalNum", String.valueOf(total), "list", groups));
    }

    /** A file's name with its type: that of its recording or video, where it has one. */
    private String originalName(Doc d) {
        Blob media = d.objectId == null ? null : blobs.get(d.objectId);
        return media == null ? d.name : d.name + type(media.name);
    }

    /** The type a file's name ends with (".mp4"), or "" for none. */
    private static String type(String name) {
        // The lazy prefix leaves the shortest dotted tail with no dot or slash in it: "a.tar.gz"
        // gives ".gz", while "readme" and "v1.0/readme" give "".
        return name.replaceFirst("^.*?(\\.[^./]*)?$", "$1");
    }

    /** A file's detail as {@code holder} (the asking phone) sees it: editing is refused while another phone holds its edit lock. */
    private Map<String, Object> info(Doc d, String holder) {
        Blob media = d.objectId == null ? null : blobs.get(d.objectId);
        List<Map<String, Object>> data = new ArrayList<>();
        // Delta order: the video first for a video note, then the pictures, then the text, given a
        // trailing newline if it has none.
        if (d.scene.equals("3") && media != null) {
            data.add(map("insert", map("video", base + "files/" + d.objectId)));    // a video note: its media is the video
        }
        for (String image : d.images) {
            data.add(map("insert", map("image", base + "files/" + image)));
        }
        boolean locked = locks.containsKey(d.id) && !locks.get(d.id).equals(holder);
        Map<String, Object> state = map("editor", map("code", locked ? 999990 : 0, "status", 0,
                "message", locked ? "文件正在其他设备编辑" : ""));
        for (String ai : new String[]{"arrange", "regularity", "role", "voice"}) {
            state.put(ai, map("code", 0, "status", ai.equals("role") && d.roleNum > 0 ? 1 : 0, "message", ""));
        }
        data.add(map("insert", d.text.endsWith("\n") ? d.text : d.text + "\n"));
        return map("projectId", d.id, "fileName", d.name, "originalName", originalName(d), "sceneCode", d.scene,
                "fileSize", String.valueOf(size(d)), "duration", d.duration, "textLen", d.text.length(),
                "time", d.updated, "hasOCR", d.scene.equals("1"), "data", data, "media", media == null ? null
                        : map("objectId", d.objectId, "url", base + "files/" + d.objectId, "size", media.bytes().length,
                        "duration", d.duration), "state", state);
    }

    private MockResponse share(Account a, String path, HttpUrl url) {
        Doc d = doc(a, url.queryParameter("projectId"));
        if (d == null || d.deleted) {
            return reply("410002", "文件不存在", null);
        }
        String token = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        if (path.endsWith("application")) {
            links.put(token, new String[]{d.id, "share"});
            return reply("000000", "成功", map("url", base + "share/" + token));
        }
        String type = String.valueOf(url.queryParameter("type"));
        // a video note (scene 3) has no recording: its media is the video
        if ((type.equals("audio") || type.equals("video")) && d.objectId == null || type.equals("audio") && d.scene.equals("3")) {
            return reply("400008", "文件不含音视频", null);
        } else if (type.equals("video")) {
            return reply("000000", "成功", map("url", base + "files/" + d.objectId));
        }
        links.put(token, new String[]{d.id, "export"});
        String suffix = type.equals("word") ? "docx" : type.equals("excel") ? "xlsx"
                : type.equals("pdf") ? "pdf" : type.equals("audio") ? "mp3" : "txt";
        return reply("000000", "成功", map("url", base + "export/" + token + "." + suffix));
    }

    // ---- uploads (authorization, then chunks to the address it hands out) and downloads

    private MockResponse authorize(Account a, JsonObject p) {
        long want = p.has("fileSize") ? p.get("fileSize").getAsLong() : 0;
        if (total(a) <= 0) {
            return reply("300007", "云空间未激活", null);
        }
        // Only codes 0 and 4 are checked against the quota; other codes pass whatever the space.
        if (str(p, "code").matches("[04]") && used(a) + want > total(a)) {
            return reply("300001", "云空间不足", null);
        }
        String uuid = id("u") + Long.toHexString(random.nextLong());
        String signature = Long.toHexString(random.nextLong());
        tickets.put(uuid, new String[]{"upload", a.phone, signature});
        String action = str(p, "code").equals("1") ? "complete" : str(p, "code").equals("2") ? "parts" : "upload";
        String path = str(p, "path").isEmpty() ? "parrot/" + a.userid + "/" + uuid + "/" + str(p, "fileName") : str(p, "path");
        return reply("000000", "成功", map("appId", "stand-in", "accessKeyId", "stand-in",
                "utc", String.valueOf(System.currentTimeMillis()), "uuid", uuid, "signature", signature,
                "path", path, "url", base + "storage/" + action));
    }

    private MockResponse storage(RecordedRequest r, HttpUrl url, String path, byte[] body) throws IOException {
        // The ticket is read, not removed, so one authorization serves every chunk and the later
        // parts and complete calls.
        String[] ticket = tickets.get(String.valueOf(url.queryParameter("uuid")));
        if (ticket == null || !ticket[0].equals("upload") || !ticket[2].equals(url.queryParameter("signature"))) {
            return reply("600004", "上传授权无效", null);
        }
        if (path.equals("storage/upload")) {
            Map<String, byte[]> form = multipart(r, body);
            String cloudPath = new String(form.get("path"), StandardCharsets.UTF_8);
            Blob blob = null;
            // Chunks of one file gather on the blob with the same path and owner; the first chunk
            // creates it.
            for (Map.Entry<String, Blob> e : blobs.entrySet()) {
                if (e.getValue().path.equals(cloudPath) && e.getValue().owner.equals(ticket[1])) {
                    blob = e.getValue();
                }
            }
            if (blob == null) {
                blob = blob(ticket[1], cloudPath, new String(form.get("filename"), StandardCharsets.UTF_8));
            }
            int index = Integer.parseInt(new String(form.get("chunkIndex"), StandardCharsets.UTF_8));
            blob.chunks.put(index, form.get("file"));
            return reply("000000", "成功", map("chunkIndex", index, "objectId", blobId(blob)));
        }
        Blob blob = blobs.get(str(obj(body), "objectId"));
        if (blob == null || !blob.owner.equals(ticket[1])) {
            return reply("410002", "文件不存在", null);
        }
        if (path.equals("storage/parts")) {
            List<Map<String, Object>> parts = new ArrayList<>();
            blob.chunks.forEach((i, bytes) -> parts.add(map("chunkIndex", i, "bytes", String.valueOf(bytes.length))));
            return reply("000000", "成功", parts);
        }
        return reply("000000", "成功", null);
    }

    private MockResponse download(RecordedRequest r, String path) throws IOException {
        // The name after the first slash: "export/1a2b.pdf" gives "1a2b.pdf", whose part before
        // the first dot is the link token.
        String name = path.substring(path.indexOf('/') + 1);
        byte[] bytes = null;
        String type = "application/octet-stream";
        if (path.startsWith("files/") && blobs.containsKey(name)) {
            bytes = blobs.get(name).bytes();
        } else if (path.startsWith("downloads/")) {
            for (String kind : new String[]{"app", "band"}) {
                String file = str(settings.getAsJsonObject("versions").getAsJsonObject(kind), "file");
                if (new File(file).getName().equals(name)) {
                    bytes = Files.readAllBytes(new File(dir, file).toPath());
                }
            }
        } else if (links.containsKey(name.split("\\.")[0])) {
            String[] link = links.get(name.split("\\.")[0]);
            Doc d = null;
            for (Doc each : docs) {
                d = each.id.equals(link[0]) ? each : d;
            }
            // A token works only under the prefix it was made for: share/ for a share link,
            // export/ for an export.
            if (d != null && path.startsWith(link[1] + "/")) {
                type = path.startsWith("share/") ? "text/html; charset=utf-8"
                        : path.endsWith(".txt") ? "text/plain; charset=utf-8" : type;
                bytes = path.startsWith("share/") ? ("<html><head><meta charset=\"utf-8\"><title>" + d.name
                        + "</title></head><body><h1>" + d.name + "</h1><pre>" + d.text + "</pre></body></html>")
                        .getBytes(StandardCharsets.UTF_8) : name.endsWith(".mp3") ? mp3(blobs.get(d.objectId).bytes())
                        : export(d, name.substring(name.indexOf('.') + 1));
            }
        }
        if (bytes == null) {
            return new MockResponse().setResponseCode(404);
        }
        String range = r.getHeader("Range");
        // Only "bytes=N-" is honoured: "bytes=500-" on a 1000-byte file answers 206 with "bytes
        // 500-999/1000"; any other form sends the whole file.
        int from = range != null && range.matches("bytes=\\d+-.*") ? Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1")) : 0;
        if (from > 0 && from >= bytes.length) {
            // the whole file is already there (a client's finished download resumed)
            return new MockResponse().setResponseCode(416).setHeader("Content-Range", "bytes */" + bytes.length);
        }
        MockResponse response = new MockResponse().setHeader("Content-Type", type)
                .setBody(new Buffer().write(bytes, from, bytes.length - from));
        return from == 0 ? response : response.setResponseCode(206)
                .setHeader("Content-Range", "bytes " + from + "-" + (bytes.length - 1) + "/" + bytes.length);
    }

    /** A note as the document its export link names (docx, xlsx, pdf): its name, then each line of its text as a
     * paragraph, a row or a line of the page; any other type gives the plain text. */
    private static byte[] export(Doc d, String suffix) throws IOException {
        String[] lines = d.text.split("\r?\n");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (suffix.equals("docx")) {
            try (XWPFDocument word = new XWPFDocument()) {
                XWPFRun heading = word.createParagraph().createRun();
                heading.setBold(true);
                heading.setFontSize(16);
                heading.setText(d.name);
                for (String line : lines) {
                    word.createParagraph().createRun().setText(line);
                }
                word.write(out);
            }
        } else if (suffix.equals("xlsx")) {
            try (XSSFWorkbook excel = new XSSFWorkbook()) {
                Sheet sheet = excel.createSheet(WorkbookUtil.createSafeSheetName(d.name));
                sheet.createRow(0).createCell(0).setCellValue(d.name);
                for (int i = 0; i < lines.length; i++) {
                    sheet.createRow(i + 1).createCell(0).setCellValue(lines[i]);
                }
                excel.write(out);
            }
        } else if (suffix.equals("pdf")) {
            try (PDDocument pdf = new PDDocument()) {
                PDType0Font font = PDType0Font.load(pdf, new File(PDF_FONT));
                PDPageContentStream page = null;
                float y = 0;
                for (int i = -1; i < lines.length; i++) {
                    String line = i < 0 ? d.name : lines[i];
                    float size = i < 0 ? 16 : 11;
                    do {
                        // as many characters as fit the width of an A4 page within its margins
                        int end = 0;
                        // Widths are in 1/1000 em, scaled to points; a line is A4's width less two
                        // 50-point margins, and at least one character is always taken so a wide
                        // glyph cannot stall the loop.
                        for (float width = 0, w; end < line.length(); end++, width += w) {
                            w = font.getStringWidth(line.substring(end, end + 1)) * size / 1000;
                            if (end > 0 && width + w > PDRectangle.A4.getWidth() - 100) {
                                break;
                            }
                        }
                        // A new page starts for the first line or once below the 50-point bottom
                        // margin, with y back at 50 points from the top.
                        if (page == null || y < 50) {
                            if (page != null) {
                                page.close();
                            }
                            PDPage next = new PDPage(PDRectangle.A4);
                            pdf.addPage(next);
                            page = new PDPageContentStream(pdf, next);
                            y = PDRectangle.A4.getHeight() - 50;
                        }
                        page.beginText();
                        page.setFont(font, size);
                        page.newLineAtOffset(50, y);
                        page.showText(line.substring(0, end));
                        page.endText();
                        y -= size * 1.5f;
                        line = line.substring(end);
                    } while (!line.isEmpty());
                }
                page.close();
                pdf.save(out);
            }
        } else {
            return (d.name + "\n\n" + d.text).getBytes(StandardCharsets.UTF_8);
        }
        return out.toByteArray();
    }

    /** A recording as an MP3, 16 kHz mono. Its opus is either jzaudio's own file ("JZOP", the rate, then each
     * packet after its length in 2 bytes little-endian) or the band's frames of 160 bytes one after the other. */
    private static byte[] mp3(byte[] opus) throws IOException {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();
        try {
            OpusDecoder decoder = new OpusDecoder(16000, 1);
            short[] samples = new short[1920];     // 120 ms: the longest that one packet holds
            boolean file = opus.length >= 8 && new String(opus, 0, 4, StandardCharsets.ISO_8859_1).equals("JZOP");
            for (int at = file ? 8 : 0, length; at < opus.length; at += length) {
                // A length of bytes 0x40 0x00 reads as 64; without the header every 160 bytes, or
                // the shorter tail, is one packet.
                length = file ? (opus[at++] & 0xff | (opus[at++] & 0xff) << 8) : Math.min(160, opus.length - at);
                int count = decoder.decode(opus, at, length, samples, 0, samples.length, false);
                for (int i = 0; i < count; i++) {
                    pcm.write(samples[i]);
                    pcm.write(samples[i] >> 8);
                }
            }
        } catch (OpusException e) {
            throw new IOException(e);
        }
        LameEncoder lame = new LameEncoder(new AudioFormat(16000, 16, 1, true, false), 32,
                LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
        byte[] in = pcm.toByteArray();
        byte[] buffer = new byte[lame.getMP3BufferSize()];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int at = 0, length; at < in.length; at += length) {
            length = Math.min(lame.getPCMBufferSize(), in.length - at);
            out.write(buffer, 0, lame.encodeBuffer(in, at, length, buffer));
        }
        out.write(buffer, 0, lame.encodeFinish(buffer));
        lame.close();
        return out.toByteArray();
    }

    // ---- transcription: an order on an uploaded recording completes at once with a stand-in text

    private MockResponse transcribe(Account a, String path, JsonObject p) {
        if (path.equals("transcribe/v2/parrotOrders")) {
            JsonObject file = p.getAsJsonArray("files").get(0).getAsJsonObject();
            Blob blob = blobs.get(str(file, "objectId"));
            if (blob == null || !blob.owner.equals(a.phone)) {
                return reply("600007", "音频不存在", null);
            }
            long size = blob.bytes().length;
            // The blob is not yet part of any doc, so this counts it once on top of what the
            // account already holds.
            if (used(a) + size > total(a)) {
                return reply("300001", "云空间不足", null);
            }
            Doc d = new Doc();
            d.id = id("");
            d.owner = a.phone;
            d.order = "order-" + d.id;
            d.name = str(p, "orderName").replaceFirst("\\.opus$", "");
            d.scene = "0";
            d.trigger = "bracelet";
            d.duration = file.has("duration") ? file.get("duration").getAsLong() : blob.duration;
            d.created = d.updated = System.currentTimeMillis();
            d.objectId = blobId(blob);
            d.roleNum = p.has("roleNum") ? p.get("roleNum").getAsInt() : 0;
            d.text = String.format("转写文本（服务替身，无识别引擎）：文件 %s，%d 字节，时长 %.1f 秒。",
                    str(p, "orderName"), size, d.duration / 1000.0);
            docs.add(d);
            orders.put(d.order, d);
            System.out.println("转写完成：" + d.order + " " + d.name + " → " + a.phone);
            return reply("000000", "成功", map("orderId", d.order));
        }
        String[] parts = path.split("/");
        // For the role path the order id is in the body; otherwise it is the fourth path segment:
        // transcribe/v2/parrotOrders/order-1005/transcriptResults gives "order-1005".
        Doc d = orders.get(path.equals("transcribe/v2/order/role") ? str(p, "orderId") : parts.length > 3 ? parts[3] : "");
        if (d == null || !d.owner.equals(a.phone)) {
            return reply("200001", "订单不存在", null);
        }
        Map<String, Object> segment = map("index", 0, "speaker", "1", "startTime", 0, "endTime", d.duration / 1000.0,
                "content", d.text);
        List<Object> list = new ArrayList<>();
        list.add(segment);
        Map<String, Object> result = map("transcriptResult", map("datalist", list, "totalLength", d.text.length()));
        if (path.endsWith("/transcriptResults")) {
            return reply("000000", "成功", result);
        }
        if (path.endsWith("/roleResult")) {
            result.put("status", d.roleNum > 0 ? 4 : -1);
            return reply("000000", "成功", result);
        }
        if (path.equals("transcribe/v2/order/role")) {
            d.roleNum = p.get("roleNum").getAsInt();
        }
        List<Object> audios = new ArrayList<>();
        audios.add(map("audioId", d.objectId));
        return reply("000000", "成功", path.startsWith("transcribe/v2/parrotOrders/")
                ? map("orderId", d.order, "orderStatus", "4", "orderName", d.name, "audioList", audios) : null);
    }

    // ---- the update gateway (com.iflytek.drip.apigateway): signed, DES-encrypted JSON both ways

    private MockResponse gateway(RecordedRequest r, byte[] body) throws Exception {
        String secret = key("gatewayAppSecret");
        StringBuilder signed = new StringBuilder(r.getMethod()).append('\n');
        // The signed text is the method, these four headers (empty when absent), each header named
        // in X-Ca-Signature-Headers as name:value, then the encoded path, joined by newlines.
        for (String h : new String[]{"Accept", "Content-MD5", "Content-Type", "Date"}) {
            signed.append(nz(r.getHeader(h))).append('\n');
        }
        for (String h : nz(r.getHeader("X-Ca-Signature-Headers")).split(",")) {
            signed.append(h).append(':').append(nz(r.getHeader(h))).append('\n');
        }
        signed.append(r.getRequestUrl().encodedPath());
        if (!key("gatewayAppId").equals(r.getHeader("X-Ca-Appid"))
                || !hmac("HmacSHA256", secret, signed.toString()).equals(r.getHeader("X-Ca-Signature"))) {
            return new MockResponse().setResponseCode(400).setHeader("X-Ca-Error-Message", "Invalid Signature");
        }
        JsonObject q = JsonParser.parseString(new String(des(Cipher.DECRYPT_MODE, secret).doFinal(body),
                StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject param = q.has("param") && q.get("param").isJsonObject() ? q.getAsJsonObject("param") : new JsonObject();
        JsonObject versions = settings.getAsJsonObject("versions");
        Map<String, Object> answer = map("code", "000000", "message", "成功", "tip", "");
        if ("uploadRomVersion".equals(r.getHeader("X-Ca-Api"))) {
            System.out.println("手环上报固件版本：" + str(q.getAsJsonObject("base"), "romVer") + " " + str(param, "description"));
        } else if (param.has("apps")) {
            JsonObject app = versions.getAsJsonObject("app");
            // Versions compare by their digits alone: "2.1.0" is 210 and "2.0.9" is 209.
            long have = digits(str(param.getAsJsonArray("apps").get(0).getAsJsonObject(), "appVersion"));
            if (digits(str(app, "versionCode")) > have) {
                answer.put("data", map("newFwVer", str(app, "versionCode"), "newFwVerName", str(app, "versionName"),
                        "changeLog", str(app, "changeLog"), "url", base + "downloads/" + new File(str(app, "file")).getName(),
                        "downloadStrategy", map("force", str(app, "force"))));
            }
        } else {
            JsonObject band = versions.getAsJsonObject("band");
            if (digits(str(band, "version")) > digits(str(q.getAsJsonObject("base"), "romVer"))) {
                byte[] image = Files.readAllBytes(new File(dir, str(band, "file")).toPath());
                answer.put("data", map("newFwVer", str(band, "version"), "url", base + "downloads/" + new File(str(band, "file")).getName(),
                        "sign", ByteString.of(MessageDigest.getInstance("MD5").digest(image)).hex(), "size", image.length,
                        "changeLog", str(band, "changeLog"), "downloadStrategy", map("force", str(band, "force"))));
            } else {
                answer.putAll(map("code", "300012", "message", "已是最新版本"));
            }
        }
        return new MockResponse().setHeader("Content-Type", "application/json")
                .setBody(new Buffer().write(des(Cipher.ENCRYPT_MODE, secret).doFinal(GSON.toJson(answer).getBytes(StandardCharsets.UTF_8))));
    }

    private static Cipher des(int mode, String secret) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        byte[] key = new byte[8];
        // The first eight bytes of the secret's UTF-8 form are the DES key; a shorter secret
        // throws.
        System.arraycopy(secret.getBytes(StandardCharsets.UTF_8), 0, key, 0, 8);
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher;
    }

    // ---- the realtime engine: started, a plain result per audio frame, the last one and end on {"end":true}

    private WebSocketListener engine(String lang) {
        String context = id("c");
        return new WebSocketListener() {
            private int frames;
            private long bytes;

            @Override
            public void onOpen(WebSocket socket, Response response) {
                socket.send(GSON.toJson(map("action", "started", "contextId", context, "sessionId", context)));
            }

            @Override
            public void onMessage(WebSocket socket, ByteString audio) {
                frames++;
                bytes += audio.size();
                // The first frame answers type 0 naming the language; later ones answer type 1
                // with the frame count.
                socket.send(result(frames == 1 ? 0 : 1, frames == 1 ? "实时转写（服务替身，" + lang + "）："
                        : "已收到 " + frames + " 帧音频"));
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                if (text.contains("\"end\"")) {
                    socket.send(result(0, "共收到 " + frames + " 帧音频，" + bytes + " 字节。"));
                    socket.send(GSON.toJson(map("action", "end", "contextId", context)));
                    // the client closes: a close begun here is cancelled after a minute without the
                    // app's reply, and a server-side socket has no call to cancel (okhttp's NPE)
                }
            }

            @Override
            public void onClosing(WebSocket socket, int code, String reason) {
                socket.close(1000, null);
            }

            private String result(int type, String words) {
                List<Object> cw = new ArrayList<>();
                cw.add(map("w", words, "wp", "n", "rl", "0"));
                List<Object> ws = new ArrayList<>();
                ws.add(map("cw", cw));
                return GSON.toJson(map("action", "result", "contextId", context, "sessionId", context,
                        "result", map("type", type, "sn", frames, "ls", false, "ws", ws)));
            }
        };
    }

    // ---- state helpers

    private Doc doc(Account a, String id) {
        for (Doc d : docs) {
            if (d.id.equals(id) && d.owner.equals(a.phone)) {
                return d;
            }
        }
        return null;
    }

    private List<Category> categories(Account a) {
        return categories.computeIfAbsent(a.phone, phone -> {
            List<Category> list = new ArrayList<>();
            for (JsonElement name : settings.getAsJsonArray("categories")) {
                Category c = new Category();
                c.id = id("c");
                c.name = name.getAsString();
                c.created = System.currentTimeMillis();
                list.add(c);
            }
            return list;
        });
    }

    private Blob blob(String owner, String path, String name) {
        Blob blob = new Blob();
        blob.owner = owner;
        blob.path = path;
        blob.name = name;
        blobs.put(id("obj-"), blob);
        return blob;
    }

    /**
     * Blobs keep no id of their own; this scans the map for the entry holding this very object.
     */
    private String blobId(Blob blob) {
        for (Map.Entry<String, Blob> e : blobs.entrySet()) {
            if (e.getValue() == blob) {
                return e.getKey();
            }
        }
        return null;
    }

    private long size(Doc d) {
        // Space used is the text's UTF-8 bytes plus the media and every picture.
        long size = d.text.getBytes(StandardCharsets.UTF_8).length + (d.objectId == null ? 0 : blobs.get(d.objectId).bytes().length);
        for (String image : d.images) {
            size += blobs.get(image).bytes().length;
        }
        return size;
    }

    private long used(Account a) {
        long used = 0;
        for (Doc d : docs) {
            used += d.owner.equals(a.phone) ? size(d) : 0;
        }
        return used;
    }

    private long total(Account a) {
        return settings.getAsJsonObject("quota").get("total").getAsLong() + a.gift;
    }

    private String config(String key) {
        return str(settings.getAsJsonObject("config"), key);
    }

    private String key(String name) {
        return str(settings.getAsJsonObject("keys"), name);
    }

    private String ticket(String purpose, String phone) {
        String rcode = id("r") + Long.toHexString(random.nextLong());
        tickets.put(rcode, new String[]{purpose, phone});
        return rcode;
    }

    private String id(String prefix) {
        return prefix + next++;
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }

    /** The fields of a multipart/form-data body by name, the file part's name also as "filename". */
    private static Map<String, byte[]> multipart(RecordedRequest r, byte[] body) {
        // "multipart/form-data; boundary=abc" gives "--abc", the delimiter as it appears in the
        // body.
        String boundary = "--" + String.valueOf(r.getHeader("Content-Type")).replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        // ISO-8859-1 maps each byte to one char, so binary file parts survive the round trip.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        Map<String, byte[]> form = new HashMap<>();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0 || !part.contains("name=\"")) {
                continue;
            }
            String head = part.substring(0, split);
            byte[] value = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            form.put(head.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1"), value);
            if (head.contains("filename=\"")) {
                form.put("filename", head.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1").getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    private static List<String> ids(JsonObject p) {
        List<String> ids = new ArrayList<>();
        JsonElement e = p.get("projectIds");
        if (e != null && e.isJsonArray()) {
            for (JsonElement id : e.getAsJsonArray()) {
                ids.add(id.getAsString());
            }
        } else if (e != null && !e.isJsonNull()) {
            for (String id : e.getAsString().split(",")) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    private static String hmac(String algorithm, String key, String text) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static long digits(String s) {
        String d = s.replaceAll("\\D", "");
        return d.isEmpty() ? 0 : Long.parseLong(d);
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static JsonObject obj(byte[] body) {
        try {
            JsonElement e = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static Map<String, Object> map(Object... pairs) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            m.put((String) pairs[i], pairs[i + 1]);
        }
        return m;
    }

    /** The envelope of every reply: ResultV1, Result, ResponseLogin, BaseResponse and the realtime entry read data or biz, desc or msg. */
    private static MockResponse reply(String code, String desc, Object data) {
        // The text goes under desc, msg and message, and non-null data under both data and biz;
        // null data leaves both out.
        Map<String, Object> m = map("code", code, "desc", desc, "msg", desc, "message", desc);
        if (data != null) {
            m.put("data", data);
            m.put("biz", data);
        }
        return new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(GSON.toJson(m));
    }
}
