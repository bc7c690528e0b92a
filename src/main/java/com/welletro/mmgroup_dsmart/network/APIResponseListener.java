package com.welletro.mmgroup_dsmart.network;

/**
 * Receives every outcome of a NetworkMgr call, success or failure, as one ApiResponse.
 */
public interface APIResponseListener {
    void onResponse(ApiResponse apiResponse);
}
