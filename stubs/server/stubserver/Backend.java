// Part of the server replacement (see StubServer): the endpoints under api/v1/ and the files it
// serves, working on in-memory state (users, tokens, captchas, SMS codes, infos, orders, uploads)
// and on the data files beside it (menus.json, areas.json, banners.json, services.json,
// agreement.html).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the app's server, holding all state in this object's maps. reset() empties the
 * users, tokens, infos, orders, uploads and codes, and nothing is stored anywhere else, so a
 * restart loses all of it. The menu, area, banner and service lists come fixed from the bundled
 * JSON files, and no endpoint changes them.
 */
final class Backend {
    /** A refused request: answered as {"code": code, "msg": msg}. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static final class Req {
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();
        final String token;

        Req(String token) {
            this.token = token;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }
    }

    static final class Upload {
        final String name, type;
        final byte[] data;

        Upload(String name, String type, byte[] data) {
            this.name = name;
            this.type = type;
            this.data = data;
        }
    }

    static final class Menu {
        int id;
        String name, fee, color;
        boolean home;
    }

    static final class Area {
        int id, pid, level;
        String name;
    }

    static final class Banner {
        String title, color, text;
    }

    static final class User {
        int id, level = 1, selfCode;
        String phone, pwd, nickname, avatar = "", sex = "0", profile = "", payPwd, invitedBy = "";
        BigDecimal money = BigDecimal.ZERO, frozen = BigDecimal.ZERO;
        long payPwdCheckedAt;
        final Set<Integer> collects = new LinkedHashSet<>();
        final List<Map<String, Object>> moneyLog = new ArrayList<>();
        final List<Map<String, Object>> bankCards = new ArrayList<>();
    }

    static final class Info {
        int id, userId, menuId;
        boolean paid;
        String payAmount;
        Date cTime = new Date();
        Map<String, String> f = new HashMap<>();
        List<String> img = new ArrayList<>();
        List<Map<String, String>> extra = new ArrayList<>();
    }

    static final class Order {
        String tradeNo, type, amount;
        int infoId, userId;
    }

    /** Form fields of an info, as releaseInfo takes them and the replies give them back. */
    private static final String[] INFO_FIELDS = {"title", "main_info", "contacts", "phone", "province", "city", "town",
            "address", "longitude", "latitude", "start_price", "service_info", "score"};
    private static final Pattern EXTRA_LIST = Pattern.compile("extra_info\\[(\\d+)]\\[(\\w+)]");
    private static final Pattern EXTRA_ONE = Pattern.compile("extra_info\\[(\\w+)]");
    private static final Pattern IMG = Pattern.compile("img\\[(\\d+)]");
    private static final long PAY_PWD_CHECK_MS = 5 * 60 * 1000;
    private static final String CAPTCHA_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghjkmnpqrstuvwxyz23456789";

    private final String base;
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final List<Menu> menus = load("menus.json", new TypeToken<List<Menu>>() { }.getType());
    private final List<Area> areas = load("areas.json", new TypeToken<List<Area>>() { }.getType());
    private final List<Banner> banners = load("banners.json", new TypeToken<List<Banner>>() { }.getType());
    private final List<String> services = load("services.json", new TypeToken<List<String>>() { }.getType());

    final Map<String, String> captchas = new HashMap<>();
    final Map<String, String> lastSms = new HashMap<>();
    String lastVerifyName;
    private final Map<String, String> smsCodes = new HashMap<>(); // "phone|type" -> code
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<Integer, Info> infos = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private int nextUserId, nextInfoId, nextOrderNo;

    Backend(String base) {
        this.base = base;
        reset();
    }

    void reset() {
        captchas.clear();
        lastSms.clear();
        lastVerifyName = null;
        smsCodes.clear();
        users.clear();
        tokens.clear();
        infos.clear();
        orders.clear();
        uploads.clear();
        nextUserId = 1;
        nextInfoId = 1;
        nextOrderNo = 1;
    }

    void setBalance(String phone, String money) {
        User u = byPhone(phone);
        if (u == null) {
            throw new IllegalArgumentException("no user " + phone);
        }
        BigDecimal now = new BigDecimal(money);
        if (now.compareTo(u.money) > 0) {
            log(u, 1, now.subtract(u.money), "充值");
        }
        u.money = now;
    }

