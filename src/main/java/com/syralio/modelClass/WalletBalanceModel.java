/*
 * Wraps the wallet balance as a string inside data. data is null when the reply lacks it, and the
 * balance text must be parsed before any arithmetic.
 */
package com.syralio.modelClass;

/**
 * Reply to getWalletBalance.
 */
public class WalletBalanceModel {
    private int status;
    private String message;
    private DataBean data;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String balance;

        public String getBalance() {
            return balance;
        }
    }
}
