// Backend stand-in (see Backend): visit (到访) lists by source, search, confirming a visit by its
// code, the visit history, and the uplink code with the number it is sent to.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

class VisitingEndpoints {
	/** Search section keys by source: 2 合伙人, 1 社会, 4 C端; visited clients come last. */
	private static final String[][] SEARCH_GROUPS = { { "2", "org" }, { "1", "social" }, { "4", "clientDeal" },
			{ "0", "visited" } };
	private final Backend backend;
	private final Random random = new Random();

	VisitingEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.on(Backend.ROOT + "/getVisitingClients.do", this::list);
		backend.on(Backend.ROOT + "/getVisitingClientsSearching.do", this::search);
		backend.on(Backend.ROOT + "/checkVisitingClientVerifyCode.do", this::confirm);
		backend.on(Backend.ROOT + "/getVisitedHistory.do", this::history);
		backend.on(Backend.ROOT + "/createUpperSideIdentifyCode.do", this::uplinkCode);
		backend.on(Backend.ROOT + "/getUppersideCode.do", this::uplinkNumber);
	}

	/** The list a client stands in: "0" once visited, else its source. */
	private static String status(JSONObject client) {
		JSONObject visit = client.getJSONObject("visit");
		if (visit == null) {
			return null;
		}
		return visit.getBooleanValue("visited") ? "0" : visit.getString("source");
	}

	private static JSONObject row(JSONObject client) {
		JSONObject visit = client.getJSONObject("visit");
		JSONObject row = new JSONObject(true);
		for (String field : new String[] { "followId", "clientId", "clientName", "clientPhone" }) {
			row.put(field, client.getString(field));
		}
		JSONArray history = visit.getJSONArray("history");
		boolean visited = visit.getBooleanValue("visited") && history != null && !history.isEmpty();
		row.put("time", visited ? history.getJSONObject(history.size() - 1).getString("visitedTime") : client.getString("time"));
		row.put("brokerPhone", client.getJSONArray("recommenders").getJSONObject(0).getString("brokerPhone"));
		row.put("verifyCodeRemainTime", visit.getIntValue("verifyCodeRemainTime"));
		return row;
	}

	private List<JSONObject> rows(Backend.Request request, java.util.function.Predicate<JSONObject> filter) {
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject client : backend.clients(request.get("projectId"), filter)) {
			rows.add(row(client));
		}
		return rows;
	}

	/** One list (status 2 合伙人, 4 C端, 1 社会, 0 已到访), grouped by day. */
	private Object list(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String status = request.need("status", "缺少状态");
		JSONObject data = new JSONObject(true);
		data.put("content", Backend.group(rows(request, c -> status.equals(status(c))),
				r -> Backend.day(r.getString("time"))));
		return data;
	}

	private Object search(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String keyword = request.need("keyword", "请输入关键字");
		JSONArray content = new JSONArray();
		for (String[] group : SEARCH_GROUPS) {
			JSONObject section = new JSONObject(true);
			section.put("time", group[1]);
			section.put("clients", rows(request, c -> group[0].equals(status(c))
					&& (c.getString("clientName").contains(keyword) || c.getString("clientPhone").contains(keyword))));
			content.add(section);
		}
		JSONObject data = new JSONObject(true);
		data.put("content", content);
		return data;
	}

	/** The right code records a visit and gives the protection days; a wrong one is refused with data. */
	private Object confirm(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = backend.client(request.get("followId"));
		JSONObject visit = client.getJSONObject("visit");
		String code = request.need("verifyCode", "请输入验证码");
		if (visit == null || !code.equals(visit.getString("verifyCode"))) {
			throw new Backend.Refusal("验证码有误", new JSONObject());
		}
		visit.put("visited", true);
		JSONObject entry = new JSONObject(true);
		entry.put("visitedTime", "" + System.currentTimeMillis());
		entry.put("visitedCode", code);
		if (visit.getJSONArray("history") == null) {
			visit.put("history", new JSONArray());
		}
		visit.getJSONArray("history").add(entry);
		JSONObject data = new JSONObject(true);
		data.put("visitedProtectDays", visit.getString("protectDays"));
		return data;
	}

	private Object history(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = backend.find("clients", "clientId", request.get("clientId"));
		if (client == null) {
			throw new Backend.Refusal("客户不存在");
		}
		JSONArray history = client.getJSONObject("visit").getJSONArray("history");
		JSONObject data = new JSONObject(true);
		data.put("content", history == null ? new JSONArray() : history);
		return data;
	}

	/** Issues the code the client texts to confirm the visit. */
	private Object uplinkCode(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = backend.client(request.get("followId"));
		if (!client.getString("clientPhone").equals(request.get("clientPhone"))) {
			throw new Backend.Refusal("客户手机号不符");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		client.getJSONObject("visit").put("uplinkCode", code);
		return code;
	}

	private Object uplinkNumber(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		request.need("clientPhone", "缺少客户手机号");
		JSONObject data = new JSONObject(true);
		data.put("number", backend.state.getString("uplinkNumber"));
		return data;
	}
}
