/*
 * Shows the payment screen with a toolbar titled "Payment" and an up arrow. The confirm button
 * closes this screen and opens CongratesActivity with a slide transition.
 */
package com.evvarix.grocmart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PaymentActivity extends AppCompatActivity {
    Toolbar toolbar;
    Button btnConfirmCheckout;
    RelativeLayout rlParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Payment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        btnConfirmCheckout = findViewById(R.id.btn_confirm_and_checkout);
        btnConfirmCheckout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing first drops this screen, so pressing back on the next screen returns
                // to whatever preceded payment.
                finish();
                Intent intent = new Intent(PaymentActivity.this, CongratesActivity.class);
                startActivity(intent);
                // Replaces the default animation for the switch just started, sliding the new
                // screen in from the right.
                overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
            }
        });
    }
}
