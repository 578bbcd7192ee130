/*
 * A BaseResponse whose data payload stays an untyped Object.
 */
package app.model;

import net.BaseResponse;

public class SyncResponse extends BaseResponse<Object> {
}
