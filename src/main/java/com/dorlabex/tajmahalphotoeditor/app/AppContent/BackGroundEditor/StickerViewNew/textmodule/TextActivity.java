/*
 * Edits one string. The field starts with the incoming "text" extra, and Done returns the edited
 * text as RESULT_OK but refuses empty input.
 */
package com.dorlabex.tajmahalphotoeditor.app.AppContent.BackGroundEditor.StickerViewNew.textmodule;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.dorlabex.tajmahalphotoeditor.app.R;

/**
 * The background editor's text entry. It gets the text sticker's settings as extras and returns
 * them, with the typed text under "text", as RESULT_OK.
 */
public class TextActivity extends AppCompatActivity {

    private EditText textInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        textInput = (EditText) findViewById(R.id.etText);
        textInput.setText(getIntent().getStringExtra("text"));
        findViewById(R.id.btnDone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = textInput.getText().toString();
                // An empty field shows an error on the input and keeps the screen open without
                // setting a result.
                if (text.length() == 0) {
                    textInput.setError("Please Enter Something !!");
                    return;
                }
                // Copying every incoming extra first and then overwriting "text" returns the other
                // settings unchanged. For example, incoming "Hi" with its colour, edited to
                // "Hello", comes back as "Hello" with the same colour.
                Intent result = new Intent().putExtras(getIntent());
                result.putExtra("text", text);
                setResult(RESULT_OK, result);
                finish();
            }
        });
    }
}
