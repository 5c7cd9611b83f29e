/*
 * Reads a REST response body as JSON and keeps the certificate id and the certificate text. The
 * token comes from the base class's value.
 */
package app.token.client;

import at.privatra.sdk.core.network.BCRestResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CertificateResponse extends ResponseBase{
    public String certUuid;
    public String certificate;

    public CertificateResponse(BCRestResponse response) throws JSONException {
        super(response);

        if (response != null && response.getResponseBody() != null) {
            // A body that is not JSON makes the constructor throw JSONException after the base
            // constructor has already run.
            JSONObject rootObject = new JSONObject(response.getResponseBody());

            // Each field stays null when its key is absent or holds JSON null.
            if (!rootObject.isNull("cert_uuid")) {
                certUuid = rootObject.getString("cert_uuid");
            }
            if (!rootObject.isNull("sdk_host_verification")) {
                rootObject.getString("sdk_host_verification");
            }
            if (!rootObject.isNull("cert")) {
                certificate = rootObject.getString("cert");
            }
        }
    }

    public String getToken() {
        return getValue();
    }

    public String getCertificate() {
        return this.certificate;
    }

    public String getCertificateId() {
        return this.certUuid;
    }
}
