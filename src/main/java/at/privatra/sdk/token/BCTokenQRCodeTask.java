/*
 * Runs the QR code request in the background through the manager's REST service with the current
 * auth token, then reports on completion. The parsed response goes to onResult; any exception is
 * logged and replaced by a generic BCTokenInternalException for onError. A null callback turns
 * both reports into no-ops.
 */
package at.privatra.sdk.token;

import at.privatra.sdk.core.BCBackgroundTask;

/**
 * Posts a QR code in the background and hands the resulting
 * {@link BCTokenQRCodeResponse} to the callback.
 */
public class BCTokenQRCodeTask extends BCBackgroundTask {

    private final BCTokenManagerImpl manager;
    private final String qrCode;
    private final String cardId;
    private final BCTokenManager.BCTokenResultCallback callback;

    public BCTokenQRCodeTask(BCTokenManagerImpl manager, String qrCode, String cardId, BCTokenManager.BCTokenResultCallback callback) {
        super();
        this.manager = manager;
        this.qrCode = qrCode;
        this.cardId = cardId;
        this.callback = callback;
    }

    @Override
    public BCTokenQRCodeResponse handleBackground(Object... params) throws Exception {
        // The auth token is read when the task runs, not when it is constructed.
        return manager.restService.requestQrCode(
                manager.sessionManager.getAuthToken(),
                qrCode,
                cardId
        );
    }

    @Override
    public void handleError(Exception error) {
        BCLog.e("BCTokenManager", error.getMessage());
        if (callback != null) {
            callback.onError(new BCTokenInternalException());
        }
    }

    @Override
    public void handleResult(Object result) {
        BCTokenQRCodeResponse qrCodeResponse = (BCTokenQRCodeResponse) result;

        if (callback != null) {
            callback.onResult(qrCodeResponse);
        }
    }
}
