/*
 * Describes one button on a menu's page, keyed by menu_id and button_id, with display data, status
 * codes and administrative-division lists kept as raw strings that nothing here parses.
 */
package grp.pt.common.model;

import java.io.Serializable;

/**
 * A button shown on a menu's page.
 */
public class MenuButton implements Serializable {

	private static final long serialVersionUID = 1L;

	private long menu_id;
	private String button_id;
	private String button_name;
	private String icon;
	/**
	 * Several status codes, if present, sit in this one unparsed string.
	 */
	private String status_codes;
	/**
	 * visible is a primitive int, so it reads 0 when never set.
	 */
	private int visible;
	/**
	 * custom is the only boxed field, so unlike visible it can be null, which tells an absent
	 * value apart from 0.
	 */
	private Integer custom;
	private String admdiv_code;
	/**
	 * enable_admdivs and disable_admdivs are separate, unparsed strings; this class does not check
	 * them against each other or against admdiv_code.
	 */
	private String enable_admdivs;
	private String disable_admdivs;

	public long getMenu_id() {
		return menu_id;
	}

	public void setMenu_id(long menu_id) {
		this.menu_id = menu_id;
	}

	public String getButton_id() {
		return button_id;
	}

	public void setButton_id(String button_id) {
		this.button_id = button_id;
	}

	public String getButton_name() {
		return button_name;
	}

	public void setButton_name(String button_name) {
		this.button_name = button_name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getStatus_codes() {
		return status_codes;
	}

	public void setStatus_codes(String status_codes) {
		this.status_codes = status_codes;
	}

	public int getVisible() {
		return visible;
	}

	public void setVisible(int visible) {
		this.visible = visible;
	}

	public Integer getCustom() {
		return custom;
	}

	public void setCustom(Integer custom) {
		this.custom = custom;
	}

	public String getAdmdiv_code() {
		return admdiv_code;
	}

	public void setAdmdiv_code(String admdiv_code) {
		this.admdiv_code = admdiv_code;
	}

	public String getEnable_admdivs() {
		return enable_admdivs;
	}

	public void setEnable_admdivs(String enable_admdivs) {
		this.enable_admdivs = enable_admdivs;
	}

	public String getDisable_admdivs() {
		return disable_admdivs;
	}

	public void setDisable_admdivs(String disable_admdivs) {
		this.disable_admdivs = disable_admdivs;
	}
}
