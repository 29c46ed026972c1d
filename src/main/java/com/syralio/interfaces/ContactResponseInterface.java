package com.syralio.interfaces;

/**
 * Receives the contact entered in AddContactDialog.
 */
public interface ContactResponseInterface {
    void getResponse(String name, String number, String email);
}
