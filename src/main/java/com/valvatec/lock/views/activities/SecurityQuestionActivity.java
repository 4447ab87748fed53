/*
 * Lets the user pick a security question from a spinner and type an answer, then stores both in
 * QuestionPresenter's questionIndex and answer values when the save item is tapped. The spinner
 * listener keeps the chosen position in selectedQuestion, and an empty answer is refused with a
 * toast. A firstTime intent extra marks the first run: then home, save and back also open
 * TabMainActivity, and home and save send a tracker event.
 */
package com.valvatec.lock.views.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valvatec.common.TrackerApi;
import com.valvatec.data.Preference;
import com.valvatec.lock.BaseActivity;
import com.valvatec.lock.presenter.QuestionPresenter;
import com.valvatec.security.applock.lite.R;

/**
 * is the security question activity can set different question and save the answer
 */
public class SecurityQuestionActivity extends BaseActivity {


    @Bind(R.id.spinnerque)
    Spinner spinner;

    @Bind(R.id.quetoolbar)
    Toolbar toolBar;

    @Bind(R.id.set_aswer)
    EditText answerView;
    int selectedQuestion;
    private boolean isFirstTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.secutiry_question);
        ButterKnife.bind(this);
        // Starts at position 0, the first entry of the quespinner array, until the spinner
        // listener reports a choice.
        selectedQuestion = 0;

        // All three steps use views bound by ButterKnife.bind above, so they must run after it.
        setupSpinner();
        setupToolbar();
        setupSpinnerListener();

    }

    private void setupToolbar() {
        setSupportActionBar(toolBar);
        getSupportActionBar().setHomeAsUpIndicator(
                R.drawable.app_mode_return);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.app_security_question);
        // get color
        int actionColorType = Preference.getPrefs().getInt(
                "app_color_type_", 1);
        // Color types 1 to 3 pick the toolbar background; any other stored value leaves the
        // layout's own background.
        if (actionColorType == 1) {
            toolBar.setBackgroundResource(R.color.theme_primary);
        } else if (actionColorType == 2) {
            toolBar.setBackgroundResource(R.color.theme_primary_two);
        } else if (actionColorType == 3) {
            toolBar.setBackgroundResource(R.color.theme_primary_three);
        }

    }

    @Override
    protected void handleIntent(Intent intent) {
        // Defaults to false, so without the extra, home, save and back only close this screen.
        isFirstTime = intent.getBooleanExtra("firstTime", false);
    }

    public void setupSpinner() {
        String[] itemValues = getResources().getStringArray(R.array.quespinner);
        // Each entry of the quespinner array becomes one spinner row, so selectedQuestion is an
        // index into that array.
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_item, itemValues);
        spinnerArrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.applock_question_menu, menu);
        return true;
    }

    public void setupSpinnerListener() {
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedQuestion = position;
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen without saving; on the first run it opens the main screen first.
        if (item.getItemId() == android.R.id.home) {
            if (isFirstTime) {
                Intent intent = new Intent(this, TabMainActivity.class);
                // These flags let an existing main screen be brought to the front instead of
                // asking for a fresh stack.
                intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                        | Intent.FLAG_FROM_BACKGROUND);
                startActivity(intent);
                TrackerApi.getInstance().sendEvent("首次打开应用", "密保问题下一步点击", "", 1);
            }
            finish();
        } else if (item.getItemId() == R.id.question_save) {
            String answer = answerView.getText().toString();
            // Only an empty string is refused; an answer made only of spaces is saved as typed.
            if (answer.length() == 0) {
                Toast.makeText(this, R.string.question_set_ans_empty, Toast.LENGTH_LONG).show();
            } else {
                // The index and answer are stored before finishing, and RESULT_OK tells a caller
                // that the question was set.
                QuestionPresenter.questionIndex.setValue(selectedQuestion);
                QuestionPresenter.answer.setValue(answer);
                if (isFirstTime) {
                    Intent intent = new Intent(this, TabMainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                            | Intent.FLAG_FROM_BACKGROUND);
                    startActivity(intent);
                    TrackerApi.getInstance().sendEvent("首次打开应用", "密保问题下一步点击", "", 1);
                }
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
        // Every item, handled here or not, is also passed on to the base class, whose result is
        // returned.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Like home and save, back opens the main screen on the first run.
        if (isFirstTime) {
            Intent intent = new Intent(this, TabMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                    | Intent.FLAG_FROM_BACKGROUND);
            startActivity(intent);
        }
        // The default back handling runs after the main screen has been started.
        super.onBackPressed();
    }


}
