/*
 * Shows the profile saved in the "user" preferences (balance, name, stored username and email) and
 * opens the password-change screen when its row is tapped.
 */
package com.belviza.psmg;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class Profile2 extends AppCompatActivity {
    TextView textView_total_balance, textView_username, textView_mobile, textView_email;
    LinearLayout linearLayout_password_change;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile2);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        textView_username = (TextView) findViewById(R.id.textView_profile_username);
        textView_mobile = (TextView) findViewById(R.id.textView_profile_mobile);
        textView_email = (TextView) findViewById(R.id.textView_profile_email);
        textView_total_balance = (TextView) findViewById(R.id.textView_profile_balance_total);
        // Values come only from preferences, with an empty string for any absent key; nothing is
        // fetched, so they are as current as the last write.
        SharedPreferences sharedpreferences = getSharedPreferences("user", MODE_PRIVATE);
        textView_total_balance.setText(sharedpreferences.getString("balance", ""));
        textView_username.setText(sharedpreferences.getString("name", ""));
        // The mobile field shows the value stored under "username".
        textView_mobile.setText(sharedpreferences.getString("username", ""));
        textView_email.setText(sharedpreferences.getString("email", ""));
        linearLayout_password_change = findViewById(R.id.ll_profile_change_password);
        linearLayout_password_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Profile2.this, ChangePassword.class);
                startActivity(intent);
                // Finishing here means that backing out of the password screen skips this profile
                // screen.
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the up arrow finishes the screen; every item is reported as handled.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

}
