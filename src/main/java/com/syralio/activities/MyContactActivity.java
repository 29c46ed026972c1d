/*
 * Lists the rider's trusted contacts. A contact is added from AddContactDialog, and a contact is
 * deleted after a confirm dialog. Every request goes through rest behind a progress dialog.
 * onResponse closes that dialog. On a successful TrustedContactModel reply with status 200, it
 * replaces contactList and rebuilds the rows. contactList and the ListView rows keep one shared
 * order, so a tapped position picks the matching contact. Unsuccessful replies and other body
 * types are dropped without any message.
 */
package com.syralio.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.syralio.R;
import com.syralio.dialogs.AddContactDialog;
import com.syralio.interfaces.ContactResponseInterface;
import com.syralio.modelClass.TrustedContactModel;
import com.syralio.rest.Rest;
import com.syralio.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The rider's trusted contacts (who get SOS and shared rides): list, add through AddContactDialog,
 * delete with a tap. Every reply carries the current list.
 */
public class MyContactActivity extends AppCompatActivity implements View.OnClickListener, ContactResponseInterface, Callback<Object> {

    private ImageView img_haderBack;
    private Button btn_addContact;
    private ListView list_contacts;
    /**
     * Holds the same order as the adapter rows. It is replaced only in onResponse, right before
     * showContacts rebuilds the rows, so list positions never drift from contacts.
     */
    private List<TrustedContactModel.DataBean> contactList = new ArrayList<>();
    private Rest rest;

    static {
        // Lets vector drawables be inflated from resources through the compat library on older
        // platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_contact);
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        rest = new Rest(this, this);
        img_haderBack = (ImageView) findViewById(R.id.img_haderBack);
        btn_addContact = (Button) findViewById(R.id.btn_addContact);
        list_contacts = (ListView) findViewById(R.id.list_contacts);
        // tv_noContacts shows while the adapter has no rows, including before the first reply
        // arrives.
        list_contacts.setEmptyView(findViewById(R.id.tv_noContacts));
        img_haderBack.setOnClickListener(this);
        btn_addContact.setOnClickListener(this);
        list_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes contactList directly. This holds because showContacts adds
                // exactly one row per contact, in list order.
                confirmDelete(contactList.get(position));
            }
        });
        // Loaded once per creation. After that, any TrustedContactModel reply with status 200,
        // such as one to an add or delete, refreshes the list again.
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        rest.getTrustedContact();
    }

    private void confirmDelete(final TrustedContactModel.DataBean contact) {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.account_deleteContact) + "\n" + contact.getName())
                .setPositiveButton(R.string.account_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
                        // The id becomes a string by concatenation, so id 42 is sent as "42".
                        rest.deletTrustedContact("" + contact.getId());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void showContacts() {
        List<String> rows = new ArrayList<>();
        for (TrustedContactModel.DataBean contact : contactList) {
            // Each row reads the name, then two spaces, then the mobile number.
            rows.add(contact.getName() + "  " + contact.getMobile_number());
        }
        list_contacts.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_haderBack:
                onBackPressed();
                break;
            case R.id.btn_addContact:
                // The three empty strings are the dialog's starting values. Its result comes back
                // through getResponse.
                new AddContactDialog(this, this, "", "", "").show();
                break;
        }
    }

    @Override
    public void getResponse(String name, String number, String email) {
        rest.ShowDialogue(getResources().getString(R.string.pleaseWait));
        // The email is accepted by the interface but not sent; only the name and number go to the
        // server.
        rest.saveContactNumber(name, number);
    }

    @Override
    public void onResponse(Call<Object> call, Response<Object> response) {
        // Closed before any check, so a failed or unexpected reply never leaves the progress
        // dialog on screen.
        rest.dismissProgressdialog();
        if (response.isSuccessful() && response.body() instanceof TrustedContactModel) {
            TrustedContactModel model = (TrustedContactModel) response.body();
            if (model.getStatus() == 200) {
                contactList = model.getData();
                showContacts();
            } else {
                // Any status other than 200 shows the server message in a snackbar and keeps the
                // old list.
                Utils.showSnackError(btn_addContact, model.getMessage());
            }
        }
    }

    @Override
    public void onFailure(Call<Object> call, Throwable t) {
        rest.dismissProgressdialog();
        // Only logged. The screen keeps its current list, and the user sees no message.
        Log.e("error", "" + t.getMessage());
    }
}
