// Backend stand-in (see Backend): refunds (退款): the list, the refund data of a deposit, the
// refund itself and the banks; and, on port 83, the provinces and cities of the bank city picker.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

class RefundEndpoints {
	private static final String PLACES = "/hoss-society/app4/account";
	private final Backend backend;

	RefundEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.on(Backend.ROOT + "/getWaitRefundClients.do", this::list);
		backend.on(Backend.ROOT + "/getClientRefundInfo.do", this::info);
		backend.on(Backend.ROOT + "/commitRefundClient.do", this::refund);
		backend.on(Backend.ROOT + "/getBankList.do", r -> content(backend.list("banks")));
		backend.on(PLACES + "/province.do", r -> content(backend.list("provinces")));
		backend.on(PLACES + "/citybyprovince.do", this::cities);
	}

	private static JSONObject content(JSONArray items) {
		JSONObject data = new JSONObject(true);
		data.put("content", items);
		return data;
	}

	private static JSONArray refunds(JSONObject client) {
		return client.getJSONObject("refund").getJSONArray("refunds");
	}

	private static int count(JSONObject client, String refundOver) {
		int n = 0;
		for (Object o : refunds(client)) {
			n += refundOver.equals(((JSONObject) o).getString("refundOver")) ? 1 : 0;
		}
		return n;
	}

	private static JSONObject row(JSONObject client) {
		JSONObject row = new JSONObject(true);
		for (String field : new String[] { "followId", "clientName", "clientPhone", "time" }) {
			row.put(field, client.getString(field));
		}
		row.put("payType", client.getJSONObject("refund").getString("payType"));
		row.put("refundCount", "" + count(client, "2"));
		JSONArray overs = new JSONArray();
		for (Object o : refunds(client)) {
			JSONObject over = new JSONObject(true);
			over.put("followId", ((JSONObject) o).getString("followId"));
			over.put("refundOverStatus", ((JSONObject) o).getString("refundOver"));
			overs.add(over);
		}
		row.put("refundOverList", overs);
		return row;
	}

	/** The refund rows of the client detail. */
	static JSONArray detailRows(JSONObject client) {
		JSONArray rows = new JSONArray();
		for (Object o : refunds(client)) {
			JSONObject refund = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			row.put("childFollowId", refund.getString("followId"));
			for (String field : new String[] { "projectTypeName", "contractTime", "contractNo", "refundOver", "payType" }) {
				row.put(field, refund.getString(field));
			}
			rows.add(row);
		}
		return rows;
	}

	/** Clients with a deposit to refund, grouped by day; a keyword narrows them. */
	private Object list(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String keyword = request.get("keyword");
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject client : backend.clients(request.get("projectId"), c -> c.getJSONObject("refund") != null
				&& count(c, "0") > 0 && (keyword == null || c.getString("clientName").contains(keyword)
						|| c.getString("clientPhone").contains(keyword)))) {
			rows.add(row(client));
		}
		return content(Backend.group(rows, r -> Backend.day(r.getString("time"))));
	}

	private JSONObject[] refund(String followId) throws Backend.Refusal {
		for (Object c : backend.list("clients")) {
			JSONObject client = (JSONObject) c;
			for (Object o : client.getJSONObject("refund") == null ? new JSONArray() : refunds(client)) {
				if (((JSONObject) o).getString("followId").equals(followId)) {
					return new JSONObject[] { client, (JSONObject) o };
				}
			}
		}
		throw new Backend.Refusal("退款记录不存在");
	}

	private Object info(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject[] found = refund(request.get("followId"));
		JSONObject data = new JSONObject(true);
		data.putAll(found[1]);
		data.put("clientName", found[0].getString("clientName"));
		data.put("clientPhone", found[0].getString("clientPhone"));
		return data;
	}

	/** Refunds the deposit to the bank card given (or the way it was paid when none is given). */
	private Object refund(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject refund = refund(request.get("followId"))[1];
		if (!"0".equals(refund.getString("refundOver"))) {
			throw new Backend.Refusal("该笔已申请退款");
		}
		String card = request.get("bankCardNo");
		if (request.get("bankName") != null && (card == null || !card.matches("[0-9]{12,19}"))) {
			throw new Backend.Refusal("银行卡号有误");
		}
		for (String field : new String[] { "bankName", "cityId", "bankCardNo", "name", "bankCardPicId", "idCardPicId",
				"handWritePicId", "comments" }) {
			if (request.get(field) != null) {
				refund.put(field, request.get(field));
			}
		}
		refund.put("refundOver", "2");
		return null;
	}

	private Object cities(Backend.Request request) throws Backend.Refusal {
		JSONArray cities = backend.state.getJSONObject("cities").getJSONArray(request.need("province_id", "缺少省份"));
		if (cities == null) {
			throw new Backend.Refusal("省份不存在");
		}
		return content(cities);
	}
}
