/*
 * Gson response whose data is a JSON array of orders, each read into an OrderItem with its goods,
 * amount and code object. It also exposes two string constants built by StringDecoder.
 */
package app.model;

import codec.StringDecoder;

import net.BaseResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderPage extends BaseResponse<List<OrderPage.OrderItem>> {
	
	public static final String configKey = StringDecoder.create(new byte[] { }, "");
	public static final String nameKey = StringDecoder.create(new byte[] { }, "");

	public class OrderItem {
				
		
		@SerializedName("id")
		public int itemId;
		
		@SerializedName("create_time")
		public String createTime;
		
		@SerializedName("status")
		public int status;

		@SerializedName("goods")
		public ProductResponse.ExchangeItem goods;
		
		@SerializedName("extend")
		public OrderCode extend;

		@SerializedName("amount")
		public float amount;
	}
	
	public class OrderCode {
		
		@SerializedName("code")
		public String code;
	}
}
