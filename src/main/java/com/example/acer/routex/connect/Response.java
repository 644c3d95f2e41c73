/*
 * Holds status codes and a default network-error state for server replies. isSuccess compares the
 * instance Status with SUCCESS (1), so a new object reports failure, with Status 404.
 */
package com.example.acer.routex.connect;

public class Response {

    public static int AUTHFAILED_NOTACTIVATE=202;
    public static int AUTHFAILED_ACTIVATIONEXP=203;
    public static int AUTHFAILED_ACTIVATIONBLOCKED=204;
    public static int REGISTERATION_FAILED_ALREADY=205;
    public static int USERCREATE_FAILED_USERMAX=206;
    public static int FAILED=201;
    public static int MISSING_PARAMETER=403;
    public int SUCCESS=1;
    public int NO_NETWORK=404;
    public int Status=404;
    public String Message="Network Error";
    public boolean isSuccess(){
        return Status == SUCCESS;
    }
}
