// Stand-in for Google Play services' hint picker screen (a sign-in service, not rebuilt): a list of
// the device's Google accounts; the one chosen comes back as a Credential (Credential.EXTRA_KEY).
package com.google.android.gms.auth.api.credentials;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class HintPickerActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        final ArrayAdapter<String> names = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        for (Account account : accounts) {
            names.add(account.name);
        }
        final ListView list = new ListView(this);
        list.setAdapter(names);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(Credential.EXTRA_KEY, new Credential(accounts[position].name, null, "https://accounts.google.com")));
            finish();
        });
        setContentView(list);
    }
}
