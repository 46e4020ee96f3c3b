// Stand-in for DSBridge (wendu.dsbridge), written for this project: only what its callers use.
package wendu.dsbridge;

/**
 * 原生方法回复页面的调用
 */
public interface CompletionHandler<T> {

    /**
     * 回复结果，页面回调随后删除
     */
    void complete(T retValue);

    /**
     * 不带结果地结束
     */
    void complete();

    /**
     * 回复中间结果，页面回调保留
     */
    void setProgressData(T value);
}
