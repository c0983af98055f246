package app.net.request;

import android.content.Context;

import com.fentalix.neodatarecode.task.HttpPostTask;
import com.fentalix.neodatarecode.task.ResultCallback;

/**
 * POSTs a JSON body to a MelteFen URL, parses the answer and calls back on the main thread:
 * execute(url, json). It is NeoRecode's HttpPostTask with MelteFen's parser and callback types,
 * so a parse that yields null (or throws) reaches onFailure, not onSuccess.
 */
public class ResponseHolder<T> extends HttpPostTask<T> {

    public ResponseHolder(Context context, ResponseParser<T> parser, final ResponseCallback<T> callback) {
        // parser::parse binds the parser now, so a null parser throws at construction rather than
        // at parse time.
        super(parser::parse, new ResultCallback<T>() {
            @Override
            public void onSuccess(T result) {
                // Forwarding lets callers supply the ResponseCallback type of this package.
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                callback.onFailure(errorCode, errorMessage);
            }
        });
    }
}
