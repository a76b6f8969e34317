// Stand-in API server for local runs and tests (the real backend can't be reached here): login by phone and SMS code, signed register, the Taobao callback and logout.
package com.prilavik.stubserver;

import com.google.gson.*;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import static com.prilavik.stubserver.Store.*;

final class AccountEndpoints {
	/**
	 * Both values are concatenated around the payload in sign, so a client must hash with the same
	 * pair, or every signed register call answers status 1.
	 */
	static final String APPKEY = "YOUR_APP_KEY", SECRET = "YOUR_APP_SECRET"; // HeMaAPIConst's

	static void register(StubApiServer s) {
		Store st = s.store;
		// A code is sent only for a phone that already has a user; status 0 with the message
		// carries the success case in the same fail shape.
		s.on("passport/login/get_verify_code/partner", false, r -> { // LoginGetVerifyCode
			if (st.find("users", "phone", r.get("mobile")) == null) return fail(1, "该手机号未注册，请先注册");
			st.sendCode(r.get("mobile"));
			return fail(0, "验证码已发送");
		});
		s.on("passport/login/partner", false, r -> {
			JsonObject u = st.find("users", "phone", r.get("mobile"));
			if (u == null) return fail(1, "该手机号未注册");
			// The code is checked only after the user lookup, so an unknown phone answers status 1
			// without touching the stored code.
			if (!st.useCode(r.get("mobile"), r.get("code"))) return fail(2, "验证码错误");
			st.login(r, u);
			return o("meta", meta(0, "登录成功"), "results", o("user", o("pid", s(u, "pid"), "user_avatar", st.avatar(u), "user_id", s(u, "uid"),
					"user_role", s(u, "role"), "invite_code", s(u, "invite_code"), "nickname", st.nick(u), "phone_alias", masked(s(u, "phone")), "is_partner", partner(u))));
		});
		s.on("passport/register", false, r -> {
			String m = r.get("mobile");
			// The signature covers just "mobile" plus the number, and is checked before the
			// number's format. For example, 13800000000 passes the pattern, while 12800000000
			// fails at its second digit.
			if (!sign("mobile" + m).equals(r.get("signature"))) return reg(1, "签名错误");
			if (!m.matches("1[3-9]\\d{9}")) return reg(2, "请输入正确手机号码");
			if (st.find("users", "phone", m) != null) return reg(3, "该手机号已注册，请直接登录");
			st.sendCode(m);
			return reg(0, "");
		});
		s.on("passport/verify_register", false, r -> {
			String m = r.get("mobile"), inv = r.get("invite_code");
			JsonObject inviter = st.find("users", "invite_code", inv);
			// Keys are concatenated in alphabetical order. For example, code 1234, invite AB12 and
			// mobile 13800000000 are signed as "code1234invite_codeAB12mobile13800000000".
			if (!sign("code" + r.get("code") + "invite_code" + inv + "mobile" + m).equals(r.get("signature"))) return reg(1, "签名错误");
			if (inviter == null) return reg(4, "邀请码无效");
			if (st.find("users", "phone", m) != null) return reg(3, "该手机号已注册，请直接登录");
			if (!st.useCode(m, r.get("code"))) return reg(2, "验证码错误");
			// The new uid is one more than the largest existing uid, or 0 with no users; uids 3
			// and 7 give 8.
			int uid = 0;
			for (JsonObject u : st.list("users")) uid = Math.max(uid, i(u, "uid") + 1);
			// A partner's invitee becomes a partner too; any other inviter yields a vip.
			JsonObject u = fill(o("uid", "" + uid, "phone", m, "nick", "", "role", partner(inviter) == 1 ? "partner" : "vip", "inviter", s(inviter, "uid"),
					"joined", java.time.LocalDateTime.now().toString()));
			// The user is appended to the seed array itself, so later finds by phone or invite
			// code see it at once.
			st.seed.getAsJsonArray("users").add(u);
			st.login(r, u);
			return o("status", 0, "err", "", "pid", u.get("pid"), "invite_code", u.get("invite_code"), "is_partner", partner(u), "user_info", st.nick(u));
		});
		s.on("passport/callback/partner", true, r -> {
			JsonObject u = r.user();
			u.addProperty("tb_auth_code", r.get("code"));
			// Nick and avatar are overwritten only when sent non-empty; the auth code is stored
			// even when empty.
			if (!r.get("nick").isEmpty()) u.addProperty("nick", r.get("nick"));
			if (!r.get("avatar_url").isEmpty()) u.addProperty("avatar", r.get("avatar_url"));
			return reg(0, "");
		});
		s.on("passport/log_out", false, r -> {
			st.sessions.remove(r.cookie("sid"));
			// The empty sid with Max-Age=0 tells the client to drop the cookie; the session entry
			// is removed either way.
			r.ex.getResponseHeaders().add("Set-Cookie", "sid=; Path=/; Max-Age=0");
			return fail(0, "已退出登录");
		});
	}

	/**
	 * Returns 1 or 0, because the is_partner fields are sent as numbers.
	 */
	static int partner(JsonObject u) { return "partner".equals(s(u, "role")) ? 1 : 0; }

	static JsonObject reg(int status, String err) { return o("status", status, "err", enc(err)); }

	/** MD5(APPKEY + s + SECRET), upper-case hex. */
	static String sign(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		// Formatting a byte with %02X adds 256 to negative values, so each of the 16 digest bytes
		// becomes two hex digits (-1 gives "FF"), 32 characters in all.
		for (byte b : MessageDigest.getInstance("MD5").digest((APPKEY + s + SECRET).getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02X", b));
		return sb.toString();
	}
}
