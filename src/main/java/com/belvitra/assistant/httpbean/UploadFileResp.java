/*
 * Extends BaseResponse with an int type and a string id. No constructors are declared.
 */
package com.belvitra.assistant.httpbean;

public class UploadFileResp extends BaseResponse {
    public int type; // 类型
    public String id;
}
