/*
 * Typed response whose data payload declares no fields of its own.
 */
package app.model;

import net.BaseResponse;

public class CouponListResponse extends BaseResponse<CouponListResponse.CouponListData> {

	public class CouponListData {
		
		
	}
}
