package com.obdera.accmobile.home.activities.datafree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obdera.accmobile.R;

/** Edits the name a free-data file is saved under; the new name goes back as data_free_fileName. */
public class FileRenameActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.home_file_rename_title);
        setContentView(R.layout.home_file_rename);
        final EditText nameView = (EditText) findViewById(R.id.home_file_rename_et);
        nameView.setText(getIntent().getStringExtra("data_free_fileName"));
        findViewById(R.id.home_file_rename_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameView.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    Toast.makeText(FileRenameActivity.this, R.string.home_file_rename_empty, Toast.LENGTH_SHORT).show();
                    return;
                }
                setResult(RESULT_OK, new Intent().putExtra("data_free_fileName", name));
                finish();
            }
        });
    }
}
