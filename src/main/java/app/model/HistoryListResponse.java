/*
 * Typed response whose data payload declares no fields of its own.
 */
package app.model;

import net.BaseResponse;

public class HistoryListResponse extends BaseResponse<HistoryListResponse.HistoryListData> {

	public class HistoryListData {
		
		
	}
}
