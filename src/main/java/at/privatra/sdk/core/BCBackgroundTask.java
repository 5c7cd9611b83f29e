/*
 * Runs a subclass's work off the main thread and sends the outcome to one of two callbacks.
 * doInBackground catches any exception from handleBackground into error, and onPostExecute then
 * calls handleError if error is set, or handleResult otherwise.
 */
package at.privatra.sdk.core;

import android.os.AsyncTask;

public abstract class BCBackgroundTask<Params, Progress, Result> extends
    AsyncTask<Params, Progress, Result> {
  public Exception error;
  public ProgressHandler progressHandler;

  @Override
  public final Result doInBackground(Params... params) {
    try {
      return handleBackground(params);
    } catch (Exception e) {
      setError(e);
      return null;
    }
  }

  public abstract Result handleBackground(Params... params) throws Exception;

  public abstract void handleError(Exception exc);

  public abstract void handleResult(Result result);

  @Override
  public final void onPostExecute(Result result) {
    super.onPostExecute(result);
    if (this.error != null) {
      handleError(this.error);
    } else {
      handleResult(result);
    }
  }

  @Override
  public void onProgressUpdate(Progress... progressArr) {
    super.onProgressUpdate(progressArr);
    if (this.progressHandler != null) {
      // Only the first published value reaches the handler, so publishProgress needs at least one
      // argument.
      this.progressHandler.setProgress(progressArr[0]);
    }
  }

  public void setError(Exception exception) {
    this.error = exception;
  }

  public void setProgressHandler(ProgressHandler progressHandler) {
    this.progressHandler = progressHandler;
  }

  public interface ProgressHandler<Type> {
    void setProgress(Type type);
  }
}
