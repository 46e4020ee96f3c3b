// Stand-in for DSBridge (wendu.dsbridge), written for this project: only what its callers use.
package wendu.dsbridge;

/**
 * 页面对 callHandler 的回复
 */
public interface OnReturnValue<T> {

    void onValue(T retValue);
}
