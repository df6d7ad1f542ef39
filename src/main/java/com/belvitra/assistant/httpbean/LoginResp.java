/*
 * Extends BaseResponse with login results held in static fields. The full constructor, every
 * setter and every getter therefore work on one class-wide copy that all instances share.
 */
package com.belvitra.assistant.httpbean;

public class LoginResp extends BaseResponse {

    /**
     * Because these are static, the last constructor or setter call wins for every instance, and
     * the values outlive any single response object.
     */
    public static String tokenKey, housesId, housesName;

    public static int[] num;

    public LoginResp() {
        super();
    }

    /**
     * Unlike the no-arg constructor, this overwrites the shared static values, even when the
     * arguments are null.
     */
    public LoginResp(String code, String result, String message, String token,
            String housesId, String housesName, int[] num) {
        super(code, result, message);

        tokenKey = token;
        LoginResp.housesId = housesId;
        LoginResp.housesName = housesName;
        LoginResp.num = num;
    }

    public String getTokenKey() {
        return tokenKey;
    }

    public void setTokenKey(String token) {
        tokenKey = token;
    }

    public String getHousesId() {
        return housesId;
    }

    public void setHousesId(String housesId) {
        LoginResp.housesId = housesId;
    }

    public String getHousesName() {
        return housesName;
    }

    public void setHousesName(String housesName) {
        LoginResp.housesName = housesName;
    }

    /**
     * Returns the shared array itself, so any change made through it is seen by every reader.
     */
    public int[] getNum() {
        return num;
    }

    public void setNum(int[] num) {
        LoginResp.num = num;
    }

    /**
     * Only delegates to BaseResponse.toString.
     */
    @Override
    public String toString() {

        return super.toString();
    }

}
