package app.model;

import adconfig.AdConfig2;
import adconfig.FormConfig;

import net.BaseResponse;

import serialization.JsonName;

import java.util.List;

public class ProductResponse extends BaseResponse<ProductResponse.ProductList> {
	
	public class VideoConfig {
		
		@JsonName("video")
		public int video;

		@JsonName("online_time")
		public long onlineTime;
	}

	public class ProductList {
		
		@JsonName("subscribe")
		public List<ProductItem> subscribe;
		
		@JsonName("iap")
		public List<ProductItem> iap;
		
		@JsonName("exchange")
		public List<ExchangeItem> exchange;
	}
	
	public class ExchangeItem {
		
		@JsonName("id")
		public int id;
		
		@JsonName("title")
		public String title;
		
		@JsonName("type")
		public int type;
		
		@JsonName("amount")
		public float amount;
		
		@JsonName("conditions")
		public AdConfig2.OnlineCondition conditions;

		@JsonName("sdk_params")
		public List<FormConfig.FormField> sdkParams;

		@JsonName("pay_methods")
		public List<PayMethod> payMethods;
		
	}
	
	public class PayMethod {
		
		@JsonName("type")
		public String type;
		
		@JsonName("amount")
		public float amount;
	}

	public class ProductItem {
		
		@JsonName("id")
		public long id;
		
		@JsonName("extend")
		public ProductExtend extend;
	}

	public class ProductExtend {
		
		@JsonName("product_id")
		public String productId;
	}
	
	public class ProductField {
		
		@JsonName("field")
		public String field;
		
		@JsonName("name")
		public String name;
		
		@JsonName("comment")
		public String comment;
	}
}
