/*
 * Pending result for one API call that runs against a typed client. execute hands the client to
 * the subclass's doExecute and turns remote exceptions into a failed status through
 * setFailedResult.
 */
package api.client;

import android.os.DeadObjectException;
import android.os.RemoteException;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Objects;

public abstract class ApiCallImpl<R extends b4.g_2, A extends b4.a_2.b_2> extends BasePendingResult<R> implements ApiCall<R> {
    public final b4.a_2.c_2<A> clientKey;
    public final b4.a_2<?> api;

    public ApiCallImpl(b4.a_2<?> api, GoogleApiClient client) {
        super(client);
        b1.a_2.k(client, "GoogleApiClient must not be null");
        b1.a_2.k(api, "Api must not be null");
        // The cast to c_2<A> is unchecked, so nothing here verifies that api.a() really carries
        // client type A.
        this.clientKey = (b4.a_2.c_2<A>) api.a();
        this.api = api;
    }

    public abstract void doExecute(A client) throws RemoteException;

    public final void execute(A client) throws DeadObjectException {
        if (client instanceof d4.u_2) {
            Objects.requireNonNull(client);
            client = null;
        }
        try {
            doExecute(client);
        } catch (DeadObjectException e) {
            setFailedResult(new Status(8, e.getLocalizedMessage(), null));
            throw e;
        } catch (RemoteException e) {
            setFailedResult(new Status(8, e.getLocalizedMessage(), null));
        }
    }

    public final void setFailedResult(Status status) {
        b1.a_2.c(!(status.q <= 0), "Failed result must not be success");
        e(b(status));
    }
}
