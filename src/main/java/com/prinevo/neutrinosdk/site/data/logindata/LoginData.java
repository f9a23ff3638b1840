package com.prinevo.neutrinosdk.site.data.logindata;

import java.io.Serializable;

/**
 * Credentials for a direct site sign-in: the login and its password.
 */
public class LoginData implements Serializable {
    private String login;
    private String password;

    public LoginData(String login, String password) {
        this.login = login;
        this.password = password;
    }

    public String getLogin() {
        return login;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        // The password is left out on purpose.
        return "LoginData{" +
                "login='" + login + '\'' +
                '}';
    }
}
