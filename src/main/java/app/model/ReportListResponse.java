package app.model;

import net.BaseResponse;

public class ReportListResponse extends BaseResponse<ReportListResponse.ReportListData> {

	public class ReportListData {
		
		
	}
}
