// Backend stand-in (see Backend): filing (报备) lists, search, pass / reject / re-file.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class FilingEndpoints {
	private static final String[] SEARCH_GROUPS = { "filing", "filingSucceed", "filingFailed" };
	private final Backend backend;

	FilingEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.on(Backend.ROOT + "/getFilingClients.do", this::list);
		backend.on(Backend.ROOT + "/getFilingClientsSearching.do", this::search);
		backend.on(Backend.ROOT + "/commitFilingClients.do", this::commit);
		backend.on(Backend.ROOT + "/autoFilingClients.do", this::refile);
	}

	private static String tab(JSONObject client) {
		JSONObject filing = client.getJSONObject("filing");
		return filing == null ? null : filing.getString("tab");
	}

	/** A client row of the filing lists. */
	private static JSONObject row(JSONObject client) {
		JSONObject filing = client.getJSONObject("filing");
		JSONObject row = new JSONObject(true);
		for (String field : new String[] { "followId", "clientName", "clientPhone", "time" }) {
			row.put(field, client.getString(field));
		}
		row.put("fillingStatus", filing.getString("fillingStatus"));
		row.put("isButtJoint", filing.getString("isButtJoint"));
		return row;
	}

	/** One tab (status 0 waiting, 1 succeeded, 2 failed), paged, grouped by day. */
	private Object list(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String status = request.need("status", "缺少状态");
		List<JSONObject> clients = backend.clients(request.get("projectId"), c -> status.equals(tab(c)));
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject client : Backend.page(clients, request)) {
			rows.add(row(client));
		}
		JSONObject data = new JSONObject(true);
		data.put("totalElements", "" + clients.size());
		data.put("content", Backend.group(rows, r -> Backend.day(r.getString("time"))));
		return data;
	}

	/** Clients whose name or phone holds the keyword, grouped by tab. */
	private Object search(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String keyword = request.need("keyword", "请输入关键字");
		JSONArray content = new JSONArray();
		for (int tab = 0; tab < SEARCH_GROUPS.length; tab++) {
			String status = "" + tab;
			JSONArray rows = new JSONArray();
			for (JSONObject client : backend.clients(request.get("projectId"), c -> status.equals(tab(c))
					&& (c.getString("clientName").contains(keyword) || c.getString("clientPhone").contains(keyword)))) {
				rows.add(row(client));
			}
			JSONObject group = new JSONObject(true);
			group.put("time", SEARCH_GROUPS[tab]);
			group.put("clients", rows);
			content.add(group);
		}
		JSONObject data = new JSONObject(true);
		data.put("content", content);
		return data;
	}

	/** The waiting clients of followIds, or a refusal when one is not waiting. */
	private java.util.List<JSONObject> waiting(Backend.Request request) throws Backend.Refusal {
		java.util.List<JSONObject> clients = new java.util.ArrayList<JSONObject>();
		for (String followId : request.need("followIds", "至少选择一个报备对象").split(",")) {
			JSONObject client = backend.client(followId);
			if (!"0".equals(tab(client))) {
				throw new Backend.Refusal(client.getString("clientName") + "已处理过报备");
			}
			clients.add(client);
		}
		return clients;
	}

	/** type 1 passes the clients, type 0 rejects them. */
	private Object commit(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String tab = "1".equals(request.need("type", "缺少报备结果")) ? "1" : "2";
		for (JSONObject client : waiting(request)) {
			client.getJSONObject("filing").put("tab", tab);
		}
		return null;
	}

	/** Files the clients again with the developer, which takes them. */
	private Object refile(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		for (JSONObject client : waiting(request)) {
			client.getJSONObject("filing").put("tab", "1");
			client.getJSONObject("filing").put("fillingStatus", "0");
		}
		return null;
	}
}
