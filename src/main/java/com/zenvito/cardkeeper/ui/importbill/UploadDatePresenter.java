/*
 * Single action that starts a data upload for a given username.
 */
package com.zenvito.cardkeeper.ui.importbill;

public interface UploadDatePresenter {

    void uploadDate(String username);
}
