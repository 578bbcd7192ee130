package app.model;

import codec.StringDecoder;

import net.BaseResponse;

import serialization.JsonName;

import java.util.List;

public class OrderPage extends BaseResponse<List<OrderPage.OrderItem>> {
	
	public static final String configKey = StringDecoder.create(new byte[] { }, "");
	public static final String nameKey = StringDecoder.create(new byte[] { }, "");

	public class OrderItem {
				
		
		@JsonName("id")
		public int itemId;
		
		@JsonName("create_time")
		public String createTime;
		
		@JsonName("status")
		public int status;

		@JsonName("goods")
		public ProductResponse.ExchangeItem goods;
		
		@JsonName("extend")
		public OrderCode extend;

		@JsonName("amount")
		public float amount;
	}
	
	public class OrderCode {
		
		@JsonName("code")
		public String code;
	}
}
