/*
 * Models the recharge options: a Recharge object holds the game currency balance, a login flag, a
 * default pay id and a list of ExchangeBean offers. Each offer carries an id, the amounts to pay
 * and to show, currency and gift currency, all as strings, plus an int selection marker.
 */
package com.melmevio.ddzwawa.bean;

import com.melmevio.ddzwawa.base.BaseResponse;

import java.util.List;

public class ReChargeListBean extends BaseResponse {

	Recharge data;

	public Recharge getData() {
		return data;
	}

	public void setData(Recharge data) {
		this.data = data;
	}
	
  /**
   * Recharge is a non-static inner class, so each instance keeps a reference to an enclosing
   * ReChargeListBean and cannot be created without one; ExchangeBean is declared the same way.
   */
  public class Recharge{

	  private String game_currency;
	  
	  public String getGame_currency() {
		return game_currency;
	}

	public void setGame_currency(String game_currency) {
		this.game_currency = game_currency;
	}

	private List<ExchangeBean> exchange;
	  
	  public List<ExchangeBean> getExchange() {
		return exchange;
	}

	public void setExchange(List<ExchangeBean> exchange) {
		this.exchange = exchange;
	}

	

	public String getIs_login() {
		return is_login;
	}

	public void setIs_login(String is_login) {
		this.is_login = is_login;
	}

	private String is_login;
	  
	  private String default_pay_id;
	  
	  public String getDefault_pay_id() {
		return default_pay_id;
	}

	public void setDefault_pay_id(String default_pay_id) {
		this.default_pay_id = default_pay_id;
	}
  }
	
	public class ExchangeBean{
		
		String id;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getPay_money() {
			return pay_money;
		}

		public void setPay_money(String pay_money) {
			this.pay_money = pay_money;
		}

		public String getShow_money() {
			return show_money;
		}

		public void setShow_money(String show_money) {
			this.show_money = show_money;
		}

		public String getGame_currency() {
			return game_currency;
		}

		public void setGame_currency(String game_currency) {
			this.game_currency = game_currency;
		}

		String pay_money;
		String show_money;
		String game_currency;
		String gift_currency;
		/**
		 * isSlect is an int, not a boolean, and the only ExchangeBean field that is not a String;
		 * in a new instance it starts at 0.
		 */
		int isSlect;
		
		public int getIsSlect() {
			return isSlect;
		}

		public void setIsSlect(int isSlect) {
			this.isSlect = isSlect;
		}

		public String getGift_currency() {
			return gift_currency;
		}

		public void setGift_currency(String gift_currency) {
			this.gift_currency = gift_currency;
		}
	}

}
