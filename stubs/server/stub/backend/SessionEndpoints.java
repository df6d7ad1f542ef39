// Backend stand-in (see Backend): the update check, login, the home page counts and logout.
package stub.backend;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

class SessionEndpoints {
	private final Backend backend;
	private final SecureRandom random = new SecureRandom();

	SessionEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.on(Backend.ROOT + "/update/getReleaseInfo.do", this::releaseInfo);
		backend.on(Backend.ROOT + "/login.do", this::login);
		backend.on(Backend.ROOT + "/homePage.do", this::homePage);
		backend.on(Backend.ROOT + "/logout.do", this::logout);
	}

	/** isforce is "Y" when the caller's version is below the release's lowest supported one. */
	private Object releaseInfo(Backend.Request request) throws Backend.Refusal {
		JSONObject release = backend.state.getJSONObject("release");
		int versionCode = Integer.parseInt(request.need("versionCode", "缺少版本号"));
		JSONObject data = new JSONObject(true);
		data.put("versionCode", release.getString("versionCode"));
		data.put("isforce", versionCode < release.getIntValue("lowestVersionCode") ? "Y" : "N");
		data.put("needed", versionCode < release.getIntValue("versionCode") ? "Y" : "N");
		data.put("updateMessage", release.getString("updateMessage"));
		data.put("uri", release.getString("uri"));
		data.put("size", release.getString("size"));
		return data;
	}

	private Object login(Backend.Request request) throws Backend.Refusal {
		JSONObject account = backend.find("accounts", "account", request.need("username", "请输入账号"));
		if (account == null || !account.getString("password").equals(request.get("password"))) {
			throw new Backend.Refusal("账号或密码错误");
		}
		if ("1".equals(account.getString("isDisabled"))) {
			throw new Backend.Refusal("账号已被禁用");
		}
		String key = Long.toString(random.nextLong() & Long.MAX_VALUE, 36) + Long.toString(System.nanoTime(), 36);
		backend.sessions.put(key, account);
		JSONObject project = backend.find("projects", "projectId", account.getString("projectId"));
		JSONObject data = new JSONObject(true);
		for (String field : new String[] { "assistantId", "account", "username", "projectId", "houseId",
				"ngUpOfferId", "isDisabled" }) {
			data.put(field, account.getString(field));
		}
		data.put("houseName", project == null ? account.getString("houseName") : project.getString("projectName"));
		if (project != null) {
			data.put("saleType", project.getString("saleType"));
			data.put("whetherCollaboration", project.getString("whetherCollaboration"));
		}
		String projectId = account.getString("projectId");
		data.put("filingNum", "" + backend.clients(projectId, c -> c.getJSONObject("filing") != null
				&& "0".equals(c.getJSONObject("filing").getString("tab"))).size());
		data.put("visitNum", "" + backend.clients(projectId, c -> c.getJSONObject("visit") != null
				&& !c.getJSONObject("visit").getBooleanValue("visited")).size());
		data.put("groupBuyNum", "" + waitingBooking(projectId));
		data.put("dealNum", "" + waitingDeal(projectId));
		data.put("key", key);
		return data;
	}

	/** The red dots: clients of the project waiting for a booking or a deal. */
	private Object homePage(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String projectId = request.get("projectId");
		JSONObject data = new JSONObject(true);
		data.put("bookedRed", "" + waitingBooking(projectId));
		data.put("dealRed", "" + waitingDeal(projectId));
		return data;
	}

	private Object logout(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		backend.sessions.remove(request.get("key"));
		return null;
	}

	/** Booking clients without a paid deposit yet. */
	private int waitingBooking(String projectId) {
		return backend.clients(projectId, c -> c.getJSONObject("booking") != null && BookingEndpoints.booked(c) == 0).size();
	}

	/** Clients with a deal to make or its papers to add. */
	private int waitingDeal(String projectId) {
		return backend.clients(projectId, c -> DealEndpoints.count(c, "0") + DealEndpoints.count(c, "1") > 0).size();
	}
}
