package com.taltalia.qvweb.standin;

import com.google.gson.Gson;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.UUID;

/**
 * Stand-in for the cloud web API server that the app's web client talks to (it can't be had
 * here). It holds accounts, devices, channels, shares and alarm messages in memory, loaded from a
 * JSON data file: the system property {@value #DATA_PROPERTY}, else {@value #DEFAULT_DATA}.
 * Calls change that state for real; nothing is written back to the file.
 */
public final class CloudStandIn {

    public static final String DATA_PROPERTY = "taltalia.cloud.data";
    public static final String DEFAULT_DATA = "stubs/data/cloud.json";

    private static CloudStandIn instance;

    private final CloudData data;
    private CloudData.Account current;
    private String accessToken;

    private CloudStandIn(CloudData data) {
        this.data = data;
    }

    public static synchronized CloudStandIn getInstance() {
        if (instance == null) {
            instance = new CloudStandIn(load(System.getProperty(DATA_PROPERTY, DEFAULT_DATA)));
        }
        return instance;
    }

    /** Drops the state, so the next getInstance() reads the data file again. */
    public static synchronized void reset() {
        instance = null;
    }

    private static CloudData load(String path) {
        try (Reader reader = new FileReader(path)) {
            return new Gson().fromJson(reader, CloudData.class);
        } catch (IOException e) {
            throw new IllegalStateException("cloud data file " + path, e);
        }
    }

    public CloudData getData() {
        return data;
    }

    /** Signs in; returns the new access token, or null when the account or password is wrong. */
    public synchronized String login(String account, String password) {
        CloudData.Account found = findAccount(account);
        if (found == null || password == null || !password.equals(found.password)) {
            return null;
        }
        current = found;
        accessToken = UUID.randomUUID().toString();
        return accessToken;
    }

    /**
     * Visitor sign-in: with an empty name a new visitor account is made (generated name and
     * password); otherwise that visitor account is signed in. Returns the signed-in account, or
     * null when the name and password match no visitor account.
     */
    public synchronized CloudData.Account visitorLogin(String name, String password) {
        CloudData.Account visitor;
        if (name == null || name.isEmpty()) {
            visitor = new CloudData.Account();
            visitor.userId = "v" + UUID.randomUUID().toString().substring(0, 8);
            visitor.account = "visitor-" + visitor.userId;
            visitor.password = UUID.randomUUID().toString().substring(0, 12);
            visitor.nickname = "";
            visitor.visitor = true;
            data.accounts.add(visitor);
        } else {
            visitor = findAccount(name);
            if (visitor == null || !visitor.visitor || !visitor.password.equals(password)) {
                return null;
            }
        }
        current = visitor;
        accessToken = UUID.randomUUID().toString();
        return visitor;
    }

    /**
     * Registers a full account. A signed-in visitor account becomes that account (keeping its
     * devices); otherwise a new one is made. False when the name is taken.
     */
    public synchronized boolean register(String account, String password) {
        if (findAccount(account) != null) {
            return false;
        }
        CloudData.Account a = current != null && current.visitor ? current : new CloudData.Account();
        if (a != current) {
            a.userId = "u" + UUID.randomUUID().toString().substring(0, 8);
            data.accounts.add(a);
        }
        a.account = account;
        a.password = password;
        a.nickname = account;
        a.visitor = false;
        return true;
    }

    /** Sets the signed-in account's nickname; false when nobody is signed in. */
    public synchronized boolean setNickName(String nickname) {
        if (current == null) {
            return false;
        }
        current.nickname = nickname;
        return true;
    }

    /** Changes the signed-in account's password; false when signed out or old is wrong. */
    public synchronized boolean changePassword(String oldPassword, String newPassword) {
        if (current == null || !current.password.equals(oldPassword)) {
            return false;
        }
        current.password = newPassword;
        return true;
    }

    /** Deletes the signed-in account and signs out; false when nobody is signed in. */
    public synchronized boolean deleteAccount() {
        if (current == null) {
            return false;
        }
        data.accounts.remove(current);
        logout();
        return true;
    }

    public synchronized void logout() {
        current = null;
        accessToken = null;
    }

    /** The signed-in account, or null. */
    public synchronized CloudData.Account getCurrentAccount() {
        return current;
    }

    /** The access token of the current sign-in, or null. */
    public synchronized String getAccessToken() {
        return accessToken;
    }

    public CloudData.Account findAccount(String account) {
        for (CloudData.Account a : data.accounts) {
            if (a.account.equals(account)) {
                return a;
            }
        }
        return null;
    }

    public CloudData.Device findDevice(String uid) {
        for (CloudData.Device d : data.devices) {
            if (d.uid.equals(uid)) {
                return d;
            }
        }
        return null;
    }
}
