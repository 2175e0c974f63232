/*
 * A Serializable holder for a service address with its contact name, mobile and district, filled
 * through setters. The fixed serialVersionUID lets serialized copies still be read after
 * recompiling.
 */
package com.selrador.adapter;

import java.io.Serializable;

/**
 * 服务地址
 */
public class AddressInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	private String address;
	private String mobile;
	private String name;
	private String district;

	public void setAddress(String address) {
		this.address = address;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDistrict(String district) {
		this.district = district;
	}
}
