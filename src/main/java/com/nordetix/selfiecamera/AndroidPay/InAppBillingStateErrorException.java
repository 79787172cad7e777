package com.nordetix.selfiecamera.AndroidPay;

/**
 * The billing service answered a query with a nonzero response code.
 */
public class InAppBillingStateErrorException extends RuntimeException {
}
