/*
 * Serializable base for server replies with an error message and code; only the code is read.
 */
package com.pridatra.wifiguard.manager;

import java.io.Serializable;

public class BaseResponseData implements Serializable {

    private String errorMsg;
    private String errorCode;


    public String getErrorCode(){
        return errorCode;
    }

}
