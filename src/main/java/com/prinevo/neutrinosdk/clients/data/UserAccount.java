/*
 * Mutable holder of a single account name, printed like UserAccount{name='x'}.
 */
package com.prinevo.neutrinosdk.clients.data;

public class UserAccount {
    private String name;

    public UserAccount(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "UserAccount{" +
                "name='" + name + '\'' +
                '}';
    }
}
