// Stands in for the Ice 3.4 runtime class (the served 3.6.5 jar lacks the 3.4 internals the generated code calls).
package Ice;

public abstract class OnewayCallback extends IceInternal.CallbackBase {
    public abstract void response();

    public abstract void exception(LocalException ex);

    public final void __completed(AsyncResult result) {
        try {
            result.__wait();
        } catch (LocalException ex) {
            exception(ex);
            return;
        }
        response();
    }
}
