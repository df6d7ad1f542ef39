package com.belvitra.assistant.httpbean;

/**
 * The envelope of the older responses: status code, result and message.
 */
public class BaseResponse {
    public String code;
    public String result;
    public String message;

    public BaseResponse() {
    }

    public BaseResponse(String code, String result, String message) {
        this.code = code;
        this.result = result;
        this.message = message;
    }
}
