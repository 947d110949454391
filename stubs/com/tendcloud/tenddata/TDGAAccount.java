// Stand-in for TalkingData's player account (com.tendcloud.tenddata): the current account, written to the log.
package com.tendcloud.tenddata;

import android.util.Log;

/**
 * Only logs the account and its type, whereas TalkingData itself reports them.
 */
public class TDGAAccount {
    public enum AccountType { TYPE1, TYPE2, REGISTERED }

    private static TDGAAccount current;
    private final String id;
    private AccountType type;

    private TDGAAccount(String id) {
        this.id = id;
    }

    public static TDGAAccount setAccount(String id) {
        current = new TDGAAccount(id);
        Log.i("TalkingData", "account " + id);
        return current;
    }

    public void setAccountType(AccountType type) {
        this.type = type;
        Log.i("TalkingData", "account " + id + " type " + type);
    }
}
