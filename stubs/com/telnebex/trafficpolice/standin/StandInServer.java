/*
 * Stand-in for the app's backend, which cannot be had here: the traffic-police server
 * (app/index.php?...&do=X&op=Y) and the two content hosts (api/android/*.html, nc/article/...).
 * A small HTTP server on 127.0.0.1 (JDK HttpServer + Jackson) that answers only the routes the app
 * calls, in the shapes of its beans. Content comes from the editable data file
 * stubs/standin-data.json; accounts, SMS codes, uploads and pictures are kept while it runs.
 * "{host}" in the data is answered as this server's URL. Run: StandInServer [port] (default 8080).
 */
package com.telnebex.trafficpolice.standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import javax.imageio.ImageIO;

public class StandInServer implements HttpHandler {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static final Map<String, String> LICENSE_FIELDS = new HashMap<String, String>() {
        {
            put("driving", "name,cardid,drivingtype,firsttime,validtimeend,idnumber");
            put("car", "hphm,hpzl,brand,type,color,idnumber,enginenum,vin,validtime");
            put("elebicycle", "name,cardid,carnumber,elenum,vin,addtime,model");
        }
    };
    /** The data file's tree; it also holds the accounts and records while running (tests may edit it). */
    public final ObjectNode data;
    private final Map<String, String> codes = new HashMap<String, String>();
    private final List<byte[]> images = new ArrayList<byte[]>();
    private final Random random = new Random();
    private int seq = 1000;
    private HttpServer server;

    private StandInServer(ObjectNode data) {
        this.data = data;
    }

    /** Starts on 127.0.0.1 at port (0: a free one), with the data file stubs/standin-data.json. */
    public static StandInServer start(int port) throws IOException {
        File file = new File("stubs/standin-data.json");
        InputStream in = file.exists() ? new FileInputStream(file)
                : StandInServer.class.getResourceAsStream("/standin-data.json");
        StandInServer s = new StandInServer((ObjectNode) MAPPER.readTree(in));
        in.close();
        s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.server.createContext("/", s);
        s.server.start();
        return s;
    }

