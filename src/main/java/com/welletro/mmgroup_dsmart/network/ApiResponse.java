package com.welletro.mmgroup_dsmart.network;

/**
 * One outcome of a NetworkMgr call. Gson maps an error body's "status" and "message" onto it;
 * responseData keeps the raw body and tag names the call ("GET"/"POST" plus action).
 */
public class ApiResponse {

    private int status;
    private String message;
    private String responseData;
    private String tag;

    public ApiResponse() {
    }

    public ApiResponse(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
