/*
 * Confirmation screen whose one button finishes it and brings HomeActivity to the front of the
 * task.
 */
package com.evvarix.grocmart;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

/**
 * Shown after an order is placed; its button goes back to HomeActivity.
 */
public class CongratesActivity extends AppCompatActivity {

    Toolbar toolbar;
    Button btnBackToShopping;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_congrates);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Order Placed");

        btnBackToShopping = findViewById(R.id.btn_back_to_shopping);
        btnBackToShopping.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishes first so back from home cannot return to this confirmation.
                finish();
                Intent intent = new Intent(CongratesActivity.this, HomeActivity.class);
                // CLEAR_TOP with NEW_TASK removes any screens above an existing HomeActivity in
                // its task instead of stacking a second copy on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
            }
        });
    }
}
