/*
 * Gson model of the user login reply. The static LoginResponse carries uid, token, profile,
 * invite, upgrade, statistics and remote ad settings. UserProfile can also be refreshed from a raw
 * JSONObject through fillFrom, which keeps the current values for missing keys. Field initialisers
 * set defaults for the upgrade mode and scope and for the exchange flag.
 */
package app.model;

import adconfig.AdConfig;

import codec.StringDecoder;

import json.JsonUtils;

import net.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

import org.json.JSONObject;

public class UserInfoResponse extends BaseResponse<UserInfoResponse.LoginResponse> {

	public static class LoginResponse {
		
		@SerializedName("uid")
		public long uid;
		
		@SerializedName("token")
		public String token;
		
		@SerializedName("info")
		public UserProfile info;
		
		@SerializedName("invite")
		public InviteInfo invite;
		
		@SerializedName("upgrade")
		public UpgradeInfo upgrade;
		
		@SerializedName("")
		public Map<String, Object> extras;
		
		@SerializedName("statis")
		public StatisticInfo stats;

		@SerializedName("pg_setting")
		public AdConfig.RemoteConfig pgSetting = null;
	}

	public class UserProfile {
		
		@SerializedName("is_open_exchange")
		public boolean isOpenExchange = false;
		
		@SerializedName("reg_country")
		public String regCountry;

		@SerializedName("oldpg")
		public PgAccount oldPg;

		@SerializedName("invite_code")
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
		
		@SerializedName("code")
		public String code;
	}
	
	public class UpgradeInfo {
			
		/**
		 * The initialiser gives 1 when no mode is supplied; the same holds for scope, which
		 * defaults to 2.
		 */
		@SerializedName("mode")
		public int mode = 1;

		@SerializedName("url")
		public String url;
		
		@SerializedName("scope")
		public int scope = 2;
		
		@SerializedName("pgname")
		public String pgName;
	}
	
	public class StatisticInfo {
		
		@SerializedName("login_count")
		public int loginCount;
	}
	
	public static class PgAccount {
		
		@SerializedName("uid")
		public long uid;
		
		@SerializedName("invite_code")
		public String inviteCode;
	}
}
