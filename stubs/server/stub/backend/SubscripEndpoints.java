// Backend stand-in (see Backend): subscriptions (认购): the lists by source with the clients whose
// papers are missing, the subscription detail, and creating, updating and supplying one.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class SubscripEndpoints {
	/** Search section keys by source: 1 其他, 2 合伙人, 3 自然, 4 C端. */
	private static final String[][] SEARCH_GROUPS = { { "2", "org" }, { "4", "clientDeal" }, { "3", "nature" },
			{ "1", "social" } };
	private static final String[] FORM = { "bookedAmount", "bookedTime", "buildNo", "idcardNo", "projectTypeId",
			"protocolId", "remark", "roomArea", "roomNo", "roomType", "bookedProtocol" };
	private final Backend backend;

	SubscripEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.on(Backend.ROOT + "/getBookedClients.do", this::list);
		backend.on(Backend.ROOT + "/getBookedDetail.do", this::detail);
		backend.on(Backend.ROOT + "/createBooked.do", r -> save(r, "0", "1"));
		backend.on(Backend.ROOT + "/updateBooked.do", r -> save(r, "1", "1"));
		backend.on(Backend.ROOT + "/supplyBooked.do", r -> save(r, "2", "3"));
	}

	private static JSONArray bookeds(JSONObject client) {
		return client.getJSONObject("subscrip").getJSONArray("bookeds");
	}

	private static int count(JSONObject client, String... bookedOver) {
		int n = 0;
		for (Object o : bookeds(client)) {
			n += java.util.Arrays.asList(bookedOver).contains(((JSONObject) o).getString("bookedOver")) ? 1 : 0;
		}
		return n;
	}

	private static JSONObject row(JSONObject client) {
		JSONObject subscrip = client.getJSONObject("subscrip");
		JSONObject row = new JSONObject(true);
		for (String field : new String[] { "followId", "clientId", "clientName", "clientPhone", "time" }) {
			row.put(field, client.getString(field));
		}
		for (String field : new String[] { "ifexpire", "hasOtherRecommend", "hasOtherBooked", "flag" }) {
			row.put(field, subscrip.getString(field));
		}
		row.put("waitBookedCount", "" + count(client, "0", "2"));
		row.put("isBookedCount", "" + count(client, "1", "3"));
		row.put("isFillingSuccess", "1");
		return row;
	}

	/** The subscription rows of the client detail. */
	static JSONArray detailRows(JSONObject client) {
		JSONArray rows = new JSONArray();
		for (Object o : bookeds(client)) {
			JSONObject booked = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			for (String field : new String[] { "followId", "bookedId", "projectTypeId", "projectTypeName", "bookedTime",
					"bookedOver" }) {
				row.put(field, booked.getString(field));
			}
			if (booked.getString("roomNo") != null) {
				row.put("houseNum", booked.getString("buildNo") + "幢" + booked.getString("roomNo"));
			}
			rows.add(row);
		}
		return rows;
	}

	private List<JSONObject> rows(Backend.Request request, java.util.function.Predicate<JSONObject> filter) {
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject client : backend.clients(request.get("projectId"),
				c -> c.getJSONObject("subscrip") != null && filter.test(c))) {
			rows.add(row(client));
		}
		return rows;
	}

	/**
	 * One source's clients grouped by day, those whose papers are missing apart; or with a keyword
	 * every source's matching clients, grouped by source.
	 */
	private Object list(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject data = new JSONObject(true);
		String keyword = request.get("keyword");
		if (keyword != null) {
			JSONArray clients = new JSONArray();
			for (String[] group : SEARCH_GROUPS) {
				JSONObject section = new JSONObject(true);
				section.put("time", group[1]);
				section.put("clients", rows(request, c -> group[0].equals(c.getJSONObject("subscrip").getString("source"))
						&& (c.getString("clientName").contains(keyword) || c.getString("clientPhone").contains(keyword))));
				clients.add(section);
			}
			data.put("supplementClients", new JSONArray());
			data.put("clients", clients);
			return data;
		}
		String status = request.need("status", "缺少状态");
		java.util.function.Predicate<JSONObject> source = c -> status.equals(c.getJSONObject("subscrip").getString("source"));
		data.put("supplementClients", rows(request, c -> source.test(c) && count(c, "2") > 0));
		data.put("clients", Backend.group(rows(request, c -> source.test(c) && count(c, "2") == 0),
				r -> Backend.day(r.getString("time"))));
		return data;
	}

	/** The subscription of bookedId, else the one of a deposit's followId. */
	private JSONObject[] booked(Backend.Request request) throws Backend.Refusal {
		String bookedId = request.get("bookedId") != null ? request.get("bookedId") : request.get("id");
		for (Object c : backend.list("clients")) {
			JSONObject client = (JSONObject) c;
			if (client.getJSONObject("subscrip") == null) {
				continue;
			}
			for (Object o : bookeds(client)) {
				JSONObject booked = (JSONObject) o;
				if (bookedId != null ? bookedId.equals(booked.getString("bookedId"))
						: booked.getString("followId").equals(request.get("followId"))) {
					return new JSONObject[] { client, booked };
				}
			}
		}
		throw new Backend.Refusal("认购记录不存在");
	}

	private Object detail(Backend.Request request) throws Backend.Refusal {
		JSONObject account = backend.account(request);
		JSONObject[] found = booked(request);
		JSONObject data = new JSONObject(true);
		data.putAll(found[1]);
		data.put("clientName", found[0].getString("clientName"));
		data.put("clientPhone", found[0].getString("clientPhone"));
		data.put("clientInfoId", found[0].getString("clientId"));
		JSONObject project = backend.find("projects", "projectId", account.getString("projectId"));
		data.put("projectTypeList", project.getJSONArray("houseTypes"));
		return data;
	}

	/**
	 * Fills the subscription from the form if it stands at the step, and moves it on. A client's
	 * own followId adds a new subscription to the client.
	 */
	private Object save(Backend.Request request, String step, String next) throws Backend.Refusal {
		backend.account(request);
		String typeId = request.get("projectTypeId");
		String typeName = typeId == null ? null : backend.houseType(request.get("projectId"), typeId).getString("projectTypeName");
		JSONObject booked;
		try {
			booked = booked(request)[1];
		} catch (Backend.Refusal none) {
			if (!"0".equals(step)) {
				throw none;
			}
			JSONObject client = backend.client(request.get("followId"));
			booked = new JSONObject(true);
			booked.put("followId", client.getString("followId") + "-" + (bookeds(client).size() + 1));
			booked.put("bookedOver", step);
			bookeds(client).add(booked);
		}
		if (!step.equals(booked.getString("bookedOver"))) {
			throw new Backend.Refusal("认购状态已变更，请刷新");
		}
		for (String field : FORM) {
			if (request.get(field) != null) {
				booked.put(field, "bookedTime".equals(field) ? Backend.millis(request.get(field)) : request.get(field));
			}
		}
		if (typeName != null) {
			booked.put("projectTypeName", typeName);
		}
		if (booked.getString("bookedId") == null) {
			booked.put("bookedId", "BK" + booked.getString("followId"));
		}
		booked.put("bookedOver", next);
		return null;
	}
}