    /** The SMS code last issued for mobile, as the user would read it on the phone. */
    public String codeFor(String mobile) {
        return codes.get(mobile);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        StandInServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in server: " + s.url() + " (SMS codes are printed here)");
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json; charset=utf-8";
        String text = null;
        byte[] body = null;
        try {
            Map<String, String> p = params(ex);
            if (path.endsWith("/index.php")) {
                JsonNode r;
                try {
                    r = app(p);
                } catch (Exception e) {
                    r = res("0", "参数错误");
                }
                text = MAPPER.createObjectNode().set("result", r.isArray() ? r : MAPPER.createArrayNode().add(r)).toString();
            } else if (path.matches("/api/android/(bbs|channel|picture|conf)\\.html")) {
                text = MAPPER.createObjectNode().set("result", data.at("/ooxx/" + path.split("[/.]")[3])).toString();
            } else if (path.matches("/nc/article/[^/]+/[^/]+/\\d+-20\\.html")) {
                String[] s = path.split("/");
                int start = Integer.parseInt(s[5].substring(0, s[5].indexOf('-')));
                ArrayNode news = MAPPER.createArrayNode();
                for (int i = start; i < start + 20 && i < data.get("news").size(); i++) {
                    news.add(data.get("news").get(i));
                }
                text = MAPPER.createObjectNode().set(s[4], news).toString();
            } else if (path.startsWith("/img/")) {
                body = images.get(Integer.parseInt(path.substring(5, path.indexOf('.'))));
                type = "image/jpeg";
            } else if (path.matches("/color/[0-9a-fA-F]{6}\\.png")) {
                body = png(Integer.parseInt(path.substring(7, 13), 16));
                type = "image/png";
            } else if (path.matches("/page/\\w+\\.html") && data.path("pages").has(path.substring(6, path.length() - 5))) {
                text = "<html><head><meta charset=\"utf-8\"></head><body>"
                        + data.get("pages").get(path.substring(6, path.length() - 5)).asText() + "</body></html>";
                type = "text/html; charset=utf-8";
            }
            if (text != null) {
                body = text.replace("{host}", url()).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            body = null;
        }
        if (body == null) {
            ex.sendResponseHeaders(404, -1);
        } else {
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
        }
        ex.close();
    }

    /** Answers one traffic-police call: an array, or one object that goes into the result array. */
    private JsonNode app(Map<String, String> p) throws Exception {
        String op = p.containsKey("op") ? p.get("op") : "", userid = p.get("userid");
        ArrayNode users = data.withArray("users");
        ObjectNode u = find(users, "userid", userid);
        if (userid != null && u == null) {
            return res("401", "登录已过期，请重新登录！");
        }
        switch (p.get("do") + "/" + op) {
            case "appuser/verifycode": {
                String mobile = p.get("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    return res("0", "请输入正确的手机号！");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return res("1", "验证码已发送");
            }
            case "appuser/register":
            case "appuser/retrievepwd": {
                String mobile = p.get("username");
                ObjectNode user = find(users, "mobile", mobile);
                boolean register = op.equals("register");
                if (register == (user != null)) {
                    return res("0", register ? "该手机号已注册" : "该手机号未注册");
                } else if (p.get("code") == null || !p.get("code").equals(codes.get(mobile))) {
                    return res("0", "验证码错误");
                } else if (missing(p, "password")) {
                    return res("0", "请输入密码！");
                }
                codes.remove(mobile);
                if (register) {
                    user = users.addObject().put("userid", "" + ++seq).put("mobile", mobile);
                }
                user.put("password", p.get("password"));
                return res("1", register ? "注册成功" : "密码修改成功").put("userid", user.get("userid").asText());
            }
            case "appuser/login": {
                ObjectNode user = find(users, "mobile", p.get("username"));
                if (user == null || !user.path("password").asText().equals(p.get("password"))) {
                    return res("0", "手机号或密码错误！");
                }
                return res("1", "登录成功").put("userid", user.get("userid").asText());
            }
            case "apphomepageinfo/":
                return data.get("home");
            case "appclassification/": {
                JsonNode list = data.path("navigation").path(p.get("type"));
                return list.isArray() ? list : MAPPER.createArrayNode();
            }
            case "appbulletin/": // the bulletin list pages from 0
                return page(data.get("bulletins"), "" + (Integer.parseInt(p.get("page")) + 1));
            case "appversions/":
                return data.get("version");
            case "appuserupload/update": {
                if (missing(p, "itemtype,content")) {
                    return res("0", "请填写完整信息！");
                }
                ObjectNode r = copy(p, "itemtype,classify,title,content,location").put("id", "" + ++seq)
                        .put("uid", userid).put("createtime", now()).put("handletime", "").put("handleuser", "")
                        .put("status", "0").put("handlemsg", "").put("isdel", "0").put("isread", "0");
                ArrayNode imgs = r.putArray("imgdata");
                String imgdata = p.containsKey("imgdata") ? p.get("imgdata") : "";
                for (String img : imgdata.isEmpty() ? new String[0] : imgdata.split(",", -1)) {
                    if (img.isEmpty()) {
                        return res("0", "图片数据有误！");
                    }
                    imgs.addObject().put("id", "" + ++seq).put("src", img(img));
                }
                r.putArray("userinfo").addObject().put("mobile", u.get("mobile").asText()).put("uid", userid);
                u.withArray("reports").insert(0, r);
                return res("1", "提交成功");
            }
            case "appuserupload/list":
                return page(filter(u.withArray("reports"), "itemtype", p.get("itemtype")), p.get("page"));
            case "appviolationreport/initialize":
                return data.get("violationInit");
            case "appviolationreport/updata": {
                if (missing(p, "area,hphm,hpzl,wfxw,address")) {
                    return res("0", "请填写完整信息！");
                }
                ObjectNode r = copy(p, "hphm,address,desc")
                        .put("area", title("/violationInit/area", p.get("area"), "title"))
                        .put("hpzl", title("/violationInit/hpzl", p.get("hpzl"), "tiyle"))
                        .put("wfxw", title("/violationInit/wfxw", p.get("wfxw"), "tiyle"))
                        .put("number", "" + ++seq).put("status", "0").put("handletime", now())
                        .put("handledetail", "").put("url", "");
                for (int i = 1; i <= 3; i++) {
                    r.put("img" + i, img(p.get("img" + i)));
                }
                u.withArray("violations").insert(0, r);
                return res("1", "提交成功");
            }
            case "appviolationreport/reportlist":
                return page(u.withArray("violations"), p.get("page"));
            case "appauthentication/updateauth": {
                if (missing(p, "usertype,name,cardid")) {
                    return res("0", "请填写完整信息！");
                }
                ObjectNode r = copy(p, "usertype,name,cardid,address,cartype,carnumber,isdriver,driveradd,ownername,ownerardid")
                        .put("status", "1").put("msg", "待审核");
                for (int i = 1; i <= 3; i++) {
                    r.put("img" + i, img(p.get("img" + i)));
                }
                u.set("auth", r);
                return res("1", "提交成功");
            }
            case "appauthentication/authstatus":
                return u.has("auth") ? u.get("auth") : res("0", "未认证");
            case "appelectricbicycle/initialize":
                return data.get("electricInit");
            case "appelectricbicycle/placeson":
                return MAPPER.createObjectNode().set("catalogueson",
                        filter(data.at("/electricInit/catalogueson"), "parentid", p.get("parentid")));
            case "appelectricbicycle/insert": {
                if (missing(p, "place,date,name,mobile,cardid,address,enterprise,model,vin")) {
                    return res("0", "请填写完整信息！");
                }
                ObjectNode r = copy(p, "date,name,mobile,cardid,address,vin").put("uid", userid)
                        .put("place", title("/electricInit/place", p.get("place"), "title"))
                        .put("enterprise", title("/electricInit/catalogue", p.get("enterprise"), "title"))
                        .put("model", title("/electricInit/catalogueson", p.get("model"), "title"))
                        .put("status", "0").put("number", "" + ++seq).put("key", "")
                        .put("handledetail", "").put("handletime", "");
                u.withArray("bookings").insert(0, r);
                return res("1", "提交成功");
            }
            case "appelectricbicycle/list":
                return page(u.withArray("bookings"), p.get("page"));
            case "appcarlicense/initialize":
                return data.get("licenseInit");
            case "appcarlicense/updata": {
                String type = p.get("licensetype"), fields = LICENSE_FIELDS.get(type);
                if (!u.path("auth").path("status").asText().equals("2")) {
                    return res("402", "您的身份信息尚未通过实名认证，请先进行实名认证");
                } else if (fields == null || missing(p, fields)) {
                    return res("0", "请填写完整信息！");
                }
                ObjectNode r = copy(p, fields).put("status", "1").put("key", UUID.randomUUID().toString());
                if (type.equals("driving")) {
                    r.put("drivingtype", title("/licenseInit/drivetype", p.get("drivingtype"), "tiyle"));
                } else if (type.equals("car")) {
                    ObjectNode color = find(data.at("/licenseInit/color"), "id", p.get("color"));
                    r.putArray("color").addObject().put("title", color.get("tiyle").asText())
                            .put("color", color.get("color").asText());
                }
                u.withObject("/licenses").set(type, r);
                return res("1", "认证成功");
            }
            case "appcarlicense/detail": {
                ObjectNode r = res("1", "");
                for (String t : new String[]{"driving", "car", "elebicycle"}) {
                    r.set(t, u.path("licenses").has(t) ? u.get("licenses").get(t) : res("0", "未办理"));
                }
                return r;
            }
            default:
                return res("0", "未知接口");
        }
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<String, String>();
        String query = ex.getRequestURI().getRawQuery();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                p.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return p;
    }

    private static ObjectNode res(String status, String msg) {
        return MAPPER.createObjectNode().put("status", status).put("msg", msg);
    }

    private static ObjectNode find(JsonNode list, String key, String value) {
        for (JsonNode n : list) {
            if (n.path(key).asText().equals(value)) {
                return (ObjectNode) n;
            }
        }
        return null;
    }

    private static ArrayNode filter(JsonNode list, String key, String value) {
        ArrayNode a = MAPPER.createArrayNode();
        for (JsonNode n : list) {
            if (n.path(key).asText().equals(value)) {
                a.add(n);
            }
        }
        return a;
    }

    /** Page n (from 1; 0 counts as 1) of 10 entries. */
    private static ArrayNode page(JsonNode list, String page) {
        int from = (Math.max(1, page == null ? 1 : Integer.parseInt(page)) - 1) * 10;
        ArrayNode a = MAPPER.createArrayNode();
        for (int i = from; i < from + 10 && i < list.size(); i++) {
            a.add(list.get(i));
        }
        return a;
    }

    private static boolean missing(Map<String, String> p, String keys) {
        for (String k : keys.split(",")) {
            if (p.get(k) == null || p.get(k).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static ObjectNode copy(Map<String, String> p, String keys) {
        ObjectNode o = MAPPER.createObjectNode();
        for (String k : keys.split(",")) {
            o.put(k, p.containsKey(k) ? p.get(k) : "");
        }
        return o;
    }

    /** The title of option id in the data file's list at pointer; an unknown id fails (status 0). */
    private String title(String pointer, String id, String field) {
        return find(data.at(pointer), "id", id).get(field).asText();
    }

    /** Keeps a Base64 picture and gives its URL here ("" when there is none). */
    private String img(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return "";
        }
        images.add(Base64.getMimeDecoder().decode(base64.replace(' ', '+')));
        return "{host}/img/" + (images.size() - 1) + ".jpg";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static byte[] png(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 64 * 64; i++) {
            image.setRGB(i % 64, i / 64, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
