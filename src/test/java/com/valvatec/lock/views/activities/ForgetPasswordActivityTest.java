/*
 * Robolectric tests of password recovery from the lock screen. The recovery item in the lock's
 * overflow menu is hidden while the stored answer is empty, so tests that use it first set an
 * answer. Recovery goes either through the question dialog, where answer types text and taps
 * ansYes, or, after ansNo, through ResetPatternActivity. ResetPatternActivity starts
 * SetupPasswordActivity only when a com.google account exists. verify presses the latest dialog's
 * positive button, and forgotPassword opens the overflow menu, asserts the item is visible and
 * invokes it.
 */
package com.valvatec.lock.views.activities;

import static com.valvatec.lock.TestSupport.click;
import static com.valvatec.lock.TestSupport.drawPattern;
import static com.valvatec.lock.TestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvatec.data.Configure;
import com.valvatec.lock.TestSupport;
import com.valvatec.lock.presenter.QuestionPresenter;
import com.valvatec.security.applock.lite.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordActivityTest {
    @Rule
    public final TestSupport.Screens screens = new TestSupport.Screens();
    private final Application app = RuntimeEnvironment.getApplication();

    /** A user past the first run whose lock is the pattern 1-4-7-8, with no security question yet. */
    @Before
    public void setUp() {
        TestSupport.setSecret(2, "1478");
        QuestionPresenter.questionIndex.setValue(0);
        QuestionPresenter.answer.setValue("");
    }

    @Test
    public void theRightAnswerLeadsToANewSecret() throws Exception {
        click(screens.unlockToTab(R.id.id_tab_settings).findViewById(R.id.finger_password));
        click(screens.next(SettingTwo.class).findViewById(R.id.set_question));
        Activity question = screens.next(SecurityQuestionActivity.class);
        ((Spinner) question.findViewById(R.id.spinnerque)).setSelection(2);
        ((EditText) question.findViewById(R.id.set_aswer)).setText("Rex");
        // Settles before saving so the spinner selection and typed answer are in place when save
        // reads them.
        settle();
        shadowOf(question).clickMenuItem(R.id.question_save);
        assertTrue(question.isFinishing());

        Dialog dialog = forgotPassword();
        // The dialog asks the question stored at index 2 of quespinner, the one chosen in the
        // spinner.
        assertEquals(app.getResources().getStringArray(R.array.quespinner)[2],
                ((TextView) dialog.findViewById(R.id.tv_dialog_message)).getText().toString());
        // Matching is case-sensitive: rex against Rex is refused with a toast, the dialog stays
        // open and nothing starts.
        answer(dialog, "rex");
        assertEquals(app.getString(R.string.question_ans_wrong), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        answer(dialog, "Rex");
        // The right answer starts SetupPasswordActivity and nothing else; the new pattern is
        // 2-5-8, drawn twice.
        View setup = screens.next(SetupPasswordActivity.class).findViewById(R.id.lpv_lock);
        assertNull(shadowOf(app).getNextStartedActivity());
        drawPattern(setup, true, 2, 5, 8);
        drawPattern(setup, true, 2, 5, 8);

        // After the reset, the old 1-4-7-8 no longer unlocks, and 2-5-8 reaches the main tabs.
        View lock = screens.launch().findViewById(R.id.lpv_lock);
        drawPattern(lock, true, 1, 4, 7, 8);
        assertNull(shadowOf(app).getNextStartedActivity());
        drawPattern(lock, true, 2, 5, 8);
        screens.next(TabMainActivity.class);
    }

    @Test
    public void anEmptyAnswerIsNotSaved() throws Exception {
        Activity question = screens.start(SecurityQuestionActivity.class);
        shadowOf(question).clickMenuItem(R.id.question_save);
        assertEquals(app.getString(R.string.question_set_ans_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        // The stored answer is still the empty value set in setUp.
        assertTrue(QuestionPresenter.answer.valueEquals(""));
    }

    @Test
    public void withoutAnAnswerTheLockOffersNoRecovery() throws Exception {
        click(screens.launch().findViewById(R.id.overflow_id));
        // With an empty answer the item is present in the menu but not visible.
        assertFalse(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.menu_forget_password).isVisible());
    }

    @Test
    public void aDeclinedQuestionTurnsToTheAccountCheck() throws Exception {
        // A non-empty answer makes the item visible; ansNo skips the question and moves to
        // ResetPatternActivity.
        QuestionPresenter.answer.setValue("Rex");
        forgotPassword().findViewById(R.id.ansNo).performClick();
        screens.next(ResetPatternActivity.class);
        assertNull(shadowOf(app).getNextStartedActivity());
        verify();
        // With no account, the notice's title is no_google_account and no activity is started.
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_google_account),
                ((TextView) notice.findViewById(R.id.alertTitle)).getText().toString());

        // Once a com.google account is added, a fresh ResetPatternActivity passes the check and
        // starts only SetupPasswordActivity, with the extra under prefKeys[0] set to 2.
        shadowOf(AccountManager.get(app)).addAuthenticator("com.google");
        shadowOf(AccountManager.get(app)).addAccount(new Account("owner@example.com", "com.google"));
        screens.start(ResetPatternActivity.class);
        verify();
        Intent setup = shadowOf(app).getNextStartedActivity();
        assertEquals(SetupPasswordActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals(2, setup.getIntExtra(Configure.prefKeys[0], 0));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anAccountOfAnotherTypeUnderAnEmailNameResetsNothing() throws Exception {
        // The name looks like an email but the type is com.example, so it is treated like no
        // account: same notice, nothing started.
        shadowOf(AccountManager.get(app)).addAuthenticator("com.example");
        shadowOf(AccountManager.get(app)).addAccount(new Account("someone@example.com", "com.example"));
        screens.start(ResetPatternActivity.class);
        verify();
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.no_google_account),
                ((TextView) notice.findViewById(R.id.alertTitle)).getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Acts on whatever dialog is latest, so it must be called right after the verify prompt
     * appears; settle then runs what the click set off.
     */
    private static void verify() throws Exception {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** The lock screen's "forgot password" item, and the question it puts. */
    private Dialog forgotPassword() throws Exception {
        click(screens.launch().findViewById(R.id.overflow_id));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        MenuItem forgot = menu.getMenu().findItem(R.id.menu_forget_password);
        assertTrue(forgot.isVisible());
        // Calls the listener directly with the item, as a tap on the popup would.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(forgot);
        screens.next(ForgetPasswordActivity.class);
        // The question dialog is the latest one once ForgetPasswordActivity has started.
        return ShadowDialog.getLatestDialog();
    }

    private static void answer(Dialog dialog, String text) throws Exception {
        ((EditText) dialog.findViewById(R.id.get_answer)).setText(text);
        // ansYes submits the text, and settle lets its result show before the caller asserts.
        dialog.findViewById(R.id.ansYes).performClick();
        settle();
    }
}
