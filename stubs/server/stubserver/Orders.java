// The stub server's endpoints for cart, orders, payment, balance, discount
// cards, course codes and the new-user voucher. Seed data under the keys "shop_vouchers",
// "shop_codes" and "shop_orders" of data.json; carts and orders are kept in memory. The buyer's
// details and the balance ("money") are the user's record (Account), as the profile screens wrote
// them. The courses are the catalogue's ("course_catalogue"); a paid one goes into
// "course_purchases".
// Where the app shows the message of a success, the reply is fail(200, message).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Orders {
    private static final String[] KEYS = {"grade_id", "press_id", "course_id", "volume", "institution"};
    private final StubServer server;
    private final Map<String, List<JSONObject>> carts = new LinkedHashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private int next = 1000;

    Orders(StubServer server) throws Exception {
        this.server = server;
        JSONArray seeded = server.data.getJSONArray("shop_orders");
        for (int i = 0; i < seeded.length(); i++) orders.add(seeded.getJSONObject(i));
        server.routes.put("cart/lists", this::cartList);
        server.routes.put("cart/add", this::cartAdd);
        server.routes.put("cart/remove", this::cartRemove);
        server.routes.put("cart/allremove", this::cartRemoveAll);
        server.routes.put("order/confirm", this::confirm);
        server.routes.put("indent/generate_order", this::generateOrder);
        server.routes.put("indent/cart_order", this::cartOrder);
        server.routes.put("indent/resolve_order", p -> resolve(p, "order_number"));
        server.routes.put("indent/resolve_cart", p -> resolve(p, "cart_order"));
        server.routes.put("indent/pay_success", this::paySuccess);
        server.routes.put("indent/pay_first", this::useVoucher);
        server.routes.put("withdraw/cutpayment", this::cutPayment);
        server.routes.put("order/index_non", this::orderList);
        server.routes.put("order/del", this::orderDelete);
        server.routes.put("code/get", this::cards);
        server.routes.put("code/exchange", this::exchange);
        server.routes.put("code/usecode", p -> useCode(p, "card"));
        server.routes.put("codelatest/validecode", this::validateCode);
        server.routes.put("codelatest/cashcode", p -> useCode(p, "course"));
    }

    /** The catalogue's course with the item's grade, press, subject, volume and institution. */
    private JSONObject course(JSONObject item) throws Exception {
        JSONArray courses = server.data.getJSONArray("course_catalogue");
        for (int i = 0; i < courses.length(); i++) {
            boolean same = true;
            for (String key : KEYS) same &= courses.getJSONObject(i).optString(key).equals(item.optString(key));
            if (same) return courses.getJSONObject(i);
        }
        return null;
    }

    private List<JSONObject> cart(String userId) {
        return carts.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    private static boolean same(JSONObject item, Map<String, String> p) {
        for (String key : KEYS) {
            if (!item.optString(key).equals(p.get(key))) return false;
        }
        return true;
    }

    private JSONArray bought(String userId) throws Exception {
        JSONObject bought = server.data.getJSONObject("course_purchases");
        if (!bought.has(userId)) bought.put(userId, new JSONArray());
        return bought.getJSONArray(userId);
    }

    private boolean isBought(String userId, JSONObject course) throws Exception {
        JSONArray bought = bought(userId);
        for (int i = 0; i < bought.length(); i++) {
            if (bought.getJSONObject(i).getInt("course") == course.getInt("id")) return true;
        }
        return false;
    }

    private Object cartList(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject item : cart(p.get("user_id"))) list.put(item);
        return StubServer.ok(list);
    }

    private Object cartAdd(Map<String, String> p) throws Exception {
        JSONObject course = course(new JSONObject(p));
        if (course == null) return StubServer.fail(422, "课程不存在");
        List<JSONObject> cart = cart(p.get("user_id"));
        if (cart.stream().anyMatch(i -> same(i, p))) return StubServer.fail(422, "已经添加过了");
        JSONObject item = new JSONObject().put("id", String.valueOf(++next));
        for (String key : KEYS) item.put(key, p.get(key));
        for (String key : new String[]{"class_val", "grade", "press", "course"}) item.put(key, course.getString(key));
        cart.add(item.put("current", p.get("current")).put("original", p.get("original")).put("picurl", p.get("picurl")));
        return StubServer.ok("");
    }

    private Object cartRemove(Map<String, String> p) throws Exception {
        return cart(p.get("user_id")).removeIf(i -> same(i, p)) ? StubServer.ok("") : StubServer.fail(422, "购物车中没有该课程");
    }

    private Object cartRemoveAll(Map<String, String> p) throws Exception {
        JSONArray items = new JSONArray(p.get("json"));
        for (int i = 0; i < items.length(); i++) {
            Map<String, String> key = new LinkedHashMap<>();
            for (String k : KEYS) key.put(k, items.getJSONObject(i).optString(k));
            cart(p.get("user_id")).removeIf(item -> same(item, key));
        }
        return StubServer.ok("");
    }

    private Object confirm(Map<String, String> p) throws Exception {
        String userId = p.get("user_id");
        JSONArray coupons = new JSONArray();
        JSONObject voucher = server.data.getJSONObject("shop_vouchers").optJSONObject(userId);
        if (voucher != null) coupons.put(voucher);
        JSONArray userinfo = new JSONArray();
        JSONObject buyer = Account.user(server, "user_id", userId);
        if (buyer != null) userinfo.put(Mine.profile(buyer));
        return StubServer.ok("").put("Coupondata", coupons).put("userinfo", userinfo).put("whole", "1").put("tel", "4000000000");
    }

    /** One order line per course; a cart order groups several lines under one cart_order. */
    private JSONObject line(String userId, String number, String cartOrder, JSONObject item) throws Exception {
        JSONObject course = course(item);
        if (course == null) throw new IllegalArgumentException("课程不存在");
        JSONObject line = new JSONObject().put("user_id", userId).put("order_number", number).put("cart_order", cartOrder)
                .put("paid", false).put("course_id", course.optString("course_id")).put("grade", course.getString("grade"))
                .put("level", course.getString("class_val")).put("subject", course.getString("course"))
                .put("press", course.getString("press")).put("volume", course.getString("volume"))
                .put("money", item.optString("money")).put("picurl", item.optString("picurl"));
        for (String key : KEYS) line.put(key, item.optString(key));
        return line;
    }

    private Object generateOrder(Map<String, String> p) throws Exception {
        JSONObject course = course(new JSONObject(p));
        if (course == null) return StubServer.fail(422, "课程不存在");
        if (isBought(p.get("uid"), course)) return StubServer.fail(422, "已购买过该课程");
        String number = "D" + (++next);
        orders.add(line(p.get("uid"), number, number, new JSONObject(p)).put("coupon_id", p.get("coupon_id")));
        return StubServer.ok(number);
    }

    private Object cartOrder(Map<String, String> p) throws Exception {
        JSONArray items = new JSONArray(p.get("json"));
        if (items.length() == 0) return StubServer.fail(422, "请选择课程");
        String cartOrder = "C" + (++next);
        for (int i = 0; i < items.length(); i++) {
            orders.add(line(p.get("user_id"), cartOrder + "-" + i, cartOrder, items.getJSONObject(i)).put("coupon_id", p.get("coupon_id")));
        }
        return StubServer.ok(cartOrder);
    }

    private List<JSONObject> ordersOf(String number) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject order : orders) {
            if (order.getString("order_number").equals(number) || order.getString("cart_order").equals(number)) found.add(order);
        }
        return found;
    }

    /** The number the cashier pays: the order's own, or the cart order's. */
    private Object resolve(Map<String, String> p, String key) throws Exception {
        List<JSONObject> found = ordersOf(p.get("order_number"));
        return found.isEmpty() ? StubServer.fail(422, "订单不存在") : StubServer.ok(found.get(0).getString(key));
    }

    private Object paySuccess(Map<String, String> p) throws Exception {
        List<JSONObject> found = ordersOf(p.get("out_trade_no"));
        if (found.isEmpty()) return StubServer.fail(422, "订单不存在");
        for (JSONObject order : found) {
            order.put("paid", true);
            String userId = order.getString("user_id");
            JSONObject course = course(order);
            if (!isBought(userId, course)) bought(userId).put(new JSONObject().put("course", course.getInt("id"))
                    .put("times", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())).put("number", 30));
            Map<String, String> key = new LinkedHashMap<>();
            for (String k : KEYS) key.put(k, order.optString(k));
            cart(userId).removeIf(item -> same(item, key));
        }
        return StubServer.fail(200, "支付成功");
    }

    private Object useVoucher(Map<String, String> p) throws Exception {
        JSONObject voucher = server.data.getJSONObject("shop_vouchers").optJSONObject(p.get("user_id"));
        if (voucher == null || voucher.optInt("state") != 0) return StubServer.fail(422, "已使用过新用户福利抵扣券");
        voucher.put("state", 1);
        return StubServer.ok("");
    }

    private Object cutPayment(Map<String, String> p) throws Exception {
        JSONObject user = Account.user(server, "user_id", p.get("user_id"));
        if (user == null) return StubServer.fail(422, "用户不存在");
        double balance = user.getDouble("money");
        double money = Double.parseDouble(p.get("money"));
        if (money <= 0 || money > balance) return StubServer.fail(422, "余额不足");
        user.put("money", String.format("%.2f", balance - money));
        return StubServer.ok("");
    }

    /** type 1: unpaid, 2: paid; one array of lines per cart order. */
    private Object orderList(Map<String, String> p) throws Exception {
        boolean paid = "2".equals(p.get("type"));
        Map<String, JSONArray> groups = new LinkedHashMap<>();
        for (JSONObject order : orders) {
            if (order.getString("user_id").equals(p.get("user_id")) && order.getBoolean("paid") == paid) {
                groups.computeIfAbsent(order.getString("cart_order"), k -> new JSONArray()).put(new JSONObject().put("content", order));
            }
        }
        return StubServer.ok(new JSONArray(groups.values()));
    }

    private Object orderDelete(Map<String, String> p) throws Exception {
        boolean removed = orders.removeIf(o -> o.optString("cart_order").equals(p.get("cart_order"))
                && o.optString("user_id").equals(p.get("user_id")) && !o.optBoolean("paid"));
        return removed ? StubServer.ok("") : StubServer.fail(422, "订单不存在");
    }

    private JSONObject code(String code, String kind) throws Exception {
        JSONArray codes = server.data.getJSONArray("shop_codes");
        for (int i = 0; code != null && i < codes.length(); i++) {
            JSONObject c = codes.getJSONObject(i);
            if (c.getString("code").equals(code) && c.getString("kind").equals(kind)) return c;
        }
        return null;
    }

    /** A user's discount cards; status 1 usable, 2 used. */
    private Object cards(Map<String, String> p) throws Exception {
        JSONArray list = new JSONArray();
        JSONArray codes = server.data.getJSONArray("shop_codes");
        for (int i = 0; i < codes.length(); i++) {
            if (codes.getJSONObject(i).optString("user_id").equals(p.get("user_id"))) list.put(codes.getJSONObject(i));
        }
        return StubServer.ok(list);
    }

    private Object exchange(Map<String, String> p) throws Exception {
        JSONObject card = code(p.get("code"), "card");
        if (card == null) return StubServer.fail(422, "优惠码不存在");
        if (!card.optString("user_id").isEmpty()) return StubServer.fail(422, "优惠码已被兑换");
        card.put("user_id", p.get("user_id")).put("status", 1);
        return StubServer.fail(200, "兑换成功");
    }

    private Object useCode(Map<String, String> p, String kind) throws Exception {
        JSONObject code = code(p.get("code"), kind);
        if (code == null || code.optInt("status") == 2) return StubServer.fail(422, "优惠码不可用");
        code.put("status", 2).put("user_id", p.get("user_id"));
        return StubServer.fail(200, "使用成功");
    }

    private Object validateCode(Map<String, String> p) throws Exception {
        JSONObject code = code(p.get("code"), "course");
        if (code == null || code.optInt("status") == 2) return StubServer.fail(422, "购课码不存在");
        return StubServer.fail(200, "购课码可用").put("data", new JSONObject().put("code_value", code.getString("value")));
    }
}
