package com.lc.tgxm;

/**
 * Screens that follow the login steps run by LoginPresenter.
 */
public interface LoginView {

    /**
     * The O2O login (or registration) of the phone number succeeded; the next step, if the
     * screen wants it, is LoginPresenter.getUserSig.
     */
    void loginSuccess();

    /**
     * Any step failed; msg is the text to show.
     */
    void loginFailed(String msg);

    /**
     * The signature was fetched and the live/IM login finished.
     */
    void iliveLoginSucc();
}
