package net;

import com.google.gson.annotations.SerializedName;

/** The game server's reply envelope: a result code (0 is success), its message and the reply's data. */
public class BaseResponse<T> {

    @SerializedName("code")
    public long code;

    @SerializedName("message")
    public String message;

    @SerializedName("data")
    public T data;
}
