/*
 * Sends GET and POST calls through Volley and turns every outcome into an ApiResponse handed to
 * the caller's single APIResponseListener. Each send method builds a URL, falling back to a fixed
 * API base when the action is not already a full URL. It then attaches form-urlencoded headers, a
 * retry policy and the tag "GET"/"POST" plus action, and queues the request through AppGlobals.
 * Success goes through parseResult, which keeps the raw body text. Failure goes through traceError
 * and parseErrorMessage, which try to read the error body as ApiResponse JSON. Both outcomes
 * arrive through the same onResponse method, so listeners tell them apart by status.
 */
package com.welletro.mmgroup_dsmart.network;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.welletro.mmgroup_dsmart.AppGlobals;

import java.util.HashMap;
import java.util.Map;

public class NetworkMgr {

    private final static String TAG = "------" + NetworkMgr.class.getName() + "------";
    /**
     * Initial per-attempt timeout in milliseconds, passed to DefaultRetryPolicy by both send
     * methods.
     */
    private static int SOCKET_TIME_OUT = 10000;


    /**
     * Returns a new map on each call; with isJson true the second put replaces the form
     * Content-Type, because map keys are unique. Both callers pass false, so every request goes
     * out as form-urlencoded.
     */
    private static HashMap<String, String> setRequestHeaders( boolean isJson ) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put( "Content-Type", "application/x-www-form-urlencoded" );
        if( isJson ) {
            params.put( "Content-Type", "application/json" );
        }
        return params;
    }

    /**
     * Only the error's networkResponse is read; errors with no server reply carry none, so they
     * end up with parseErrorMessage's defaults: status 0 and the "Server Not Responding" message.
     */
    private static ApiResponse traceError( String TAG, VolleyError error ) {
        return parseErrorMessage( TAG, error.networkResponse );
    }

    /**
     * The success body is not parsed into fields; the raw string is stored as responseData, and
     * the caller sets the HTTP status afterwards because it is not known here.
     */
    private static ApiResponse parseResult( String TAG, String response ) {
        ApiResponse restResponse = new ApiResponse();
        try {
            TAG.contains( "POST" + ApiUtils.signIn );
        } catch( Exception e ) {
            restResponse.setMessage( "Invalid Json Format!" );
            Log.v( "API RESPONSE-", "------------Invalid Json Format!-------------------" );
        }
        restResponse.setResponseData( response );
        restResponse.setTag( TAG );
        return restResponse;
    }

    /**
     * Starts from a default failure object with status 0 and a generic message. When the server
     * sent a body, parseError replaces that object entirely, and the real HTTP status is then
     * written over whatever the JSON held. For example, a 401 with a JSON body yields status 401
     * plus the fields Gson mapped.
     */
    private static ApiResponse parseErrorMessage( String TAG, NetworkResponse response ) {
        String data = "Please try again later";
        ApiResponse apiResponse = new ApiResponse();
        apiResponse.setStatus( 0 );
        apiResponse.setMessage( "Server Not Responding or network problem!" );
        if( response != null ) {
            try {
                // A reply with no body keeps the generic message but still gets the real status
                // code set below.
                if( response.data != null ) {
                    data = new String( response.data );
                    apiResponse = parseError( TAG, data );
                }
                apiResponse.setStatus( response.statusCode );
                Log.v( "API CALL-", "------------" + data + "-------------" );
            } catch( Exception e ) {
                apiResponse.setMessage( "Invalid Json Format!" );
            }
        }
        apiResponse.setTag( TAG );
        return apiResponse;
    }

    /**
     * Gson maps the text onto ApiResponse, and the raw text is also kept in responseData.
     * Malformed JSON makes fromJson throw. An empty body makes it return null, so the next call
     * throws. Either way the catch builds a status-0 "Invalid Json Format!" response that still
     * carries the raw text.
     */
    private static ApiResponse parseError( String TAG, Object response ) {
        ApiResponse apiResponse;
        try {
            Log.v( "API CALL-", "--------------------------API Response Data------------------------------" );
            Log.v( "API CALL-", "---------" + response.toString() + "------------" );
            Log.v( "API CALL-", "-------------------------------------------------------" );
            Gson gson = new Gson();
            apiResponse = gson.fromJson( response.toString(), ApiResponse.class );
            apiResponse.setResponseData( response.toString() );
            apiResponse.setTag( TAG );
        } catch( Exception e ) {
            e.printStackTrace();
            apiResponse = new ApiResponse( 0 );
            apiResponse.setResponseData( response.toString() );
            apiResponse.setStatus( 0 );
            apiResponse.setMessage( "Invalid Json Format!" );
            Log.v( "API RESPONSE-", "------------Invalid Json Format!-------------------" );
        }
        return apiResponse;
    }

    /**
     * The combined action+params string is tried first as a complete URL; urlValidator returns
     * null for a relative action. The fallback then becomes base + action + "?" + params + "&v=" +
     * current millis, so params must be an encoded query without a leading "?". The millis value
     * gives every call a distinct URL.
     */
    public static void sendGetRequest(String action, String params, final APIResponseListener resListener) {
        final String API_TAG = "GET" + action;
        String url = Util.urlValidator(action + params);
        if (url == null) {
            url = "https://store.example/api/" + action + "?" + params + "&v=" + System.currentTimeMillis();
        }
        VolleyRequest volleyRequest = new VolleyRequest(Request.Method.GET, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        String data = VolleyRequest.parseToString(response);
                        ApiResponse apiResponse = NetworkMgr.parseResult(API_TAG, data);
                        // Set here because parseResult has no access to the NetworkResponse.
                        apiResponse.setStatus(response.statusCode);
                        resListener.onResponse(apiResponse);
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Errors are reported through onResponse as well, never through a separate
                        // error callback.
                        ApiResponse noNetwork = NetworkMgr.traceError(API_TAG, volleyError);
                        resListener.onResponse(noNetwork);
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkMgr.setRequestHeaders(false);
            }
        };

        Log.v("API CALL-", "------------API Request-------------------");
        Log.v("API CALL-", "------" + volleyRequest.getUrl() + "--------");
        Log.v("API CALL-", "--------------------------------------------------------");

        // One retry with backoff multiplier 1.0 means at most two attempts, each with the same
        // 10-second timeout.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(SOCKET_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        volleyRequest.setRetryPolicy(retryPolicy);
        // The same string becomes the ApiResponse tag, so a shared listener can tell which call
        // answered.
        volleyRequest.setTag(API_TAG);
        AppGlobals.addToRequestQueue(volleyRequest, API_TAG);
    }

    /**
     * Only the action is validated as a URL; no query or timestamp is added. The params map is
     * sent as the request body instead.
     */
    public static void sendPostRequest( final String action, final Map<String, String> params, final APIResponseListener resListener ) {

        final String API_TAG = "POST" + action;

        String url = Util.urlValidator( action );
        if( url == null ) {
            url = "https://store.example/api/" + action;
        }

        VolleyRequest volleyRequest = new VolleyRequest( Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse( NetworkResponse resp ) {
                        String data = VolleyRequest.parseToString( resp );
                        ApiResponse apiResponse = parseResult( API_TAG, data );
                        apiResponse.setStatus( resp.statusCode );
                        resListener.onResponse( apiResponse );
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse( VolleyError error ) {
                        ApiResponse notResp = traceError( API_TAG, error );
                        resListener.onResponse( notResp );
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Returned as given; Volley encodes this map as the POST body, matching the
                // form-urlencoded Content-Type from getHeaders.
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return NetworkMgr.setRequestHeaders( false );
            }
        };

        Log.v( "API CALL-", "------------API Request-------------------" );
        Log.v( "API CALL-", "------" + volleyRequest.getUrl() + "--------" );
        Log.v( "API CALL-", "--------------------------------------------------------" );

        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy( SOCKET_TIME_OUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT );
        volleyRequest.setRetryPolicy( retryPolicy );
        volleyRequest.setTag( API_TAG );

        AppGlobals.addToRequestQueue( volleyRequest, API_TAG );

    }
}
