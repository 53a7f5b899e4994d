/*
 * A mutable pair of an int status code and a typed payload, which the event classes extend. The
 * no-argument constructor leaves code 0 and data null.
 */
package unnamed;

/**
 * Event基类
 *
 * @param <T>
 */
public class CodeDataHolder<T> {

    protected int code;
    protected T data;

    public CodeDataHolder() {
    }

    public CodeDataHolder(int code) {
        this(code, null);
    }

    public CodeDataHolder(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