    /** One endpoint (the path after api/v1/); null when there is none. */
    Map<String, Object> call(String name, Req r) {
        User me = r.token == null ? null : users.get(tokens.get(r.token));
        if (name.startsWith("user/")) {
            if (me == null) {
                // Only reset() removes tokens, so this answer is given only for a missing token or
                // one this server never issued or issued before a reset; a token never expires
                // with time.
                throw new Fail("401", "登录已过期，请重新登录");
            }
            return userCall(name.substring("user/".length()), r, me);
        }
        switch (name) {
            case "getVerifyImage": {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    code.append(CAPTCHA_CHARS.charAt(random.nextInt(CAPTCHA_CHARS.length())));
                }
                String verifyName = randomHex(16);
                captchas.put(verifyName, code.toString());
                lastVerifyName = verifyName;
                String png = Base64.getEncoder().encodeToString(Images.captcha(code.toString(), random));
                return ok("获取成功", map("verify_name", verifyName, "img_data", "data:image/png;base64," + png));
            }
            case "sendPhoneSms": {
                String phone = phone(r.s("phone"));
                String expected = captchas.remove(r.s("verify_name"));
                if (expected == null) {
                    throw fail("图形验证码已失效，请刷新");
                }
                if (!expected.equalsIgnoreCase(r.s("verify_code"))) {
                    throw fail("图形验证码错误");
                }
                String type = r.s("type");
                if (type.equals("reg") && byPhone(phone) != null) {
                    throw fail("该手机号已注册");
                }
                if ((type.equals("login") || type.equals("pwd") || type.equals("paypwd")) && byPhone(phone) == null) {
                    throw fail("该手机号未注册");
                }
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone + "|" + type, code);
                lastSms.put(phone, code);
                // No text message is sent: the code goes only to standard output and to lastSms.
                System.out.println("[sms] " + phone + " " + type + " " + code);
                return ok("验证码已发送", null);
            }
            case "register": {
                String phone = phone(r.s("phone"));
                if (byPhone(phone) != null) {
                    throw fail("该手机号已注册");
                }
                if (r.s("pwd").isEmpty()) {
                    throw fail("请输入密码");
                }
                String invite = r.s("code");
                if (!invite.isEmpty() && bySelfCode(invite) == null) {
                    throw fail("邀请码不存在");
                }
                useSms(phone, "reg", r.s("phone_code"));
                User u = new User();
                u.id = nextUserId++;
                u.phone = phone;
                u.pwd = r.s("pwd");
                u.nickname = "用户" + phone.substring(7);
                u.invitedBy = invite;
                do {
                    u.selfCode = 100000 + random.nextInt(900000);
                } while (bySelfCode(String.valueOf(u.selfCode)) != null);
                users.put(u.id, u);
                return ok("注册成功", tokenFor(u));
            }
            case "login": {
                User u = byPhone(r.s("name"));
                if (u == null || !u.pwd.equals(r.s("pwd"))) {
                    throw fail("手机号或密码错误");
                }
                return ok("登录成功", tokenFor(u));
            }
            case "smsLogin": {
                User u = byPhone(phone(r.s("phone")));
                if (u == null) {
                    throw fail("该手机号未注册");
                }
                useSms(u.phone, "login", r.s("phone_code"));
                return ok("登录成功", tokenFor(u));
            }
            case "forgetEditPwd": {
                User u = byPhone(phone(r.s("phone")));
                if (u == null) {
                    throw fail("该手机号未注册");
                }
                if (r.s("new_pwd").isEmpty()) {
                    throw fail("请输入新密码");
                }
                useSms(u.phone, "pwd", r.s("phone_code"));
                u.pwd = r.s("new_pwd");
                return ok("修改成功", new ArrayList<>());
            }
            case "address": {
                int level = r.s("level").isEmpty() ? 1 : Integer.parseInt(r.s("level"));
                List<Object> list = new ArrayList<>();
                for (Area a : areas) {
                    if (a.level == level && (level == 1 || String.valueOf(a.pid).equals(r.s("id")))) {
                        list.add(map("id", a.id, "pid", a.pid, "level", a.level, "name", a.name));
                    }
                }
                return ok("获取成功", list);
            }
            case "menuList": {
                List<Object> list = new ArrayList<>();
                for (Menu m : menus) {
                    list.add(map("id", m.id, "menu_id", m.id, "name", m.name, "icon_url", base + "icon/" + m.id + ".png"));
                }
                return ok("获取成功", list);
            }
            case "getServiceList": {
                List<Object> list = new ArrayList<>();
                for (String phone : services) {
                    list.add(map("phone", phone));
                }
                return ok("获取成功", list);
            }
            case "index": {
                List<Object> bannerList = new ArrayList<>();
                for (int i = 0; i < banners.size(); i++) {
                    bannerList.add(map("img_url", base + "banner/" + i + ".png", "link_url", base + "banner/" + i + ".html"));
                }
                List<Object> grid = new ArrayList<>();
                for (Menu m : menus) {
                    if (m.home) {
                        grid.add(map("id", m.id, "name", m.name, "icon_url", base + "icon/" + m.id + ".png"));
                    }
                }
                grid.add(map("id", 0, "name", "更多", "icon_url", base + "icon/0.png"));
                String city = r.s("city");
                return ok("获取成功", map("banner", bannerList, "menu", grid, "eliminate", homeList(1, me, city),
                        "car", homeList(3, me, city), "car_repair", homeList(5, me, city)));
            }
            case "searchInfo":
                return ok("获取成功", search(r, me));
            case "infoDetail": {
                Info info = infos.get(toInt(r.s("id")));
                if (info == null || !(info.paid || me != null && me.id == info.userId)) {
                    throw fail("信息不存在");
                }
                return ok("获取成功", Collections.singletonList(detail(info, me)));
            }
            default:
                return null;
        }
    }

    private Map<String, Object> userCall(String name, Req r, User me) {
        switch (name) {
            case "userInfo": {
                int count = 0;
                for (Info i : infos.values()) {
                    count += i.userId == me.id ? 1 : 0;
                }
                return ok("获取成功", Collections.singletonList(map("id", me.id, "nickname", me.nickname, "avatar", me.avatar,
                        "phone", me.phone, "self_code", me.selfCode, "sex", me.sex, "level", me.level, "money", money(me.money),
                        "frozen_money", money(me.frozen), "profile", me.profile, "is_set_pay", me.payPwd == null ? 0 : 1,
                        "info_count", count)));
            }
            case "editUserInfo": {
                if (r.p.containsKey("phone")) {
                    User other = byPhone(phone(r.s("phone")));
                    if (other != null && other != me) {
                        throw fail("该手机号已注册");
                    }
                    me.phone = r.s("phone");
                }
                if (r.p.containsKey("nickname")) {
                    if (r.s("nickname").isEmpty()) {
                        throw fail("请输入昵称");
                    }
                    me.nickname = r.s("nickname");
                }
                if (r.p.containsKey("profile")) {
                    me.profile = r.s("profile");
                }
                if (r.p.containsKey("sex")) {
                    me.sex = r.s("sex");
                }
                if (r.p.containsKey("avatar")) {
                    me.avatar = r.s("avatar");
                }
                return ok("修改成功", null);
            }
            case "releaseInfo": {
                Menu menu = menu(toInt(r.s("menu_id")));
                if (menu == null) {
                    throw fail("请选择分类");
                }
                if (r.s("title").isEmpty()) {
                    throw fail("请输入标题");
                }
                Info info = new Info();
                info.id = nextInfoId++;
                info.userId = me.id;
                info.menuId = menu.id;
                info.payAmount = menu.fee;
                fill(info, r);
                infos.put(info.id, info);
                return ok("发布成功，请支付", Collections.singletonList(map("info_id", String.valueOf(info.id),
                        "pay_amount", info.payAmount)));
            }
            case "editInfo": {
                Info info = mine(r.s("id"), me);
                if (!r.s("menu_id").isEmpty() && toInt(r.s("menu_id")) != info.menuId) {
                    throw fail("分类不能修改");
                }
                if (r.s("title").isEmpty()) {
                    throw fail("请输入标题");
                }
                fill(info, r);
                return ok("修改成功", null);
            }
            case "delInfo": {
                Info info = mine(r.s("id"), me);
                infos.remove(info.id);
                for (User u : users.values()) {
                    u.collects.remove(info.id);
                }
                return ok("删除成功", null);
            }
            case "myInfo": {
                List<Info> list = new ArrayList<>();
                for (Info i : infos.values()) {
                    if (i.userId == me.id && (r.s("menu_id").isEmpty() || String.valueOf(i.menuId).equals(r.s("menu_id")))) {
                        list.add(0, i);
                    }
                }
                return ok("获取成功", page(list, r, me));
            }
            case "myCollect": {
                List<Info> list = new ArrayList<>();
                for (int id : me.collects) {
                    Info i = infos.get(id);
                    if (i != null && i.paid && (r.s("menu_id").isEmpty() || String.valueOf(i.menuId).equals(r.s("menu_id")))) {
                        list.add(0, i);
                    }
                }
                return ok("获取成功", page(list, r, me));
            }
            case "collectInfo": {
                Info info = infos.get(toInt(r.s("id")));
                if (info == null || !info.paid) {
                    throw fail("信息不存在");
                }
                me.collects.add(info.id); // a repeat is done too: the details always collect first
                return ok("收藏成功", null);
            }
            case "delCollectInfo":
                if (!me.collects.remove(toInt(r.s("id")))) {
                    throw fail("未收藏");
                }
                return ok("取消收藏成功", null);
            case "uploadImg": {
                Upload file = r.files.get("files");
                if (file == null || file.data.length == 0) {
                    throw fail("请选择图片");
                }
                String ext = file.name.contains(".") ? file.name.substring(file.name.lastIndexOf('.')).toLowerCase() : ".jpg";
                String stored = randomHex(12) + ext.replaceAll("[^.a-z0-9]", "");
                String type = file.type.startsWith("image/") ? file.type : ext.equals(".png") ? "image/png" : "image/jpeg";
                // Uploaded images are kept only in this in-memory map, and reset() or a restart
                // drops them.
                uploads.put(stored, new Upload(stored, type, file.data));
                return ok("上传成功", Collections.singletonList(map("src", base + "uploads/" + stored)));
            }
            case "infoPayment":
                return pay(r, me);
            case "queryPayState": {
                Order order = orders.get(r.s("trade_no"));
                if (order == null) {
                    for (Order o : orders.values()) {
                        order = String.valueOf(o.infoId).equals(r.s("attach")) ? o : order;
                    }
                }
                if (order == null || order.userId != me.id) {
                    throw fail("订单不存在");
                }
                Info info = infos.get(order.infoId);
                if (info == null || !info.paid) {
                    throw fail("未支付");
                }
                return ok("支付成功", null);
            }
            case "setPayPwd":
                if (me.payPwd != null) {
                    throw fail("已设置过支付密码");
                }
                me.payPwd = payPwd(r.s("pwd"));
                return ok("支付密码设置成功", null);
            case "checkOldPayPwd":
                checkPayPwd(me, r.s("old_pwd"));
                me.payPwdCheckedAt = System.currentTimeMillis();
                return ok("验证成功", null);
            case "editNewPayPwd":
                checkPayPwd(me, r.s("old_pwd"));
                me.payPwd = payPwd(r.s("new_pwd"));
                return ok("修改成功", null);
            case "setNewPayPwd": {
                String pwd = payPwd(r.s("new_pwd"));
                useSms(me.phone, "paypwd", r.s("phone_code"));
                me.payPwd = pwd;
                return ok("修改成功", null);
            }
            case "moneyLog": {
                List<Map<String, Object>> list = new ArrayList<>(me.moneyLog);
                Collections.reverse(list);
                return ok("获取成功", slice(list, r));
            }
            case "addBankCard": {
                if (r.s("real_name").isEmpty() || r.s("bank_name").isEmpty() || r.s("card_number").isEmpty()) {
                    throw fail("请填写完整的银行卡信息");
                }
                if (!r.s("card_number").matches("\\d{12,19}")) {
                    throw fail("银行卡号格式不正确");
                }
                me.bankCards.add(map("real_name", r.s("real_name"), "bank_name", r.s("bank_name"),
                        "card_number", r.s("card_number")));
                return ok("添加成功", null);
            }
            default:
                return null;
        }
    }

    private Map<String, Object> pay(Req r, User me) {
        Info info = mine(r.s("info_id"), me);
        if (info.paid) {
            throw fail("该信息已支付");
        }
        String type = r.s("type");
        BigDecimal amount = new BigDecimal(info.payAmount);
        if (type.equals("balance")) {
            if (System.currentTimeMillis() - me.payPwdCheckedAt > PAY_PWD_CHECK_MS) {
                throw fail("请先验证支付密码");
            }
            if (me.money.compareTo(amount) < 0) {
                throw fail("余额不足");
            }
            me.payPwdCheckedAt = 0;
            me.money = me.money.subtract(amount);
            info.paid = true;
            log(me, 2, amount, "发布信息：" + info.f.get("title"));
            return ok("支付成功", new ArrayList<>());
        }
        // Alipay and WeChat orders only stand in for a payment provider, and no provider is
        // called. The trade number, the fixed "stubserver" app and partner ids and the SHA-256
        // sign values are all made here. Nothing in this class ever marks such an info paid, so
        // queryPayState keeps answering 未支付 for it. Only the balance branch above pays.
        if (!type.equals("alipay") && !type.equals("wechat")) {
            throw fail("请选择支付方式");
        }
        Order o = new Order();
        o.tradeNo = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", nextOrderNo++);
        o.type = type;
        o.amount = money(amount);
        o.infoId = info.id;
        o.userId = me.id;
        orders.put(o.tradeNo, o);
        String nonce = randomHex(16);
        long timestamp = System.currentTimeMillis() / 1000;
        String signed = "appid=stubserver&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=stubserver&prepayid="
                + o.tradeNo + "&timestamp=" + timestamp;
        String body = "app_id=stubserver&out_trade_no=" + o.tradeNo + "&total_amount=" + o.amount + "&subject="
                + info.f.get("title") + "&attach=" + info.id;
        return ok("下单成功", Collections.singletonList(map("body", body + "&sign=" + sha256(body), "appid", "stubserver",
                "partnerid", "stubserver", "prepayid", o.tradeNo, "noncestr", nonce, "package", "Sign=WXPay",
                "timestamp", timestamp, "sign", sha256(signed))));
    }

    /** searchInfo: paid infos, filtered, sorted and paged. */
    private List<Object> search(Req r, User me) {
        List<Info> list = new ArrayList<>();
        String menuId = r.s("menu_id"), title = r.s("search_title"), city = r.s("city"), town = r.s("town");
        for (Info i : infos.values()) {
            Menu menu = menu(i.menuId);
            if (i.paid && (menuId.isEmpty() || String.valueOf(i.menuId).equals(menuId))
                    && (title.isEmpty() || i.f.get("title").contains(title) || menu.name.contains(title))
                    && (city.isEmpty() || city.equals(i.f.get("city"))) && (town.isEmpty() || town.equals(i.f.get("town")))) {
                list.add(0, i);
            }
        }
        Comparator<Info> order = null;
        final double lat = toDouble(r.s("latitude")), lng = toDouble(r.s("longitude"));
        if ((r.s("range").equals("0") || r.s("range").equals("1")) && !Double.isNaN(lat) && !Double.isNaN(lng)) {
            // "0" 由近及远, "1" 由远及近 (the app's labels); infos without a position count as farthest
            Comparator<Info> c = Comparator.comparingDouble(i -> distance(lat, lng, i));
            order = r.s("range").equals("1") ? c.reversed() : c;
        }
        order = then(order, Comparator.comparingDouble(i -> nonNaN(toDouble(i.f.get("start_price")))), r.s("price_sort"));
        order = then(order, Comparator.comparingDouble(i -> nonNaN(toDouble(i.f.get("score")))), r.s("score"));
        if (order != null) {
            list.sort(order); // stable: newest first among equals
        }
        return page(list, r, me);
    }

    private static Comparator<Info> then(Comparator<Info> order, Comparator<Info> c, String dir) {
        if (!dir.equals("asc") && !dir.equals("desc")) {
            return order;
        }
        c = dir.equals("desc") ? c.reversed() : c;
        return order == null ? c : order.thenComparing(c);
    }

    /** A home section: the newest paid infos of the menu in the city (an info with no city is in every city). */
    private List<Object> homeList(int menuId, User me, String city) {
        List<Object> list = new ArrayList<>();
        List<Info> all = new ArrayList<>(infos.values());
        Collections.reverse(all);
        for (Info i : all) {
            if (i.paid && i.menuId == menuId && list.size() < 10
                    && (city.isEmpty() || i.f.get("city").isEmpty() || city.equals(i.f.get("city")))) {
                list.add(item(i, me));
            }
        }
        return list;
    }

    private List<Object> page(List<Info> list, Req r, User me) {
        List<Object> out = new ArrayList<>();
        for (Info i : slice(list, r)) {
            out.add(item(i, me));
        }
        return out;
    }

    private static <T> List<T> slice(List<T> list, Req r) {
        int page = Math.max(1, r.s("page").isEmpty() ? 1 : toInt(r.s("page")));
        int limit = Math.max(1, r.s("limit").isEmpty() ? 20 : toInt(r.s("limit")));
        int from = Math.min(list.size(), (page - 1) * limit);
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + limit)));
    }

    /** A row of a list (InfoListBean, IndexBean): img is the first image. */
    private Map<String, Object> item(Info i, User me) {
        User owner = users.get(i.userId);
        Map<String, Object> m = map("id", i.id, "menu_id", i.menuId, "menu_name", menu(i.menuId).name,
                "img", i.img.isEmpty() ? "" : i.img.get(0), "nickname", owner.nickname, "avatar", owner.avatar,
                "profile", owner.profile, "is_recommend", 0, "is_collect", me != null && me.collects.contains(i.id) ? 1 : 0,
                "is_pay", i.paid ? 1 : 0, "pay_amount", i.payAmount,
                "c_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(i.cTime));
        m.putAll(i.f);
        m.put("contacts_phone", i.f.get("phone"));
        m.put("promotion_info", i.f.get("service_info"));
        m.put("extra_info", i.extra);
        return m;
    }

    /** infoDetail (DetailBean, ReleaseDetailInfo): img is the list of images. */
    private Map<String, Object> detail(Info i, User me) {
        Map<String, Object> m = item(i, me);
        m.put("img", i.img);
        return m;
    }

    private void fill(Info info, Req r) {
        for (String k : INFO_FIELDS) {
            if (r.p.containsKey(k) || !info.f.containsKey(k)) {
                info.f.put(k, r.s(k));
            }
        }
        TreeMap<Integer, String> img = new TreeMap<>();
        TreeMap<Integer, Map<String, String>> extraList = new TreeMap<>();
        Map<String, String> extraOne = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : r.p.entrySet()) {
            Matcher m;
            if ((m = IMG.matcher(e.getKey())).matches()) {
                img.put(Integer.parseInt(m.group(1)), e.getValue());
            } else if ((m = EXTRA_LIST.matcher(e.getKey())).matches()) {
                Map<String, String> row = extraList.get(Integer.parseInt(m.group(1)));
                if (row == null) {
                    extraList.put(Integer.parseInt(m.group(1)), row = new LinkedHashMap<>());
                }
                row.put(m.group(2), e.getValue());
            } else if ((m = EXTRA_ONE.matcher(e.getKey())).matches()) {
                extraOne.put(m.group(1), e.getValue());
            }
        }
        info.img = new ArrayList<>(img.values());
        if (!extraOne.isEmpty()) {
            info.extra = new ArrayList<>(Collections.singletonList(extraOne));
        } else if (!extraList.isEmpty()) {
            info.extra = new ArrayList<>(extraList.values());
        }
    }

    /** Files: the user agreement, uploaded images, banner images and pages, category icons. */
    Upload file(String path) {
        if (path.equals("agreement.html")) {
            return new Upload(path, "text/html; charset=utf-8", resource("agreement.html"));
        }
        if (path.startsWith("uploads/")) {
            return uploads.get(path.substring("uploads/".length()));
        }
        Matcher m = Pattern.compile("(banner|icon)/(\\d+)\\.(png|html)").matcher(path);
        if (!m.matches()) {
            return null;
        }
        int n = Integer.parseInt(m.group(2));
        if (m.group(1).equals("icon") && m.group(3).equals("png")) {
            Menu menu = menu(n);
            return n != 0 && menu == null ? null
                    : new Upload(path, "image/png", Images.solid(96, 96, menu == null ? "#9E9E9E" : menu.color, true));
        }
        if (m.group(1).equals("banner") && n < banners.size()) {
            Banner b = banners.get(n);
            if (m.group(3).equals("png")) {
                return new Upload(path, "image/png", Images.solid(750, 300, b.color, false));
            }
            String html = "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + b.title + "</title></head>\n<body><h1>"
                    + b.title + "</h1>\n<p>" + b.text + "</p></body></html>\n";
            return new Upload(path, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    // ---- helpers

    private Map<String, Object> ok(String msg, Object data) {
        Map<String, Object> m = map("code", "200", "msg", msg);
        if (data != null) {
            m.put("data", data);
        }
        return m;
    }

    private static Fail fail(String msg) {
        return new Fail("400", msg);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private List<Object> tokenFor(User u) {
        String token = randomHex(32);
        tokens.put(token, u.id);
        return Collections.singletonList(map("token", token));
    }

    private void useSms(String phone, String type, String code) {
        String key = phone + "|" + type;
        if (code.isEmpty() || !code.equals(smsCodes.get(key))) {
            throw fail("短信验证码错误");
        }
        smsCodes.remove(key);
    }

    private void checkPayPwd(User me, String pwd) {
        if (me.payPwd == null) {
            throw fail("请先设置支付密码");
        }
        if (!me.payPwd.equals(pwd)) {
            throw fail("支付密码错误");
        }
    }

    private static String payPwd(String pwd) {
        if (!pwd.matches("\\d{6}")) {
            throw fail("支付密码为6位数字");
        }
        return pwd;
    }

    private static String phone(String phone) {
        if (!phone.matches("1\\d{10}")) {
            throw fail("请输入正确的手机号");
        }
        return phone;
    }

    private Info mine(String id, User me) {
        Info info = infos.get(toInt(id));
        if (info == null || info.userId != me.id) {
            throw fail("信息不存在");
        }
        return info;
    }

    private User byPhone(String phone) {
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    private User bySelfCode(String code) {
        for (User u : users.values()) {
            if (String.valueOf(u.selfCode).equals(code)) {
                return u;
            }
        }
        return null;
    }

    private Menu menu(int id) {
        for (Menu m : menus) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    private void log(User u, int type, BigDecimal amount, String remark) {
        u.moneyLog.add(map("type", type, "amount", money(amount), "remark", remark,
                "c_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())));
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return Double.NaN;
        }
    }

    private static double nonNaN(double d) {
        return Double.isNaN(d) ? 0 : d;
    }

    /** Kilometres from (lat, lng) to the info's position; infinite when it has none. */
    private static double distance(double lat, double lng, Info i) {
        double lat2 = toDouble(i.f.get("latitude")), lng2 = toDouble(i.f.get("longitude"));
        if (Double.isNaN(lat2) || Double.isNaN(lng2)) {
            return Double.POSITIVE_INFINITY;
        }
        double dLat = Math.toRadians(lat2 - lat), dLng = Math.toRadians(lng2 - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x));
        }
        return s.toString();
    }

    private static String sha256(String s) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", x));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private <T> T load(String name, Type type) {
        JsonObject file = gson.fromJson(new String(resource(name), StandardCharsets.UTF_8), JsonObject.class);
        return gson.fromJson(file.get("items"), type);
    }

    private static byte[] resource(String name) {
        try (InputStream in = Backend.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing data file stubserver/" + name);
            }
            return StubServer.readAll(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
