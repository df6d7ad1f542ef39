// Backend stand-in (see Backend): the pre-sale product 数钱宝: client lists by source and for a
// house, real-name check, offers, orders and their POS payments, cancel, redemption.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.List;

class SqbEndpoints {
	/** Source, its list path and its name, by tab: 2 合伙人, 4 C端, 3 自然, 1 其他. */
	private static final String[][] SOURCES = { { "2", "qryPresellSqbPartnerList.do", "合伙人", "partnerNum" },
			{ "4", "qryPresellSqbSocialList.do", "C端", "socialNum" }, { "3", "qryPresellSqbNatureList.do", "自然", "natureNum" },
			{ "1", "qryPresellSqbOtherList.do", "其他", "otherNum" } };
	private final Backend backend;

	SqbEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		for (String[] source : SOURCES) {
			backend.on(Backend.ROOT + "/" + source[1], r -> list(r, source[0]));
		}
		backend.on(Backend.ROOT + "/qryPresellSqbList.do", r -> list(r, null));
		backend.on(Backend.ROOT + "/getSqbStatistics.do", this::statistics);
		backend.on(Backend.ROOT + "/getPresellSqb.do", this::houseList);
		backend.on(Backend.ROOT + "/presellSqbCreate.do", this::houseClient);
		backend.on(Backend.ROOT + "/getSqbCustomerDetail.do", this::customer);
		backend.on(Backend.ROOT + "/checkSqbAuthentication.do", this::checkAuthentication);
		backend.on(Backend.ROOT + "/checkCertNo.do", this::checkCertNo);
		backend.on(Backend.ROOT + "/addSqbAuthentication.do", this::authenticate);
		backend.on(Backend.ROOT + "/getBuySqbDetail.do", this::buyDetail);
		backend.on(Backend.ROOT + "/qrySqbProductList.do", r -> content(backend.list("sqbOffers")));
		backend.on(Backend.ROOT + "/addBuySqbOrder.do", this::order);
		backend.on(Backend.ROOT + "/getSqbCollectionDetail.do", r -> content(order(r.get("orderId"))[1].getJSONArray("collections")));
		backend.on(Backend.ROOT + "/submitSqbOrder.do", this::submit);
		backend.on(Backend.ROOT + "/getSqbProductDetail.do", this::product);
		backend.on(Backend.ROOT + "/getSqbBindBankInfo.do", this::bank);
		backend.on(Backend.ROOT + "/cancleSqbBuy.do", this::cancel);
		backend.on(Backend.ROOT + "/getSqbHandlePayMoeny.do", r -> unpaid(order(r.get("orderId"))[1]).toPlainString());
		backend.on(Backend.ROOT + "/redeemFundQuery.do", this::redemption);
		backend.on(Backend.ROOT + "/redeemFundCommit.do", this::redeem);
	}

	private static JSONObject content(JSONArray items) {
		JSONObject data = new JSONObject(true);
		data.put("content", items);
		return data;
	}

	private static JSONObject sqb(JSONObject client) {
		return client.getJSONObject("sqb");
	}

	/** The 数钱宝 client of clientId, or a refusal. */
	private JSONObject client(String clientId) throws Backend.Refusal {
		JSONObject client = backend.find("clients", "clientId", clientId);
		if (client == null || sqb(client) == null) {
			throw new Backend.Refusal("客户不存在");
		}
		return client;
	}

	private static int bought(JSONObject client) {
		int n = 0;
		for (Object o : sqb(client).getJSONArray("orders")) {
			n += "cancel".equals(((JSONObject) o).getString("sqbStatus")) ? 0 : 1;
		}
		return n;
	}

	private static JSONObject item(JSONObject client) {
		JSONObject item = new JSONObject(true);
		for (String field : new String[] { "followId", "clientId", "clientName", "clientPhone" }) {
			item.put(field, client.getString(field));
		}
		item.put("visitTime", client.getString("time"));
		item.put("ifexpire", sqb(client).getString("ifexpire"));
		for (String[] source : SOURCES) {
			if (source[0].equals(sqb(client).getString("source"))) {
				item.put("sourceWayDesc", source[2]);
			}
		}
		java.text.SimpleDateFormat month = new java.text.SimpleDateFormat("yyyy年MM月");
		month.setTimeZone(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
		item.put("yearMonth", month.format(new java.util.Date(client.getLongValue("time"))));
		item.put("buyNumber", "" + bought(client));
		return item;
	}

	/** A source's clients, paged; or (source null) every source's that match searchVal, by source. */
	private Object list(Backend.Request request, String source) throws Backend.Refusal {
		backend.account(request);
		String keyword = request.get("searchVal");
		List<JSONObject> clients = new java.util.ArrayList<JSONObject>();
		for (String[] s : SOURCES) {
			if (source == null || source.equals(s[0])) {
				clients.addAll(backend.clients(request.get("projectId"), c -> sqb(c) != null && s[0].equals(sqb(c).getString("source"))
						&& (keyword == null || c.getString("clientName").contains(keyword) || c.getString("clientPhone").contains(keyword))));
			}
		}
		JSONArray items = new JSONArray();
		for (JSONObject client : source == null ? clients : Backend.page(clients, request)) {
			items.add(item(client));
		}
		return content(items);
	}

	private Object statistics(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject data = new JSONObject(true);
		for (String[] source : SOURCES) {
			data.put(source[3], "" + backend.clients(request.get("projectId"),
					c -> sqb(c) != null && source[0].equals(sqb(c).getString("source"))).size());
		}
		data.put("moneyRate", backend.state.getString("sqbRate"));
		return data;
	}

	private List<JSONObject> houseClients(String houseId, java.util.function.Predicate<JSONObject> filter) {
		List<JSONObject> clients = new java.util.ArrayList<JSONObject>();
		for (Object o : backend.list("clients")) {
			JSONObject client = (JSONObject) o;
			if (houseId != null && houseId.equals(client.getString("houseId")) && filter.test(client)) {
				clients.add(client);
			}
		}
		clients.sort((a, b) -> Long.compare(b.getLongValue("time"), a.getLongValue("time")));
		return clients;
	}

	/** The house's clients (house mode), grouped by day; a keyword lists its matches unpaged. */
	private Object houseList(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String keyword = request.get("keyword");
		List<JSONObject> clients = houseClients(request.get("houseId"), c -> keyword == null || keyword.isEmpty()
				|| c.getString("clientName").contains(keyword) || c.getString("clientPhone").contains(keyword));
		List<JSONObject> rows = new java.util.ArrayList<JSONObject>();
		for (JSONObject client : keyword == null || keyword.isEmpty() ? Backend.page(clients, request) : clients) {
			JSONObject row = new JSONObject(true);
			for (String field : new String[] { "followId", "clientId", "clientName", "clientPhone", "time" }) {
				row.put(field, client.getString(field));
			}
			row.put("ngInsOfferMain", request.get("ngUpOfferId"));
			row.put("offerCount", "" + bought(client));
			rows.add(row);
		}
		JSONObject list = new JSONObject(true);
		list.put("totalElements", "" + clients.size());
		list.put("content", Backend.group(rows, r -> Backend.day(r.getString("time"))));
		JSONObject data = new JSONObject(true);
		data.put("interestRate", backend.state.getString("sqbRate"));
		data.put("presellSqbDtoList", list);
		return data;
	}

	/** Records a client of the house (house mode). */
	private Object houseClient(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		String houseId = request.need("houseId", "缺少楼盘");
		String phone = request.need("clientPhone", "手机号不能为空");
		if (!houseClients(houseId, c -> phone.equals(c.getString("clientPhone"))).isEmpty()) {
			throw new Backend.Refusal("该客户已存在");
		}
		int n = backend.list("clients").size() + 101;
		JSONObject client = new JSONObject(true);
		client.put("followId", "F" + n);
		client.put("clientId", "C" + n);
		client.put("projectId", "");
		client.put("houseId", houseId);
		client.put("clientName", request.need("clientName", "名字不能为空"));
		client.put("clientPhone", phone);
		client.put("time", "" + System.currentTimeMillis());
		client.put("recommenders", new JSONArray());
		JSONObject sqb = new JSONObject(true);
		sqb.put("source", "3");
		sqb.put("authenticated", false);
		sqb.put("orders", new JSONArray());
		client.put("sqb", sqb);
		backend.list("clients").add(client);
		return null;
	}

	/** The client (by followId, or by userId in house mode) and its purchases. */
	private Object customer(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = request.get("followId") != null ? backend.client(request.get("followId")) : client(request.get("userId"));
		JSONObject data = new JSONObject(true);
		data.put("visitTime", Backend.day(client.getString("time")));
		JSONArray recommenders = client.getJSONArray("recommenders");
		if (!recommenders.isEmpty()) {
			data.put("brokerName", recommenders.getJSONObject(0).getString("brokerName"));
			data.put("brokerPhone", recommenders.getJSONObject(0).getString("brokerPhone"));
			data.put("orgName", recommenders.getJSONObject(0).getString("categoryName"));
		}
		data.put("bankName", sqb(client).getString("bankName"));
		data.put("bankNo", sqb(client).getString("bankCardNo"));
		JSONArray list = new JSONArray();
		for (Object o : sqb(client).getJSONArray("orders")) {
			JSONObject order = (JSONObject) o;
			JSONObject row = new JSONObject(true);
			for (String field : new String[] { "vasOrderId", "sqbName", "buyTime", "sqbStatus", "hasInterest" }) {
				row.put(field, order.getString(field));
			}
			list.add(row);
		}
		data.put("sqbList", list);
		return data;
	}

	private Object checkAuthentication(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject data = new JSONObject(true);
		data.put("isAuthentication", sqb(client(request.get("clientId"))).getBooleanValue("authenticated") ? "1" : "0");
		return data;
	}

	/** The name registered to the certificate number, when the registry knows it. */
	private Object checkCertNo(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject cert = backend.find("certs", "certNo", request.need("certNo", "请输入证件号"));
		JSONObject data = new JSONObject(true);
		data.put("clientName", cert == null ? null : cert.getString("name"));
		return data;
	}

	/** Real-name check: a known certificate must carry the name given; the bank card is bound. */
	private Object authenticate(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = client(request.get("clientId"));
		JSONObject cert = backend.find("certs", "certNo", request.need("certNo", "请输入证件号"));
		if (cert != null && !cert.getString("name").equals(request.get("clientName"))) {
			throw new Backend.Refusal("姓名与证件号不符");
		}
		String card = request.need("bankCardNo", "请输入银行卡号");
		if (!card.matches("[0-9]{12,19}")) {
			throw new Backend.Refusal("银行卡号有误");
		}
		JSONObject sqb = sqb(client);
		for (String field : new String[] { "certType", "certNo", "bankName", "cityId", "openFullBank" }) {
			sqb.put(field, request.need(field, "实名信息不全"));
		}
		sqb.put("bankCardNo", card);
		sqb.put("realName", request.get("clientName"));
		sqb.put("authenticated", true);
		return null;
	}

	private JSONObject offer(String offerId) throws Backend.Refusal {
		JSONObject offer = backend.find("sqbOffers", "offerId", offerId);
		if (offer == null) {
			throw new Backend.Refusal("请选择产品");
		}
		return offer;
	}

	/** The client and the offer with the shortest term, to buy. */
	private Object buyDetail(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = client(request.get("clientId"));
		JSONObject offer = backend.list("sqbOffers").getJSONObject(0);
		JSONObject data = new JSONObject(true);
		data.put("minOfferId", offer.getString("offerId"));
		data.put("minOfferName", offer.getString("offerName"));
		data.put("minOfferEndDate", offer.getString("offerEndDate"));
		data.put("minOfferFreezeDate", offer.getString("offerFreezeDate"));
		data.put("minOfferExpectLucre", offer.getString("offerExpectLucre"));
		for (String field : new String[] { "clientId", "clientName", "clientPhone" }) {
			data.put(field, client.getString(field));
		}
		return data;
	}

	/** Orders the offer for a client whose real name is checked. */
	private Object order(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject client = client(request.get("clientId"));
		if (!sqb(client).getBooleanValue("authenticated")) {
			throw new Backend.Refusal("请先进行实名认证");
		}
		JSONObject offer = offer(request.get("offerId"));
		JSONArray orders = sqb(client).getJSONArray("orders");
		String n = client.getString("clientId") + "-" + (orders.size() + 1);
		JSONObject order = new JSONObject(true);
		order.put("vasOrderId", "V" + n);
		order.put("orderId", "SO" + n);
		order.put("sqbName", offer.getString("offerName"));
		order.put("sqbStatus", "unmake");
		order.put("amount", offer.getString("amount"));
		order.put("agreenmentNo", request.need("protocolId", "请输入协议编号"));
		order.put("agreementImgId", request.need("protocolPicId", "请上传协议"));
		if (offer.getString("offerEndDate") != null) {
			order.put("endDate", Backend.day(offer.getString("offerEndDate")));
		} else {
			order.put("frozenDate", Backend.day(offer.getString("offerFreezeDate")));
		}
		order.put("proIncome", offer.getString("offerExpectLucre"));
		order.put("accIncome", "0");
		order.put("collections", new JSONArray());
		order.put("payList", new JSONArray());
		orders.add(order);
		JSONObject data = new JSONObject(true);
		data.put("orderId", order.getString("orderId"));
		data.put("orderAmount", order.getString("amount"));
		data.put("vasOfferOrderId", order.getString("vasOrderId"));
		return data;
	}

	/** The client and order of an orderId or a vasOrderId. */
	private JSONObject[] order(String id) throws Backend.Refusal {
		for (Object c : backend.list("clients")) {
			JSONObject client = (JSONObject) c;
			for (Object o : sqb(client) == null ? new JSONArray() : sqb(client).getJSONArray("orders")) {
				JSONObject order = (JSONObject) o;
				if (order.getString("orderId").equals(id) || order.getString("vasOrderId").equals(id)) {
					return new JSONObject[] { client, order };
				}
			}
		}
		throw new Backend.Refusal("订单不存在");
	}

	private static BigDecimal paid(JSONObject order) {
		BigDecimal paid = BigDecimal.ZERO;
		for (Object o : order.getJSONArray("collections")) {
			paid = paid.add(new BigDecimal(((JSONObject) o).getString("collectionAmount")));
		}
		return paid;
	}

	private static BigDecimal unpaid(JSONObject order) {
		return new BigDecimal(order.getString("amount")).subtract(paid(order)).max(BigDecimal.ZERO);
	}

	private static BigDecimal income(JSONObject order) {
		return new BigDecimal(order.getString("accIncome") == null ? "0" : order.getString("accIncome"));
	}

	/** What redeeming the order pays back: the amount and the income it has earned. */
	private static BigDecimal redemptionMoney(JSONObject order) {
		return new BigDecimal(order.getString("amount")).add(income(order));
	}

	/** Money going back to the client's bound card: what, when and where, shown with the order. */
	private static void back(JSONObject client, JSONObject order, BigDecimal money) {
		if (money.signum() > 0) {
			order.put("totalMoney", money.toPlainString());
			order.put("backTime", Backend.day("" + System.currentTimeMillis()));
			order.put("bankIno", sqb(client).getString("bankName") + "(" + sqb(client).getString("bankCardNo") + ")");
		}
	}

	/** Takes the order as paid when the POS collections cover it; else flag "0" with why. */
	private Object submit(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject order = order(request.get("orderId"))[1];
		JSONObject data = new JSONObject(true);
		if (unpaid(order).signum() > 0) {
			data.put("flag", "0");
			data.put("message", "还需支付" + unpaid(order).toPlainString() + "元");
			return data;
		}
		JSONArray payList = new JSONArray();
		for (Object o : order.getJSONArray("collections")) {
			JSONObject pay = new JSONObject(true);
			pay.put("payId", ((JSONObject) o).getString("collectionNo"));
			pay.put("money", ((JSONObject) o).getString("collectionAmount"));
			pay.put("poseNo", ((JSONObject) o).getString("collectionNo"));
			payList.add(pay);
		}
		order.put("payList", payList);
		order.put("sqbStatus", "make");
		order.put("hasInterest", "true");
		order.put("buyTime", Backend.day("" + System.currentTimeMillis()));
		data.put("flag", "1");
		data.put("message", "支付成功");
		return data;
	}

	private Object product(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject[] found = order(request.get("vasOrderId"));
		JSONObject data = new JSONObject(true);
		data.putAll(found[1]);
		data.put("idCard", sqb(found[0]).getString("certNo"));
		data.put("userId", found[0].getString("clientId"));
		if (found[1].getString("endDate") != null) {
			long left = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(java.time.ZoneId.of("Asia/Shanghai")),
					java.time.LocalDate.parse(found[1].getString("endDate")));
			data.put("remainDay", "" + Math.max(left, 0));
		}
		data.put("agreementImg", found[1].getString("agreementImgId"));
		return data;
	}

	private Object bank(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject sqb = sqb(client(request.get("userId")));
		JSONObject data = new JSONObject(true);
		data.put("bankName", sqb.getString("bankName"));
		data.put("bankCard", sqb.getString("bankCardNo"));
		return data;
	}

	private Object cancel(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject[] found = order(request.get("vasOrderId"));
		JSONObject order = found[1];
		if (!"unmake".equals(order.getString("sqbStatus"))) {
			throw new Backend.Refusal("该订单不能取消");
		}
		order.put("sqbStatus", "cancel");
		back(found[0], order, paid(order));
		return null;
	}

	private Object redemption(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject[] found = order(request.get("insOfferVasId"));
		JSONObject order = found[1];
		JSONObject data = new JSONObject(true);
		data.put("insOfferVasId", order.getString("vasOrderId"));
		data.put("custName", found[0].getString("clientName"));
		data.put("productName", order.getString("sqbName"));
		data.put("instTime", order.getString("buyTime"));
		data.put("increaseAmount", income(order).toPlainString());
		data.put("redemptionMoney", redemptionMoney(order).toPlainString());
		data.put("bankName", sqb(found[0]).getString("bankName"));
		data.put("bankNo", sqb(found[0]).getString("bankCardNo"));
		return data;
	}

	private Object redeem(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONObject[] found = order(request.get("insOfferVasId"));
		JSONObject order = found[1];
		if (!"make".equals(order.getString("sqbStatus"))) {
			throw new Backend.Refusal("该产品不能赎回");
		}
		order.put("sqbStatus", "atoning");
		back(found[0], order, redemptionMoney(order));
		return null;
	}
}
