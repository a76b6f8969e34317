// Stand-in API server for local runs and tests (the real backend can't be reached here): material timeline and share analytics, share config, share_info from the posted share_config, short links.
package com.prilavik.stubserver;

import com.google.gson.*;

import java.util.*;

import static com.prilavik.stubserver.Store.*;

final class ShareEndpoints {
	static void register(StubApiServer s) {
		Store st = s.store;
		s.on("operation/v1/material_banner", false, r -> ok("results", o("banner", // TimeLineDoc
				o("width", 750, "height", 300, "items", st.seed.getAsJsonObject("banners").get("timeline")), "tab", st.seed.get("timeline_tabs"))));
		s.on("operation/v1/material_list", false, r -> { // TimeLineListDoc
			String tab = r.get("tab_id").isEmpty() ? s(st.seed.getAsJsonArray("timeline_tabs").get(0).getAsJsonObject(), "tab_id") : r.get("tab_id");
			List<JsonObject> ms = st.list("materials"), rows = new ArrayList<>();
			ms.sort(Comparator.comparingInt(m -> i(m, "ago")));
			for (JsonObject m : ms) if (s(m, "tab").equals(tab)) rows.add(timeline(st, m));
			return r.paged("results", rows);
		});
		// AnalyticDoc: who of the team has (send=1) or not shared
		s.on("operation/v1/material_statis", true, r -> {
			JsonObject m = st.find("materials", "id", r.get("material_id"));
			if (m == null) return fail(1, "素材不存在");
			List<JsonObject> team = st.invitees(r.uid), rows = new ArrayList<>();
			team.add(0, r.user());
			for (JsonObject u : team) {
				int ago = -1;
				for (JsonElement e : m.getAsJsonArray("shares")) if (e.getAsJsonArray().get(0).getAsString().equals(s(u, "uid"))) ago = e.getAsJsonArray().get(1).getAsInt();
				if ("0".equals(r.get("send")) == ago < 0) rows.add(o("title", st.nick(u), "info", ago < 0 ? "未发送" : "已发送 " + fmt(st.today.minusDays(ago), "yyyy-MM-dd")));
			}
			JsonObject j = r.paged("results", rows);
			j.getAsJsonObject("meta").addProperty("count", rows.size());
			return j;
		});
		s.on("operation/v1/up_material_info", true, r -> {
			JsonObject m = st.find("materials", "id", r.get("material_id"));
			if (m == null) return fail(1, "素材不存在");
			m.getAsJsonArray("shares").add(a(r.uid, 0));
			return ok("results", o("material_id", i(m, "id"), "share_count", m.getAsJsonArray("shares").size()));
		});
		// type + JSON body share_config -> ShareBeanV2
		s.on("operation/v1/share_info", true, r -> {
			JsonObject c = r.body.has("coupon") && r.body.get("coupon").isJsonObject() ? r.body.getAsJsonObject("coupon") : new JsonObject();
			String id = s(c, "num_iid"), invite = s(r.body, "invite_code").isEmpty() ? s(r.user(), "invite_code") : s(r.body, "invite_code");
			String tp = id.isEmpty() ? "" : tpwd(id, s(r.user(), "pid")), url = st.shortUrl(st.host + "/h5/item?id=" + id + "&invite_code=" + enc(invite));
			StringBuilder sb = new StringBuilder(s(c, "title"));
			for (String[] x : new String[][]{{"\n【原价】¥", "zk_final_price"}, {"\n【优惠券】¥", "coupon_price"}, {"\n【券后价】¥", "use_quan_price"}, {"\n", "material_desc"}})
				if (!s(c, x[1]).matches("0*")) sb.append(x[0]).append(s(c, x[1]).replace("%tpwd%", tp));
			if (!tp.isEmpty()) sb.append("\n复制这条信息").append(tp).append("，打开手机淘宝即可领券购买");
			sb.append("\n下单链接：").append(url);
			if (!invite.isEmpty()) sb.append("\n邀请码：").append(invite).append(s(r.body, "invite_name").isEmpty() ? "" : "（" + s(r.body, "invite_name") + "）");
			return ok("results", o("type", r.get("type"), "share_message", o("tpwd", tp, "share_url", url, "content", sb.toString().trim(),
					"copy_comment", tp.isEmpty() ? "" : "复制评论 " + tp + " 打开手机淘宝领券下单")));
		});
		StubApiServer.Handler config = r -> ok("share", o("share_url", st.host + "/h5/share?type=" + enc(r.get("type")) + "&platform=" + enc(r.get("platform")),
				"type", r.get("type"), "platform", r.get("platform"))); // ShareConfigBean
		s.on("operation/v1/shareconfig", false, config);
		s.on("operation/v2/shareconfig", false, config);
		s.on("operation/v1/short_url", false, r -> r.get("url").matches("https?://\\S+") ? ok("results", o("url", st.shortUrl(r.get("url")))) : fail(1, "url无效"));
		s.on("/s/", false, r -> {
			String u = st.shortById.get(r.path().substring(3));
			r.status = u == null ? 404 : 302;
			if (u != null) r.ex.getResponseHeaders().set("Location", u);
			r.type = "text/plain";
			return u == null ? "no such link" : "";
		});
	}

	static JsonObject timeline(Store st, JsonObject m) {
		JsonObject d = st.deal(s(m, "deal")), j = st.dealJson(d);
		JsonArray imgs = new JsonArray();
		for (String u : st.images(d)) imgs.add(o("pic_url", u, "thumbnail", u, "url", u, "width", 600, "height", 600));
		return o("zk_final_price", s(d, "price"), "num_iid", s(d, "id"), "title", s(d, "title"), "image", imgs, "use_quan_price", j.get("use_quan_price"),
				"zhuan_price", j.get("zhuan_price"), "recommend_reason", s(m, "reason"), "share_count", "" + m.getAsJsonArray("shares").size(),
				"material_id", i(m, "id"), "deal_tpwd", "", "invite_url", st.host + "/h5/item?id=" + s(d, "id"), "invite_url_short", "",
				"url", j.get("url"), "item_title", s(d, "title"), "comment", s(m, "comment"), "coupon_price", j.get("coupon_price"), "coupon_info", j.get("coupon_info"));
	}
}
