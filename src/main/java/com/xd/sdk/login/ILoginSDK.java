/*
 * XdManager casts its loaded plug-in to this for login, logout, exit and data upload.
 */
package com.xd.sdk.login;

import com.xd.XParam;
import com.xd.sdk.AnalysisData;

import java.util.List;

public interface ILoginSDK {
    void login(SDKLoginListener listener, List<XParam> xParams);

    void logout();

    void exitSDK(SDKExitListener listener);

    void showRealName();

    void uploadData(AnalysisData analysisData);
}
