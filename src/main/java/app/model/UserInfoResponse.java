package app.model;

import adconfig.AdConfig2;

import codec.StringDecoder;

import json.JsonUtils;

import net.BaseResponse;

import serialization.JsonName;

import java.util.Map;

import org.json.JSONObject;

public class UserInfoResponse extends BaseResponse<UserInfoResponse.LoginResponse> {

	public static class LoginResponse {
		
		@JsonName("uid")
		public long uid;
		
		@JsonName("token")
		public String token;
		
		@JsonName("info")
		public UserProfile info;
		
		@JsonName("invite")
		public InviteInfo invite;
		
		@JsonName("upgrade")
		public UpgradeInfo upgrade;
		
		@JsonName("")
		public Map<String, Object> extras;
		
		@JsonName("statis")
		public StatisticInfo stats;

		@JsonName("pg_setting")
		public AdConfig2.RemoteConfig pgSetting = null;
	}

	public class UserProfile {
		
		@JsonName("is_open_exchange")
		public boolean isOpenExchange = false;
		
		@JsonName("reg_country")
		public String regCountry;

		@JsonName("oldpg")
		public PgAccount oldPg;

		@JsonName("invite_code")
		public String inviteCode;

		/**
		 * Copies the exchange flag, country and invite code from the JSON object, keeping current values as defaults.
		 */
		public void fillFrom(UserProfile src, JSONObject obj) {
			if(obj != null) {
				try {
					isOpenExchange = JsonUtils.optBoolean(obj, StringDecoder.create(new byte[] { }, ""), isOpenExchange);
					regCountry = JsonUtils.optString(obj, StringDecoder.create(new byte[] { }, ""), regCountry);
					inviteCode = JsonUtils.optString(obj, StringDecoder.create(new byte[] { }, ""), inviteCode);
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		
	}
	
	public class InviteInfo {
		
		@JsonName("code")
		public String code;
	}
	
	public class UpgradeInfo {
			
		@JsonName("mode")
		public int mode = 1;

		@JsonName("url")
		public String url;
		
		@JsonName("scope")
		public int scope = 2;
		
		@JsonName("pgname")
		public String pgName;
	}
	
	public class StatisticInfo {
		
		@JsonName("login_count")
		public int loginCount;
	}
	
	public static class PgAccount {
		
		@JsonName("uid")
		public long uid;
		
		@JsonName("invite_code")
		public String inviteCode;
	}
}
