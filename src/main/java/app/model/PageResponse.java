/*
 * Typed response whose data payload declares no fields of its own.
 */
package app.model;

import net.BaseResponse;

public class PageResponse extends BaseResponse<PageResponse.PageData> {

	public class PageData {
		
		
	}
}
