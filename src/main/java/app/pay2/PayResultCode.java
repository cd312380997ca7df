/*
 * The three outcomes a payment reports to listeners: success, fail or cancel.
 */
package app.pay2;

public enum PayResultCode {
    PAY_RESULT_CODE_SUCCESS,
    PAY_RESULT_CODE_FAIL,
    PAY_RESULT_CODE_CANCEL,
}
