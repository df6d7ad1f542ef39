package com.belvitra.assistant.executor;

import com.google.zxing.client.result.ParsedResult;
import com.google.zxing.client.result.ParsedResultType;

/**
 * Wraps a parsed barcode result and exposes its display text and type.
 */
public class ResultHandler {
    private ParsedResult result;
    
    public ResultHandler(ParsedResult result) {
        this.result = result;
    }
    
    public CharSequence getDisplayContents() {
        // Removes every carriage return, so "a\r\nb" is displayed as "a\nb".
        return result.getDisplayResult().replace("\r", "");
    }
    
    public final ParsedResultType getType() {
        return result.getType();
    }
}
