/*
 * Gson model of the product catalogue. Subscription and in-app entries each point to a store
 * product id, and exchange entries carry a price, conditions, form fields and payment methods.
 * VideoConfig and ProductField are declared here but are not referenced from ProductList.
 */
package app.model;

import adconfig.AdConfig;
import adconfig.FormConfig;

import net.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductResponse extends BaseResponse<ProductResponse.ProductList> {
	
	public class VideoConfig {
		
		@SerializedName("video")
		public int video;

		@SerializedName("online_time")
		public long onlineTime;
	}

	public class ProductList {
		
		@SerializedName("subscribe")
		public List<ProductItem> subsItems;
		
		@SerializedName("iap")
		public List<ProductItem> inAppItems;
		
		@SerializedName("exchange")
		public List<ExchangeItem> exchange;
	}
	
	public class ExchangeItem {
		
		@SerializedName("id")
		public int id;
		
		@SerializedName("title")
		public String title;
		
		@SerializedName("type")
		public int type;
		
		@SerializedName("amount")
		public float amount;
		
		@SerializedName("conditions")
		public AdConfig.OnlineCondition conditions;

		@SerializedName("sdk_params")
		public List<FormConfig.FormField> sdkParams;

		@SerializedName("pay_methods")
		public List<PayMethod> payMethods;
		
	}
	
	public class PayMethod {
		
		@SerializedName("type")
		public String type;
		
		@SerializedName("amount")
		public float amount;
	}

	public class ProductItem {
		
		@SerializedName("id")
		public long id;
		
		@SerializedName("extend")
		public ProductExtend sku;
	}

	public class ProductExtend {
		
		@SerializedName("product_id")
		public String productId;
	}
	
	public class ProductField {
		
		@SerializedName("field")
		public String field;
		
		@SerializedName("name")
		public String name;
		
		@SerializedName("comment")
		public String comment;
	}
}
