/*
 * Lets the user type up to two lines of text, pick a color and a font, and returns those choices
 * to the caller as an activity result. A TextWatcher copies the input into a preview TextView and
 * cuts off text past two lines. The color dialog and the font list update the shared fields
 * textColor and fontIndex. The done button packs the text, the color and the font index into the
 * result Intent. Back closes without a result, and done with blank text only shows an error on the
 * input.
 */
package weldania.frame.love.fathersdayphoto;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import weldania.frame.love.fathersdayphoto.Utils.HorizontalListView;
import weldania.frame.love.fathersdayphoto.ui.FontAdapter;

import profile.frame.fatherlove.photoediting.setwallpaper.fathersdayphotoframes.R;

import yuku.ambilwarna.AmbilWarnaDialog;

public class TextActivity extends AppCompatActivity implements View.OnClickListener {
    public ImageView backButton;
    public ImageView doneButton;
    String[] fontNames;
    HorizontalListView fontList;
    int fontIndex;
    String initialText;
    EditText textInput;
    TextView colorButton;
    TextView previewText;
    String enteredText;
    /**
     * Starting color handed to the color picker dialog.
     */
    int pickedColor = Color.YELLOW;
    int textColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.text_activity);
        this.previewText = findViewById(R.id.txt);
        this.textInput = findViewById(R.id.text_edittext);
        this.fontList = findViewById(R.id.grideFont);
        this.doneButton = findViewById(R.id.btnDone);
        this.backButton = findViewById(R.id.btnBack);
        this.colorButton = findViewById(R.id.color);
        this.colorButton.setOnClickListener(this);
        // Default text color. It is applied to the input here and is sent in the result if no
        // color is picked.
        this.textColor = -12285748;
        this.doneButton.setOnClickListener(this);
        this.textInput.setTextColor(textColor);
        this.backButton.setOnClickListener(this);
        // Asset paths of the fonts, indexed by the position of the tapped font list item.
        this.fontNames = this.getResources().getStringArray(R.array.FontFamily);
        this.textInput.setText(this.initialText);
        this.previewText.setText("Text");
        this.textInput.addTextChangedListener(new InputTextWatcher());
        this.fontList.setAdapter(new FontAdapter(this));
        this.fontList.setOnItemClickListener(new FontClickListener());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * True when the input has at least one non-whitespace character, so input made only of spaces
     * counts as empty.
     */
    private boolean hasText() {
        return textInput.getText().toString() != null && textInput.getText().toString().trim().length() > 0;
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by identity against the buttons. Back and color are not the done
        // button, so after their action they return at the done check below.
        if (v == this.backButton) {
            this.finish();
        }
        if (v == this.colorButton) {
            openColorPicker(false);
        }
        if (v != this.doneButton) {
            return;
        }
        // The result carries the untrimmed text. textTypeface is the font list position, or 0 if
        // no font was tapped.
        if (hasText()) {
            this.enteredText = textInput.getText().toString();
            Intent data = new Intent();
            data.putExtra("text", this.enteredText);
            data.putExtra("textColor", this.textColor);
            data.putExtra("textTypeface", this.fontIndex);
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        // Blank input keeps the activity open and marks the field with an error.
        textInput.setError("Please enter text.");

    }


    /**
     * supportsAlpha is passed on to the dialog; the only caller passes false.
     */
    void openColorPicker(final boolean supportsAlpha) {
        AmbilWarnaDialog colorPicker = new AmbilWarnaDialog(this, this.pickedColor, supportsAlpha, new ColorPickerListener());
        colorPicker.show();
    }

    /**
     * Recolors the hint and the preview only; the typed text keeps the color set in onCreate.
     */
    void updateTextColor() {
        this.textInput.setHintTextColor(this.textColor);
        this.previewText.setTextColor(this.textColor);
    }

    class ColorPickerListener implements AmbilWarnaDialog.OnAmbilWarnaListener {
        @Override
        public void onOk(AmbilWarnaDialog dialog, int color) {
            // The chosen color replaces textColor, which the done button later puts into the
            // result.
            TextActivity.this.textColor = color;
            TextActivity.this.updateTextColor();
        }

        @Override
        public void onCancel(AmbilWarnaDialog dialog) {
            // Canceling leaves textColor unchanged.
            Toast.makeText(TextActivity.this.getApplicationContext(), "cancel", Toast.LENGTH_SHORT).show();
        }
    }

    class FontClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            // position indexes fontNames directly, so the font list's items must be in the same
            // order as the FontFamily array.
            TextActivity.this.fontIndex = position;
            // Only the preview gets the typeface; the input keeps its own.
            TextActivity.this.previewText.setTypeface(Typeface.createFromAsset(TextActivity.this.getAssets(), TextActivity.this.fontNames[position]));
        }
    }

    class InputTextWatcher implements TextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Keep the input to at most two lines by dropping the last character
            if (TextActivity.this.textInput.getLayout() != null && TextActivity.this.textInput.getLayout().getLineCount() > 2) {
                // The layout is null before the first layout pass, hence the check. This removes
                // the last character of the whole text, not the one at the cursor. The deletion is
                // itself an edit, so this method runs again for it.
                TextActivity.this.textInput.getText().delete(TextActivity.this.textInput.getText().length() - 1, TextActivity.this.textInput.getText().length());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            TextActivity.this.previewText.setText("Text");
            // The preview follows every edit of the input.
            TextActivity.this.previewText.setText(TextActivity.this.textInput.getText());
        }
    }
}
