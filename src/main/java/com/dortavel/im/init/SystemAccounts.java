/*
 * Tells whether a chat account is one of the built-in notice accounts.
 */
package com.dortavel.im.init;

public class SystemAccounts {
    // true for the built-in notice accounts
    public static boolean isSystemAccount(String account) {
        // Matching is exact and case-sensitive against five fixed ids. A null account returns
        // false because equals is called on the literals.
        return "jz_system".equals(account) || "jz_active".equals(account) || "jz_action".equals(account) || "jz_push".equals(account)
                || "wenwen_notice".equals(account);
    }
}
