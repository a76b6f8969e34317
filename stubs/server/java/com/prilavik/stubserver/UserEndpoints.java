// Stand-in API server for local runs and tests (the real backend can't be reached here): personal centre, partner info, message groups and read marks, VIP list, tpwd token, WeChat bind.
package com.prilavik.stubserver;

import com.google.gson.*;

import java.time.*;
import java.util.*;

import static com.prilavik.stubserver.Store.*;

final class UserEndpoints {
	static final String WEB = "http://m.shop.example/"; // the user tab routes only links that start with "http"

	static void register(StubApiServer s) {
		Store st = s.store;
		s.on("weishang/v1/personal_center", true, r -> { // UserTabBean
			JsonObject u = r.user();
			JsonArray grids = new JsonArray();
			for (String[] g : new String[][]{{"邀请伙伴", "share/invite_partner"}, {"分享APP", "share/app"}, {"淘宝订单", "alibc/orders"}, {"联系客服", "user/kefu"}})
				grids.add(o("pic", st.host + "/img/grid-" + g[1].replace('/', '-') + ".png", "title", g[0], "url", WEB + g[1]));
			return ok("results", o("user_info", o("user_nick", st.nick(u), "user_avatar", st.avatar(u), "enable_show_nick", true), "grids", grids,
					"invite_data", o("title", "我的邀请码", "invite_code", s(u, "invite_code"), "qr_url", WEB + "user/invite_code"),
					"rows", a(a(o("title", "个人信息", "url", WEB + "user/info"), o("title", "活动消息", "url", WEB + "message/promotion")),
							a(o("title", "设置", "url", WEB + "user/set"), o("title", "关于我们", "url", WEB + "user/about")))));
		});
		s.on("weishang/v1/parterinfo", true, r -> { // PartnerInfo, no meta
			JsonObject u = r.user();
			return o("avatar", st.avatar(u), "nick", st.nick(u), "balance", money(st.balance(r.uid)), "vip_count", "" + st.invitees(r.uid).size(),
					"kefu_url", st.host + "/img/kefu-qr-400x400.png", "invite_code", s(u, "invite_code"), "qrcode_url", st.host + "/h5/invite?from=" + r.uid);
		});
		s.on("messagebox/v1/list", true, r -> { // a row per group
			List<JsonObject> rows = new ArrayList<>();
			int unread = 0;
			for (JsonObject g : st.list("message_groups")) {
				List<JsonObject> msgs = messages(st, r.uid, s(g, "group_id"));
				int n = 0;
				for (JsonObject x : msgs) n += x.get("unread").getAsBoolean() ? 1 : 0;
				unread += n;
				JsonObject top = msgs.isEmpty() ? null : msgs.get(0);
				rows.add(o("group_id", s(g, "group_id"), "title", s(g, "title"), "url", s(g, "url"), "pic", st.host + "/img/group-" + s(g, "group_id") + ".png",
						"subtitle", top == null ? "暂无消息" : s(top, "title"), "timestamp", s(top, "timestamp"), "unread_count", n));
			}
			JsonObject j = r.paged("objects", rows);
			j.getAsJsonObject("meta").addProperty("unread_count", unread);
			return j;
		});
		s.on("messagebox/v1/grouplist", true, r -> r.paged("objects", messages(st, r.uid, r.get("group_id")))); // MessageBox
		s.on("messagebox/v1/toread", true, r -> {
			st.readAt.put(r.uid + "/" + r.get("group_id"), LocalDateTime.now());
			return ok();
		});
		s.on("weishang/v1/myvip", true, r -> { // MyVip
			List<JsonObject> rows = new ArrayList<>();
			for (JsonObject v : st.invitees(r.uid)) {
				double fee = 0;
				for (Store.Order o : st.orders(s(v, "uid"))) fee += o.valid() ? o.fee : 0;
				rows.add(o("nick_name", s(v, "nick"), "mobile", s(v, "phone"), "is_dianzhu", AccountEndpoints.partner(v) == 1, "avatar", st.avatar(v),
						"join_time", fmt(st.joined(v), "yyyy-MM-dd HH:mm"), "oneself", 0, "money", Math.round(fee * 100) / 100.0));
			}
			JsonObject j = r.paged("objects", rows);
			j.addProperty("vip_num", rows.size());
			return j;
		});
		s.on("weishang/v1/tpwd", true, r -> {
			JsonObject d = st.deal(r.get("num_iid"));
			String pid = s(r.user(), "pid");
			return d == null || d.has("gone") ? fail(1, "商品不存在：" + r.get("num_iid")) : ok("results", o("tpwd", tpwd(s(d, "id"), pid), "num_iid", s(d, "id"),
					"url", st.shortUrl(st.host + "/h5/item?id=" + s(d, "id") + "&pid=" + pid)));
		});
		s.on("passport/wechat_info/bind", true, r -> { // WeChatUserInfoBean
			if (r.get("code").isEmpty()) return fail(1, "微信授权失败");
			r.user().addProperty("wechat_code", r.get("code"));
			return ok("results", o("did_sync_wechat", r.user().has("wechat_synced")));
		});
		s.on("passport/wechat_info/sync", true, r -> { // CommonBean
			if (!r.user().has("wechat_code")) return fail(1, "请先绑定微信");
			r.user().addProperty("wechat_synced", true);
			return ok();
		});
	}

	static List<JsonObject> messages(Store st, String uid, String group) {
		List<JsonObject> l = new ArrayList<>();
		LocalDateTime read = st.readAt.get(uid + "/" + group);
		if ("invite".equals(group)) for (JsonObject v : st.invitees(uid))
			l.add(msg(st, group, st.nick(v) + " 加入了你的团队", "注册时间 " + fmt(st.joined(v), "yyyy-MM-dd HH:mm"), "", st.joined(v), read));
		for (JsonObject m : st.list("messages"))
			if (s(m, "group").equals(group) && (!m.has("u") || s(m, "u").equals(uid)))
				l.add(msg(st, group, s(m, "title"), s(m, "subtitle"), s(m, "url"), st.past(st.today.minusDays(i(m, "ago")).atTime(10, 0)), read));
		l.sort((x, y) -> s(y, "timestamp").compareTo(s(x, "timestamp")));
		return l;
	}

	static JsonObject msg(Store st, String group, String title, String sub, String url, LocalDateTime t, LocalDateTime read) {
		return o("group_id", group, "title", title, "subtitle", sub, "url", url, "pic", st.host + "/img/msg-" + (title.hashCode() & 0xffff) + ".png",
				"timestamp", fmt(t, "yyyy-MM-dd HH:mm"), "unread", read == null || t.isAfter(read));
	}
}
