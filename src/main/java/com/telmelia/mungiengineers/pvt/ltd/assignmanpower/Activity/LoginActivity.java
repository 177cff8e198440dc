package com.telmelia.mungiengineers.pvt.ltd.assignmanpower.Activity;

// Stand-in sign-in screen: the app holds no sign-in call, so this screen only leads back to the
// home screen. The screens open it when the server answers that the session is invalid.

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.telmelia.mungiengineers.pvt.ltd.assignmanpower.R;

public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(), MenuActivity.class));
                finish();
            }
        });
    }
}
