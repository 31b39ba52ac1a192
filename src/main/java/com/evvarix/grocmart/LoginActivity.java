/*
 * First login screen: checks that an email was entered and passes it on to the second login step.
 * The email field can be prefilled from an incoming extra. Next and sign-up both finish this
 * screen before opening LoginSec or RegisterActivity. Back, from the toolbar or the system, clears
 * the task down to HomeActivity.
 */
package com.evvarix.grocmart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * First login step: takes the email and hands it to LoginSec. LoginSec sends it back in the
 * "email" extra, which prefills the field.
 */
public class LoginActivity extends AppCompatActivity {

    Toolbar toolbar;
    EditText edtEmail;
    Button btnNext;
    TextView txtSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        toolbar = findViewById(R.id.toolbar);
        edtEmail = findViewById(R.id.edt_email);
        btnNext = findViewById(R.id.btn_next);
        txtSignUp = findViewById(R.id.txt_sign_up);

        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Login");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes the toolbar arrow through onBackPressed so both back paths land on
                // HomeActivity.
                onBackPressed();
            }
        });

        // Absent extra gives null and the field stays empty; an empty-string extra sets empty
        // text.
        if (getIntent().getStringExtra("email") != null) {
            edtEmail.setText(getIntent().getStringExtra("email"));
        }

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trim makes a value of only spaces count as empty, and the trimmed value is what
                // gets passed on.
                if (edtEmail.getText().toString().trim().equalsIgnoreCase("")) {
                    edtEmail.setError("Required");
                } else {
                    // Finishing first keeps this screen off the back stack, so returning from
                    // LoginSec needs a new LoginActivity started with the "email" extra.
                    finish();
                    Intent intent = new Intent(LoginActivity.this, LoginSec.class);
                    intent.putExtra("userEmail", edtEmail.getText().toString().trim());
                    // Alongside the email, LoginSec receives a "From" extra with the value
                    // "LoginFirst".
                    intent.putExtra("From", "LoginFirst");
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
                }
            }
        });

        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Registration also replaces this screen rather than stacking on it.
                finish();
                Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }

    /**
     * The screens that open login finish themselves, so back returns to HomeActivity.
     */
    @Override
    public void onBackPressed() {
        finish();
        Intent intent = new Intent(LoginActivity.this, HomeActivity.class);
        // CLEAR_TOP with NEW_TASK reuses an existing HomeActivity and drops the screens above it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
}
