/*
 * onResult defaults to doing nothing.
 */
package cn.com.chinatelecom.account.api;

/** Stand-in for China Telecom's SDK answer listener: the answer is a JSON text. */
public interface ResultListener {
    default void onResult(String result) {
    }
}
