/*
 * Holds the user that fastjson parses from the login response's record. LoginActivity takes the id
 * from it, and PersonalActivity shows the name, image and description.
 */
package org.elmenex.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class UserModel implements Serializable {

	/**
	 * Kept fixed so stored serialized copies stay readable after field changes.
	 */
	private static final long serialVersionUID = 4731572839051146713L;
	/**
	 * Filled from the JSON key "_id".
	 */
	@JSONField(name = "_id")
	private String userId;
	private String login_name;
	private String real_name;
	private String logic_image;
	/**
	 * May contain HTML; PersonalActivity renders it with Html.fromHtml.
	 */
	private String describe;
	private String remark;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLogin_name() {
		return login_name;
	}

	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getLogic_image() {
		return logic_image;
	}

	public void setLogic_image(String logic_image) {
		this.logic_image = logic_image;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
