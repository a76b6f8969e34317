// Stand-in API server for local runs and tests (the real backend can't be reached here): categories, home header, deal lists, search, suggestions, clipboard keyword and detail, from the seed deals.
package com.prilavik.stubserver;

import com.google.gson.*;

import java.util.*;
import java.util.regex.*;

import static com.prilavik.stubserver.Store.*;

final class BrowseEndpoints {
	static void register(StubApiServer s) {
		Store st = s.store;
		s.on("operation/v1/category/partner", false, r -> { // CategoryDoc
			// The fixed first entry has id zonghe, which filter treats as every category; each
			// seed category links to a search for its own title.
			JsonArray c = a(o("title", "综合", "link", "", "category_id", "zonghe"));
			for (JsonObject k : st.list("categories")) c.add(o("title", s(k, "title"), "link", route("goods/search?q=" + enc(s(k, "title"))), "category_id", s(k, "id")));
			return ok("category", c);
		});
		s.on("operation/v1/category/baokuan", false, r -> { // CategoryBaokuanBean
			Set<String> hot = new HashSet<>();
			// A category is listed only if at least one deal passing the hot filter (and the
			// request's other filters) belongs to it; the order follows the seed categories.
			for (JsonObject d : filter(st, r, true, false)) hot.add(s(d, "cat"));
			JsonArray c = new JsonArray();
			for (JsonObject k : st.list("categories")) if (hot.contains(s(k, "id"))) c.add(o("category_id", s(k, "id"), "category_name", s(k, "title")));
			return ok("results", c);
		});
		// Only category_style baokuan switches the list to hot deals.
		s.on("items/list/v1/deals", false, r -> r.paged("results", deals(st, r, "baokuan".equals(r.get("category_style")), false)));
		s.on("optemplate/v1/baokuan", false, r -> r.paged("results", deals(st, r, true, false)));
		s.on("optemplate/v1/novice", false, r -> r.paged("results", deals(st, r, false, true)));
		s.on("search/v1/q_search_v2", false, r -> r.paged("results", deals(st, r, false, false)));
		s.on("search/v1/psearch", false, r -> { // framework.bean.SearchResultBean
			List<JsonObject> l = filter(st, r, false, false), items = new ArrayList<>();
			for (JsonObject d : l) {
				JsonObject j = st.dealJson(d);
				// seller_id is derived from the deal id, for example id 1234 gives 123.4.
				for (Object[] kv : new Object[][]{{"provcity", ""}, {"seller_id", i(d, "id") / 10.0}, {"item_url", st.host + "/h5/item?id=" + s(d, "id")},
						{"small_images", o("string", st.images(d))}, {"nick", s(d, "shop")}, {"pict_url", j.get("pic_url")}})
					j.add((String) kv[0], tree(kv[1]));
				items.add(j);
			}
			JsonObject m = meta(0, "");
			// total_results counts every match, while n_tbk_item holds only the page that r.page
			// cuts from items.
			return o("meta", m, "tbk_item_get_response", o("total_results", l.size(), "results", o("n_tbk_item", r.page(items, m))));
		});
		s.on("items/list/v1/suggest", false, r -> { // IntelligentWord
			Map<String, Integer> hits = new HashMap<>();
			List<JsonObject> found = filter(st, r, false, false);
			for (JsonElement w : st.seed.getAsJsonArray("words")) {
				// The query is recomputed per word but never changes. An empty query adds no hits,
				// so the list is empty.
				String q = r.get("q").trim().toLowerCase(), word = w.getAsString();
				int n = 0;
				for (JsonObject d : found) if (text(d).contains(word.toLowerCase())) n++;
				// A word is kept when it contains the query and appears in at least one matching
				// deal; n is the number of such deals.
				if (n > 0 && !q.isEmpty() && word.toLowerCase().contains(q)) hits.put(word, n);
			}
			List<String> l = new ArrayList<>(hits.keySet());
			// Most-hit words come first and the list is cut to 10; ties keep HashMap order, which
			// is unspecified.
			l.sort((x, y) -> hits.get(y) - hits.get(x));
			return ok("results", l.subList(0, Math.min(10, l.size())));
		});
		s.on("search/v1/search_key", false, r -> { // SearchKey: an item id's title or a seed word
			String t = r.get("q"), kw = "";
			// Four or more digits are taken after "id=" or at the very start of the trimmed text.
			// For example, "?id=123456&x" gives 123456 and "98765 shoes" gives 98765, but "shoes
			// 98765" matches nothing.
			Matcher m = Pattern.compile("(?:id=|^)(\\d{4,})").matcher(t.trim());
			JsonObject d = m.find() ? st.deal(m.group(1)) : null;
			if (d != null && !d.has("gone")) kw = s(d, "title");
			else for (JsonElement w : st.seed.getAsJsonArray("words"))
				if (t.toLowerCase().contains(w.getAsString().toLowerCase()) && w.getAsString().length() > kw.length()) kw = w.getAsString();
			return ok("results", o("keyword", kw));
		});
		s.on("items/list/v1/detail", false, r -> { // Detail
			JsonObject d = st.deal(r.get("num_iid")), u = r.user(), j;
			// Unknown and gone deals both answer meta status 1 with an empty results object.
			if (d == null || d.has("gone")) return o("meta", meta(1, "商品已失效"), "results", new JsonObject());
			JsonArray pics = new JsonArray();
			for (int k = 1; k <= 3; k++) pics.add(o("pic_url", st.host + "/img/d" + s(d, "id") + "-p" + k + "-750x500.png", "width", 750, "height", 500));
			// first stays true only for a partner none of whose orders is valid; non-partners get
			// no double-earning text and see the upgrade tip instead.
			boolean partner = u != null && AccountEndpoints.partner(u) == 1, first = partner;
			if (partner) for (Store.Order x : st.orders(r.uid)) first &= !x.valid();
			(j = st.dealJson(d)).add("detail_pics", pics);
			j.add("small_images", tree(st.images(d)));
			j.addProperty("item_description", s(d, "desc"));
			// The first-order text shows twice the deal's earning as computed by zhuan.
			j.addProperty("double_zhuan_price", first ? "首单双倍赚¥" + money(2 * zhuan(d)) : "");
			if (!partner) j.add("user_upgrade_tip", o("label", "升级合伙人，本单预计可赚¥" + money(zhuan(d)), "tip_pic_url", st.host + "/img/upgrade-600x800.png"));
			return ok("results", j);
		});
		s.on("operation/v1/home", false, r -> { // page_type: {results{banner}}
			JsonElement b = st.seed.getAsJsonObject("banners").get(r.get("page_type"));
			// An unknown page_type yields an empty items array, not an error.
			return ok("results", o("banner", o("width", 750, "height", 300, "items", b == null ? new JsonArray() : b)));
		});
		s.on("optemplate/v1/topic", false, r -> { // SubCategoryDoc
			JsonArray items = new JsonArray();
			JsonObject c = st.find("categories", "id", r.get("page_type"));
			List<String> words = new ArrayList<>();
			// "home" tiles every category title, a category id tiles its subs, and anything else
			// gives no tiles.
			if ("home".equals(r.get("page_type"))) for (JsonObject k : st.list("categories")) words.add(s(k, "title"));
			else if (c != null) for (JsonElement w : c.getAsJsonArray("subs")) words.add(w.getAsString());
			for (String w : words) items.add(o("ratio_width", 1, "ratio_height", 1, "ratio_left", 0, "ratio_top", 0, "background_color", "#FFFFFF",
					"url", route("goods/search?q=" + enc(w)), "pic", st.host + "/img/tile-" + r.get("page_type") + "-" + items.size() + ".png"));
			// With no tiles, results is an empty array rather than a section holding an empty
			// list.
			return ok("results", items.size() == 0 ? items : a(o("line_color", "#EEEEEE", "background_color", "#FFFFFF", "items", items)));
		});
	}

