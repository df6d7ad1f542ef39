// Backend stand-in (see Backend): deals (成交): the list with the clients whose papers are missing,
// the deal detail, the broker types, committing a deal and relating a client.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class DealEndpoints {
	/** Form param to deal field. */
	private static final String[][] FORM = { { "contractNo", "contractNo" }, { "contractAmount", "amount" },
			{ "buildNo", "buildingNo" }, { "roomNo", "roomNo" }, { "dealArea", "dealArea" }, { "dealType", "houseType" },
			{ "comments", "comments" }, { "idcard", "idCardNo" }, { "brokerType", "partnerType" },
			{ "contractTime", "contractTime" }, { "projectTypeId", "projectTypeId" }, { "oldCustomerNo", "oldCustomerNo" },
			{ "oldCustomerNoId", "oldCustomerContractId" }, { "dealSureObjId", "dealSureObjId" } };
	/** Subscription field to deal field. */
	private static final String[][] FROM_SUBSCRIPTION = { { "buildNo", "buildingNo" }, { "roomNo", "roomNo" },
			{ "roomArea", "dealArea" }, { "roomType", "houseType" }, { "idcardNo", "idCardNo" } };
	private final Backend backend;

	DealEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.on(Backend.ROOT + "/getDealingClients.do", this::list);
		backend.on(Backend.ROOT + "/getDealSupplementDetail.do", this::detail);
		backend.on(Backend.ROOT + "/getBrokerTypeOfSociety.do", this::brokerTypes);
		backend.on(Backend.ROOT + "/commitDealingClient.do", this::commit);
		backend.on(Backend.ROOT + "/commitClientRelationship.do", this::relate);
	}

	private static JSONArray deals(JSONObject client) {
		return client.getJSONObject("deal").getJSONArray("deals");
	}

	/** Deals of the client at one of the steps: "0" to make, "1" papers missing, "2" made. */
	static int count(JSONObject client, String dealOver) {
		int n = 0;
		for (Object o : client.getJSONObject("deal") == null ? new JSONArray() : deals(client)) {
			n += dealOver.equals(((JSONObject) o).getString("dealOver")) ? 1 : 0;
		}
		return n;
	}

	private static JSONObject row(JSONObject client) {
		JSONObject deal = client.getJSONObject("deal");
		JSONObject row = new JSONObject(true);
		for (String field : new String[] { "followId", "clientName", "clientPhone", "time" }) {
			row.put(field, client.getString(field));
		}
		for (String field : new String[] { "linkName", "payType", "sourceWay", "ifexpire", "hasOtherRecommend" }) {
			row.put(field, deal.getString(field));
		}
		row.put("waitDealCount", "" + (count(client, "0") + count(client, "1")));
		row.put("isAddInformation", count(client, "1") > 0 ? "1" : "0");
		JSONArray dealOverList = new JSONArray();
		for (Object o : deals(client)) {
			JSONObject over = new JSONObject(true);
			over.put("followId", ((JSONObject) o).getString("followId"));
			over.put("dealOverStatus", ((JSONObject) o).getString("dealOver"));
			dealOverList.add(over);
		}
		row.put("dealOverList", dealOverList);
		return row;
	}

	/** The deal rows of the client detail. */
	static JSONArray detailRows(JSONObject client) {
		JSONArray rows = new JSONArray();
		for (Object o : deals(client)) {
			JSONObject deal = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			row.put("childFollowId", deal.getString("followId"));
			for (String field : new String[] { "projectTypeName", "contractTime", "dealOver" }) {
				row.put(field, deal.getString(field));
			}
			if (deal.getString("roomNo") != null) {
				row.put("houseNum", deal.getString("buildingNo") + "幢" + deal.getString("roomNo"));
			}
			rows.add(row);
		}
		return rows;
	}

	private List<JSONObject> rows(Backend.Request request, java.util.function.Predicate<JSONObject> filter) {
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject client : backend.clients(request.get("projectId"), c -> c.getJSONObject("deal") != null
				&& count(c, "0") + count(c, "1") > 0 && filter.test(c))) {
			rows.add(row(client));
		}
		return rows;
	}

	/** The clients with deals to make, those with papers missing apart; a keyword narrows them. */
	private Object list(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String keyword = request.get("keyword");
		java.util.function.Predicate<JSONObject> match = c -> keyword == null || c.getString("clientName").contains(keyword)
				|| c.getString("clientPhone").contains(keyword);
		JSONObject data = new JSONObject(true);
		data.put("supplementClients", keyword != null ? new JSONArray() : rows(request, c -> count(c, "1") > 0));
		data.put("clients", Backend.group(rows(request, c -> match.test(c) && (keyword != null || count(c, "1") == 0)),
				r -> Backend.day(r.getString("time"))));
		return data;
	}

	private JSONObject[] deal(String followId) throws Backend.Refusal {
		for (Object c : backend.list("clients")) {
			JSONObject client = (JSONObject) c;
			for (Object o : client.getJSONObject("deal") == null ? new JSONArray() : deals(client)) {
				if (((JSONObject) o).getString("followId").equals(followId)) {
					return new JSONObject[] { client, (JSONObject) o };
				}
			}
		}
		throw new Backend.Refusal("成交记录不存在");
	}

	private Object detail(Backend.Request request) throws Backend.Refusal {
		JSONObject account = backend.account(request);
		JSONObject[] found = deal(request.get("followId"));
		JSONObject data = new JSONObject(true);
		data.putAll(found[1]);
		// the room and the buyer come from the client's subscription of the house type where the deal has none
		JSONObject subscrip = found[0].getJSONObject("subscrip");
		for (Object o : subscrip == null ? new JSONArray() : subscrip.getJSONArray("bookeds")) {
			JSONObject booked = (JSONObject) o;
			if (booked.getString("roomNo") != null && booked.getString("projectTypeId").equals(found[1].getString("projectTypeId"))) {
				for (String[] field : FROM_SUBSCRIPTION) {
					data.putIfAbsent(field[1], booked.getString(field[0]));
				}
				break;
			}
		}
		data.put("clientName", found[0].getString("clientName"));
		data.put("clientPhone", found[0].getString("clientPhone"));
		data.put("projectTypeList", backend.find("projects", "projectId", account.getString("projectId")).getJSONArray("houseTypes"));
		return data;
	}

	private Object brokerTypes(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject data = new JSONObject(true);
		data.put("content", backend.list("brokerTypes"));
		return data;
	}

	/** Makes the deal (or adds its missing papers); an old-owner deal needs the old contract. */
	private Object commit(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject deal = deal(request.get("followId"))[1];
		if ("2".equals(deal.getString("dealOver"))) {
			throw new Backend.Refusal("该客户已成交");
		}
		if ("1".equals(request.get("brokerType")) && request.get("oldCustomerNo") == null) {
			throw new Backend.Refusal("老业主合同号为空");
		}
		for (String[] field : FORM) {
			if (request.get(field[0]) != null) {
				deal.put(field[1], request.get(field[0]));
			}
		}
		JSONObject houseType = backend.find("projects", "projectId", request.get("projectId") == null
				? deal(request.get("followId"))[0].getString("projectId") : request.get("projectId"));
		for (Object o : houseType.getJSONArray("houseTypes")) {
			if (((JSONObject) o).getString("projectTypeId").equals(deal.getString("projectTypeId"))) {
				deal.put("projectTypeName", ((JSONObject) o).getString("projectTypeName"));
			}
		}
		deal.put("dealOver", "2");
		return null;
	}

	private Object relate(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = backend.client(request.get("followId"));
		client.getJSONObject("deal").put("linkName", request.need("linkedName", "姓名不能为空"));
		client.getJSONObject("deal").put("linkPhone", request.need("linkedPhone", "电话号码不能为空"));
		client.getJSONObject("deal").put("relationIdentity", request.need("relationIdentity", "请选择关联身份"));
		return null;
	}
}
