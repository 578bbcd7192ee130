/*
 * Typed response whose payload carries only the numeric id that Gson reads from the orderId JSON
 * key.
 */
package app.model;

import net.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class OrderCreateResponse extends BaseResponse<OrderCreateResponse.OrderCreateData> {

	public class OrderCreateData {
		
		@SerializedName("orderId")
		public long orderId;
	}
}
