// Stand-in API server for local runs and tests (the real backend can't be reached here): splash launch entries, the update notice and its APK file, config switches.
package com.prilavik.stubserver;

import com.google.gson.*;

import java.util.Map;

import static com.prilavik.stubserver.Store.*;

final class AppEndpoints {
	static void register(StubApiServer s) {
		Store st = s.store;
		s.on("operation/v1/launch/partner", false, r -> ok("launch", st.seed.get("launch")));
		s.on("appconfig/v1/updatenotify/partner", false, r -> {
			JsonObject x = release(st, r.get("platform"), r.get("channel"));
			return x == null ? ok() : ok("update", o("version", s(x, "version"), "version_name", s(x, "version_name"), "link", st.host + "/apk/partner-" + s(x, "version") + ".apk",
					"mustupdate", x.get("mustupdate").getAsBoolean(), "description", s(x, "description")));
		});
		// an empty zip with a 64 KB comment, so that the download shows progress
		s.on("/apk/", false, r -> {
			if (st.find("releases", "version", r.path().replaceAll("^/apk/partner-(\\d+)\\.apk$", "$1")) == null) {
				r.status = 404;
				return "no such file";
			}
			byte[] zip = new byte[22 + 65535];
			System.arraycopy(new byte[]{'P', 'K', 5, 6}, 0, zip, 0, 4);
			zip[20] = zip[21] = (byte) 0xff;
			r.type = "application/vnd.android.package-archive";
			return zip;
		});
		// keys: comma-separated or none; values are strings
		s.on("appconfig/v1/config/switch", false, r -> {
			JsonObject res = new JsonObject();
			for (Map.Entry<String, JsonElement> e : st.seed.getAsJsonObject("switches").entrySet())
				if (r.get("keys").isEmpty() || ("," + r.get("keys") + ",").contains("," + e.getKey() + ","))
					res.add(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue() : tree(e.getValue().toString()));
			return ok("results", res);
		});
	}

	/** The newest release for the platform and channel ("" = any). */
	static JsonObject release(Store st, String platform, String channel) {
		JsonObject best = null;
		for (JsonObject x : st.list("releases"))
			if ((platform.isEmpty() || s(x, "platform").equalsIgnoreCase(platform)) && (channel.isEmpty() || !x.has("channels") || x.get("channels").toString().contains('"' + channel + '"'))
					&& (best == null || i(x, "version") > i(best, "version"))) best = x;
		return best;
	}
}
