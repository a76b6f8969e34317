// Stand-in API server for local runs and tests (the real backend can't be reached here): revenue, history income, balance, orders and statistics, computed from the logged-in user's seed orders.
package com.prilavik.stubserver;

import com.google.gson.*;

import java.time.*;
import java.util.*;

import static com.prilavik.stubserver.Store.*;

final class MoneyEndpoints {
	/**
	 * Positions 1 to 3 match order_list's state parameter and index TITLES and COLORS; position 0
	 * is empty, so real states start at 1.
	 */
	static final List<String> STATES = Arrays.asList("", "paid", "settled", "invalid");
	static final String[] TITLES = {"", "已付款", "已结算", "已失效"}, COLORS = {"", "#FF9800", "#4CAF50", "#9E9E9E"};

	static void register(StubApiServer s) {
		Store st = s.store;
		// This handler is registered for both v2 and v3 all_income.
		StubApiServer.Handler revenue = r -> { // RevenueDoc
			LocalDate t = st.today, m1 = t.withDayOfMonth(1);
			double settled = 0, drawn = 0;
			int today = 0;
			for (Store.Order o : st.orders(r.uid)) {
				// settled sums the fees of settled orders only; today counts valid orders dated
				// today.
				settled += "settled".equals(o.st) ? o.fee : 0;
				today += o.valid() && o.day().equals(t) ? 1 : 0;
			}
			// Withdrawals are matched on their u field against the logged-in uid.
			for (JsonObject w : st.list("withdrawals")) drawn += s(w, "u").equals(r.uid) ? d(w, "amt") : 0;
			JsonArray s1 = new JsonArray(), icons = new JsonArray();
			// The spans are today, yesterday, the 1st of this month through today, and the whole
			// previous month, from its 1st through the day before this month's 1st.
			LocalDate[][] spans = {{t, t}, {t.minusDays(1), t.minusDays(1)}, {m1, t}, {m1.minusMonths(1), m1.minusDays(1)}};
			String[] labels = {"今日预估", "昨日预估", "本月预估", "上月预估"};
			for (int k = 0; k < 4; k++)
				s1.add(item(labels[k], money(st.income(r.uid, spans[k][0], spans[k][1])), orders(fmt(spans[k][0], k < 2 ? "yyyy-MM-dd" : "yyyy-MM")), ""));
			JsonObject teacher = st.user(s(r.user(), "inviter"));
			String[][] ic = {{"历史收入", "commission/history", "history"}, {"订单明细", "commission/orders", "orders"}, {"余额明细", "commission/remainder", "remainder"},
					{"我的伙伴", "commission/my_partner", "partner"}, {"邀请伙伴", "share/invite_partner", "invite"},
					{"我的导师", teacher == null ? null : "commission/my_teacher?nick=" + enc(st.nick(teacher)) + "&pic=" + enc(st.avatar(teacher)), "teacher"}};
			for (String[] x : ic) if (x[1] != null) icons.add(o("title", x[0], "scheme_url", route(x[1]), "pic", st.host + "/img/icon-" + x[2] + ".png", "push_key", x[2]));
			return ok("results", o("balance_help", o("label", "收益规则", "url", st.host + "/h5/income_rule"),
					"section0", a(item("可提现余额(元)", money(st.balance(r.uid)), route("commission/remainder"), "")), "section1", s1,
					"section2", a(item("今日订单", "" + today, orders(""), "orders"), item("我的伙伴", "" + st.invitees(r.uid).size(), route("commission/my_partner"), "partner")),
					"section3", icons, "section4", o("pic_url", st.host + "/img/invite-750x200.png", "thumbnail", "", "url", route("user/invite_code"), "width", 750, "height", 200),
					"rows", a(a(row("累计结算收入", "¥" + money(settled), route("commission/remainder")), row("累计提现", "¥" + money(drawn), route("commission/remainder"))),
							a(row("常见问题", "", st.host + "/h5/faq")))));
		};
		s.on("commissionmanage/v2/all_income", true, revenue);
		s.on("commissionmanage/v3/all_income", true, revenue);
		// HistoryRevenueDoc; chart_data: daily, newest first, or a given month's oldest first (the app reverses only the undated chart)
		s.on("commissionmanage/v2/history_income", true, r -> {
			String date = r.get("date").replace('/', '-');
			// Slashes become dashes, and anything starting like yyyy-MM is cut to those 7
			// characters. Other input becomes "", which every month starts with, so all months are
			// included.
			date = date.matches("\\d{4}-\\d\\d.*") ? date.substring(0, 7) : "";
			// yyyy-MM keys sort the same as by time, so the reversed TreeMap lists the newest
			// month first.
			Map<String, double[]> months = new TreeMap<>(Comparator.reverseOrder());
			for (Store.Order o : st.orders(r.uid))
				if (o.valid() && fmt(o.t, "yyyy-MM").startsWith(date)) {
					// Per month, slot 0 sums fees, slot 1 counts orders and slot 2 sums payments.
					double[] v = months.computeIfAbsent(fmt(o.t, "yyyy-MM"), k -> new double[3]);
					v[0] += o.fee;
					v[1]++;
					v[2] += o.pay;
				}
			List<JsonObject> rows = new ArrayList<>();
			months.forEach((k, v) -> rows.add(o("title", k.replace('-', '/'), "scheme_url", orders(k), "items",
					a(o("label", "预估收入", "info", "¥" + money(v[0])), o("label", "订单数", "info", (int) v[1] + "笔"), o("label", "付款金额", "info", "¥" + money(v[2]))))));
			// Without a month the chart covers 15 days, today and the 14 before it. With a month
			// it runs from the 1st to the month's end, capped at today.
			LocalDate end = st.today, start = end.minusDays(14);
			if (!date.isEmpty()) {
				start = YearMonth.parse(date).atDay(1);
				end = start.plusMonths(1).minusDays(1).isAfter(end) ? end : start.plusMonths(1).minusDays(1);
			}
			JsonArray chart = new JsonArray();
			// The undated chart walks backwards from today and the dated one forwards from the
			// 1st; a month after today leaves start past end, so the chart is empty.
			for (LocalDate d = date.isEmpty() ? end : start; !d.isBefore(start) && !d.isAfter(end); d = date.isEmpty() ? d.minusDays(1) : d.plusDays(1)) chart.add(o("date", fmt(d, "yyyy-MM-dd"), "y", money(st.income(r.uid, d, d))));
			JsonObject j = r.paged("results", rows);
			// chart_data is added to the meta object that r.paged built, so it is sent beside the
			// paging fields.
			j.getAsJsonObject("meta").add("chart_data", chart);
			// The span starts on the 1st of the month two months back, so on the 10th it covers
			// two full months plus 10 days.
			j.getAsJsonObject("meta").addProperty("info", "最近3个月收益：¥" + money(st.income(r.uid, st.today.withDayOfMonth(1).minusMonths(2), st.today)));
			return j;
		});
		s.on("commissionmanage/v2/account_balance_top", true, r -> ok("results", o("title", "余额明细", "notice", "每月25日结算上月确认收货的订单收入", // BalanceDoc
				"account", o("title", "提成账户", "url", route("commission/account")), "tab", a(o("tab_id", "1", "title", "收入明细"), o("tab_id", "2", "title", "提现记录")),
				"header_info", o("label", "账户余额(元)", "price_text", money(st.balance(r.uid)), "button_title", "提现", "button_url", route("commission/cash")))));
		s.on("commissionmanage/v2/account_balance", true, r -> { // RecordListDoc
			List<JsonObject> rows = new ArrayList<>(), ws = new ArrayList<>();
			double total = 0;
			boolean draws = "2".equals(r.get("tab_id"));
			// Tab 2 lists only this user's withdrawals; any other tab lists only settled orders.
			for (JsonObject w : st.list("withdrawals")) if (draws && s(w, "u").equals(r.uid)) ws.add(w);
			// ago counts days before today, so ascending order puts the newest withdrawal first.
			ws.sort(Comparator.comparingInt(w -> i(w, "ago")));
			for (JsonObject w : ws) {
				// total sums every row, not just the returned page.
				total += d(w, "amt");
				rows.add(record("提现到支付宝", "账户 " + masked(s(r.user(), "phone")), "-" + money(d(w, "amt")), "", st.today.minusDays(i(w, "ago")), "已到账", "#4CAF50"));
			}
			for (Store.Order o : st.orders(r.uid))
				if (!draws && "settled".equals(o.st)) {
					total += o.fee;
					// A settled order is shown as credited 15 days after its order day.
					rows.add(record(s(o.deal, "title"), "订单号 " + o.id, "+" + money(o.fee), "付款¥" + money(o.pay), o.day().plusDays(15), "已入账", "#FF9800"));
				}
			JsonObject m = meta(0, "");
			m.addProperty("accumulative_info", (draws ? "累计提现：¥" : "累计入账：¥") + money(total));
			return o("meta", m, "results", r.page(rows, m));
		});
		// OrderDoc; state 1 paid, 2 settled, 3 invalid
		s.on("commissionmanage/v2/order_list", true, r -> {
			int state = r.num("state", 0), month = 0;
			String date = r.get("date").replace('/', '-'), ss = r.get("settle_state");
			List<JsonObject> rows = new ArrayList<>();
			for (Store.Order o : st.orders(r.uid)) {
				// The month count runs before any filter, so it counts all of the user's orders in
				// the current month.
				month += fmt(o.t, "yyyy-MM").equals(fmt(st.today, "yyyy-MM")) ? 1 : 0;
				// && binds tighter than ||. An order is skipped when a state of 1 to 3 differs,
				// when its yyyy-MM-dd date does not start with the date given, or when
				// settle_state is set and "1" does not agree with the order being settled; any
				// other non-empty settle_state keeps only unsettled orders.
				if (state > 0 && state < 4 && !STATES.get(state).equals(o.st) || !fmt(o.t, "yyyy-MM-dd").startsWith(date) || !ss.isEmpty() && "1".equals(ss) != "settled".equals(o.st))
					continue;
				int k = STATES.indexOf(o.st);
				// Invalid orders show an income of ¥0.00 but keep their payment amount.
				String title = s(o.deal, "title"), fee = "¥" + money(o.valid() ? o.fee : 0), id = s(o.deal, "id");
				rows.add(o("order_id", o.id, "order_state", o("title", TITLES[k], "text_color", "#FFFFFF", "bg_color", COLORS[k]), "income", fee, "completion_income", fee,
						"payments", money(o.pay), "order_info", "下单时间 " + fmt(o.t, "yyyy-MM-dd HH:mm"), "order_pic", st.host + "/img/d" + id + ".png",
						"income_source", "我的推广", "income_tip", o.valid() ? "" : "为什么失效 >", "income_tip_url", o.valid() ? "" : st.host + "/h5/order_invalid?id=" + o.id,
						"order_date", fmt(o.t, "yyyy-MM-dd HH:mm"), "title", title, "q", title, "url", route("goods/detail?num_iid=" + id),
						"qr_code_pic", st.host + "/img/qr-" + o.id + ".png", "commission_title", "预估收益", "state", TITLES[k], "register_date", ""));
			}
			JsonObject m = meta(0, "");
			m.add("title_info", o("label", "订单说明", "url", st.host + "/h5/order_help"));
			// The total counts all of the user's orders regardless of filters.
			m.addProperty("count_info", "累计：" + st.orders(r.uid).size() + "条 当月：" + month + "条");
			return o("meta", m, "results", r.page(rows, m));
		});
		// The same two tabs are served for v2 and v3.
		StubApiServer.Handler tabs = r -> ok("results", a(o("tab_id", "1", "title", "按日统计"), o("tab_id", "2", "title", "按月统计"))); // CommunityDoc
		s.on("commissionmanage/v2/association_tab", true, tabs);
		s.on("commissionmanage/v3/association_tab", true, tabs);
		// BarChartBean; tab_id 1 days, 2 months
		s.on("commissionmanage/v1/order_day_chart", true, r -> {
			boolean byMonth = "2".equals(r.get("tab_id"));
			List<JsonObject> rows = new ArrayList<>(), team = st.invitees(r.uid);
			Set<String> ids = new HashSet<>();
			for (JsonObject u : team) ids.add(s(u, "uid"));
			// Row 0 is the current day or month, so rows run newest first: 30 days, or 6 months.
			for (int k = 0; k < (byMonth ? 6 : 30); k++) {
				LocalDate from = byMonth ? st.today.withDayOfMonth(1).minusMonths(k) : st.today.minusDays(k), to = byMonth ? from.plusMonths(1).minusDays(1) : from;
				int own = 0, joined = 0, teamOrders = 0;
				// This scans every user's orders, counting the caller's own valid orders and,
				// separately, those placed by the caller's invitees.
				for (Store.Order o : st.orders)
					if (o.valid() && !o.day().isBefore(from) && !o.day().isAfter(to)) {
						own += o.uid.equals(r.uid) ? 1 : 0;
						teamOrders += ids.contains(o.uid) ? 1 : 0;
					}
				// An invitee counts in a span when their join day falls inside it, both ends
				// included.
				for (JsonObject u : team) joined += st.joined(u).toLocalDate().isBefore(from) || st.joined(u).toLocalDate().isAfter(to) ? 0 : 1;
				rows.add(o("date_info", fmt(from, byMonth ? "yyyy-MM" : "MM-dd"), "order_info", own, "subordinate_info", joined, "shequn_info", teamOrders));
			}
			JsonObject m = meta(0, "");
			JsonArray page = r.page(rows, m), bars = new JsonArray();
			for (int k = 0; k < page.size(); k++) { // the page's rows, in the list's order
				JsonObject x = page.get(k).getAsJsonObject();
				// Each bar repeats its row's date, own count and team count, so bars and rows
				// cover the same page.
				bars.add(o("date", x.get("date_info"), "oder_y", x.get("order_info"), "shequn_y", x.get("shequn_info")));
			}
			m.add("count_info", bars);
			return o("meta", m, "results", page);
		});
	}

	/**
	 * An empty date links to the unfiltered order list.
	 */
	static String orders(String date) { return route("commission/orders" + (date.isEmpty() ? "" : "?order_date=" + date)); }
	static JsonObject item(String label, String text, String url, String pushKey) { return o("label", label, "text", text, "url", url, "push_key", pushKey); }
	static JsonObject row(String label, String text, String url) { return o("label", label, "text", text, "url", url); }

	static JsonObject record(String title, String info, String commission, String price, LocalDate day, String label, String color) {
		// info is sent both as info and as commission_info; the day appears as MM-dd for display
		// and as yyyy-MM-dd in full.
		return o("title", title, "info", info, "commission", commission, "commission_info", info, "price_info", price, "date_text", fmt(day, "MM-dd"),
				"date_info", fmt(day, "yyyy-MM-dd"), "state", o("label", label, "text_color", "#FFFFFF", "background_color", color));
	}
}