	/**
	 * Lower-casing here and on the query makes every match case-insensitive.
	 */
	static String text(JsonObject d) { return (s(d, "title") + " " + s(d, "shop")).toLowerCase(); }

	static List<JsonObject> filter(Store st, Req r, boolean hot, boolean novice) {
		String cat = r.get("category_id");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject d : st.list("deals")) {
			// A deal that is not gone passes when the category is empty, zonghe, or equal to the
			// deal's; hot requires volume of at least HOT, novice requires a price of at most 10,
			// and the tmall and coupon flags apply only when sent as "true".
			boolean match = !d.has("gone") && (cat.isEmpty() || cat.equals("zonghe") || cat.equals(s(d, "cat"))) && (!hot || i(d, "volume") >= HOT)
					&& (!novice || price(d) <= 10) && (!"true".equals(r.get("is_tmall")) || i(d, "tmall") == 1) && (!"true".equals(r.get("has_coupon")) || d(d, "coupon") > 0);
			// Each whitespace-separated query word must equal the deal id or occur in its text. An
			// empty query splits into one empty word, which every text contains, so it filters
			// nothing.
			for (String w : r.get("q").toLowerCase().trim().split("\\s+")) match &= w.equals(s(d, "id")) || text(d).contains(w);
			if (match) l.add(d);
		}
		String sort = r.get("sort"); // zonghe (sales by commission), sales_desc/_asc, price_asc/_desc, commission_desc
		// The default score is volume times one plus rate; volume 100 with rate 0.2 scores 120.
		// Unknown sort values fall back to it.
		Comparator<JsonObject> c = sort.startsWith("sales") ? Comparator.comparingInt(d -> i(d, "volume")) : sort.startsWith("price") ? Comparator.comparingDouble(Store::price)
				: sort.startsWith("commission") ? Comparator.comparingDouble(Store::zhuan) : Comparator.comparingDouble(d -> i(d, "volume") * (1 + d(d, "rate")));
		// Lists are descending unless the sort ends in _asc, so zonghe and sales_desc both put the
		// largest first.
		l.sort(sort.endsWith("_asc") ? c : c.reversed());
		return l;
	}

	static List<JsonObject> deals(Store st, Req r, boolean hot, boolean novice) {
		List<JsonObject> out = new ArrayList<>();
		for (JsonObject d : filter(st, r, hot, novice)) out.add(st.dealJson(d));
		return out;
	}
}
