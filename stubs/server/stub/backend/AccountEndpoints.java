// Backend stand-in (see Backend): the assistant's own account: password change, password reset by
// a code sent to the account's phone, and the projects and houses it may switch to.
package stub.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;

class AccountEndpoints {
	private final Backend backend;
	private final SecureRandom random = new SecureRandom();

	AccountEndpoints(Backend backend) {
		this.backend = backend;
	}

	void register() {
		backend.on(Backend.ROOT + "/modifyPassword.do", this::modifyPassword);
		backend.on(Backend.ROOT + "/verify.do", this::sendCode);
		backend.on(Backend.ROOT + "/yz.do", this::checkCode);
		backend.on(Backend.ROOT + "/forget.do", this::resetPassword);
		backend.on(Backend.ROOT + "/getProjectList.do", this::projects);
		backend.on(Backend.ROOT + "/getHousesList.do", this::houses);
	}

	private Object modifyPassword(Backend.Request request) throws Backend.Refusal {
		JSONObject account = backend.account(request);
		if (!account.getString("account").equals(request.get("username"))) {
			throw new Backend.Refusal("账号不符");
		}
		if (!account.getString("password").equals(request.get("oldPassword"))) {
			throw new Backend.Refusal("旧密码错误");
		}
		account.put("password", request.need("newPassword", "新密码不能为空"));
		return null;
	}

	private JSONObject accountOf(String mobile) throws Backend.Refusal {
		JSONObject account = backend.find("accounts", "account", mobile);
		if (account == null) {
			throw new Backend.Refusal("该手机号未注册");
		}
		return account;
	}

	/** Sends a new code to the account's phone (kept in the state, where the phone would show it). */
	private Object sendCode(Backend.Request request) throws Backend.Refusal {
		JSONObject account = accountOf(request.need("mobile", "请输入手机号"));
		account.put("resetCode", String.format("%06d", random.nextInt(1000000)));
		account.put("resetVerified", false);
		return "验证码已发送";
	}

	private Object checkCode(Backend.Request request) throws Backend.Refusal {
		JSONObject account = accountOf(request.need("mobile", "请输入手机号"));
		if (account.getString("resetCode") == null || !account.getString("resetCode").equals(request.get("verify"))) {
			throw new Backend.Refusal("验证码错误");
		}
		account.put("resetVerified", true);
		return null;
	}

	/** Sets the new password of an account whose code was checked; the code is then used up. */
	private Object resetPassword(Backend.Request request) throws Backend.Refusal {
		JSONObject account = accountOf(request.need("mobile", "请输入手机号"));
		if (!account.getBooleanValue("resetVerified")) {
			throw new Backend.Refusal("请先验证手机号");
		}
		account.put("password", request.need("password", "请输入新密码"));
		account.remove("resetCode");
		account.remove("resetVerified");
		return null;
	}

	private Object projects(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		JSONArray projects = new JSONArray();
		for (Object o : backend.list("projects")) {
			JSONObject project = new JSONObject(true);
			for (String field : new String[] { "projectId", "projectName", "projectStatus", "projectEndTime", "saleType",
					"whetherCollaboration" }) {
				project.put(field, ((JSONObject) o).getString(field));
			}
			projects.add(project);
		}
		JSONObject data = new JSONObject(true);
		data.put("content", projects);
		return data;
	}

	private Object houses(Backend.Request request) throws Backend.Refusal {
		backend.account(request);
		java.util.List<Object> houses = backend.list("houses");
		JSONObject data = new JSONObject(true);
		data.put("content", Backend.page(houses, request));
		return data;
	}
}
