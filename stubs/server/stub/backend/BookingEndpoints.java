// Backend stand-in (see Backend): group-buy bookings (团购下定): the lists by source, house types,
// coupons, receipts and their POS records, the fund to deposit, and walk-in clients.
package stub.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

class BookingEndpoints {
	/** Search section keys by source: 2 合伙人, 4 C端, 3 自然, 1 其他. */
	private static final String[][] SEARCH_GROUPS = { { "2", "org" }, { "4", "clientDeal" }, { "3", "nature" },
			{ "1", "social" } };
	private final Backend backend;

	BookingEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.on(Backend.ROOT + "/getGroupBuyClients.do", this::list);
		backend.on(Backend.ROOT + "/queryFinanceGroupBug.do", this::fundTypes);
		backend.on(Backend.ROOT + "/tgbGroupBuyDetail.do", this::fundDetail);
		backend.on(Backend.ROOT + "/getGroupBuyInfo.do", this::info);
		backend.on(Backend.ROOT + "/getProjectTypeList.do", this::houseTypes);
		backend.on(Backend.ROOT + "/useCoupon.do", this::coupon);
		backend.on(Backend.ROOT + "/generateReceipt.do", this::receipt);
		backend.on(Backend.ROOT + "/fastcreatgenerateReceipt.do", r -> ((JSONObject) receipt(r)).getString("invoiceNo"));
		backend.on(Backend.ROOT + "/findReceiptDetail.do", this::receiptRecords);
		backend.on(Backend.ROOT + "/updateReceiptDetail.do", this::payOfSelf);
		backend.on(Backend.ROOT + "/submitReceiptInfo.do", this::posRecords);
		backend.on(Backend.ROOT + "/createGroupBuyClient.do", this::walkIn);
	}

	private static JSONObject booking(JSONObject client) {
		return client.getJSONObject("booking");
	}

	/** Deposits paid, with or without their papers. */
	static int booked(JSONObject client) {
		int n = 0;
		for (Object o : booking(client).getJSONArray("groupBuys")) {
			String buyOver = ((JSONObject) o).getString("buyOver");
			n += "2".equals(buyOver) || "3".equals(buyOver) ? 1 : 0;
		}
		return n;
	}

	private static JSONArray funds(JSONObject client) {
		JSONArray funds = new JSONArray();
		for (Object o : booking(client).getJSONArray("funds")) {
			if (!((JSONObject) o).getBooleanValue("converted")) {
				funds.add(o);
			}
		}
		return funds;
	}

	private static JSONObject row(JSONObject client) {
		JSONObject booking = booking(client);
		JSONObject row = new JSONObject(true);
		for (String field : new String[] { "followId", "clientName", "clientPhone", "time" }) {
			row.put(field, client.getString(field));
		}
		for (String field : new String[] { "ifexpire", "hasOtherRecommend", "isUseCoupon", "payType" }) {
			row.put(field, booking.getString(field));
		}
		row.put("isGroupBuyCount", "" + booked(client));
		row.put("hasTgb", funds(client).isEmpty() ? "no" : "yes");
		JSONArray buyOverList = new JSONArray();
		for (Object o : booking.getJSONArray("groupBuys")) {
			JSONObject buyOver = new JSONObject(true);
			buyOver.put("followId", ((JSONObject) o).getString("followId"));
			buyOver.put("buyOverStatus", ((JSONObject) o).getString("buyOver"));
			buyOverList.add(buyOver);
		}
		row.put("buyOverList", buyOverList);
		return row;
	}

	/** The contract and fund rows of the client detail. */
	static JSONArray detailRows(JSONObject client) {
		JSONArray rows = new JSONArray();
		for (Object o : booking(client).getJSONArray("groupBuys")) {
			JSONObject groupBuy = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			row.put("childFollowId", groupBuy.getString("followId"));
			for (String field : new String[] { "projectTypeId", "projectTypeName", "contractTime", "buyOver", "payType" }) {
				row.put(field, groupBuy.getString(field));
			}
			rows.add(row);
		}
		for (Object o : funds(client)) {
			JSONObject fund = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			for (String field : new String[] { "insOfferVasId", "offerName", "tgbBuyTime", "projectTypeId" }) {
				row.put(field, fund.getString(field));
			}
			row.put("buyOver", "4");
			row.put("payType", "4");
			rows.add(row);
		}
		return rows;
	}

	private List<JSONObject> rows(Backend.Request request, java.util.function.Predicate<JSONObject> filter) {
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject client : backend.clients(request.get("projectId"), c -> booking(c) != null && filter.test(c))) {
			rows.add(row(client));
		}
		return rows;
	}

	/**
	 * One source's list, paged and grouped by day, or with a keyword every source's clients that
	 * match it, grouped by source. status false while the project is in its presale period.
	 */
	private Object list(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject project = backend.find("projects", "projectId", request.get("projectId"));
		JSONObject inner = new JSONObject(true);
		String keyword = request.get("keyword");
		if (keyword != null) {
			JSONArray content = new JSONArray();
			for (String[] group : SEARCH_GROUPS) {
				JSONObject section = new JSONObject(true);
				section.put("time", group[1]);
				section.put("clients", rows(request, c -> group[0].equals(booking(c).getString("source"))
						&& (c.getString("clientName").contains(keyword) || c.getString("clientPhone").contains(keyword))));
				content.add(section);
			}
			inner.put("content", content);
		} else {
			String status = request.need("status", "缺少状态");
			List<JSONObject> rows = rows(request, c -> status.equals(booking(c).getString("source")));
			inner.put("totalElements", "" + rows.size());
			inner.put("content", Backend.group(Backend.page(rows, request), r -> Backend.day(r.getString("time"))));
		}
		inner.put("status", project == null || !project.getBooleanValue("presale"));
		JSONObject data = new JSONObject(true);
		data.put("data", inner);
		return data;
	}

	private JSONObject fund(String insOfferVasId) throws Backend.Refusal {
		for (Object c : backend.list("clients")) {
			JSONObject booking = booking((JSONObject) c);
			for (Object o : booking == null ? new JSONArray() : booking.getJSONArray("funds")) {
				if (((JSONObject) o).getString("insOfferVasId").equals(insOfferVasId)) {
					return (JSONObject) o;
				}
			}
		}
		throw new Backend.Refusal("团购宝不存在");
	}

	/** The client's group-buy funds not yet turned into deposits. */
	private Object fundTypes(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = backend.client(request.get("followId"));
		JSONObject data = new JSONObject(true);
		data.put("content", funds(client));
		return data;
	}

	private Object fundDetail(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		return fund(request.need("insOfferVasId", "缺少团购宝"));
	}

	/** The client and deposit of a deposit's followId (or the client's first deposit). */
	private JSONObject[] groupBuy(String followId) throws Backend.Refusal {
		for (Object c : backend.list("clients")) {
			JSONObject client = (JSONObject) c;
			if (booking(client) == null) {
				continue;
			}
			for (Object o : booking(client).getJSONArray("groupBuys")) {
				if (((JSONObject) o).getString("followId").equals(followId)) {
					return new JSONObject[] { client, (JSONObject) o };
				}
			}
		}
		throw new Backend.Refusal("下定记录不存在");
	}

	private Object info(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject[] found = groupBuy(request.get("followId"));
		JSONObject info = new JSONObject(true);
		info.putAll(found[1]);
		info.put("clientName", found[0].getString("clientName"));
		info.put("clientPhone", found[0].getString("clientPhone"));
		info.put("receiptDetailResponses", found[1].getJSONArray("receipts"));
		return info;
	}

	private Object houseTypes(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject project = backend.find("projects", "projectId", request.get("projectId"));
		JSONObject data = new JSONObject(true);
		data.put("content", project == null ? new JSONArray() : project.getJSONArray("houseTypes"));
		return data;
	}

	/** A valid unused coupon for the house type: the deposit less its value. */
	private Object coupon(Backend.Request request) throws Backend.Refusal {
		JSONObject account = backend.account(request);
		JSONObject coupon = backend.find("coupons", "couponNum", request.need("couponNum", "请输入优惠券号"));
		if (coupon == null || coupon.getBooleanValue("used")) {
			throw new Backend.Refusal("优惠券无效或已使用");
		}
		JSONObject houseType = backend.houseType(account.getString("projectId"), request.need("projectTypeId", "请先选择产品类型"));
		JSONObject data = new JSONObject(true);
		for (String field : new String[] { "couponId", "couponNum", "couponMoney", "couponTitle" }) {
			data.put(field, coupon.getString(field));
		}
		data.put("couponMoneyValue", coupon.getString("couponMoney"));
		data.put("receivedAmount", new BigDecimal(houseType.getString("groupAmount"))
				.subtract(new BigDecimal(coupon.getString("couponMoney"))).toPlainString());
		data.put("isDeductionPrice", "true");
		return data;
	}

	/**
	 * Issues the receipt of a deposit: a client's followId opens a new deposit, a deposit's
	 * followId updates it. A fund's insOfferVasId turns that fund into a deposit.
	 */
	private Object receipt(Backend.Request request) throws Backend.Refusal {
		JSONObject account = backend.account(request);
		String followId = request.need("followId", "缺少客户");
		JSONObject groupBuy;
		JSONObject client = backend.find("clients", "followId", followId);
		if (client != null) {
			groupBuy = new JSONObject(true);
			JSONArray groupBuys = booking(client).getJSONArray("groupBuys");
			groupBuy.put("followId", followId + "-" + (groupBuys.size() + 1));
			groupBuy.put("receipts", new JSONArray());
			groupBuy.put("buyOver", "1");
			groupBuys.add(groupBuy);
		} else {
			groupBuy = groupBuy(followId)[1];
		}
		JSONObject houseType = backend.houseType(account.getString("projectId"), request.need("projectTypeId", "购房类型为空"));
		groupBuy.put("projectTypeId", houseType.getString("projectTypeId"));
		groupBuy.put("projectName", houseType.getString("projectName"));
		groupBuy.put("projectTypeName", houseType.getString("projectTypeName"));
		for (String field : new String[] { "payType", "receivedAmount", "contractNo", "contractPicId", "contractTime",
				"couponId", "couponNum", "couponMoney", "couponTitle", "belvitraCouponId" }) {
			if (request.get(field) != null) {
				groupBuy.put(field, "contractTime".equals(field) ? Backend.millis(request.get(field)) : request.get(field));
			}
		}
		JSONObject coupon = backend.find("coupons", "couponNum", request.get("couponNum"));
		if (coupon != null) {
			coupon.put("used", true);
		}
		String fundId = request.get("insOfferVasId");
		if (fundId != null) {
			fund(fundId).put("converted", true);
			groupBuy.put("buyOver", "3");
		} else if ("3".equals(groupBuy.getString("payType"))) {
			groupBuy.put("buyOver", "3");
		}
		if (groupBuy.getString("invoiceNo") == null) {
			groupBuy.put("invoiceNo", "SJ" + Long.toString(System.currentTimeMillis() % 100000000L));
		}
		JSONObject data = new JSONObject(true);
		data.put("invoiceNo", groupBuy.getString("invoiceNo"));
		data.put("followId", groupBuy.getString("followId"));
		data.put("supplement", request.get("supplement"));
		data.put("groupbuyAmount", groupBuy.getString("receivedAmount"));
		data.put("receiptDetailResponses", groupBuy.getJSONArray("receipts"));
		return data;
	}

	/** The card payments that the POS recorded against the receipt. */
	private Object receiptRecords(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject data = new JSONObject(true);
		data.put("content", groupBuy(request.get("followId"))[1].getJSONArray("receipts"));
		return data;
	}

	/** Which of the POS payments the client paid himself; the deposit is then paid. */
	private Object payOfSelf(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject groupBuy = groupBuy(request.get("followId"))[1];
		JSONArray posInfos = JSON.parseArray(request.need("posInfos", "缺少POS记录"));
		for (Object o : groupBuy.getJSONArray("receipts")) {
			JSONObject receipt = (JSONObject) o;
			for (Object p : posInfos) {
				if (receipt.getString("recordId").equals(((JSONObject) p).getString("recordId"))) {
					receipt.put("payOfSelf", ((JSONObject) p).getString("payOfSelf"));
				}
			}
		}
		groupBuy.put("buyOver", "3");
		return null;
	}

	/** The POS numbers and slip of a payment on another POS; a number already used is refused. */
	private Object posRecords(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject groupBuy = groupBuy(request.get("followId"))[1];
		JSONArray receipts = new JSONArray();
		for (Object p : JSON.parseArray(request.need("posInfos", "请输入POS参考号"))) {
			JSONObject pos = (JSONObject) p;
			for (Object c : backend.list("clients")) {
				JSONObject booking = booking((JSONObject) c);
				for (Object g : booking == null ? new JSONArray() : booking.getJSONArray("groupBuys")) {
					for (Object r : ((JSONObject) g).getJSONArray("receipts")) {
						if (g != groupBuy && pos.getString("posNo").equals(((JSONObject) r).getString("posNo"))) {
							throw new Backend.Refusal("POS参考号" + pos.getString("posNo") + "已被使用");
						}
					}
				}
			}
			JSONObject receipt = new JSONObject(true);
			receipt.put("recordId", groupBuy.getString("followId") + "-R" + (receipts.size() + 1));
			receipt.put("posNo", pos.getString("posNo"));
			receipt.put("payOfSelf", pos.getString("payOfSelf"));
			receipt.put("invoiceAmount", "");
			receipts.add(receipt);
		}
		groupBuy.put("receipts", receipts);
		groupBuy.put("otherPayPosPicId", request.get("posAttachId"));
		groupBuy.put("buyOver", "3");
		return null;
	}

	/** Records a walk-in client (自然来访) of the project; its followId is the reply. */
	private Object walkIn(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String projectId = request.need("projectId", "缺少项目");
		String phone = request.need("clientPhone", "手机号不能为空");
		if (!backend.clients(projectId, c -> phone.equals(c.getString("clientPhone"))).isEmpty()) {
			throw new Backend.Refusal("该客户已存在");
		}
		int n = backend.list("clients").size() + 101;
		JSONObject client = new JSONObject(true);
		client.put("followId", "F" + n);
		client.put("clientId", "C" + n);
		client.put("projectId", projectId);
		client.put("clientName", request.need("clientName", "名字不能为空"));
		client.put("clientPhone", phone);
		client.put("time", "" + System.currentTimeMillis());
		client.put("clientType", "3");
		client.put("recommenders", new JSONArray());
		JSONObject booking = new JSONObject(true);
		booking.put("source", "3");
		booking.put("groupBuys", new JSONArray());
		booking.put("funds", new JSONArray());
		client.put("booking", booking);
		backend.list("clients").add(client);
		return client.getString("followId");
	}
}
