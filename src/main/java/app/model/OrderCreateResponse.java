package app.model;

import net.BaseResponse;

import serialization.JsonName;

public class OrderCreateResponse extends BaseResponse<OrderCreateResponse.OrderCreateData> {

	public class OrderCreateData {
		
		@JsonName("orderId")
		public long orderId;
	}
}
