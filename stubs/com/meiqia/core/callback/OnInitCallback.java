// Stand-in for Meiqia's OnInitCallback (com.meiqia.core.callback), which Maven Central does not serve: the
// result of initialising the customer-service SDK.
package com.meiqia.core.callback;

public interface OnInitCallback {
    void onSuccess(String clientId);

    void onFailure(int code, String message);
}
